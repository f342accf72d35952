/*
 * Builds and recycles one list row that shows up to three user cards side by side. The row holder
 * is stored as the container's tag so from() can reuse it for a recycled view, and each card's
 * MemberItemHolder is stored as its card view's tag so bindUsers() can find it again. collectUsers
 * and collectUsersFromMembers flatten the Yuanfen maps of AdapterModeMember objects into UserBase
 * lists, which bindUsers() hands to the cards by position. Tapping a card opens the member space
 * screen and then notifies the listener. Tapping the action icon sends a say-hello request and
 * switches the icon once the server reports success.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.AdapterModeMember;
import com.app.model.UserBase;
import com.app.model.Yuanfen;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.util.ShapeDrawables;
import com.app.util.ToastUtil;
import com.app.widget.SelectableRoundedImageView;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作用：封装gridview 中的view的viewHolder操作
 */
public class MemberRowHolder {
    /**
     * Vertical layout whose only child is the horizontal row of three cards; bindUsers reads that
     * row as child 0.
     */
    private LinearLayout container;

    public MemberRowHolder(Context context) {
        this.container = new LinearLayout(context);
        this.container.setPadding(DensityUtil.dp2px(8.0f), DensityUtil.dp2px(3.0f), DensityUtil.dp2px(8.0f), 0);
        this.container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Each card gets 3.5dp margins, except that the first card drops its left margin and the
        // third drops its right, so the outer cards sit flush with the container's 8dp side
        // padding.
        for (int i = 0; i < 3; i++) {
            MemberItemHolder item = new MemberItemHolder(context);
            // Width 0 with weight 1.0 on all three cards splits the row width evenly, whatever
            // each card's own content width is.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            View view = item.getView();
            params.rightMargin = DensityUtil.dp2px(3.5f);
            params.leftMargin = DensityUtil.dp2px(3.5f);
            params.topMargin = DensityUtil.dp2px(3.5f);
            params.bottomMargin = DensityUtil.dp2px(3.5f);
            if (i == 0) {
                params.leftMargin = 0;
            }
            if (i == 2) {
                params.rightMargin = 0;
            }
            view.setLayoutParams(params);
            row.addView(view);
        }
        this.container.addView(row);
        // The tag lets from() recover this holder when the adapter passes this container back as a
        // convertView.
        container.setTag(this);
    }

    /**
     * Returns the UserBase of each map value, skipping null values and values without a user; a
     * null or empty map gives an empty list. HashMap iteration order is unspecified, so card
     * positions follow that order and not the order in which items were added.
     */
    public static List<UserBase> collectUsers(AdapterModeMember member) {
        List<UserBase> userList = new ArrayList<>();
        HashMap<String, Yuanfen> memberMap = member.getItemMap();
        if (memberMap != null && memberMap.size() > 0) {
            for (Map.Entry<String, Yuanfen> entry : memberMap.entrySet()) {
                Yuanfen item = entry.getValue();
                if (item != null && item.getUserBase() != null) {
                    userList.add(item.getUserBase());
                }
            }
        }
        return userList;
    }

