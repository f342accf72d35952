/*
 * Runs the drift-bottle pick-up flow and its related views. pickUpBottle shows a
 * PickUpBottleDialog animation, requests a bottle through ApiClient, and then either shows an
 * error toast and dismisses, or switches to the success background and opens a
 * PickupBottleSuccessDialog over it. The success dialog shows the sender's avatar, name and
 * content, and plays voice bottles through the hosting MediaPlayerActivity. Its confirm button
 * opens MessageContentActivity and then runs a listener that dismisses the pick-up dialog and
 * reports success to the caller. BottleTipDialog shows a one-line notice, and BottleAnimView is a
 * floating animation laid over an activity's content and later found again by a fixed id.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.UserBase;
import com.app.model.response.PickupBottleResponse;
import com.app.net.ApiClient;
import com.app.ui.MediaPlayerActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.util.prefs.AppPreferences;
import com.wbtech.ums.UmsAgent;
import com.yy.media.MediaPlayerListener;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

/**
 * 漂流瓶工具类
 */
public class BottleHelper {

	/**
	 * Does nothing when the activity is missing or finishing, so no transaction is attempted on a
	 * dying host.
	 */
	public static void showTipDialog(FragmentActivity fragmentActivity,String bottleName){
		if(fragmentActivity==null||fragmentActivity.isFinishing()){
			return;
		}
		
		// The lookup uses the same tag that show is given below, so a second call while a tip is
		// attached shows nothing new.
		Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(BottleTipDialog.class.getSimpleName());
		if(fragment==null){
			UmsAgent.b(YYApplication.getInstance(), "bottleShowTipDialog");
			BottleTipDialog tipDialog = BottleTipDialog.newInstance("又捡起一个来自'"+bottleName+"'的漂流瓶");
			tipDialog.show(fragmentActivity.getSupportFragmentManager(), BottleTipDialog.class.getSimpleName());
		}
	}
	
	/**
	 * Success dialog shown once a bottle is picked up; voice playback is delegated to the host
	 * activity, which calls back into this dialog through MediaPlayerListener.
	 */
	public static class PickupBottleSuccessDialog extends DialogFragment implements MediaPlayerListener{
		/**确定按钮点击监听*/
		private static View.OnClickListener confirmListener;
		/**
		 * Set only when the host is a MediaPlayerActivity; stopVoice returns early while this is
		 * null, so voice control needs that host.
		 */
		private MediaPlayerActivity parentActivity;
		
		public static PickupBottleSuccessDialog newInstance(PickupBottleResponse bottles,OnClickListener confirmListener){
			PickupBottleSuccessDialog dialog = new PickupBottleSuccessDialog();
			Bundle data = new Bundle();
			// Stored under the class simple name, the same key onViewCreated reads back.
			data.putParcelable(PickupBottleResponse.class.getSimpleName(),bottles);
			dialog.setArguments(data);
			// The field is static, so every instance shares the listener from the latest
			// newInstance call until onDestroy clears it.
			PickupBottleSuccessDialog.confirmListener = confirmListener;
			return dialog;
		}
		
		@Override
		public void show(FragmentManager manager, String tag) {
			try {
				// Shows only when not already added, removing or visible, so repeated calls don't
				// stack the dialog.
				if(!isAdded()&&!isRemoving()&& !isVisible())
					super.show(manager, tag);
			} catch (IllegalStateException e) {
				// If show throws IllegalStateException, for example after the host saved its
				// state, the dialog is added with commitAllowingStateLoss instead, so it may not
				// come back after a state restore.
				if(!isAdded()&&!isRemoving()&& !isVisible()){
					e.printStackTrace();
					FragmentTransaction ft2 = manager.beginTransaction();
					ft2.add(this, tag);
					ft2.commitAllowingStateLoss();
				}
			}
		}
		@Override
		public void dismiss() {
			try {
				// Tries dismissAllowingStateLoss first so dismissing after state is saved doesn't
				// throw, and falls back to plain dismiss only if it fails.
				super.dismissAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
				super.dismiss();
			}
		}
		
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			
			if(activity instanceof MediaPlayerActivity){
				parentActivity = (MediaPlayerActivity) activity;
				// Lets the activity route completion, error and reset events back here; all three
				// end in stopVoice.
				parentActivity.setPlaySoundListener(this);
			}
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			confirmListener = null;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			return View.inflate(getActivity(), R.layout.pickup_bottle_success,null);
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Frameless translucent dialog that back press and outside taps can't close; btn_ok,
			// wired in onViewCreated, is its exit.
			setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
			setCancelable(false);
		}
		
