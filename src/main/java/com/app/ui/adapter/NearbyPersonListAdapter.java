/*
 * Shows a list of nearby users, one row per NearbyUser, in the list the fragment passes in.
 * getView inflates one row layout, fills a ViewHolderNearbyPerson from the user's UserBase and
 * sets the hello button from the user's isSayHello flag. Taps on that button go to the fragment,
 * with the row's NearbyUser as the button tag. A user passed to setSayHelloed is swapped in once,
 * the next time a row with the same user id is bound. After each row is bound, NearByAdLayout.show
 * gets the row view and its position.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.model.NearbyUser;
import com.app.model.UserBase;
import com.app.ui.fragment.NearbyFragment;
import com.app.widget.viewflow.NearByAdLayout;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人,用户列表适配器
 */
@SuppressLint("NewApi")
public class NearbyPersonListAdapter extends BaseAdapter {
    /**
     * The caller's list object itself, not a copy, so changes made by the caller show up here once
     * notifyDataSetChanged runs.
     */
    private ArrayList<NearbyUser> nearbyUsers;

    /**
     * Set to 10 in the constructor and passed as the last argument of the image loader call for
     * head photos; the four-argument setImageByUrl passes 0 instead.
     */
    private float angel;

    /**
     * Turns the stored income, hobby and character codes into display names through findValue.
     */
    final DataPool yyDataPool;

    private Activity activity;

    private Context context;

    /**
     * Both width and height are read from the same dimension, so the requested head photo is
     * square.
     */
    private int imageWidht;

    private int imageHeight;

    /**
     * Decoded once in the constructor. Used as the loading and error image, and shown directly for
     * URLs that don't start with "http".
     */
    private Bitmap defaultImage;

    private NearbyFragment fragment;

    /**
     * One-shot override. setSayHelloed sets it, and getView uses and clears it when it binds a row
     * with the same user id. If no such row is bound, it stays set.
     */
    private NearbyUser nearbyUserSayHello;

