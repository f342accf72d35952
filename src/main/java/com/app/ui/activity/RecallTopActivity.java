/*
 * Shows a short-lived top banner for an incoming push. onCreate reads the user, text, type, flag
 * and time from the launch intent and fills the views through setViewData. It also registers a
 * receiver so that a later "com.recall.windowInfo" broadcast can refresh the same banner, starts a
 * ten-second auto-close timer and plays the default notification sound. Tapping the body closes
 * the banner; tapping the header opens the welcome or home screen and then closes it. The timer,
 * the receiver and the click handler all end through onBackPressed, and onDestroy unregisters the
 * receiver and cancels any pending close.
 */
package com.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.PushUser;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.ui.YYBaseActivity;
import com.app.util.prefs.AppPreferences;
import com.wbtech.ums.a_2;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

/**
 * 展现全局toast
 */
public class RecallTopActivity extends YYBaseActivity implements View.OnClickListener {
	
	private TextView tv_window_top_name;
	private TextView tv_window_content;//副标题内容
	private TextView tv_recall_time;//天降亲缘时间
	private ImageView iv_window_top;//头像
	private PushUser pushUser;
	private LinearLayout ll_window_top_body;
	private RelativeLayout rv_window_top;
	private String content;//小灰点后得文案
	private String flag;//标识flag=0显示昵称，否则显示应用名称
	private String recallType;//推送类型，为25时显示昵称和头像
	private String recallTime;
	
	private Bitmap defaultImage;//默认头像
	
