/*
 * Shows a list of recommended users fetched from the server in a ListView, and lets the viewer
 * open a member's profile or say hello from each row. onCreate issues the getMsgRecUser request
 * and then builds the list and its adapter in initData. The shared response listener's success
 * path fills that adapter with setData and notifyDataSetChanged. Each row is drawn by the inner
 * adapter from a Search entry's UserBase. Tapping a row opens MemberSpaceActivity with that
 * UserBase and the row position, and destroying the screen posts a RefreshMsgBoxAdvertEvent.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.RefreshMsgBoxAdvertEvent;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.Search;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.response.GetMsgRecUserResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.widget.viewflow.SayHelloView;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.BaseActivity;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

public class IsYourFavoriteActivity extends YYBaseActivity {

    private ListView listView;

    private User user;
    private IsYourFavoriteAdapter adapter;

    /**
     * Callback for the getMsgRecUser call: it shows a loading dialog when the call starts and
     * dismisses it on both success and failure.
     */
    ResponseListener httpRespone = new ResponseListener() {

        @Override
        public void onResponeStart(String apiName) {
            showLoadingDialog("正在加载中...");
        }

        @Override
        public void onSuccess(String apiName, Object response) {
            // Only a GetMsgRecUserResponse with a non-empty user list replaces the adapter data; a
            // null or empty list leaves the current rows (initially none) in place, though the
            // dialog is still dismissed below.
            if (response instanceof GetMsgRecUserResponse) {
                ArrayList<Search> listUser = ((GetMsgRecUserResponse) response).getListUser();
                if (listUser != null && listUser.size() > 0) {
                    adapter.setData(listUser);
                    adapter.notifyDataSetChanged();
                }
            }
            dismissLoadingDialog();
        }

        @Override
        public void onFailure(String apiName, Throwable error, int errorCode, String errorString) {
            // The server's error text is preferred, with a generic failure toast when it is null
            // or empty.
            if (!StringUtils.isEmpty(errorString)) {
                ToastUtil.showToast(errorString);
            } else {
                ToastUtil.showToast("加载失败");
            }
            dismissLoadingDialog();
        }

        @Override
        public void onLoading(String apiName, long count, long current) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_is_your_like);
        // getSerializableExtra returns null when the extra is absent, so user may be null here.
        user = (User) getIntent().getSerializableExtra("userBase");
        initActionBarView();
        // The request is issued before the ListView and adapter exist; its success path writes
        // into the adapter that initData creates below.
        ApiClient.getInstance().getMsgRecUser(GetMsgRecUserResponse.class, httpRespone);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setDivider(null);
        initData();
    }

    private void initActionBarView() {

        // Hides the action bar's right button, sets the title, and wires the back button to log a
        // btnBack event and close the screen.
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(
                R.id.action_bar_fragment);
        actionBarFragment.setRightVisibility(View.GONE);
        actionBarFragment.setTitle(getText(R.string.str_is_yout_like_me_title).toString());
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {

            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "btnBack");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Posted before the superclass teardown on every destroy, including recreation after a
        // configuration change.
        EventBusHelper.getInstance().post(new RefreshMsgBoxAdvertEvent());
        super.onDestroy();
    }

    private void initData() {

        // The null check keeps a single adapter across repeated initData calls so data already set
        // is not thrown away.
        if (adapter == null) {
            adapter = new IsYourFavoriteAdapter(this);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                UmsAgent.onEvent(mContext, "listItemClick");
                // The Search at the tapped position supplies the UserBase sent to
                // MemberSpaceActivity under the same "userBase" key this screen reads, along with
                // the position.
                if (parent.getAdapter() != null && parent.getAdapter().getItem(position) != null) {
                    Search user = (Search) parent.getAdapter().getItem(position);
                    if (user != null) {
                        Intent intent_half = new Intent(IsYourFavoriteActivity.this, MemberSpaceActivity.class);
                        intent_half.putExtra("userBase", user.getUserBase());
                        intent_half.putExtra("position", position);
                        startActivity(intent_half);
                    }

                }
            }
        });
    }

    /**
     * Adapter backed by a list of Search results; the list starts empty and setData stores the
     * caller's list reference instead of copying it, so the caller's later changes show after
     * notifyDataSetChanged.
     */
    class IsYourFavoriteAdapter extends BaseAdapter {

        /**
         * Decoded once per adapter and reused as both the placeholder and the failure image for
         * every row's avatar.
         */
        final Bitmap defaultBitmap;
        BaseActivity activity;
        private ArrayList<Search> isYourArr;

        public IsYourFavoriteAdapter(BaseActivity mContext) {
            super();
            this.activity = mContext;
            isYourArr = new ArrayList<Search>();
            defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.user_icon_default);
        }

        public void setData(ArrayList<Search> isYourArr) {
            this.isYourArr = isYourArr;
        }

        @Override
        public int getCount() {
            return isYourArr.size();
        }

        @Override
        public Object getItem(int position) {
            return isYourArr.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they do not stay with an item when the data changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // View-holder recycling: a new row inflates the layout and caches its child views in
            // the tag, while a recycled row reuses them.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.activity_is_your_favorite_item, null);
                holder.userImg = (ImageView) convertView.findViewById(R.id.user_icon);
                holder.nickNameTextView = (TextView) convertView.findViewById(R.id.nick_name);
                holder.descTextView = (TextView) convertView.findViewById(R.id.desc_text_view);
                holder.sayHelloView = (SayHelloView) convertView.findViewById(R.id.search_list_item_user_hello);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Search search = isYourArr.get(position);
            // Rows whose entry or UserBase is null are not rebound, so a recycled view keeps
            // whatever it last showed.
            if (search != null && search.getUserBase() != null) {
                final UserBase user = search.getUserBase();
                setUserHeadPhoto(holder.userImg, user);
                holder.nickNameTextView.setText(user.getNickName());

                // The description is built from optional parts; for example age 25, height "170",
                // province "P", city "C" and no area name give "25岁 170cm PC".
                String desc = "";
                // An age of 0 is treated as unknown and left out.
                if (user.getAge() != 0) {
                    desc = user.getAge() + "岁 ";
                } else {
                    desc = "";
                }
                if (!TextUtils.isEmpty(user.getHeight())) {
                    // A height of "0" is treated as unknown, the same as an empty height.
                    if(!user.getHeight().equals("0")){
                        desc += user.getHeight() + "cm ";
                    }
                }
                // Province, city and area names are joined with no separator, and empty ones are
                // skipped.
                if (user.getArea() != null) {
                    Area area = user.getArea();
                    String AreaStr = "";
                    if (!TextUtils.isEmpty(area.getProvinceName())) {
                        AreaStr = area.getProvinceName();
                    }
                    if (!TextUtils.isEmpty(area.getCityName())) {
                        AreaStr = AreaStr + area.getCityName();
                    }
                    if (!TextUtils.isEmpty(area.getAreaName())) {
                        AreaStr = AreaStr + area.getAreaName();
                    }
                    if (!TextUtils.isEmpty(AreaStr)) {
                        desc = desc + AreaStr;
                    }
                }
                holder.descTextView.setText(desc);
                // The row position passed here is what comes back as index in the completion
                // callback.
                holder.sayHelloView.bind(position, user, activity, 12);
                // After a successful hello, the returned UserBase replaces the stored one at the
                // reported index, after a bounds check, so the list keeps the updated user; the
                // row is not redrawn here.
                holder.sayHelloView.setOnCompleteListener(new SayHelloView.OnCompleteListener() {
                    @Override
                    public void onSuccess(int index, UserBase data) {

                        UmsAgent.onEvent(mContext, "sayHello");
                        if (isYourArr.size() > index && data != null) {
                            isYourArr.get(index).setUserBase(data);
                        }
                    }
                });
            }
            return convertView;
        }

        // 头像控件的设置，添加设置使用本地默认头像
        private void setUserHeadPhoto(final ImageView imageView, UserBase user) {

            // Falls back to the default bitmap when the user, its image or its thumbnail URL is
            // missing; otherwise it loads a rounded thumbnail.
            if (user != null && user.getImage() != null) {
                Image image = user.getImage();
                // The load size comes from the declared layout params, not the measured size of
                // the view.
                int width = imageView.getLayoutParams().width;
                int height = imageView.getLayoutParams().height;
                String thumbUrl = image.getThumbnailUrl();
                if (!StringUtils.isEmpty(thumbUrl)) {
                    // The view is tagged with the URL before the load starts, and the default
                    // bitmap serves as placeholder and failure image.
                    imageView.setTag(thumbUrl);
                    YYApplication.getInstance().getImageLoader().loadRounded(thumbUrl,
                            ImageOptions.forViewWithDefaults(imageView, defaultBitmap, defaultBitmap), width, height, true, 12.0F);
                } else {
                    imageView.setImageBitmap(defaultBitmap);
                }
            } else {
                imageView.setImageBitmap(defaultBitmap);
            }
        }

        class ViewHolder {

            ImageView userImg;
            TextView nickNameTextView;
            TextView descTextView;
            SayHelloView sayHelloView;
        }
    }
}
