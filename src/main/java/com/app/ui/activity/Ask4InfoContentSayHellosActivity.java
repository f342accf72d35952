/*
 * Lets the user pick from up to six users, taken from UserListStore, and send them all a greeting
 * in one batch request. Each user fills a fixed slot with a photo, nickname and checkbox.
 * listStatus holds one entry per user: 1 means selected and 0 means not. The checkbox listener and
 * the photo click listener both update this array. Both also enable the send button only while at
 * least one entry is 1. The send button turns the selected entries into ids for
 * BatchSayHelloRequest. The activity is its own ResponseListener: it shows progress, then a result
 * dialog, and on success finishes after two seconds. onDestroy may open a web page before
 * releasing its resources.
 */
package com.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import com.app.ui.YYBaseActivity;
import com.app.util.UserListStore;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.wbtech.ums.UmsAgent;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

public class Ask4InfoContentSayHellosActivity extends YYBaseActivity implements ResponseListener{

	
	
	/**
	 * Reference to this activity used by the response callbacks and delayed runnables. Each use
	 * checks it for null.
	 */
	private Ask4InfoContentSayHellosActivity mActivity;
	private Handler mHandler = new Handler();
	private Bitmap defaultBitmap ;
	
	TextView sayHelloLayout;

	private ArrayList<String> listUid = new ArrayList<String>();
	private ArrayList<UserBase> listUser = new ArrayList<UserBase>();
	
	
	/**
	 * Parallel to listUser by index: status[i] describes listUser.get(i). The setter allows an
	 * array to be supplied before initView, which then keeps it instead of allocating one.
	 */
	private int[] listStatus;
	public int[] getListStatus() {
		return listStatus;
	}
	public void setListStatus(int[] listStatus) {
		this.listStatus = listStatus;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_4_info_content_sayhello_man);
		mActivity = this;
		defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.member_head_def);
		initView();
	}
	/**
	 * With a null or empty user list this returns before anything is bound. The send button then
	 * gets no listener, and listStatus keeps whatever value it had.
	 */
	private void initView() {
		listUser = UserListStore.getUserList();
		if (null == listUser || listUser.isEmpty()) {
			return;
		}
		
		TextView locationText = (TextView)findViewById(R.id.location);
		User currentUser = YYApplication.getInstance().getCurrentUser();
		if (null != locationText && null != currentUser) {
			Area area = currentUser.getArea();
			if (null != area) {
				locationText.setText(area.getProvinceName());
			}
		}
		sayHelloLayout = (TextView)findViewById(R.id.say_hello_layout);
		sayHelloLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Rebuilds the id list on every tap, so repeated taps do not add duplicates. For
				// example, status {1,0,1} collects the ids of users 0 and 2.
				if (null != getListStatus() && listUser != null) {
					listUid.clear();
					
					int[] status = getListStatus();
					for (int i = 0; i < status.length; i++) {
						if (status[i] == 1) {
							
							UserBase u = listUser.get(i);
							if (null != u) {
								
								listUid.add(u.getId());
							}
						}
					}
				}
				
				// The request is sent only when at least one id was collected. Its results come
				// back to this activity's ResponseListener methods.
				if (listUid.size() > 0) {
					BatchSayHelloRequest request = new BatchSayHelloRequest(4,listUid);
					ApiClient.getInstance().batchSayHello(request,BatchSayHelloResponse.class, Ask4InfoContentSayHellosActivity.this);
				}
			}
		});
		
		// Sized to the user count so that each slot index is a valid position in the array.
		if (listStatus == null) {
			listStatus = new int[listUser.size()];
		}
		
		ImageView iv = null;
		CheckBox ch = null;
		TextView text = null;
		RelativeLayout layout = null;
		for (int i = 0; i < listUser.size(); i++) {
			
			// User i is bound to the views inside the layout image_layout_(i+1). Indexes above 5
			// match no layout.
			switch (i) {
			
			case 0:	
				layout = (RelativeLayout)findViewById(R.id.image_layout_1);
				iv = (ImageView)layout.findViewById(R.id.image_view);
				ch = (CheckBox)layout.findViewById(R.id.image_icon);
				text = (TextView)layout.findViewById(R.id.nick);
				
				break;
			case 1:	
				layout = (RelativeLayout)findViewById(R.id.image_layout_2);
				iv = (ImageView)layout.findViewById(R.id.image_view);
				ch = (CheckBox)layout.findViewById(R.id.image_icon);
				text = (TextView)layout.findViewById(R.id.nick);
				
				break;
			case 2:	
				layout = (RelativeLayout)findViewById(R.id.image_layout_3);
				iv = (ImageView)layout.findViewById(R.id.image_view);
				ch = (CheckBox)layout.findViewById(R.id.image_icon);
				text = (TextView)layout.findViewById(R.id.nick);
				break;
			case 3:	
				layout = (RelativeLayout)findViewById(R.id.image_layout_4);
				iv = (ImageView)layout.findViewById(R.id.image_view);
				ch = (CheckBox)layout.findViewById(R.id.image_icon);
				text = (TextView)layout.findViewById(R.id.nick);
				break;
			case 4:	
				layout = (RelativeLayout)findViewById(R.id.image_layout_5);
				iv = (ImageView)layout.findViewById(R.id.image_view);
				ch = (CheckBox)layout.findViewById(R.id.image_icon);
				text = (TextView)layout.findViewById(R.id.nick);
				break;
			case 5:	
				layout = (RelativeLayout)findViewById(R.id.image_layout_6);
				iv = (ImageView)layout.findViewById(R.id.image_view);
				ch = (CheckBox)layout.findViewById(R.id.image_icon);
				text = (TextView)layout.findViewById(R.id.nick);
				break;
			default:
				text = null;
				ch = null;
				iv = null;
				layout = null;
				break;
			}
			
			UserBase user = listUser.get(i);
			String nick = user.getNickName();
			if (null != text) {
				text.setText(nick);
			}
			// Each entry starts out matching the checkbox's current state.
			if (ch.isChecked()) {
				listStatus[i] = 1;
			}else {
				listStatus[i] = 0;
			}
			// ItemClick receives a snapshot of the checked state and then keeps its own copy,
			// toggling it on each click.
			iv.setOnClickListener(new ItemClick(ch,i,ch.isChecked()));
			ch.setOnCheckedChangeListener(new CheckedChangeListener(i));
			bindImageView(iv, user.getImage());
			// Each visible slot runs its own scale-in animation.
			initAnimator(layout);
		}
		
		// Hide the slots left empty, counting down from the last one
		try {
			// Hides the slots with no user, from the last one down. With 4 users, sum starts at 2,
			// so image_layout_6 and then image_layout_5 are made invisible. The ids are resolved
			// by name at run time.
			for (int i = 6,sum = 6 - listUser.size(); sum > 0; sum--,i--) {
				findViewById(getResources().getIdentifier("image_layout_" + i, "id",
						mActivity.getPackageName())).setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Scales the layout from 0 to full size on both axes over 500 ms.
	 */
	private void initAnimator(final View imageLayout) {
		ValueAnimator animator = ValueAnimator.ofFloat(0,1);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				if (imageLayout != null) {
					ViewHelper.setScaleX(imageLayout, value);
					ViewHelper.setScaleY(imageLayout, value);
				}
			}
		});
		animator.setDuration(500);
		animator.start();
	}
	
	/**
	 * Applies the selected or unselected background to the checkbox and records 1 or 0 for its
	 * position. It then scans the whole array: the send button is enabled, with its normal
	 * background, only if some entry is 1.
	 */
	class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		private int position;
		public CheckedChangeListener(int position) {
			this.position = position;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int status;
			if (isChecked == false) {
				buttonView.setBackgroundResource(R.drawable.check_unselected);
				status = 0; //0 未被选中
			}else {
				buttonView.setBackgroundResource(R.drawable.check_selected);
				status = 1; //1 被选中
			}
			if (null != getListStatus()) {
				int[] status2 = getListStatus();
				status2[position] = status;
				boolean result = false;
				int i;
				for (i = 0; i < status2.length; i++) {
					if (status2[i] == 1) {
						result = true;
						break;
					}
				}
				if (!result) {
					sayHelloLayout.setEnabled(false);
					sayHelloLayout.setBackgroundResource(R.drawable.say_hi_unclick);
				}else {
					sayHelloLayout.setEnabled(true);
					sayHelloLayout.setBackgroundResource(R.drawable.say_hi_normal);
				}
			}
		}
	}
	/**
	 * Handles a click on a photo. It changes the checkbox background and the status entry
	 * directly, without calling setChecked, so CheckedChangeListener is not invoked. Its isChecked
	 * flag flips on every click. The same scan as in CheckedChangeListener then decides whether
	 * the send button is enabled.
	 */
	class ItemClick implements View.OnClickListener {

		private CheckBox checkBox;
		private int position;
		private boolean isChecked;
		
		public ItemClick(CheckBox checkBox,int position,boolean isChecked) {
			this.checkBox = checkBox;
			this.position = position;
			this.isChecked = isChecked;
		}
		
		@Override
		public void onClick(View v) {

			int status;
			if (checkBox != null && isChecked == true) {
				checkBox.setBackgroundResource(R.drawable.check_unselected);
				status = 0;
			}else {
				checkBox.setBackgroundResource(R.drawable.check_selected);
				status = 1;
			}
			isChecked = !isChecked;
			if (null != getListStatus()) {
				int[] status2 = getListStatus();
				status2[position] = status;
				boolean result = false;
				int i;
				for (i = 0; i < status2.length; i++) {
					if (status2[i] == 1) {
						result = true;
						break;
					}
				}
				if (!result) {
					sayHelloLayout.setEnabled(false);
					sayHelloLayout.setBackgroundResource(R.drawable.say_hi_unclick);
				}else {
					sayHelloLayout.setEnabled(true);
					sayHelloLayout.setBackgroundResource(R.drawable.say_hi_normal);
				}
			}
		}
	}
	@Override
	public void onResponeStart(String url) {
		// Only the batch greeting request shows the progress dialog.
		if ("/msg/batchSayHello".equals(url)) {
			if (null != mActivity) {
				mActivity.showLoadingDialog("打招呼中...");
			}
		}
	}

	@Override
	public void onLoading(String url, long count, long current) {
	}

	@Override
	public void onSuccess(String url, Object data) {
		// Replaces the progress dialog with a completion message and icon. The task is then
		// cancelled in ApiClient, and the activity finishes 2000 ms later through mHandler.
		if ("/msg/batchSayHello".equals(url)) {
			if (null != mActivity) {
				mActivity.onCompleteLoadingDialog(mActivity.getResources().getString(R.string.str_sayed_hello_message), mActivity.getResources().getDrawable(R.drawable.say_hello_completed_icon));
			}
		}
		ApiClient.getInstance().forceCancelTask(this, url);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (null != mActivity) {
					mActivity.finish();
				}
			}
		}, 2000);
	}

	@Override
	public void onFailure(String url, Throwable error, int statusCode, String content) {
		if ("/msg/batchSayHello".equals(url)) {
		}
		// Shows the failure dialog for any url, because the url check above is empty.
		if (null != mActivity) {
			mActivity.onCompleteLoadingDialog("打招呼失败", mActivity.getResources().getDrawable(R.drawable.say_hello_completed_icon));
		}
		ApiClient.getInstance().forceCancelTask(this, url);
	}
	
	/**
	 * Shows the default bitmap right away, then tags the view with the thumbnail url. An empty url
	 * leaves the default image in place.
	 */
	private void bindImageView(ImageView imageView, Image imageObj) {
		if (null != defaultBitmap) {
			imageView.setImageBitmap(defaultBitmap);
		}
		
		if (null != imageObj) {
			
			final String fileName = imageObj.getThumbnailUrl();

			Logger.logVerbose("imageView ======= " + imageView + " ========>>> imageUrl ======= " + fileName);
			imageView.setTag(fileName);
			
			if (StringUtils.isEmpty(fileName)) {
				return;
			}
			// Posted so that the view has been laid out and getWidth returns its real size. The
			// view is made square, width by width, and the image loader is asked for an image of
			// that size. defaultBitmap is passed as both bitmaps to the listener.
			imageView.post(new Runnable() {
				
				@Override
				public void run() {
					
					if (Logger.enabled) {
						Logger.logVerbose("image width " + imageView.getWidth() + ", height " + imageView.getHeight());
					}
					final int width = imageView.getWidth();
					
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
					if (null == params) {
						params = new RelativeLayout.LayoutParams(width, width);
					} else {
						params.width = width;
						params.height = width;
					}
					
					imageView.setLayoutParams(params);
					
					YYApplication.getInstance().getImageLoader().loadImage(
							fileName,
							ImageOptions.createListener(imageView,
									defaultBitmap,
									defaultBitmap), width,
							width, true);
				}
			});
		}
	}
	
	@Override
	public void onResume() {

		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		
		// A stored last phone takes priority over the recommend url. Whichever is used is shown
		// through showWebViewActivity and then cleared, so it opens only once. Any exception from
		// opening the page is swallowed so that teardown continues.
		String lastPhoneStr = YYApplication.getInstance().getLastPhone();
	    if (!StringUtils.isEmpty(lastPhoneStr)) {
			if (!StringUtils.isEmpty(lastPhoneStr)) {
				try {
					showWebViewActivity(lastPhoneStr, "");
				} catch (Exception e) {
					
				}
				YYApplication.getInstance().setLastPhone("");
			}
        }else {
        	GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
			if (configInfo != null) {
				OtherCfg otherCfg = configInfo.getOtherCfg();
				if (otherCfg != null) {
					String recommendStr = otherCfg.getRecommendUrl();
					if (!StringUtils.isEmpty(recommendStr)) {
						try {
							showWebViewActivity(recommendStr, "");
						} catch (Exception e) {
						}
						otherCfg.setRecommendUrl(null);
					}
				}
			}
		}
		super.onDestroy();
		
		try {
			if (null != defaultBitmap) {
				if (!defaultBitmap.isRecycled()) {
					defaultBitmap.recycle();
				}
				defaultBitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removes every pending callback, including the delayed finish posted in onSuccess.
		if (null != mHandler) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (null != listUid) {
			listUid.clear();
			listUid = null;
		}
		if (null != listStatus) {
			listStatus = null;
		}
		UmsAgent.b(this);
	}
}