	/**
	 * Auto-close delay in milliseconds: 10 * 1000 = 10000, so the banner goes away ten seconds
	 * after onCreate unless it is closed earlier.
	 */
	private final int TIME=10*1000;
	private Handler startLockingHandler=null;
	/**
	 * Posted by startLocking; it calls onBackPressed so that the timed close takes the same path
	 * as a tap on the body.
	 */
	private Runnable startLockingRunnable=new Runnable(){
		@Override
		public void run() {
			onBackPressed();
		}};
		
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recall_top_activity);
        defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.user_icon_default);
        // pushUser may be null; setViewData then leaves the layout defaults in place and only
        // logs.
        pushUser=(PushUser) getIntent().getSerializableExtra("user");
        content=getIntent().getStringExtra("content");
        recallType=getIntent().getStringExtra("recallType");
        flag=getIntent().getStringExtra("flag");
        recallTime=getIntent().getStringExtra("recallTime");
        Logger.logInfo("GTIntentService", "RecallTopActivity:"+content);
        a_2.a(mContext, "recallTopStart");
        initView();
        // 注册窗口信息的广播
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.recall.windowInfo");
        // Registered here and unregistered in onDestroy; the receiver is an anonymous inner object
        // and so keeps a reference to this activity while registered.
        registerReceiver(mReceiver, intentFilter);
        startLocking();
        
		DensityUtil.alert(YYApplication.getInstance(), 500);
		// getRingtone can return null or playback can fail; any exception is printed so onCreate
		// still completes with the banner shown.
		try {
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
			r.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	//定时关闭窗口
	private void startLocking() {
		// The handler is created on the first call and reused; each call posts one more delayed
		// close.
		if (startLockingHandler==null)
			startLockingHandler=new Handler();
		startLockingHandler.postDelayed(startLockingRunnable, TIME);
	}

	private void initView() {
		ll_window_top_body=(LinearLayout) findViewById(R.id.ll_recall_top_body);
		rv_window_top=(RelativeLayout) findViewById(R.id.rv_recall_top);
		iv_window_top=(ImageView) findViewById(R.id.iv_recall_head);
		tv_window_top_name=(TextView) findViewById(R.id.tv_recall_name);
		tv_window_content=(TextView) findViewById(R.id.tv_recall_content);
		tv_recall_time=(TextView) findViewById(R.id.tv_recall_time);
		rv_window_top.setOnClickListener(this);
		ll_window_top_body.setOnClickListener(this);
		setViewData(content, flag, recallType, recallTime);
	}
	
	/**
	 * user and content come from the broadcast itself, while recallType, flag and recallTime are
	 * read again from the intent that started this activity, and then the views are redrawn in
	 * place.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
            if ("com.recall.windowInfo".equals(intent.getAction())) {
            	pushUser = (PushUser) intent.getSerializableExtra("user");
            	content = intent.getStringExtra("content");
            	recallType=getIntent().getStringExtra("recallType");
            	flag=getIntent().getStringExtra("flag");
            	recallTime=getIntent().getStringExtra("recallTime");
            	setViewData(content, flag, recallType, recallTime);
            }
        }
    };
	
	/**
	 * Picks what the title and avatar show. Type "25", or flag "0", shows the push user's nickname
	 * with the avatar loaded from their URL; any other combination, e.g. type "26" with flag "1",
	 * shows the application label and calls setHeadImage(1). An empty message, name or label
	 * leaves that view's current text unchanged, and an empty recallTime hides the time view.
	 */
	private void setViewData(String msg,String flag,String type,String recallTime){
		if(pushUser!=null){
			String name = pushUser.getNickName();
			String appLabel = YYApplication.getInstance().getAppLabel();
			if (!StringUtils.isEmpty(msg)) {
				tv_window_content.setText(msg);
			}
			if (!StringUtils.isEmpty(recallTime)) {
				tv_recall_time.setText(recallTime);
				tv_recall_time.setVisibility(View.VISIBLE);
			}else{
				tv_recall_time.setVisibility(View.GONE);
			}
			//如果type=25
			if ("25".equals(type)) {
				if (!StringUtils.isEmpty(name)) {
					tv_window_top_name.setText(name);
				}
				setHeadImage(0);
			}else {
    			if ("0".equals(flag)) {
    				if (!StringUtils.isEmpty(name)) {
    					tv_window_top_name.setText(name);
					}
    				setHeadImage(0);
    			}else {
    				if (!StringUtils.isEmpty(appLabel)) {
    					tv_window_top_name.setText(appLabel);
					}
    				setHeadImage(1);
    			}
			}
		}else{
			Logger.logInfo("GTIntentService", "setViewData--pushUser == null");
		}
	}
	
	/**
	 * 设置左上角头像
	 * @param flag==0显示加载头像，flag==1显示默认图像
	 */
	private void setHeadImage(int flag){
		// Does nothing when pushUser is null; both sizes come from the same header_height
		// dimension, so the avatar is requested square.
		if(pushUser!=null){
			int width=(int) getResources().getDimension(R.dimen.header_height);
			int height=(int) getResources().getDimension(R.dimen.header_height);
			if(flag==0){
				String url = pushUser.getImageUrl();
				// Only URLs starting with "http" are loaded, with the tag set to the URL first;
				// otherwise the image view keeps what it showed before.
				if(!StringUtils.isEmpty(url)&&url.startsWith("http")){
					iv_window_top.setTag(url);
					YYApplication.getInstance().getImageLoader().loadImage(url, ImageOptions.create(iv_window_top), width,height, true);
				}
			}else{
				String url="123";//为了直接加载默认图
				iv_window_top.setTag(url);
				// ic_launcher is given for both drawable slots of the options; on the call made
				// from onCreate the view has not been measured yet, so both sizes passed are 0.
				YYApplication.getInstance().getImageLoader().loadImage(url, ImageOptions.create(iv_window_top, R.drawable.ic_launcher,R.drawable.ic_launcher), iv_window_top.getMeasuredWidth(),iv_window_top.getMeasuredHeight(), true);
			}
		}
	}
	
	/**
     * 返回app主页
     */
    @Override
    public void onClick(View v) {
    	Intent intent =null;
    	if(v.getId()==R.id.ll_recall_top_body){
    		onBackPressed();
    	}else if(v.getId()==R.id.rv_recall_top){
    		// The preference defaults to true, so the welcome screen is opened unless
    		// "homeActivityOnDestroy" was stored as false, in which case the home screen is
    		// opened.
    		if(AppPreferences.getInstance().getBooleanOr("homeActivityOnDestroy", true)){
    			intent=new Intent(YYApplication.getInstance(), WelcomeActivity.class);
    		}else{
    			intent=new Intent(YYApplication.getInstance(), HomeActivity.class);
    		}
    		// Type "26" with flag "1" opens the screen with no extras. Every other case copies the
    		// id, nickname and image URL (as both full and thumbnail URL) into a UserBase, so
    		// pushUser must be non-null here or this branch throws.
    		if("26".equals(recallType)&&"1".equals(flag)){
    			//推送
    		}else{
    			intent.putExtra("from", "pushMsgBox");
                UserBase userBase = new UserBase();// 将userId和nickname存入
                userBase.setId(pushUser.getId());
                userBase.setNickName(pushUser.getNickName());
                Image image = new Image();
                image.setImageUrl(pushUser.getImageUrl());
                image.setThumbnailUrl(pushUser.getImageUrl());
                userBase.setImage(image);
                intent.putExtra("userBase", userBase);
    		}
    		startActivity(intent);
    		a_2.a(mContext, "recallTopStartClick");
            // The banner closes only after the new screen has been started.
            onBackPressed();
    	}
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消广播的注册
        if (mReceiver!=null) {
        	try {
        		unregisterReceiver(mReceiver);
			} catch (Exception e) {}
        	mReceiver=null;
		}
        if(startLockingHandler!=null){
        	if(startLockingRunnable!=null){
        		// Removing the pending runnable stops the ten-second close from calling
        		// onBackPressed on an activity that is already destroyed.
        		startLockingHandler.removeCallbacks(startLockingRunnable);
        		startLockingRunnable=null;
        	}
        	startLockingHandler=null;
        }
    }
	
}
