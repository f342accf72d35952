/*
 * Shows up to six recommended users from the application's recommend list in fixed slots
 * image_layout_1 to image_layout_6, each with an avatar, nickname and checkbox. listStatus is
 * parallel to listUser and holds 0 or 1 per user; both the avatar tap and the checkbox update it
 * and then enable the say-hello button only while at least one entry is 1. Tapping that button
 * rebuilds listUid from listStatus and sends one batch say-hello request, whose callbacks come
 * back to this fragment. After any successful response the host activity is closed two seconds
 * later. On destroy it may open a stored web URL through the host activity and then releases the
 * bitmap, handler and lists.
 */
package com.app.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.OtherCfg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.BatchSayHelloRequest;
import com.app.model.response.BatchSayHelloResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.net.ApiClient;
import com.app.ui.activity.InterceptWomanInfoActivity;
import com.app.util.ToastUtil;
import com.app.widget.dialog.RegisterQaGuidanceDialog;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

/**
 * 第四个页面 也就是询问页面
 */

public class Ask4InfoContentSayHellos extends Fragment implements ResponseListener {
	private View rootView;
	
	/**
	 * Index i matches listUser index i; initView keeps an array set earlier through the setter
	 * instead of replacing it.
	 */
	private int[] listStatus;//判断是选中还是未选中状态，0 未选，1 选中
	public int[] getListStatus() {return listStatus;}
	public void setListStatus(int[] listStatus) {this.listStatus = listStatus;}

