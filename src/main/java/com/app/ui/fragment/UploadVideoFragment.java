/*
 * Shows one video passed in through the fragment arguments: its thumbnail, its review state, a
 * play action and a single button that either uploads the video or asks the host activity to pick
 * another one. initData reads the bean and wires the listeners, upload sends it through
 * FileHttpClient and parses the JSON reply with Gson, and updateView turns a status code into the
 * state text. Every call to updateView relabels the button with SELECT_AGAIN, so after any result
 * the same button switches from uploading to reselecting.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.BaseVideoBean;
import com.app.model.response.UploadVideoResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.UploadVideoActivity;
import com.app.ui.activity.VideoActivity;
import com.app.video.EventVideoUser;
import com.google.gson.Gson;
import com.http.FileHttpClient;
import com.yy.util.DensityUtil;
import com.yy.util.image.ImageOptions;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UploadVideoFragment extends Fragment {
	/**
	 * 获取上传视频的Bean参数
	 */
	public final static String EXTRA_VIDEO = "extra_video";
	/**
	 * Button label compared in the upload click handler to choose between reselecting and
	 * uploading, so the label doubles as the button's mode.
	 */
	private static final String SELECT_AGAIN="重新上传";
	private View play;
	private ImageView thumbnail;
	private Button upload;
	private TextView stateView;
	
	public static UploadVideoFragment newInstance(BaseVideoBean videoBean){
		UploadVideoFragment f = new UploadVideoFragment();
		Bundle args = new Bundle();
		args.putParcelable(EXTRA_VIDEO, videoBean);		
		f.setArguments(args);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_uploadvideo_layout, null);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData();
	}

	private void initView(View view) {
		thumbnail=(ImageView) view.findViewById(R.id.id_image_video_thumbnail);
		stateView=(TextView) view.findViewById(R.id.id_text_video_state);
		play=view.findViewById(R.id.id_rl_centre);
		upload=(Button) view.findViewById(R.id.id_imaegview_uoload);		
		// A listener, even an empty one, makes the root clickable, so touches on empty areas stop
		// here instead of reaching views beneath the fragment.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	private void initData() {
		Bundle bundle = getArguments();
		// Without a bean no listeners are attached, so the play and upload buttons do nothing.
		if (bundle == null || bundle.getParcelable(EXTRA_VIDEO) == null) {
			return;
		}
		final BaseVideoBean videoBean = bundle.getParcelable(EXTRA_VIDEO);
		// A negative status skips updateView, leaving the layout's button label so the first click
		// uploads; zero and above switch the button to reselect at once.
		if(videoBean.getStatus()>=0){
			updateView(videoBean.getStatus());
		}
		String temp = videoBean.getThumbPath();
		if (!TextUtils.isEmpty(temp)) {
			// Remote thumbnails go through the app image loader; any other value is treated as a
			// local file path and decoded directly.
			if (temp.startsWith("http")) {
				YYApplication.getInstance().getImageLoader().displayImage(temp, ImageOptions.getDisplayOptions(thumbnail),
						thumbnail.getMeasuredWidth(), thumbnail.getMeasuredHeight(), false, 0.0F);				
			} else {
				Bitmap unionImage = BitmapFactory.decodeFile(temp);
				thumbnail.setImageBitmap(unionImage);
			}
		}
		upload.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(SELECT_AGAIN.equals(upload.getText().toString())){
					/*重新选择视频*/
					if(getActivity() instanceof UploadVideoActivity){
						((UploadVideoActivity)getActivity()).selectAgain();
					}
				}else{
				   upload(videoBean);
				}
			}
		});
		play.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), VideoActivity.class);
				intent.putExtra("videoUrl", videoBean.getFilePath());
				startActivity(intent);
			}
		});
	}
	private void upload(BaseVideoBean videoBean){
		// Assumes the host activity is a YYBaseActivity, which owns the loading dialog shown here
		// and dismissed in every callback branch.
		final YYBaseActivity activity=(YYBaseActivity) getActivity();
		activity.showLoadingDialog("上传中");
		FileHttpClient.uploadVideo(videoBean, new Callback() {
			
			@Override
			public void onResponse(Call call, Response response){
				try {
					String responseString=response.body().string();
					Gson gson = new Gson(); 
					final UploadVideoResponse myResponse=gson.fromJson(responseString, UploadVideoResponse.class);
					// A null reply or an empty video list counts as failure; updateView(-1) falls
					// to the last branch and shows the upload-failed text.
					if(myResponse==null||myResponse.getVideoData()==null||myResponse.getVideoData().isEmpty()){
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DensityUtil.showToast("上传视频失败");
								updateView(-1);
								activity.dismissLoadingDialog();
							}
						});
						return;
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DensityUtil.showToast("上传视频成功");
							EventBus.getDefault().post(
									new EventVideoUser(""));
							// Only the first returned video's status sets the state text.
							updateView(myResponse.getVideoData().get(0).getStatus());
							activity.dismissLoadingDialog();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// Parse or read errors are routed to onFailure, so the loading dialog is still
					// dismissed and the failure state shown.
					onFailure(call, new IOException(e));
				}
			}
			
			@Override
			public void onFailure(Call call, IOException arg1) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DensityUtil.showToast("上传视频失败");
						updateView(-1);
						activity.dismissLoadingDialog();
					}
				});
			}
		});
	}


	/**
	 * @Title: updateView
	 * @Description: 更新界面
	 */
	private void updateView(int status) {
		// Maps status to text: 0 under review, 1 or 3 approved, 2 rejected, anything else, e.g. -1
		// from a failed upload, upload failed.
		String state;
		if(0==status){
			state="视频审核中";
		}else if(1==status||3==status){
			state="视频审核通过";
		}else if(2==status){
			state="视频审核未通过";
		}else{
			state="视频上传失败";
		}
		stateView.setText(state);
		upload.setText(SELECT_AGAIN);
	}
}
