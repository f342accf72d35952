/*
 * Shows a frameless, translucent two-button dialog that sends the pressed button's label as a
 * VideoReviewsRequest for the uid given to newInstance. The uid and url are stored in the fragment
 * arguments and read only on click. When the request returns, a toast reports the outcome, a
 * non-empty url opens VideoPalPayActivity, and the dialog closes itself. Back presses are
 * swallowed, and show and dismiss tolerate calls made after the host saved its state.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.request.VideoReviewsRequest;
import com.app.model.response.VideoReviewsResponse;
import com.app.net.ApiClient;
import com.app.ui.activity.VideoPalPayActivity;
import com.app.util.ToastUtil;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.lang.reflect.Field;

public class VideoReviewsDialog extends DialogFragment implements View.OnClickListener{

	/**
	 * Arguments survive fragment recreation. The url may be null or empty, in which case no pay
	 * activity opens later.
	 */
	public static VideoReviewsDialog newInstance(String uid,String url) {
		VideoReviewsDialog reviewsDialog = new VideoReviewsDialog();
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		bundle.putString("url", url);
		reviewsDialog.setArguments(bundle);
		return reviewsDialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_reviews_dialog_layout, container,
				false);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {  
		    @Override  
		     public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {  
		        // Returns true only for back-key release events, which is where Dialog cancels on
		        // back, so the dialog stays open. The press event and every other key fall
		        // through.
		        return keyCode == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_UP||(event.getAction()==KeyEvent.ACTION_UP));  
		   }  
		}); 
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.btn_good).setOnClickListener(this);
		view.findViewById(R.id.btn_not_good).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Both buttons are TextViews, so their visible label is itself the review value sent to
		// the server.
		String text = ((TextView)v).getText().toString();
		final String uid = getArguments().getString("uid");
		final String url = getArguments().getString("url");
		if(Logger.enabled){
			Log.e("TAG", "videoStateUrl:"+url+", text "+text+", uid "+uid);
		}
		ApiClient.getInstance().videoReviews(new VideoReviewsRequest(uid, text), VideoReviewsResponse.class, new ResponseListener() {
			
			@Override
			public void onSuccess(String tag, Object result) {
				if(result instanceof VideoReviewsResponse){
					VideoReviewsResponse videoReviewsResponse = (VideoReviewsResponse)result;
					// An isSucceed of 1 shows a fixed message and any other value shows the
					// server's msg. The url check below runs in both cases, but results of another
					// type skip it and only dismiss.
					if(videoReviewsResponse.getIsSucceed() == 1){
						ToastUtil.show("继续找其他妹子视频吧");
					}else{
						ToastUtil.show(videoReviewsResponse.getMsg());
					}
					if(!StringUtils.isEmpty(url)){
						openPayActivity(url);
					}
				}
				dismiss();
			}
			
			@Override
			public void onResponeStart(String tag) {
			}
			
			@Override
			public void onLoading(String tag, long count, long current) {
			}
			
			@Override
			public void onFailure(String tag, Throwable error, int statusCode, String content) {
				// On failure the raw response content is shown and the dialog closes without
				// opening the pay activity.
				ToastUtil.show(content);
				dismiss();
			}
		});
	}
	public void openPayActivity(String vipPalVideoUrl){
		if(!StringUtils.isEmpty(vipPalVideoUrl)){
			Intent intent = new Intent(YYApplication.getInstance(), VideoPalPayActivity.class);
			intent.putExtra("url", vipPalVideoUrl);
			intent.putExtra("layoutIds", R.layout.videopal_pay_layout);
			intent.putExtra("extra_open_anim_in", R.anim.in_from_up);//Activity进入动画
			intent.putExtra("extra_close_anim_out", R.anim.zoom_exit);//Activity退出动画
			// The intent is started from the application context, which is not an Activity, so
			// Android requires NEW_TASK for it to launch.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			YYApplication.getInstance().startActivity(intent);
		}
	}
	public void dismiss() {
		// Every close goes through the state-loss variant, which does not throw when a network
		// callback arrives after onSaveInstanceState; any other exception is only logged.
		dismissAllowingStateLoss();
	}
	
	@Override
	public void dismissAllowingStateLoss() {
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showDialog(FragmentManager fm) {
		if(!isAdded()) {
			show(fm, "dialog");
		}
	}
	
	@Override
	public void show(FragmentManager fm, String tag) {
		try {
			try {
				// Skips when the fragment is already attached, leaving or visible, so repeated
				// calls do not add it again.
				if(isAdded() || isRemoving() || isVisible()) {
					return;
				}
				super.show(fm, tag);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				if(isAdded() || isRemoving() || isVisible()) {
					return;
				}
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.add(this, tag);
				transaction.commitAllowingStateLoss();
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Clears the support Fragment's private child fragment manager by reflection once the
			// view is gone. If the field is missing or inaccessible, the exception is only logged.
			Field nest = Fragment.class.getDeclaredField("mChildFragmentManager");
			nest.setAccessible(true);
			nest.set(this, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