	private ApiClient requestApiData;
	private InterceptWomanInfoActivity mActivity;
	//选中用户的 id 列表
	private ArrayList<String> listUid;
	//接受数据模型的列表
	private ArrayList<UserBase> listUser;
	/**
	 * Decoded once in onCreate and shown as the placeholder for every slot; recycled in onDestroy.
	 */
	private Bitmap defaultBitmap; //默认头像
	/**
	 * Runs the delayed finish after a response; all its callbacks are removed in onDestroy.
	 */
	private Handler mHandler;
	/**
	 * Enabled or disabled by both selection listeners, depending on whether any user is selected.
	 */
	TextView sayHelloLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestApiData = ApiClient.getInstance();
		if (mHandler == null) {mHandler = new Handler();}
		// The host must be an InterceptWomanInfoActivity; it supplies the dialogs, the package
		// name and the web view.
		mActivity = (InterceptWomanInfoActivity) getActivity();
		defaultBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.member_head_def);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ask_4_info_content_sayhello, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//初始化动画 和 控件
		if(isAdded()){
			// The guide dialog is shown through the child fragment manager before the slots are
			// built.
			showGuideDialog(1);
			initView();
		}
	}
	
	private void showGuideDialog(int type){
		RegisterQaGuidanceDialog mDialog = RegisterQaGuidanceDialog.newInstance(type);
		mDialog.showDialog(getChildFragmentManager());
	}
	
	private void initView(){
		TextView textView = (TextView) rootView.findViewById(R.id.location);
		YYApplication instance = YYApplication.getInstance();
		User mCurrentUser = instance.getCurrentUser(); 
		if(textView != null && mCurrentUser != null ){
			Area area = mCurrentUser.getArea();
			if(area != null){
				textView.setText(area.getProvinceName());
			}
		}
		
		//获取控件绑定 点击事件
		sayHelloLayout = (TextView) rootView.findViewById(R.id.say_hello_layout);
		sayHelloLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// listUid is rebuilt from scratch on each tap, e.g. statuses {1,0,1} yield the ids
				// of users 0 and 2; users that are null are skipped.
				if(getListStatus()!=null && listUser!=null){
					listUid.clear();
					int [] newList = getListStatus();
					for (int i = 0; i < newList.length; i++) {
						if(newList [i] == 1){
							UserBase mUser = listUser.get(i);
							if(mUser != null){
								listUid.add(mUser.getId());
							}
						}
					}
				}
				// A request is sent only when at least one id was collected.
				if(listUid != null && listUid.size() > 0 && listUid!=null && listUid.size() > 0){
					if(requestApiData==null){
						requestApiData = ApiClient.getInstance();
					}
					BatchSayHelloRequest mSinSayHelloRequest = new BatchSayHelloRequest(1,listUid);
					requestApiData.batchSayHello(mSinSayHelloRequest,BatchSayHelloResponse.class,Ask4InfoContentSayHellos.this);
				}
			}
		});
		// Without a recommend list the activity is finished and setup stops; only if finishing
		// throws does it go on with an empty list.
		listUser = instance.getRecommendList();
		if(listUser == null){
			try {
				if(Logger.enabled){
					ToastUtil.show("listUser为空，页面关闭");
				}
				getActivity().finish();
				return;
			} catch (Exception e) {
				listUser = new ArrayList<UserBase>();
			}
		}
		// The array takes the list's size, so each user has exactly one status slot.
		if (listStatus == null) {
			listStatus = new int[listUser.size()];
		}
		if (listUid == null) {
			listUid = new ArrayList<String>(listUser.size());
		}
		for (int i = 0; i < listUser.size(); i++) {
				RelativeLayout relativeLayout = null;
				ImageView imageView = null;
				CheckBox checkBox = null;
				TextView nickView = null;
				// Only indices 0 to 5 map to a slot. For a later index the views stay null, the
				// exception that follows is caught, and that user is skipped.
				switch(i){
					case 0 :
						relativeLayout = (RelativeLayout) rootView.findViewById(R.id.image_layout_1);
						imageView = (ImageView) relativeLayout.findViewById(R.id.image_view);
						checkBox = (CheckBox) relativeLayout.findViewById(R.id.image_icon);
						nickView = (TextView) relativeLayout.findViewById(R.id.nick);
					break;
					case 1 :
						relativeLayout = (RelativeLayout) rootView.findViewById(R.id.image_layout_2);
						imageView = (ImageView) relativeLayout.findViewById(R.id.image_view);
						checkBox = (CheckBox) relativeLayout.findViewById(R.id.image_icon);
						nickView = (TextView) relativeLayout.findViewById(R.id.nick);
					break;
					case 2 :
						relativeLayout = (RelativeLayout) rootView.findViewById(R.id.image_layout_3);
						imageView = (ImageView) relativeLayout.findViewById(R.id.image_view);
						checkBox = (CheckBox) relativeLayout.findViewById(R.id.image_icon);
						nickView = (TextView) relativeLayout.findViewById(R.id.nick);
					break;
					case 3 :
						relativeLayout = (RelativeLayout) rootView.findViewById(R.id.image_layout_4);
						imageView = (ImageView) relativeLayout.findViewById(R.id.image_view);
						checkBox = (CheckBox) relativeLayout.findViewById(R.id.image_icon);
						nickView = (TextView) relativeLayout.findViewById(R.id.nick);
					break;
					case 4 :
						relativeLayout = (RelativeLayout) rootView.findViewById(R.id.image_layout_5);
						imageView = (ImageView) relativeLayout.findViewById(R.id.image_view);
						checkBox = (CheckBox) relativeLayout.findViewById(R.id.image_icon);
						nickView = (TextView) relativeLayout.findViewById(R.id.nick);
					break;
					case 5 :
						relativeLayout = (RelativeLayout) rootView.findViewById(R.id.image_layout_6);
						imageView = (ImageView) relativeLayout.findViewById(R.id.image_view);
						checkBox = (CheckBox) relativeLayout.findViewById(R.id.image_icon);
						nickView = (TextView) relativeLayout.findViewById(R.id.nick);
					break;
				}
				try {
					UserBase mUser = listUser.get(i);
					String nickName = mUser.getNickName();
					//塞入数据
					if(nickView != null){
						nickView.setText(nickName);
					}
					
					// The starting status is read from the checkbox's current checked state.
					if(checkBox.isChecked()){
						listStatus[i] = 1;
					}else{
						listStatus[i] = 0;
					}
					// The avatar tap gets its own toggle that carries the checkbox's starting
					// state; the checkbox's own changes go through CheckedChangeListener.
					imageView.setOnClickListener(new ItemClick(checkBox, i, checkBox.isChecked()));
					checkBox.setOnCheckedChangeListener(new CheckedChangeListener(i));
					//加载头像
					bindImageView(imageView, mUser.getImage());
					// Each filled slot scales in from zero on its own animator.
					initAnimator(relativeLayout);
				} catch (Exception e) {
					continue;
				}
		}
		try {
			// Unused slots are hidden from the last one down. With 4 users, ID is 2, so
			// image_layout_6 and then image_layout_5 become invisible.
			int Base_ID = 6 ;
			int ID = Base_ID - listUser.size();
			for(int i = ID ; i > 0 ; i -- ){
				// Slot ids are looked up by resource name, so the layout must define ids
				// image_layout_1 to image_layout_6.
				int imageId = getResources().getIdentifier("image_layout_"+Base_ID, "id", mActivity.getPackageName());
				View findViewById = rootView.findViewById(imageId);
				findViewById.setVisibility(View.INVISIBLE);
				Base_ID --;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 对界面进行缩放加载的动画
	 * @param relativeLayout
	 */
	private void initAnimator(final View relativeLayout){
		// Animates from 0 to 1 over 500 ms and applies each value to both scale axes, growing the
		// view from nothing to full size.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				if(relativeLayout != null){
					ViewHelper.setScaleX(relativeLayout, value);
					ViewHelper.setScaleY(relativeLayout, value);
				}
			}
		});
		valueAnimator.setDuration(500);
		valueAnimator.start();
	}
	
	
	@Override
	public void onResponeStart(String url) {
		if ("/msg/batchSayHello".equals(url)) {
			if (mActivity != null) {
				mActivity.showLoadingDialog("打招呼中...");
			}
		}
	}
	
	@Override
	public void onLoading(String url, long count, long current) {}
	@Override
	public void onSuccess(String url, Object obj) {
		if ("/msg/batchSayHello".equals(url)) {
			BatchSayHelloResponse response = (BatchSayHelloResponse) obj;
			if (mActivity != null) {
				// The completion dialog uses the string and icon resources and is shown for any
				// response on this URL.
				mActivity.onCompleteLoadingDialog(mActivity.getResources().getString(R.string.str_sayed_hello_message),
						mActivity.getResources().getDrawable(R.drawable.say_hello_completed_icon));
			}
		}
		//移除取消的线程
		ApiClient.getInstance().forceCancelTask(this, url);
		// The activity finishes 2000 ms after the response; if the fragment is destroyed first,
		// onDestroy removes this callback.
		if (mHandler != null) mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mActivity != null) {
					mActivity.finish();
				}
			}
		}, 2000);
	}
	
	@Override
	public void onFailure(String url, Throwable error, int errorNo,String strMsg) {
		if ("/msg/batchSayHello".equals(url)) {}
		if (mActivity != null) {
			// The failure dialog is shown for any URL, and the activity stays open.
			mActivity.onCompleteLoadingDialog("打招呼失败", mActivity.getResources().getDrawable(R.drawable.say_hello_completed_icon));
		}
		ApiClient.getInstance().forceCancelTask(this, url);
	}
	
	private void bindImageView(ImageView imageView, Image image) {
		if (defaultBitmap != null) {
			// The default avatar is shown at once, so the slot is not blank while the thumbnail
			// loads.
			imageView.setImageBitmap(defaultBitmap);
		}
		if (image != null) {
			final String imageUrl = image.getThumbnailUrl();	
			Logger.logVerbose("imageView ======= " + imageView + " ========>>> imageUrl ======= " + imageUrl);
			imageView.setTag(imageUrl);
			if (!StringUtils.isEmpty(imageUrl)) {
				// Posting defers the work until the view is laid out and getWidth returns its
				// measured size.
				imageView.post(new Runnable() {
					@Override
					public void run() {
						if (Logger.enabled) {
							Logger.logVerbose("image width " + imageView.getWidth()+ ", height " + imageView.getHeight());
						}
						int width = imageView.getWidth();
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
						if (params == null) {
							params = new RelativeLayout.LayoutParams(width,width);
						} else {
							// Height is forced to equal width, so each avatar is square.
							params.width = width;
							params.height = width;
						}
						imageView.setLayoutParams(params);
						// The thumbnail is requested at width by width pixels, with the default
						// bitmap passed as both fallback images.
						YYApplication.getInstance().getImageLoader().loadImage(imageUrl,ImageOptions.create(imageView, defaultBitmap, defaultBitmap), width, width, true);
					}
				});
			}
		}
	}
	
	//点击就选中的控件
	class ItemClick implements View.OnClickListener {
		private CheckBox checkBox;
		private int postion;
		/**
		 * Its own copy of the checked state, flipped on each tap; it changes only the checkbox
		 * background, not its checked state.
		 */
		private boolean isChecked;
		public ItemClick(CheckBox checkBox, int postion, boolean isChecked) {
			this.checkBox = checkBox;
			this.postion = postion;
			this.isChecked = isChecked;
		}
		
		@Override
		public void onClick(View v) {
			int unSelect = 0;
			int select = 1;
			int newPostion;
			if (checkBox != null && isChecked) {
				checkBox.setBackgroundResource(R.drawable.check_unselected);
				newPostion = unSelect;
			} else {
				checkBox.setBackgroundResource(R.drawable.check_selected);
				newPostion = select;
			}
			// The flip follows the background change, so the next tap goes the other way.
			isChecked = isChecked ? false : true;
			if (getListStatus() != null ) {
				int[] listStatus = getListStatus();
				listStatus[postion] = newPostion;
				boolean isOne = false;
				// Stops at the first selected entry; finding none disables the say-hello button.
				for (int i = 0; i < listStatus.length; i++) { //判断是否有选中的项
					if (listStatus[i] == 0x1) {
						isOne = true;
						break;
					}
				}
				Logger.logVerbose("isOne =======onClick======= " + isOne);
				if (!isOne) { //如果一个都没有的话，背景设置为灰色背景, 打招呼按钮不可用
					sayHelloLayout.setEnabled(false);
					sayHelloLayout.setBackgroundResource(R.drawable.say_hi_unclick);
				}else{
					sayHelloLayout.setEnabled(true);
					sayHelloLayout.setBackgroundResource(R.drawable.say_hi_normal);
				}
			}
		}
	}
	//打招乎选择监听器
	class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Reads the state from the checkbox itself, so it stays in step with the checkbox rather
		 * than with ItemClick's copy.
		 */
		private int postion;
		public CheckedChangeListener(int postion) {
			this.postion = postion;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int unSelect = 0;
			int selected = 1;
			int newPostion;
			if (!isChecked) {
				buttonView.setBackgroundResource(R.drawable.check_unselected);
				newPostion = unSelect;
			} else {
				buttonView.setBackgroundResource(R.drawable.check_selected);
				newPostion = selected;
			}
			
			if (getListStatus() != null) {
				int[] listStatus = getListStatus();
				// Writes into the same shared array as ItemClick, so the last of the two to fire
				// decides this user's status.
				listStatus[postion] = newPostion;
				boolean isOne = false;
				for (int i = 0; i < listStatus.length; i++) { //判断是否有选中的项
					if (listStatus[i] == 0x1) {
						isOne = true;
						break;
					}
				}

				Logger.logVerbose("isOne =======onCheckedChanged======= "+ isOne);
				if (!isOne) {
					sayHelloLayout.setEnabled(false);
					sayHelloLayout.setBackgroundResource(R.drawable.say_hi_unclick);
				}else{
					sayHelloLayout.setEnabled(true);
					sayHelloLayout.setBackgroundResource(R.drawable.say_hi_normal);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		com.wbtech.ums.a_2.a(getActivity(),this);
	}
	
	@Override
	public void onDestroy() {
		// A stored URL is opened once through the host activity and then cleared. Without one, the
		// configured recommend URL is opened instead and set to null so it opens only once.
		String url = YYApplication.getInstance().getLastPhone();
		if(!StringUtils.isEmpty(url)){
			if(!StringUtils.isEmpty(url)){
				// Any exception from the cast or from opening the page is swallowed, so destroy
				// always goes on.
				try {
					((InterceptWomanInfoActivity)getActivity()).showWebViewActivity(url,"");
				} catch (Exception e) {
				}
				url = "";
				//清空广告url
				YYApplication.getInstance().setLastPhone(url);
			}
		} else {
        	GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
        	if(configInfo != null){
        		OtherCfg otherCfg = configInfo.getOtherCfg();
        		if(otherCfg != null){
        			String recommendUrl = otherCfg.getRecommendUrl();
        			if(!StringUtils.isEmpty(recommendUrl)){
        				try {
        					((InterceptWomanInfoActivity)getActivity()).showWebViewActivity(recommendUrl, "");
        				} catch (Exception e) {
        				}
        				otherCfg.setRecommendUrl(null);
        			}
        		}
        	}
        }
		// The framework call runs before the local cleanup below.
		super.onDestroy();
		try {
			// After recycle the bitmap must not be drawn again, so the field is set to null.
			if (defaultBitmap != null) {
				if (!defaultBitmap.isRecycled()) {
					defaultBitmap.recycle();
				}
				defaultBitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//移除所有的handler message
		if (mHandler != null) {
			// Passing null removes every pending callback and message, including the delayed
			// finish.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (listUid != null) {
			listUid.clear();
			listUid = null;
		}
		if (listStatus != null) {
			listStatus = null;
		}
		com.wbtech.ums.a_2.b(getActivity());
	}
}