    /**
     * 填充数据到条目中
     */
    public void bindUsers(List<UserBase> userList, Layout58.OnItemClickListener<UserBase> listener) {

        // Fills cards by index: card i shows userList.get(i) when that index exists, otherwise it
        // is made INVISIBLE, which keeps its space so the visible cards keep their one-third
        // width. With two users, cards 0 and 1 are shown and card 2 is hidden. A null or empty
        // list returns at once and leaves the cards as they were last bound.
        if (userList == null || userList.isEmpty()) {
            return;
        }
        ViewGroup row = (ViewGroup) container.getChildAt(0);
        int count = row.getChildCount();
        for (int i = 0; i < count; i++) {
            Object tag = row.getChildAt(i).getTag();
            if (tag != null && tag instanceof MemberItemHolder) {
                if (i < userList.size()) {
                    row.getChildAt(i).setVisibility(View.VISIBLE);
                    MemberItemHolder item = (MemberItemHolder) tag;
                    // The listener is stored on the card and read only when the card is clicked,
                    // so the most recently bound listener is the one that fires.
                    item.setListener(listener);
                    item.bind(userList.get(i));
                } else {
                    row.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Concatenates the users of every member in list order, using the same per-map filtering as
     * collectUsers; dataList itself must not be null. The result is also stored on the application
     * object, and if that step throws, the exception is caught and the list is still returned.
     */
    public static List<UserBase> collectUsersFromMembers(List<AdapterModeMember> dataList) {
        List<UserBase> userList = new ArrayList<>();
        for (AdapterModeMember member : dataList) {
            HashMap<String, Yuanfen> memberMap = member.getItemMap();
            if (memberMap != null && memberMap.size() > 0) {
                for (Map.Entry<String, Yuanfen> entry : memberMap.entrySet()) {
                    Yuanfen item = entry.getValue();
                    if (item != null && item.getUserBase() != null) {
                        userList.add(item.getUserBase());
                    }
                }
            }
        }
        try {
            YYApplication.getInstance().setUserList(userList);
        } catch (Exception e) {
        }
        return userList;
    }

    public View getView() {
        return container;
    }

    /**
     * 复用convertView中的holder，没有时新建
     */
    public static MemberRowHolder from(Context context, View convertView) {
        // Reuses the holder only when convertView carries a MemberRowHolder tag; a null view or a
        // different tag yields a fresh holder. Callers must display getView() of the returned
        // holder, because a new holder has its own container and does not use convertView.
        if (convertView == null) {
            return new MemberRowHolder(context);
        } else {
            if (convertView.getTag() == null || !(convertView.getTag() instanceof MemberRowHolder)) {
                return new MemberRowHolder(context);
            } else {
                return (MemberRowHolder) convertView.getTag();
            }
        }
    }

    /**
     * One card. It holds an avatar sized to a third of the screen width, a bottom bar with age,
     * name, verification badge and say-hello icon, and the context used to start activities and,
     * in sayHello, cast to YYBaseActivity.
     */
    private static class MemberItemHolder {
        /**
         * 年龄
         */
        private TextView ageView;
        /**
         * 昵称
         */
        private TextView nameView;
        /**
         * 头像
         */
        private SelectableRoundedImageView avatarView;
        /**
         * 打招呼
         */
        private ImageView actionView;
        /**
         * 底部信息栏
         */
        private ViewGroup bottomLayout;
        /**
         * 条目
         */
        private View view;
        /**
         * 真实会员
         */
        private TextView authView;
        /**
         * 上下文
         */
        private Context context;

        private Layout58.OnItemClickListener<UserBase> listener;

        public void setListener(Layout58.OnItemClickListener<UserBase> listener) {
            this.listener = listener;
        }

        /**
         * 初始化条目样式
         */
        public MemberItemHolder(Context context) {
            this.context = context;
            // 获取条目样式
            view = View.inflate(context, R.layout.yuanfen_list_new_item3, null);
            avatarView = (SelectableRoundedImageView) view.findViewById(R.id.iv);
            avatarView.setImageResource(R.drawable.rouned_woman_default);
            bottomLayout = (ViewGroup) view.findViewById(R.id.bottom_layout);
            ageView = (TextView) view.findViewById(R.id.tv_age);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            actionView = (ImageView) view.findViewById(R.id.iv_action);
            authView = (TextView) view.findViewById(R.id.tv_auth);
            // Subtracts 30dp from the screen width, then splits the rest in three. For example, if
            // 30dp converts to 90px on a 1080px-wide screen, width = (1080 - 90) / 3 = 330px and
            // height = 330 * 1.5 = 495px.
            int parentPaddings = DensityUtil.dp2px(10f + 10f + 10f);
            int width = (context.getResources().getDisplayMetrics().widthPixels - parentPaddings) / 3;
            //根据样式测量
            int height = (int) (width * 1.5);
            // These are RelativeLayout params, so they match a RelativeLayout parent in the
            // inflated layout. The bar below gets the avatar's width and is pinned to that
            // parent's bottom edge.
            avatarView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLayout.setLayoutParams(params);
            GradientDrawable gradientDrawable = new GradientDrawable();
            //正常情况下的颜色状态
            gradientDrawable.setColor(Color.parseColor("#66000000"));
            gradientDrawable.setStroke(1, Color.parseColor("#66000000"));
            // The radii array holds four x/y pairs for top-left, top-right, bottom-right and
            // bottom-left; the four leading zeros keep the top corners square.
            float cornerRadius = DensityUtil.dp2px(6.0f);//此处设置圆角半径大小
            //只有底部两个角为圆角
            gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0,
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius});
            bottomLayout.setBackgroundDrawable(gradientDrawable);
            view.setTag(this);
        }

        public View getView() {
            return view;
        }

        /**
         * Starts MemberSpaceActivity with the clicked user under the extra key "userBase", then
         * makes the statistics call with the tag "yfToUserInfo".
         */
        private void openProfile(UserBase userBase) {
            // 用户的空间
            Intent intent = new Intent(context, MemberSpaceActivity.class);
            intent.putExtra("userBase", userBase);
            intent.putExtra("from", com.wbtech.ums.a_2.a());
            context.startActivity(intent);
            //统计
            com.wbtech.ums.a_2.a(YYApplication.getInstance(), "yfToUserInfo");
        }


        /**
         * 填充用户数据
         */
        public void bind(final UserBase userBase) {
            // A null user leaves the card showing whatever it was last bound to.
            if (userBase == null)
                return;

            // Resets the avatar to a placeholder before loading, so a recycled card does not keep
            // showing the previous user's photo while the new one loads. Which placeholder is used
            // depends on ToastUtil.isMaleUser().
            if (ToastUtil.isMaleUser()) {
                avatarView.setImageResource(R.drawable.rouned_woman_default);
            } else {
                avatarView.setImageResource(R.drawable.man_user_icon_default);
            }
            // The remote image is requested only when the user has an image object with a
            // non-empty URL; otherwise the placeholder stays.
            if (userBase.getImage() != null && !StringUtils.isEmpty(userBase.getImage().getImageUrl())) {
                YYApplication.getInstance().getImageLoader().loadImage(userBase.getImage().getImageUrl(), ImageOptions.forView(avatarView),
                        avatarView.getWidth(), avatarView.getHeight(), false, 0);
            }
            // Gender 0 selects the nan icon; any other value, not only 1, selects the nv icon.
            if (userBase.getGender() == 0) {
                ageView.setCompoundDrawablesWithIntrinsicBounds(YYApplication.getInstance().getResources().getDrawable(R.drawable.nan_white_icon), null, null, null);
            } else {
                ageView.setCompoundDrawablesWithIntrinsicBounds(YYApplication.getInstance().getResources().getDrawable(R.drawable.nv_white_icon), null, null, null);
            }
            nameView.setText(userBase.getNickName());

            // The badge is hidden first so a recycled card drops it. It is shown only when the
            // application font scale is exactly 1 and getIsVerifyMobile() equals 1.
            authView.setVisibility(View.GONE);
            if (YYApplication.getInstance().getFontScale() == 1 && userBase.getIsVerifyMobile() == 1) {
                authView.setVisibility(View.VISIBLE);
                authView.setBackgroundDrawable(ShapeDrawables.createShapeFull(0, Color.parseColor("#fe7454"), DensityUtil.dp2px(0.5f), DensityUtil.dp2px(10.0f), 0));
            }

            ageView.setText("" + userBase.getAge());

            // The icon mirrors the user's isSayHello flag. sayHello sets that flag on success, so
            // rebinding the same object keeps the pressed icon.
            if (userBase.isSayHello()) {
                actionView.setImageResource(R.drawable.yuanfen_sayhello_press3);
            } else {
                actionView.setImageResource(R.drawable.yuanfen_sayhello_default3);
            }
            // 点击条目后进入个人主页
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile(userBase);
                    if (listener != null) {
                        listener.onItemClick(userBase, v);
                    }
                }
            });

            // 点击打招呼
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.wbtech.ums.a_2.a(YYApplication.getInstance(), "sayHello");
                    // A request is sent only for users not yet greeted; a second tap shows a toast
                    // instead.
                    if (!userBase.isSayHello()) {
                        sayHello(userBase, actionView);
                    } else {
                        ToastUtil.show("已打招呼");
                    }
                }
            });
        }

        private void sayHello(final UserBase userBase, final ImageView sayHelloView) {
            // The context must be a YYBaseActivity, or this cast throws ClassCastException. That
            // activity shows and dismisses the loading dialog around the request.
            final YYBaseActivity activity = (YYBaseActivity) context;
            String userId = userBase.getId();

            activity.showLoadingDialog("打招呼中...");

            // The request carries the user id and the value 1. The response is handled in the
            // callback below, where each path closes the loading dialog.
            ApiClient.getInstance().sayHello(new SayHelloRequest(userId, 1), SayHelloResponse.class, new ResponseListener.RequestCallbackAdapter() {

                @Override
                public void onFailure(String url, Throwable error, int statusCode, String msg) {
                    super.onFailure(url, error, statusCode, msg);
                    // The dialog is touched only while the activity is not finishing. The toast
                    // still shows, using the server message or a generic text when that message is
                    // empty.
                    if (!activity.isFinishing()) {
                        activity.dismissLoadingDialog();
                    }
                    ToastUtil.show(TextUtils.isEmpty(msg) ? "打招呼失败" : msg);
                }

                @Override
                public void onSuccess(String url, Object info) {
                    super.onSuccess(url, info);
                    // Any info that is not a SayHelloResponse is sent to onFailure with a generic
                    // message, so the dialog is dismissed and a toast appears.
                    if (info instanceof SayHelloResponse) {
                        SayHelloResponse resp = (SayHelloResponse) info;
                        if (Logger.enabled) {
                            Logger.logError("打招呼是否成功：" + resp.getIsSucceed());
                        }
                        // Only isSucceed == 1 counts as success. It marks the user as greeted,
                        // switches the passed icon (the card's actionView) and shows the
                        // completion dialog. Any other value dismisses the dialog and shows the
                        // server message if it is non-empty.
                        if (resp.getIsSucceed() == 1) {
                            userBase.setSayHello(true);
                            sayHelloView.setImageResource(R.drawable.yuanfen_sayhello_press3);
                            if (!activity.isFinishing()) {
                                activity.onCompleteLoadingDialog(context.getResources().getString(R.string.str_sayed_hello_message),
                                        context.getResources().getDrawable(R.drawable.say_hello_completed_icon));
                            }

                        } else {
                            if (!activity.isFinishing()) {
                                activity.dismissLoadingDialog();
                            }
                            String msg = resp.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.show(msg);
                            }
                        }
                    } else {
                        this.onFailure(url, null, 0, "打招呼失败");
                    }
                }


            });
        }
    }
}
