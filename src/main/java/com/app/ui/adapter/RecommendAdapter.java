/*
 * Feeds a list of recommended users into list rows. Each row shows a user's photo, age, name, area
 * and a generated line of text, plus an action button and a tap that opens the user's profile
 * page. The adapter holds a raw list of items. getView reuses or builds an ItemContainer, which is
 * a vertical LinearLayout wrapping one ItemHolder row, binds the item, then passes the container
 * to SearchAdLayout.bindAd. Search items get a greeting button whose request runs in
 * ItemHolder.sayHello and updates the shared UserBase, while VideoGirlUser items get a button that
 * starts a video call.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.model.Area;
import com.app.model.IdNamePair;
import com.app.model.Search;
import com.app.model.UserBase;
import com.app.model.VideoGirlUser;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.util.ToastUtil;
import com.app.util.VideoChatSponsor;
import com.app.widget.viewflow.SearchAdLayout;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecommendAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw list of bound items, of which rows handle Search and VideoGirlUser entries. It can be
     * null after setDatas(null), which getCount treats as an empty list.
     */
    private List mDatas;

    public RecommendAdapter(Context context) {
        this.mDatas = new ArrayList();
        this.context = context;
    }

    /**
     * Appends only non-empty lists and does not refresh the rows, so the caller must call
     * notifyDataSetChanged itself.
     */
    public void addDatas(List list) {
        if (null != list && !list.isEmpty()) {
            mDatas.addAll(list);
        }
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes the caller makes to that
     * list show in the rows after the next refresh.
     */
    public void setDatas(List list) {
        mDatas = list;
    }

    public void clear() {
        if (null != mDatas) {
            mDatas.clear();
        }
    }

    /**
     * Scans in order for the first Search item whose user id equals id, marks that user as
     * greeted, refreshes and stops. Later items with the same id are left unchanged, and
     * VideoGirlUser items are never matched. An empty id or an empty list returns at once.
     */
    public void notifyItemChanged(String id) {
        if (TextUtils.isEmpty(id) || getCount() <= 0) {
            return;
        }

        int len = mDatas.size();
        Object item = null;
        for (int i = 0; i < len; i++) {

            item = mDatas.get(i);

            if (null != item && item instanceof Search) {

                UserBase userBase = ((Search) item).getUserBase();

                if (null != userBase && id.equals(userBase.getId())) {

                    userBase.setSayHello(true);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return null != mDatas ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when its tag holds an ItemContainer; otherwise a fresh
        // container and row are inflated.
        ItemContainer itemContainer = ItemContainer.newInstance(context, convertView);
        View view = itemContainer.getView();
        itemContainer.bindItem(mDatas.get(position), position);
        // Runs after the item is bound. The cast holds because the container's root is always a
        // LinearLayout.
        SearchAdLayout.bindAd(context, (ViewGroup) view, position);

        return view;
    }

    /**
     * Wraps one row in a vertical LinearLayout and stores itself as that layout's tag, which is
     * how newInstance recovers it from a recycled view.
     */
    private static class ItemContainer {
        private LinearLayout rootView;

        public View getView() {
            return rootView;
        }

        public ItemContainer(Context context) {
            rootView = new LinearLayout(context);
            rootView.setOrientation(LinearLayout.VERTICAL);
            rootView.addView(new ItemHolder(context).getView());
            rootView.setTag(this);
        }

        public static ItemContainer newInstance(Context context, View convertView) {

            if (null != convertView && null != convertView.getTag() && convertView.getTag() instanceof ItemContainer) {
                return (ItemContainer) convertView.getTag();
            }
            return new ItemContainer(context);
        }

        public void bindItem(Object item, int position) {

            //adapter之间的间隔问题。
            if (position == 0) {
                // The first row gets an 8dp top inset and the rest get none, with 5dp on both
                // sides, so the list starts with a gap while the rows sit flush against each
                // other.
                rootView.setPadding(DensityUtil.dip2px(5.0F), DensityUtil.dip2px(8.0F), DensityUtil.dip2px(5.0F), 0);
            } else {
                rootView.setPadding(DensityUtil.dip2px(5.0F), DensityUtil.dip2px(0.0F), DensityUtil.dip2px(5.0F), 0);
            }

            // Index 0 is the row added in the constructor, and its tag is the ItemHolder set in
            // ItemHolder's constructor. The type check skips binding if anything else sits there.
            View child = rootView.getChildAt(0);
            if (null != child && null != child.getTag() && child.getTag() instanceof ItemHolder) {
                ((ItemHolder) child.getTag()).bindItem(item);
            }
        }
    }

    private static class ItemHolder {
        private View rootView;
        private TextView tvAge, tvName, tvArea, tvMatchInfo;
        private ImageView userImage, actionView;
        private Context context;
        /**
         * The placeholder bitmaps are static: the first holder built decodes them once, and every
         * later row shares them.
         */
        private static Bitmap defaultBitmapMan, defaultBitmapWoman;

        public ItemHolder(Context context) {
            this.context = context;
            rootView = View.inflate(context, R.layout.adapter_recommend_item, null);
            userImage = (ImageView) rootView.findViewById(R.id.user_icon);
            tvAge = (TextView) rootView.findViewById(R.id.tv_age);
            tvName = (TextView) rootView.findViewById(R.id.tv_name);
            tvArea = (TextView) rootView.findViewById(R.id.tv_area);
            tvMatchInfo = (TextView) rootView.findViewById(R.id.tv_match_info);
            actionView = (ImageView) rootView.findViewById(R.id.iv_action);
            rootView.setTag(this);

            if (null == defaultBitmapMan) {
                defaultBitmapMan = BitmapFactory.decodeResource(context.getResources(), R.drawable.man_user_icon_default);
            }

            if (null == defaultBitmapWoman) {
                defaultBitmapWoman = BitmapFactory.decodeResource(context.getResources(), R.drawable.woman_user_icon_default);
            }
        }

        /**
         * 打招呼
         */
        private void sayHello(final UserBase member, final ImageView imgv) {
            // The context must be a YYBaseActivity or this cast throws. The loading dialog opened
            // here is closed or completed in every callback branch below.
            final YYBaseActivity activity = (YYBaseActivity) context;
            String userId = member.getId();
            activity.showLoadingDialog("打招呼中...");
            ApiClient.getInstance().sayHello(new SayHelloRequest(userId, 1), SayHelloResponse.class, new ResponseListener.RequestCallbackAdapter() {

                @Override
                public void onSuccess(String tag, Object object) {
                    super.onSuccess(tag, object);
                    if (object instanceof SayHelloResponse) {
                        SayHelloResponse sayHelloResponse = (SayHelloResponse) object;
                        if (Logger.enabled) Logger.logDebug("打招呼是否成功：" + sayHelloResponse.getIsSucceed());

                        // Only an isSucceed value of 1 counts as success. It flips the shared
                        // UserBase, so both this row's tap check and later rebinds see the
                        // greeting, and it swaps the icon at once without waiting for a refresh.
                        if (sayHelloResponse.getIsSucceed() == 1) {//=1:成功
                            member.setSayHello(true);
                            imgv.setImageResource(R.drawable.search_sayhello_press);

                            if (!activity.isFinishing()) {
                                activity.onCompleteLoadingDialog(context.getResources().getString(R.string.str_sayed_hello_message), context.getResources().getDrawable(R.drawable.say_hello_completed_icon));
                            }
                        } else {

                            // Dialog calls are skipped once the activity is finishing.
                            if (!activity.isFinishing()) {
                                activity.dismissLoadingDialog();
                            }

                            String msg = sayHelloResponse.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.showToast(msg);
                            }
                        }
                    } else {
                        // A reply of any other type is routed through onFailure with a default
                        // message, so it gets the same dialog and toast handling as a request
                        // error.
                        onFailure(tag, null, 0, "打招呼失败");
                    }

                }

                @Override
                public void onFailure(String tag, Throwable error, int code, String msg) {
                    super.onFailure(tag, error, code, msg);
                    if (!activity.isFinishing()) {
                        activity.dismissLoadingDialog();
                    }
                    // Shows the server's message, or the default text when that message is null or
                    // empty.
                    ToastUtil.showToast(TextUtils.isEmpty(msg) ? "打招呼失败" : msg);
                }

            });
        }

        /**
         * A null user is ignored. Otherwise the profile page is started from this row's context,
         * with the user passed as the "userBase" extra.
         */
        private void toSpace(UserBase user) {
            if (null != user) {
                Intent intent = new Intent(context, MemberSpaceActivity.class);
                intent.putExtra("userBase", user);
                intent.putExtra("from", com.wbtech.ums.a_2.a());
                context.startActivity(intent);
                com.wbtech.ums.a_2.a(YYApplication.getInstance(), "yfToUserInfo");
            }

        }

        /**
         * If the item is null, of another type, or has no UserBase, the method leaves every view
         * and listener as it was after the last bind.
         */
        public void bindItem(Object item) {
            UserBase userBase = null;

            if (null != item) {
                if (item instanceof VideoGirlUser) {

                    actionView.setImageResource(R.drawable.recommend_voice);
                    final VideoGirlUser videoGirlUser = (VideoGirlUser) item;
                    userBase = videoGirlUser.getUserBase();
                    if (null != userBase) {
                        actionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The user is read from the item again at click time, rather than
                                // taken from the userBase captured during binding.
                                VideoChatSponsor.sponsorVideoCall("yl01", 15, videoGirlUser.getUserBase(), (YYBaseActivity) context);
                            }
                        });
                    }
                } else if (item instanceof Search) {
                    final UserBase searchUser = ((Search) item).getUserBase();
                    userBase = searchUser;
                    if (null != searchUser) {
                        if (searchUser.isSayHello()) {
                            actionView.setImageResource(R.drawable.search_sayhello_press);
                        } else {
                            actionView.setImageResource(R.drawable.search_sayhello_default);
                        }

                        actionView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                com.wbtech.ums.a_2.a(YYApplication.getInstance(), "sayHello");
                                // The greeted flag is checked at tap time, so after a successful
                                // greeting a second tap only shows a toast and does not send
                                // again.
                                if (!searchUser.isSayHello()) {
                                    sayHello(searchUser, actionView);
                                } else {
                                    ToastUtil.showToast("已打招呼");
                                }
                            }
                        });
                    }
                }

                if (null != userBase) {

                    // The placeholder is chosen by ToastUtil.isMale(), not by this row's user. It
                    // stays in place until the image loader replaces it, and stays for good when
                    // there is no image URL.
                    if (ToastUtil.isMale()) {
                        userImage.setImageBitmap(defaultBitmapMan);
                    } else {
                        userImage.setImageBitmap(defaultBitmapWoman);
                    }

                    if (null != userBase.getImage() && !StringUtils.isEmpty(userBase.getImage().getImageUrl())) {
                        YYApplication.getInstance().getImageLoader().loadImage(userBase.getImage().getImageUrl(), ImageOptions.forView(userImage), userImage.getWidth(), userImage.getHeight(), true, 10.0F);
                    }
                    tvAge.setText(userBase.getAge() + "");
                    // Gender 0 gets the icon_nan drawable beside the age, and every other value
                    // gets icon_nv.
                    if (0 == userBase.getGender()) {
                        tvAge.setCompoundDrawablesWithIntrinsicBounds(null, null, YYApplication.getInstance().getResources().getDrawable(R.drawable.icon_nan), null);
                    } else {
                        tvAge.setCompoundDrawablesWithIntrinsicBounds(null, null, YYApplication.getInstance().getResources().getDrawable(R.drawable.icon_nv), null);
                    }
                    tvName.setText(userBase.getNickName());

                    // Province and city are joined with no separator. A province "A" with an empty
                    // city gives "A", and a null area gives an empty label.
                    StringBuilder sb = new StringBuilder();
                    Area area = userBase.getArea();
                    if (null != area) {
                        if (!TextUtils.isEmpty(area.getProvinceName())) {
                            sb.append(area.getProvinceName());
                        }

                        if (!TextUtils.isEmpty(area.getCityName())) {
                            sb.append(area.getCityName());
                        }
                    }

                    tvArea.setText(sb.toString());

                    StringBuilder matchInfo = new StringBuilder();
                    List<String> defaultVals = getDefault();
                    String height = userBase.getHeight();

                    // An empty or "0" height falls back to "165", so the sentence always states a
                    // number.
                    if (TextUtils.isEmpty(height) || "0".equals(height)) {
                        height = "165";
                    }

                    // A fresh Random picks a trait on every bind, so the same user's text can
                    // change when the row is rebound. For example, with traits [x, y], nextInt(2)
                    // returns 0 or 1 and picks x or y.
                    matchInfo.append("我身高").append(height).append("CM，").append("是一个").append(defaultVals.get(new Random().nextInt(defaultVals.size()))).append("的人");
                    tvMatchInfo.setText(matchInfo.toString());
                    // Copied into a final local so the click listener can capture it, since
                    // userBase is reassigned above.
                    final UserBase spaceUser = userBase;
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toSpace(spaceUser);
                        }
                    });
                }

            }
        }

        /**
         * 获取缺省值
         */
        private List<String> getDefault() {
            // Collects the trait names from DataPool's character list, keeping their order and any
            // duplicates.
            ArrayList<IdNamePair> defaultVals = DataPool.getInstance().getCharacterList();
            List<String> dvals = new ArrayList<String>();
            if (null != defaultVals && !defaultVals.isEmpty()) {

                for (IdNamePair wp : defaultVals) {
                    dvals.add(wp.getName());
                }
            }

            // The fallback keeps the list non-empty, because Random.nextInt(0) in bindItem would
            // throw IllegalArgumentException.
            if (dvals.isEmpty()) {
                dvals.add("有爱心");
            }
            return dvals;
        }

        public View getView() {
            return rootView;
        }
    }
}