    /**
     * The application context inflates rows and loads resources; the activity itself is kept only
     * for the ad layout.
     */
    public NearbyPersonListAdapter(NearbyFragment nearbyFragment, ArrayList<NearbyUser> nearbyUsers, Activity activity) {
        this.fragment = nearbyFragment;
        this.nearbyUsers = nearbyUsers;
        this.context = activity.getApplicationContext();
        this.activity = activity;
        yyDataPool = DataPool.getInstance(context);

        imageWidht = (int) activity.getResources().getDimension(R.dimen.search_list_item_photo_height);
        imageHeight = (int) activity.getResources().getDimension(R.dimen.search_list_item_photo_height);
        angel = 10f;
        defaultImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.vist_my_space_bg);
    }

    /**
     * Base holder that records which NearbyUser a row view is currently bound to.
     */
    public static class ViewHolderNearbyItem {
        public NearbyUser nearbyUser;
    }

    /**
     * Widgets of nearby_person_list_item, found once in initViewHolder and stored as the row
     * view's tag so recycled rows skip findViewById.
     */
    public static class ViewHolderNearbyPerson extends ViewHolderNearbyItem {
        ImageView userHeadPhoto;

        LinearLayout llDis;

        TextView userNickName;

        TextView userDis;

        TextView userAge;

        TextView userHeight;

        TextView userIncome;

        LinearLayout ll_character;

        TextView userHobby;

        TextView userCharacter;

        ImageView helloBtn;

        View divideView;
    }

    /**
     * Android requires a value from 0 to getViewTypeCount() - 1, so NearbyUser.getType() must stay
     * within 0..2. A null list or null entry gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (nearbyUsers != null) {
            NearbyUser nearbyUser = nearbyUsers.get(position);
            if (nearbyUser != null) {
                return nearbyUser.getType();
            }
        }

        return 0;
    }

    /**
     * Three recycling pools, although getView inflates the same layout and holder for every type.
     */
    @Override
    public int getViewTypeCount() {

        return 3;
    }

    @Override
    public int getCount() {
        return nearbyUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return nearbyUsers.get(position);
    }

    /**
     * The id is just the position, so ids shift when users are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Marks only the last 20 users as greeted, then refreshes. Lists with fewer than 20 users are
     * left unchanged and are not refreshed.
     */
    public void setBatchSayHelloSuccess() {
        int hasSize = nearbyUsers.size();

        if (nearbyUsers != null && hasSize >= 20) {

            // Example: with 35 users the loop runs over indices 15 to 34.
            for (int i = hasSize - 20; i < hasSize; i++) {
                NearbyUser nearbyUser = nearbyUsers.get(i);
                if (nearbyUser != null) {
                    nearbyUser.setIsSayHello(1);
                }
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        ViewHolderNearbyPerson viewHolderNearbyPerson = null;

        // Every type falls through to default, so each new row gets the same layout and a tagged
        // holder. A recycled row's cast only works because all types share this holder class.
        if (convertView == null) {
            switch (type) {
            case 1:
            default: // 警告（0）等别的类型也要有一行，不能交回null
                convertView = View.inflate(context, R.layout.nearby_person_list_item, null);
                viewHolderNearbyPerson = new ViewHolderNearbyPerson();
                initViewHolder(viewHolderNearbyPerson, convertView);
                convertView.setTag(viewHolderNearbyPerson);
            }
        } else {
            viewHolderNearbyPerson = (ViewHolderNearbyPerson) convertView.getTag();
        }

        if (nearbyUsers != null && nearbyUsers.size() > 0) {
            NearbyUser nearbyUser = nearbyUsers.get(position);

            if (nearbyUser != null) {
                UserBase userBase = nearbyUser.getUserBase();

                if (userBase != null) {

                    // 更换已打过招呼的用户状态
                    if (nearbyUserSayHello != null) {
                        UserBase userBaseSayHello = nearbyUserSayHello.getUserBase();

                        // Users are matched by id with equals. Only the local variable is swapped;
                        // the list itself is not modified here.
                        if (userBaseSayHello != null && userBaseSayHello.getId().equals(userBase.getId())) {
                            nearbyUser = nearbyUserSayHello;
                            nearbyUserSayHello = null;
                        }
                    }

                    // Only type 1 is bound. Rows of other types show whatever the inflated or
                    // recycled view already holds.
                    switch (type) {
                    case 1:

                        if (userBase != null) {

                            String imageUrl = userBase.getImage().getThumbnailUrl();

                            // Name, age, height, labels and the hello button are bound only when a
                            // thumbnail URL is present; the divider below is handled in either
                            // case.
                            if (!StringUtils.isEmpty(imageUrl)) {
                                setImageByUrl(viewHolderNearbyPerson.userHeadPhoto, imageUrl, imageWidht, imageHeight, angel);

                                String nickName = userBase.getNickName();
                                viewHolderNearbyPerson.userNickName.setText(nickName.trim());

                                // 去掉 距离
                                viewHolderNearbyPerson.llDis.setVisibility(8);

                                viewHolderNearbyPerson.userAge.setText(userBase.getAge() + "岁");

                                // 设置身高
                                String height = userBase.getHeight();
                                // Empty heights and "0" are hidden. A height of "170" shows as
                                // "170cm".
                                if (StringUtils.isEmpty(height)) {
                                    viewHolderNearbyPerson.userHeight.setVisibility(8);
                                } else if ("0".equals(height)) {
                                    viewHolderNearbyPerson.userHeight.setVisibility(8);
                                } else {
                                    viewHolderNearbyPerson.userHeight.setVisibility(View.VISIBLE);
                                    viewHolderNearbyPerson.userHeight.setText(height + "cm");
                                }

                                // 设置收入
                                String income = userBase.getIncome();
                                String incomeName = yyDataPool.findValue(yyDataPool.getIncomeList(), income);
                                // The income name is still looked up and set as text, but the view
                                // stays GONE.
                                viewHolderNearbyPerson.userIncome.setVisibility(View.GONE);// 不显示收入
                                viewHolderNearbyPerson.userIncome.setText(StringUtils.isEmpty(incomeName) ? "" : incomeName);
                                bindLable(viewHolderNearbyPerson, nearbyUser, yyDataPool);

                                bindHelloBtn(viewHolderNearbyPerson, nearbyUser);

                                viewHolderNearbyPerson.nearbyUser = nearbyUser;
                                // The tag holds the NearbyUser, so the fragment's onClick can read
                                // which user was tapped from v.getTag().
                                viewHolderNearbyPerson.helloBtn.setTag(nearbyUser);
                                viewHolderNearbyPerson.helloBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        fragment.onClick(v);
                                    }
                                });
                                viewHolderNearbyPerson.nearbyUser = nearbyUser;
                            }
                            // The divider is reset to visible on each bind because rows are
                            // recycled. Then 4 (View.INVISIBLE) hides it for the last position
                            // while keeping its space.
                            viewHolderNearbyPerson.divideView.setVisibility(View.VISIBLE);

                            if (viewHolderNearbyPerson != null && viewHolderNearbyPerson.divideView != null) {
                                if (position == nearbyUsers.size() - 1) {
                                    viewHolderNearbyPerson.divideView.setVisibility(4);
                                }
                            }
                        }
                    }
                }
            }
        }

        // 加广告栏
        NearByAdLayout.show(activity, (ViewGroup) convertView, position);

        return convertView;
    }

    /**
     * Must run before the first bind, because getView writes straight into these fields. The
     * listener forwards taps to the fragment.
     */
    private void initViewHolder(ViewHolderNearbyPerson viewHolderNearbyPerson, View convertView) {
        viewHolderNearbyPerson.userHeadPhoto = (ImageView) convertView.findViewById(R.id.iv_nearby_person_item_headphoto);
        viewHolderNearbyPerson.llDis = (LinearLayout) convertView.findViewById(R.id.ll_nearby_person_item_dis);
        viewHolderNearbyPerson.userNickName = (TextView) convertView.findViewById(R.id.tv_nearby_person_item_nickname);
        viewHolderNearbyPerson.userDis = (TextView) convertView.findViewById(R.id.tv_nearby_person_item_distance);
        viewHolderNearbyPerson.userAge = (TextView) convertView.findViewById(R.id.tv_nearby_person_item_age);
        viewHolderNearbyPerson.userHeight = (TextView) convertView.findViewById(R.id.tv_nearby_person_item_height);
        viewHolderNearbyPerson.userIncome = (TextView) convertView.findViewById(R.id.tv_nearby_person_item_income);
        viewHolderNearbyPerson.ll_character = (LinearLayout) convertView.findViewById(R.id.ll_nearby_person_item_character);
        viewHolderNearbyPerson.userHobby = (TextView) convertView.findViewById(R.id.tv_nearby_person_item_hobby);
        viewHolderNearbyPerson.userCharacter = (TextView) convertView.findViewById(R.id.tv_nearby_person_item_chracter);
        viewHolderNearbyPerson.helloBtn = (ImageView) convertView.findViewById(R.id.search_list_item_user_hello);

        viewHolderNearbyPerson.divideView = convertView.findViewById(R.id.divide);

        viewHolderNearbyPerson.helloBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onClick(v);
            }
        });
    }

    /**
     * Reads the first label as a hobby code and the second as a character code. A code of "其它"
     * skips the lookup, and an empty or "其它" result hides that text. With no labels the whole
     * block is INVISIBLE; with one label the character text is GONE.
     */
    private void bindLable(ViewHolderNearbyPerson viewHolder, NearbyUser nearbyUser, DataPool yyDataPool) {
        ArrayList<String> listLabel = nearbyUser.getListLabel();

        if (listLabel != null && listLabel.size() > 0) {
            viewHolder.ll_character.setVisibility(View.VISIBLE);

            String hobbyCode = listLabel.get(0);
            String hobby = null;

            if (!StringUtils.isEmpty(hobbyCode) && !hobbyCode.equals("其它")) {
                hobby = yyDataPool.findValue(yyDataPool.getHobbyList(), hobbyCode);
            }

            if (StringUtils.isEmpty(hobby) || hobby.equals("其它")) {
                viewHolder.userHobby.setVisibility(View.GONE);
            } else {
                viewHolder.userHobby.setText(hobby);
                viewHolder.userHobby.setVisibility(View.VISIBLE);
            }

            if (listLabel.size() > 1) {

                String characterCode = listLabel.get(1);
                String character = null;

                if (!StringUtils.isEmpty(characterCode) && !characterCode.equals("其它")) {
                    character = yyDataPool.findValue(yyDataPool.getCharacterList(), characterCode);
                }

                if (StringUtils.isEmpty(character) || character.equals("其它")) {
                    viewHolder.userCharacter.setVisibility(View.GONE);
                } else {
                    viewHolder.userCharacter.setText(character);
                    viewHolder.userCharacter.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.userCharacter.setVisibility(View.GONE);
            }
        } else {
            viewHolder.ll_character.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置打招呼按钮
     */
    public void bindHelloBtn(ViewHolderNearbyPerson viewHolder, NearbyUser nearbyUser) {
        // A value of 1 gives the pressed background and a non-clickable button, and 0 gives the
        // default background and a clickable button. Any other value leaves the recycled button's
        // previous state.
        int type = nearbyUser.getIsSayHello();

        if (type == 1) {
            setIconBackground(R.drawable.list_item_user_btn_bg_press, viewHolder.helloBtn);// 不可用背景图
            viewHolder.helloBtn.setClickable(false);
        } else if (type == 0) {
            setIconBackground(R.drawable.list_item_user_btn_bg_default, viewHolder.helloBtn);// 可用背景图
            viewHolder.helloBtn.setClickable(true);
        }
    }

    @SuppressLint("NewApi")
    private void setIconBackground(int resId, View view) {
        if (view != null) {
            // setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable. A null view is ignored.
            if (Build.VERSION.SDK_INT < 16) {
                view.setBackgroundDrawable(context.getResources().getDrawable(resId));
            } else {
                view.setBackground(context.getResources().getDrawable(resId));
            }
        }
    }

    /**
     * 恢复打招呼的状态
     */
    public NearbyUser setSayHelloed(NearbyUser nearbyUser) {
        // Does not call notifyDataSetChanged, so the override only takes effect the next time
        // getView runs. Returns the same user it was given.
        nearbyUserSayHello = nearbyUser;
        return nearbyUserSayHello;
    }

    public void addUsers(List<NearbyUser> hasSayHelloUsers) {
        // Appends without refreshing; the caller must call notifyDataSetChanged for the new rows
        // to appear.
        nearbyUsers.addAll(hasSayHelloUsers);
    }

    public void clearNearbyUsers() {
        // Clears the caller's list in place and refreshes, so the fragment's own reference becomes
        // empty too.
        if (nearbyUsers != null) {
            nearbyUsers.clear();
            notifyDataSetChanged();
        }
    }

    public String getResString(int id) {
        // Resolved through the application context, not the activity.
        return context.getResources().getString(id);
    }

    public void setImageByUrl(ImageView iconView, String url, int imgWidht, int imgHeight) {
        // Same as the five-argument overload, with 0 as the last loader argument.
        setImageByUrl(iconView, url, imgWidht, imgHeight, 0.0f);
    }

    /**
     * 设置网络图片
     */
    public void setImageByUrl(ImageView iconView, String url, int imgWidht, int imgHeight, float angel) {
        // Both "http" and "https" URLs pass this prefix check and are handed to the loader, with
        // the URL stored as the view's tag first. Anything else, for example a relative path,
        // shows the default image right away.
        if (url.startsWith("http")) {
            iconView.setTag(url);

            YYApplication.getInstance()
                    .getImageLoader()
                    .display(url, ImageOptions.build(iconView, defaultImage, defaultImage, false), imgWidht, imgHeight, true,
                            angel);
        } else {
            iconView.setImageBitmap(defaultImage);
        }
    }
}
