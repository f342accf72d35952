/*
 * Shows a list of recommended users fetched from the server and lets the user send a greeting to
 * any of them. onCreate builds the action bar and list, then loadData sends the request with this
 * activity as its ResponseListener. onSuccess and onFailure branch on the request path: one path
 * fills the adapter, the other records a greeting result. The hello button stores the tapped
 * Search in mSayHelloSearch, and the "/msg/sayHello" success branch later updates that object.
 * SayHelloEvent posts mark a row by its position, and the event bus registration made in onCreate
 * is undone in onDestroy along with pending API tasks.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.event.SayHelloEvent;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.Search;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.GetExitRecommendResponse;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

/**
 * 退出推荐界面：展示推荐用户列表，可直接打招呼
 */
public class ExitRecommendActivity extends YYBaseActivity implements ResponseListener{
    /**
     * Holds this activity; used for dialogs, analytics calls and resources.
     */
    private YYBaseActivity mContext;
    /**
     * Stays -1 until onCreate reads the stored gender; any value other than 0 or 1 selects the
     * generic title.
     */
    private int mGender=-1;
    private ListView mListView;
    private MyListAdapter mAdapter;
    /**
     * The Search whose hello button was tapped last, shared between the button listener and
     * onSuccess. A second tap before the first reply arrives makes the reply apply to the newer
     * row.
     */
    private Search mSayHelloSearch;
    /**
     * Used by the adapter to turn income keys into display names.
     */
    private DataPool yyDataPool;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_recommend_layout);
        mContext=this;
        yyDataPool=DataPool.getInstance(mContext);
        AppPreferences mPrefs=AppPreferences.getInstance();
        mGender=mPrefs.getGender();
        // initView must run before loadData because onSuccess writes into mAdapter, which initView
        // creates.
        initView();
        loadData();
        // Paired with the unregister call in onDestroy.
        EventBusHelper.getInstance().register(this);
    }

    /**
     * The event's position indexes the adapter's current list. Only a positive result sets the
     * flag to 1; a negative one leaves it unchanged, and the list is redrawn either way.
     */
    public void onEventMainThread(SayHelloEvent event) {
        Search obj=mAdapter.getItem(event.getPosition());
        if (event.isSayHello()) {
            obj.setIsSayHello(1);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initView(){
        // The action bar is a fragment declared in the layout, so it can be looked up by id after
        // setContentView.
        ActionBarFragment actionBarFragment = (ActionBarFragment)mContext.getSupportFragmentManager().findFragmentById(R.id.exit_recommend_action_bar_fragment);
        // Gender 0 and 1 each pick their own title; anything else, including the default -1, picks
        // the generic one.
        if (mGender == 0){
            actionBarFragment.setTitle(getResources().getString(R.string.str_male_exit_title));
        }else if (mGender == 1){
            actionBarFragment.setTitle(getResources().getString(R.string.str_female_exit_title));
        }else{
            actionBarFragment.setTitle(getResources().getString(R.string.str_other_exit_title));
        }
        actionBarFragment.setRightButton(R.drawable.btn_refresh_selector,new ActionBarFragment.OnRightClickListener(){
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "btnRefresh");
                // This dialog is closed by the response callbacks once the reload finishes.
                mContext.showLoadingDialog("正在刷新...");
                loadData();
            }
        });
        actionBarFragment.setLeftButton(
                R.drawable.btn_back_selector,
                new ActionBarFragment.ActionBarClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmsAgent.onEvent(mContext, "btnBack");
                        ExitRecommendActivity.this.finish();
                    }
                });
        mListView=(ListView)findViewById(R.id.exit_recommend_listview);
        mAdapter=new MyListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UmsAgent.onEvent(mContext, "listItemClick");
                Adapter adapter = parent.getAdapter();
                Search obj = (Search) adapter.getItem(position);
                if (obj != null) {
                    UserBase base = obj.getUserBase();
                    // Copies the row's greeting flag onto the UserBase so the profile page
                    // receives it with the user. The list position is sent along as an extra.
                    if (obj.getIsSayHello() == 1) {
                        base.setSayHello(true);
                    } else {
                        base.setSayHello(false);
                    }
                    Intent intent = new Intent(
                            mContext,
                            MemberSpaceActivity.class);
                    intent.putExtra("from", "exitRecommendContact");
                    intent.putExtra("position", position);
                    intent.putExtra("userBase", base);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Asynchronous: results arrive through this activity's onResponeStart, onSuccess and
     * onFailure.
     */
    private void loadData() {
        ApiClient.getInstance().getExitRecommend(GetExitRecommendResponse.class, this);
    }

    /**
     * 设置背景，16 等级以下使用旧的接口
     */
    @SuppressLint("NewApi")
    private void setIconBackground(int resID, View view){
        if(view == null){
            return ;
        }
        // setBackground exists only from API 16 (JELLY_BEAN). The annotation above only silences
        // lint; this version check is what keeps older devices on setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(mContext.getResources().getDrawable(resID));
        } else {
            view.setBackground(mContext.getResources().getDrawable(resID));
        }
    }

    @Override
    public void onResponeStart(String url) {
        // The dialog text is chosen by request path; other paths show no dialog.
        if("/recommend/getExitRecommend".equals(url))
            mContext.showLoadingDialog("加载中...");
        else if("/msg/sayHello".equals(url)) {
            mContext.showLoadingDialog("打招呼中...");
        }
    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onSuccess(String url, Object obj) {
        if("/recommend/getExitRecommend".equals(url)){
            if (obj instanceof GetExitRecommendResponse){
                ArrayList<Search> listUser=((GetExitRecommendResponse)obj).getListUser();
                // A null or empty user list leaves the previous rows in place, so a refresh that
                // returns nothing keeps the old list. The dialog is closed in both cases.
                if (listUser != null && listUser.size()>0){
                    mAdapter.setData(listUser);
                    mAdapter.notifyDataSetChanged();
                }
                mContext.dismissLoadingDialog();
            }
        }else if("/msg/sayHello".equals(url)){
            if(obj instanceof SayHelloResponse){
                SayHelloResponse data=(SayHelloResponse)obj;
                if (Logger.enabled == true ){
                    Logger.logError("打招呼是否成功："+data.getIsSucceed());
                }
                SayHelloResponse result = (SayHelloResponse)obj;
                // If no row was tapped, only the list is redrawn. An isSucceed of 1 marks the last
                // tapped row and shows the completed dialog. Any other value resets the flag to 0,
                // closes the dialog and toasts the server message.
                if(mSayHelloSearch!=null) {
                    if (result.getIsSucceed() == 1) {
                        mSayHelloSearch.setIsSayHello(1);
                        mContext.onCompleteLoadingDialog(mContext.getResources().getString(R.string.str_sayed_hello_message), mContext.getResources().getDrawable(R.drawable.say_hello_completed_icon));
                    }else{
                        mSayHelloSearch.setIsSayHello(0);
                        mContext.dismissLoadingDialog();
                        ToastUtil.showToast(data.getMsg());
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
        // Each finished request is dropped from the client's tasks for this listener, after
        // success as well as after failure.
        ApiClient.getInstance().forceCancelTask(this, url);
    }

    @Override
    public void onFailure(String url,Throwable error, int errorNo, String strMsg) {
        // A non-empty message from the failure wins. Otherwise only the greeting request gets a
        // generic toast, and a failed recommendation load just closes the dialog.
        if (!StringUtils.isEmpty(strMsg)) {
            ToastUtil.showToast(strMsg);
        }else if("/msg/sayHello".equals(url)){
            ToastUtil.showToast("打招呼失败！");
        }
        mContext.dismissLoadingDialog();
        ApiClient.getInstance().forceCancelTask(this, url);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Cancels requests still running for this activity so their callbacks stop reaching it.
        ApiClient.getInstance().cancelTasks(this);
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Adapter over the server's Search list. Greeting flags set on those same objects show up
     * after notifyDataSetChanged.
     */
    private class MyListAdapter extends BaseAdapter {
        private LayoutInflater 		inflater 		= null;
        // 数据适配中介对象
        private ArrayList<Search> 		adapterList 	= null;
        /**
         * The placeholder avatar is decoded once per adapter and reused for every row, both as the
         * image shown first and as the loader's placeholder and error image.
         */
        final Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vist_my_space_bg);
        private MyListAdapter() {
            inflater = LayoutInflater.from(mContext);
        }
        public void setData(ArrayList<Search> list)
        {
            // Keeps the caller's list reference; the caller must call notifyDataSetChanged
            // afterwards.
            adapterList=list;
        }

        @Override
        public int getCount() {
            // Before the first setData the list is null, so the adapter reports zero rows.
            return null != adapterList ? adapterList.size() : 0;
        }

        @Override
        public Search getItem(int position) {
            return null != adapterList ? adapterList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder holder;

            // A view is inflated only when the ListView has none to recycle. The holder kept in
            // the view's tag saves repeated findViewById calls.
            if (null == convertView){
                holder=new ViewHolder();
                convertView=inflater.inflate(
                        R.layout.search_list_item, null);
                holder.userHeadPhoto	=(ImageView)convertView.findViewById(
                        R.id.search_list_item_user_headphoto);
                holder.userNickName  =(TextView)convertView.findViewById(
                        R.id.search_list_item_user_nickname);
                holder.userAge		 =(TextView)convertView.findViewById(
                        R.id.search_list_item_user_age);
                holder.userArea      =(TextView)convertView.findViewById(
                        R.id.search_list_item_user_area);
                holder.userPhotos    =(TextView)convertView.findViewById(
                        R.id.search_list_item_user_photos);
                holder.userHeight    =(TextView)convertView.findViewById(
                        R.id.search_list_item_user_height);
                holder.userIncome    =(TextView)convertView.findViewById(
                        R.id.search_list_item_user_income);
                holder.userHobby     =(TextView)convertView.findViewById(
                        R.id.search_list_item_user_hobby);
                holder.userCharacter =(TextView)convertView.findViewById(
                        R.id.search_list_item_user_chracter);
                holder.helloBtn      =(ImageView)convertView.findViewById(
                        R.id.search_list_item_user_hello);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            bindData(holder, position);
            return convertView;
        }

        private void bindData(ViewHolder holder,int position){
            Search search=getItem(position);
            if (search != null){
                UserBase userBase=search.getUserBase();
                //头像
                setUserHeadPhoto(holder.userHeadPhoto, position);
                //昵称
                String nickName=userBase.getNickName();
                holder.userNickName.setText(StringUtils.isEmpty(nickName)?"":nickName);
                //年龄
                String age=(userBase.getAge()+"")+"岁";
                holder.userAge.setText(age);
                //地区
                Area area=userBase.getArea();
                if(area!=null){
                    String province=area.getProvinceName();
                    holder.userArea.setText(StringUtils.isEmpty(province)?"":province);
                }
                //照片
                int imgCount=search.getImgCount();
                // The photo badge is hidden when the count is zero; a count of 3 shows "3".
                if (imgCount>0){
                    holder.userPhotos.setText(""+imgCount);
                    holder.userPhotos.setVisibility(View.VISIBLE);
                }else{
                    holder.userPhotos.setText("");
                    holder.userPhotos.setVisibility(View.GONE);
                }
                //身高
                String height=userBase.getHeight();
                // The "cm" suffix is added only to a non-empty height, e.g. "170" becomes "170cm".
                holder.userHeight.setText(StringUtils.isEmpty(height)?"":height+"cm");
                //收入
                String income=userBase.getIncome();
                // The server sends an income key; the text shown is the name findName returns for
                // it from the data pool's income list.
                income = yyDataPool.findName(yyDataPool.getIncomeList(), income);
                holder.userIncome.setText(StringUtils.isEmpty(income)?"":income);
                // The row's Search is attached to the button so the listener reads the correct
                // item even after the view is recycled for another position.
                holder.helloBtn.setTag(R.id.member_obj, adapterList.get(position));
                holder.helloBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmsAgent.onEvent(mContext, "sayHello");
                        // Kept in the activity field so onSuccess can apply the server result to
                        // this same object.
                        mSayHelloSearch = (Search) v.getTag(R.id.member_obj);
                        if (mSayHelloSearch != null) {
                            String uid = mSayHelloSearch.getUserBase().getId();
                            SayHelloRequest request = new SayHelloRequest(uid, 13);
                            ApiClient.getInstance().sayHello(request, SayHelloResponse.class, ExitRecommendActivity.this);
                        }
                    }
                });
                // setOnClickListener makes the button clickable, so bindHelloBtn must run after it
                // for setClickable(false) on greeted rows to take effect.
                bindLable(holder, position);
                bindHelloBtn(holder, position);
            }
        }

        private void bindHelloBtn(ViewHolder holder, int position){
            Search currSearch = getItem(position);
            if (currSearch != null){
                int isSayHello = currSearch.getIsSayHello();
                // Flag 1 shows the pressed background and blocks taps, and 0 restores the default.
                // Any other value leaves a recycled button as it was.
                if (isSayHello == 1){
                    setIconBackground(R.drawable.list_item_user_btn_bg_press, holder.helloBtn);
                    holder.helloBtn.setClickable(false);
                }else if (isSayHello == 0){
                    setIconBackground(R.drawable.list_item_user_btn_bg_default, holder.helloBtn);
                    holder.helloBtn.setClickable(true);
                }
            }
        }

        private void bindLable(ViewHolder holder, int position){
            Search search=getItem(position);
            if (search != null) {
                // Only the first two labels are shown: the first in the hobby view and the second
                // in the character view. A missing or empty label hides its view with INVISIBLE,
                // which keeps the view's space in the row.
                ArrayList<String> listLabel = search.getListLabel();
                if (listLabel != null && listLabel.size() > 0) {
                    String lable = listLabel.get(0);
                    if (StringUtils.isEmpty(lable)) {
                        holder.userHobby.setVisibility(View.INVISIBLE);
                    } else {
                        holder.userHobby.setText(lable);
                        holder.userHobby.setVisibility(View.VISIBLE);
                    }

                    if (listLabel.size() > 1) {
                        lable = listLabel.get(1);
                        if (StringUtils.isEmpty(lable)) {
                            holder.userCharacter.setVisibility(View.INVISIBLE);
                        } else {
                            holder.userCharacter.setText(lable);
                            holder.userCharacter.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.userCharacter.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.userHobby.setVisibility(View.INVISIBLE);
                    holder.userCharacter.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * 设置头像
         */
        private void setUserHeadPhoto(ImageView headPhoto, int position) {
            Search search=adapterList.get(position);
            UserBase user=search.getUserBase();

            Image headImage = user.getImage();
            // The tag and image are reset first so a recycled row never keeps another user's
            // avatar. The view keeps the default bitmap when there is no image or URL.
            headPhoto.setTag(null);
            headPhoto.setImageBitmap(defaultBitmap);
            if (headImage != null) {
                int reqWidth =headPhoto.getLayoutParams().width;
                int reqHeight =headPhoto.getLayoutParams().height;
                String imageurl = headImage.getThumbnailUrl();
                if (StringUtils.isEmpty(imageurl)) {
                    return;
                }
                headPhoto.setTag(imageurl);
                YYApplication.getInstance().getImageLoader()
                        .display(
                                imageurl,
                                ImageOptions.create(headPhoto, defaultBitmap, defaultBitmap),
                                reqWidth,
                                reqHeight,
                                true, 12F)
                        ;
            }
        }
    }
    /**
     * Caches one row's child views; an instance is stored in each row view's tag.
     */
    class ViewHolder
    {
        ImageView userHeadPhoto;//头像
        TextView userNickName;
        TextView userAge;//年龄
        TextView userArea;//地区
        TextView userPhotos;//照片
        TextView userHeight;//身高
        TextView userIncome;//年收入
        TextView userHobby;
        TextView userCharacter;
        ImageView helloBtn;//打招呼按钮
    }

}
