/*
 * Prompts the user to set a head image and, on confirm, hands off to the host activity's
 * crop-image picker. It then uploads the chosen file and applies the returned image to the current
 * user. One shared instance is reused through getInstance, and the activity field set by
 * showDialog is what the picker launch and every upload callback rely on, so showDialog must run
 * before any button is pressed. The upload callback drives the host's loading dialog and saves the
 * new thumbnail url in AppPreferences.
 */
package com.app.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.UploadImgResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.wbtech.ums.UmsAgent;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 女性用户引导上传头像
 */
public class WomanUploadPortrait extends DialogFragment implements View.OnClickListener{
	
	private Button cancelButton;
	private Button okButton;
	
	private YYBaseActivity activity;
	
	/**
	 * A single shared fragment for the process. getInstance creates it lazily and returns that
	 * same object on every later call.
	 */
	private static WomanUploadPortrait instance = null;
	
	public static WomanUploadPortrait getInstance(){
		if(instance == null){
			instance = new WomanUploadPortrait();
		}
		return instance;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the layout root's XML layout params are not applied against
		// a container.
		View view = inflater.inflate(R.layout.woman_upload_userportriait_dialog, null);
		bindViews(view);
		return view;
	}
	
	private void bindViews(View view){
		cancelButton = (Button)view.findViewById(R.id.woman_upload_userportrait_cancle);
		okButton = (Button)view.findViewById(R.id.woman_upload_userportrait_ok);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(R.id.woman_upload_userportrait_cancle == v.getId()){
			this.dismiss();
		}else if(R.id.woman_upload_userportrait_ok == v.getId()){
			showCropHeadImageDialog();
			// The picker belongs to the activity, so this prompt can close right after launching
			// it. The upload callback later runs against the saved activity field.
			dismiss();
		}
	}
	
	public void showDialog(FragmentManager fm, Context context) {
		// The context must be a YYBaseActivity or null, otherwise the cast throws. A null or
		// finishing activity, or a null manager, returns without showing.
		activity = (YYBaseActivity)context;
		if (activity == null || activity.isFinishing() || fm == null) {
			return;
		}
		try {
			// isAdded keeps the shared instance from being added twice. An IllegalStateException
			// from showing after state save is retried with commitAllowingStateLoss.
			if (!isAdded()) {
				show(fm, "dialog");
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if(!isAdded()) {
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.add(this, "dialog");
				transaction.commitAllowingStateLoss();
			}
		}
	}
	
	/**
	 * 
	 * <p>描述：关闭</p> 
	 */
	public void dismiss() {
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}
	
	/**
	 * 展示头像图片选择框
	 */
	private void showCropHeadImageDialog(){
		if(activity != null){
			activity.showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageListener() {
				
				@Override
				public void onAddImageFinish(String url, Bitmap bitmap) {
					// An empty url or no current user skips the upload. A file that cannot be
					// opened is logged and nothing is sent.
					if(!StringUtils.isEmpty(url)){
						User user = YYApplication.getInstance().getCurrentUser();
			        	if(user != null){
			        		String pictureName = FileNameUtil.getFileName(url);
			        		try {
			        			FileInputStream inputStream = new FileInputStream(new File(url));
			        			ApiClient.getInstance().uploadImg(new UploadImgRequest(1,inputStream,pictureName,UmsAgent.getDeviceId()), UploadImgResponse.class, uploadCallback);
			        		} catch (IOException e) {
			        			e.printStackTrace();
			        		}
			        	}
					}
				}
			});
		}
	}
	
	ResponseListener uploadCallback = new ResponseListener() {
		
		@Override
		public void onSuccess(String tag, Object jsonStr) {
			if(jsonStr != null){
				if(jsonStr instanceof UploadImgResponse){
					UploadImgResponse response = (UploadImgResponse)jsonStr;
					// Only a response carrying an image updates the in-memory user and the stored
					// thumbnail url. Other successes just clear the loading dialog below.
					if(response != null && response.getImage() != null){//头像
						Image image = response.getImage();
						if(image != null){
							User user = YYApplication.getInstance().getCurrentUser();
					       	if(user != null){
					       		user.setImage(image);
					       	}
					      	AppPreferences appPreferences = AppPreferences.getInstance();
					      	appPreferences.setImageUrl(image.getThumbnailUrl());
					      	ToastUtil.show("上传头像成功");
					       activity.dismissLoadingDialog();
					       dismiss();
						}
					}
				}
			}
			// Runs on every success path, so the loading dialog shown in onResponeStart is cleared
			// even when the result holds no image.
			activity.dismissLoadingDialog();
		}
		
		@Override
		public void onResponeStart(String tag) {
			activity.showLoadingDialog("正在上传头像中...");
		}
		
		@Override
		public void onLoading(String tag, long count, long current) {
		}
		
		@Override
		public void onFailure(String tag, Throwable error, int statusCode,
				String content) {
			// Uses a fixed fallback message when the server sends no content, then clears the
			// loading dialog and closes the prompt.
			if(!StringUtils.isEmpty(content)){
				ToastUtil.show(content);
			}else{
				ToastUtil.show("加载失败");
			}
			activity.dismissLoadingDialog();
			dismiss();
		}
	};
	
}