		private TextView contentView;
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			
			// Views are filled, and btn_ok wired, only when both the response and its UserBase are
			// present.
			final PickupBottleResponse response = (PickupBottleResponse) getArguments().getParcelable(PickupBottleResponse.class.getSimpleName());
			ImageView userImage = (ImageView) view.findViewById(R.id.user_icon);
			TextView nickName = (TextView) view.findViewById(R.id.tv_name);
			contentView = (TextView) view.findViewById(R.id.tv_content);
			
			if(response!=null){
				final UserBase userBase = response.getUserBase();
				if(userBase!=null){
					loadUserIcon(userImage, userBase);
					if(!TextUtils.isEmpty(userBase.getNickName()))
						nickName.setText(userBase.getNickName());
					// Message type 1 shows the text as is, 2 prefixes it with an image marker, and
					// 3 shows a voice icon; any other value leaves tv_content as inflated.
					final int bottleType = response.getMessType();
					if(bottleType==1){
						contentView.setText(response.getContent());
					}else if(bottleType==2){
						contentView.setText("[图片] "+response.getContent());
					}else if(bottleType==3){
						// For voice, the text is cleared, the static icon sits in the left
						// drawable slot, and tapping the text view's parent plays the voice URL.
						Drawable soundDrawable = getActivity().getResources().getDrawable(R.drawable.receive_voice_icon_3);
						contentView.setCompoundDrawablesWithIntrinsicBounds(soundDrawable,null,null,null);
						contentView.setText("");
						((View)contentView.getParent()).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								playVoice(response.getVoiceUrl());
							}
						});
					}
					
					view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Dismisses first, then opens the chat screen with the sender's
							// UserBase, then runs the confirm listener; in showSuccessDialog that
							// listener dismisses the pick-up dialog and reports success.
							dismiss();
							
							Intent intent = new Intent(YYApplication.getInstance(),MessageContentActivity.class);
							intent.putExtra("userBase", userBase);
							startActivity(intent);
							
							if(confirmListener!=null){
								confirmListener.onClick(v);
							}
						}
					});
				}
			}
		}
		/**开始播放语音*/
		private void playVoice(String voiceUrl) {
			// An empty URL returns before any view changes. stopVoice runs first so any current
			// playback ends and its icon resets, keeping one voice playing at a time.
			if(TextUtils.isEmpty(voiceUrl))return;
			
			stopVoice();
			
			// The animated icon takes the static icon's place in the left slot, where stopVoice
			// later looks for it.
			final AnimationDrawable animation =  (AnimationDrawable) getActivity().getResources().getDrawable(R.drawable.message_play_voice_anim_list);
			
			contentView.setCompoundDrawablesWithIntrinsicBounds(animation, null, null,null);
			if(!StringUtils.isBlank(voiceUrl)){
				// Starting is posted so the animation begins after the drawable is attached to the
				// view.
				contentView.post(new Runnable() {
					@Override
					public void run() {
						animation.start();
						
						// Playback happens only under a MediaPlayerActivity host; otherwise only
						// the animation runs.
						if(getActivity() instanceof MediaPlayerActivity){
							MediaPlayerActivity playerActivity = (MediaPlayerActivity) getActivity();
							playerActivity.play(voiceUrl);
						}
					}
				});
			}
		}
		
		/**
		 * Sets a default bitmap first, the man icon when the stored sync time is 0 and the woman
		 * icon otherwise. A remote thumbnail is requested only when its URL is non-empty, with the
		 * default used as both placeholder and error image, at the view's measured size.
		 */
		private void loadUserIcon(ImageView imgView,UserBase userMsg){
			Bitmap defaultBitmap = null;
			if(AppPreferences.getInstance().getSyncTime() == 0){//男
				defaultBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.man_user_icon_default);
			}else{
				defaultBitmap = BitmapFactory.decodeResource(getActivity().getResources(),  R.drawable.woman_user_icon_default);
			}
			imgView.setImageBitmap(defaultBitmap);
			if(userMsg.getImage()!=null&&!TextUtils.isEmpty(userMsg.getImage().getThumbnailUrl())){
				YYApplication.getInstance().getImageLoader().get(userMsg.getImage().getThumbnailUrl(), ImageOptions.getImageListener(imgView, defaultBitmap, defaultBitmap), imgView.getMeasuredWidth(), imgView.getMeasuredHeight(), true, 10);
			}
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			// Completion and error both stop playback and restore the static icon.
			stopVoice();
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			stopVoice();
			return false;
		}
		
		/**停止播放、以及重置语音图标*/
		private void stopVoice(){
			// Without a MediaPlayerActivity host nothing is stopped or reset.
			if(parentActivity==null)return;
			
			parentActivity.stop();
			
			if(contentView==null||contentView.getCompoundDrawables()==null)return;
			
			Drawable[] drawables = contentView.getCompoundDrawables();
			// Slot 0 is the left compound drawable, where playVoice put the animation; it is
			// stopped before being replaced.
			if(drawables[0]!=null
					&&(drawables[0] instanceof AnimationDrawable)){
				((AnimationDrawable) drawables[0]).stop();
			}
			// The static voice icon is restored whatever the slot held before.
			Drawable soundDrawable = parentActivity.getResources().getDrawable(R.drawable.receive_voice_icon_3);
			contentView.setCompoundDrawablesWithIntrinsicBounds(soundDrawable,null,null,null);
		}

		@Override
		public void rebackDefaultStatus() {
			stopVoice();
		}
	}

	/**
	 * Shows the server message, or a default text when it is empty. It then stops the frames,
	 * restores the idle background and still bottle frame, and closes the pick-up dialog.
	 */
	private static void showLoadError(String msg,final PickUpBottleDialog pickUpBottleDialog) {
		DensityUtil.showToast(TextUtils.isEmpty(msg)?"加载失败...":msg);
		pickUpBottleDialog.stopAnimation();// 停止动画
		pickUpBottleDialog.resetBackground();//重置背景图片
		pickUpBottleDialog.dismiss();
	}
	/**
	 * The pick-up dialog stays on screen behind the success dialog, and is dismissed only when the
	 * success dialog's confirm listener runs. listener.onSuccess then receives a null tag and the
	 * response.
	 */
	private static void showSuccessDialog(FragmentActivity fragmentActivity,final PickUpBottleDialog pickUpBottleDialog,
			final PickupBottleResponse pickupBottleResponse,final ResponseListener listener){
		// stopAnimation also clears the bottle image, so only the success background remains
		// visible.
		pickUpBottleDialog.stopAnimation();// 停止动画
		pickUpBottleDialog.showSuccessBg();//显示成功时的背景图片
		PickupBottleSuccessDialog successDialog = PickupBottleSuccessDialog.newInstance(pickupBottleResponse, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickUpBottleDialog.dismiss();
				if(listener!=null){
					listener.onSuccess(null, pickupBottleResponse);
				}
				UmsAgent.b(YYApplication.getInstance(), "bottleTabClickSuccessDialog");
			}
		});
		successDialog.show(fragmentActivity.getSupportFragmentManager(),PickupBottleSuccessDialog.class.getSimpleName());
		UmsAgent.b(YYApplication.getInstance(), "bottleTabShowSuccessDialog");
	}
	/**
	 * 捡起一个漂流瓶
	 */
	public static void pickUpBottle(final FragmentActivity fragmentActivity, final ResponseListener listener){
		// Start time for the minimum-display delay applied in both callbacks.
		final long startTime = System.currentTimeMillis();
		final PickUpBottleDialog pickUpBottleDialog = PickUpBottleDialog.newInstance();
		// The animation starts in PickUpBottleDialog.onViewCreated, so it runs while the request
		// is in flight.
		pickUpBottleDialog.show(fragmentActivity.getSupportFragmentManager(), PickUpBottleDialog.class.getSimpleName());
		ApiClient.getInstance().pickupBottle(PickupBottleResponse.class, new ResponseListener.RequestCallbackAdapter(){
			@Override
			public void onFailure(final String tag, final Throwable error, final int errorNo, final String strMsg) {
				super.onFailure(tag, error, errorNo, strMsg);
				final long time = System.currentTimeMillis();
				long timeCha = time - startTime;
				// If the result arrives within 3000 ms, handling waits another 2500 ms; a reply at
				// 400 ms is shown at about 2900 ms, while one at 3200 ms is shown at once.
				if(timeCha<3000){
					// new Handler() binds to the calling thread's Looper, so this callback must
					// run on a thread that has one.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							showLoadError(strMsg,pickUpBottleDialog);
							if(listener!=null){
								listener.onFailure(tag, error, errorNo, strMsg);
							}
						}
					}, 2500l);
				}else{
					showLoadError(strMsg,pickUpBottleDialog);
					if(listener!=null){
						listener.onFailure(tag, error, errorNo, strMsg);
					}
				}
			}
			@Override
			public void onSuccess(final String tag, Object data) {
				super.onSuccess(tag, data);
				// Bad data goes through this adapter's own onFailure, so it gets the same delay,
				// toast and listener call as a network error, with errorNo -1.
				if(data==null||!(data instanceof PickupBottleResponse)){
					onFailure(tag, null, -1, "加载失败...");
					return ;
				}
				final PickupBottleResponse pickupBottleResponse =(PickupBottleResponse) data;
				// An isLimit value of 1 is treated as failure and shows the server's message, or
				// the default text if that message is empty.
				if(pickupBottleResponse.getIsLimit()==1){//被限制了
					onFailure(tag,null,-1,pickupBottleResponse.getMsg());
					return;
				}
				// Rejecting responses without a UserBase means the success dialog always gets a
				// sender to show and to open the chat with.
				if(pickupBottleResponse.getUserBase()==null){
					onFailure(tag,null,-1,pickupBottleResponse.getMsg());
					return;
				}
				final long time = System.currentTimeMillis();
				long timeCha = time - startTime;
				if(timeCha<3000){
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							showSuccessDialog(fragmentActivity, pickUpBottleDialog, pickupBottleResponse,listener);
						}
					}, 2500l);
				}else{
					showSuccessDialog(fragmentActivity, pickUpBottleDialog, pickupBottleResponse,listener);
				}
			}
			
		});
	}
	/**
	 * Pick-up animation dialog built in code; the helper methods drive its background and bottle
	 * image through the flow.
	 */
	public static class PickUpBottleDialog extends DialogFragment{
		public static PickUpBottleDialog newInstance(){
			return new PickUpBottleDialog();
		}
		@Override
		public void show(FragmentManager manager, String tag) {
			try {
				if(!isAdded()&&!isRemoving()&& !isVisible())
					super.show(manager, tag);
			} catch (IllegalStateException e) {
				if(!isAdded()&&!isRemoving()&& !isVisible()){
					e.printStackTrace();
					FragmentTransaction ft2 = manager.beginTransaction();
					ft2.add(this, tag);
					ft2.commitAllowingStateLoss();
				}
			}
		}
		@Override
		public void dismiss() {
			try {
				super.dismissAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
				super.dismiss();
			}
		}
		
		private RelativeLayout bgLayout;
		private ImageView bottleImage;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			// Transparent full layer holding a centered background panel, which in turn holds the
			// centered bottle image.
			FrameLayout mainLayout = new FrameLayout(getActivity());
			mainLayout.setBackgroundColor(Color.TRANSPARENT);
			
			bgLayout = new RelativeLayout(getActivity());
			bgLayout.setBackgroundResource(R.drawable.pickup_bottle_bg);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			bgLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			// Gravity is set on params, the object applied on the next line, so the panel ends up
			// centered.
			params.gravity = Gravity.CENTER;
			bgLayout.setLayoutParams(params);
			mainLayout.addView(bgLayout);
			
			bottleImage = new ImageView(getActivity());
			bottleImage.setId(35355);
			// The bottle image is fixed at 99 by 95.5 dp, converted to pixels.
			RelativeLayout.LayoutParams bottleImageParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(99f),DensityUtil.dp2px(95.5f));
			bottleImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			bottleImage.setLayoutParams(bottleImageParams);
			bgLayout.addView(bottleImage);
			
			return mainLayout;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
			setCancelable(false);
		}
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// Animation begins as soon as the view exists, with no separate call needed from
			// pickUpBottle.
			startPickupAnim();
		}
		public void startPickupAnim() {
			// Frames are set as the image's background and started in a posted runnable, after the
			// view is attached.
			final AnimationDrawable animation =  (AnimationDrawable) getResources().getDrawable(R.drawable.pickup_bottle);
			bottleImage.setBackgroundDrawable(animation);
			bottleImage.post(new Runnable() {
				@Override
				public void run() {
					animation.start();
				}
			});
		}
		public void showSuccessBg() {
			// Swaps only the panel background; the bottle image is left as stopAnimation left it.
			bgLayout.setBackgroundResource(R.drawable.pickup_bottle_sucess);
		}
		//重置背景图片
		public void resetBackground() {
			bgLayout.setBackgroundResource(R.drawable.pickup_bottle_bg);
			// Puts back a single still bottle frame after stopAnimation has cleared the image.
			bottleImage.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.pickup_bottle_5));
		}
		public void stopAnimation() {
			Drawable animation =  bottleImage.getBackground();
			// Only an AnimationDrawable background is stopped and removed; any other background is
			// left in place.
			if(animation!=null&&animation instanceof AnimationDrawable){
				((AnimationDrawable) animation).stop();
				bottleImage.setBackgroundDrawable(null);
			}
		}
	}
	/**
	 * Notice dialog whose text travels in its arguments under the class simple name; its show and
	 * dismiss use the same guards as the success dialog.
	 */
	public static class BottleTipDialog extends DialogFragment{
		public static BottleTipDialog newInstance(String content){
			BottleTipDialog tipDialog = new BottleTipDialog();
			Bundle bundle = new Bundle();
			bundle.putString(BottleTipDialog.class.getSimpleName(), content);
			tipDialog.setArguments(bundle);
			return tipDialog;
		}
		
		@Override
		public void show(FragmentManager manager, String tag) {
			try{
				if(!this.isAdded()&&!this.isRemoving()&& !this.isVisible()){
					super.show(manager, tag);
				}
			}catch(IllegalStateException e){
				if(!this.isAdded()&&!this.isRemoving()&& !this.isVisible()){
					e.printStackTrace();
					FragmentTransaction ft2 = manager.beginTransaction();
					ft2.add(this, tag);
					ft2.commitAllowingStateLoss();
				}
			}
		}
		@Override
		public void dismiss() {
			try {
				super.dismissAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
				super.dismiss();
			}
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			return View.inflate(getActivity(), R.layout.bottle_tip_dialog, null);
		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
			setCancelable(false);
		}
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
			Bundle bundle = getArguments();
			String content = bundle.getString(BottleTipDialog.class.getSimpleName());
			// Empty content keeps the layout's own text.
			if(!TextUtils.isEmpty(content)){
				tvContent.setText(content);
			}
			view.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UmsAgent.b(YYApplication.getInstance(),"bottleClickTipDialog");
					// btn_ok is the only way out, since onCreate makes the dialog non-cancelable.
					dismiss();
				}
			});
		}
	}
	
	/**
	 * Overlay view holding one centered 66.5 by 82 dp image for the bottle animation.
	 */
	public static class BottleAnimView extends RelativeLayout{
		public BottleAnimView(Context context) {
			super(context);
			initView();
		}
		
		private ImageView animImage;
		private void initView() {
			
			animImage = new ImageView(getContext());
			RelativeLayout.LayoutParams param = new LayoutParams(DensityUtil.dp2px(66.5f), DensityUtil.dp2px(82));
			param.addRule(CENTER_IN_PARENT);
			animImage.setLayoutParams(param);
			addView(animImage);
		}
		
		public void startAnimation(){
			// Makes the image visible again, since stopAnimation hides it with GONE.
			animImage.setVisibility(View.VISIBLE);
			final AnimationDrawable animation =  (AnimationDrawable) getResources().getDrawable(R.drawable.pickup_bottle_chat);
			animImage.setBackgroundDrawable(animation);
			animImage.post(new Runnable() {
				@Override
				public void run() {
					animation.start();
				}
			});
		}
		
		public void stopAnimation() {
			Drawable animation =  animImage.getBackground();
			if(animation!=null&&animation instanceof AnimationDrawable){
				((AnimationDrawable) animation).stop();
				animImage.setBackgroundDrawable(null);
			}
			
			// Hides the image but not this view; hideBottleAnim hides the view as well.
			animImage.setVisibility(View.GONE);
		}
		
		/**隐藏漂流瓶动画*/
		public static void hideBottleAnim(Activity activity){
			// Finds the view by the id assigned in addToActivity and returns quietly when the
			// activity is finishing or the view is absent or of another type.
			if(activity==null||activity.isFinishing()||activity.findViewById(23523)==null||!(activity.findViewById(23523) instanceof BottleAnimView))return;
			
			BottleAnimView bottleAnimView = (BottleAnimView) activity.findViewById(23523);
			bottleAnimView.stopAnimation();
			bottleAnimView.setVisibility(View.GONE);
		}
		/**显示漂流瓶动画*/
		public static void showBottleAnim(Activity activity){
			if(activity==null||activity.isFinishing()||activity.findViewById(23523)==null||!(activity.findViewById(23523) instanceof BottleAnimView))return;
			
			BottleAnimView bottleAnimView = (BottleAnimView) activity.findViewById(23523);
			// The view is made visible before startAnimation so the first frames are drawn.
			bottleAnimView.setVisibility(View.VISIBLE);
			bottleAnimView.startAnimation();
		}
		
		/**在页面右下角加入漂流瓶动画视图*/
		public static void addToActivity(Activity activity){
			
			// Puts a new FrameLayout between the decor view and its content, so the animation view
			// can float above the existing screen.
			FrameLayout afterContentLayout = new FrameLayout(activity);
			ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();//强转
			//获取原rootview
			ViewGroup rootView = (ViewGroup)decorView.getChildAt(0);
			// The content root must leave the decor view first, because a view can have only one
			// parent and addView would throw otherwise.
			decorView.removeView(rootView);
	        afterContentLayout.addView(rootView);
	        decorView.addView(afterContentLayout);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Anchored to the bottom-right corner, 20 dp from the right edge and 70 dp from the
			// bottom.
			layoutParams.gravity =  Gravity.RIGHT | Gravity.BOTTOM;
			layoutParams.rightMargin = DensityUtil.dp2px(20.0f);
			layoutParams.bottomMargin = ToastUtil.dp2px(70.0f);
			final BottleAnimView bottleAnimView = new BottleAnimView(activity);
			// This id is what hideBottleAnim and showBottleAnim look up, and the view starts
			// visible with its image empty until startAnimation runs.
			bottleAnimView.setId(23523);
			bottleAnimView.setLayoutParams(layoutParams);
			
			afterContentLayout.addView(bottleAnimView);
		}
	}
}
