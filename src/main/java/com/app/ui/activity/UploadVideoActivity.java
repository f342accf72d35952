/*
 * Hosts the video upload flow as three fragments in one container: record, pick from the gallery,
 * and upload. The intent's FRAGMENT_TAG extra picks the first screen. Without a known tag, the
 * user's existing video is fetched from the server: a non-empty result opens the upload screen for
 * it, while an empty result or any failure opens the recording screen. The recording screen's
 * click opens the picker, and the picker's click opens the upload screen for the chosen video. The
 * tag field records the root screen; later screens are pushed onto the back stack with slide
 * animations, so back returns through them.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.app.R;
import com.app.YYApplication;
import com.app.model.BaseVideoBean;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetUserVideoResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.SelectVideoFragment;
import com.app.ui.fragment.UploadVideoFragment;
import com.app.ui.fragment.VideoRecrdingFragment;
import com.app.util.EventBusHelper;
import com.app.video.EventVideoUser;
import com.google.gson.Gson;
import com.http.FileHttpClient;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.DensityUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class UploadVideoActivity extends YYBaseActivity {

	/**
	 * Intent extra key whose value picks the first screen; the other three constants are both the
	 * values it may take and the fragment tags used in the container.
	 */
	public static final String FRAGMENT_TAG = "fragment_tag";
	public static final String RECORDING_TAG = "recording_tag";
	public static final String UPLOAD_TAG = "upload_tag";
	public static final String SELECT_TAG = "select_tag";
	/**
	 * Tag of the root screen; a fragment is pushed onto the back stack only when its own tag
	 * differs from this value.
	 */
	private String tag = "";
	private SelectVideoFragment selectFragment;
	private UploadVideoFragment uploadFragment;
	private VideoRecrdingFragment recordingFragment;
	private BaseVideoBean videoBean;
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadvideo_layout);
		if (getIntent() != null) {
			tag = getIntent().getStringExtra(FRAGMENT_TAG);
			from = getIntent().getStringExtra("from");
		}
		EventBusHelper.getInstance().register(this);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector ,
				new ActionBarFragment.ActionBarClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});
		actionBarFragment.setTitle("上传视频");
		
		initFragment();
	}
	/**
	 * 判断当前是否需要使用视频
	 */
	public static boolean videoFlag(){
		// Returns true only when the config, its other settings and an uploadVideoFlag of exactly
		// 1 are all present; anything missing gives false.
		GetConfigInfoResponse infoResponse = YYApplication.getInstance()
				.getConfigInfo();
		if (infoResponse != null && infoResponse.getOtherCfg() != null
				&& infoResponse.getOtherCfg().getUploadVideoFlag() == 1) {
			return true;
		}else{
			return false;
		}
	}
	private void initFragment() {
		// An unrecognised or absent tag falls through to the server lookup, which then chooses
		// between the upload and recording screens.
		if (RECORDING_TAG.equals(tag)) {
			initRecordingFragment();
		} else if (SELECT_TAG.equals(tag)) {
			initSelectFragment();
		} else if (UPLOAD_TAG.equals(tag)) {
			// Passes the videoBean field as it stands at creation time.
			initUploadFragment(videoBean);
		} else {
			getUserVideo();
		}
	}

	/**
	 * If a picker is already in the stack, back pops down to it. Otherwise any upload fragment is
	 * removed, and the picker becomes the new root without a back-stack entry.
	 */
	public void selectAgain() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				SELECT_TAG);
		if (fragment != null) {
			onBackPressed();
		} else {
			fragment = getSupportFragmentManager().findFragmentByTag(UPLOAD_TAG);
			if (fragment != null) {
				getSupportFragmentManager().beginTransaction().remove(fragment)
						.commit();
			}
			if (uploadFragment != null) {
				getSupportFragmentManager().beginTransaction()
						.remove(uploadFragment).commit();
			}
			tag = SELECT_TAG;
			initSelectFragment();
		}
	}

	private void getUserVideo() {
		// The loading dialog stays up until one of the UI-thread runnables below dismisses it.
		showLoadingDialog("数据加载中");
		FileHttpClient.fetchVideoDetail(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tag = RECORDING_TAG;
						initRecordingFragment();
						dismissLoadingDialog();
					}
				});

			}

			@Override
			public void onResponse(Call call, final Response response) {
				try {
					// The response is parsed on the callback's thread, and each screen change is
					// posted with runOnUiThread because fragment and dialog work must run on the
					// main thread.
					String json = response.body().string();
					GetUserVideoResponse resp = new Gson().fromJson(json,
							GetUserVideoResponse.class);
					if (resp != null && resp.isSuccessful() && resp.getData() != null
							&& !resp.getData().isEmpty()) {
						// Only the first video in the list is shown.
						final GetUserVideoResponse.DataBean dataBean = resp.getData().get(0);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tag = UPLOAD_TAG;
								initUploadFragment(toVideoBean(dataBean));
								dismissLoadingDialog();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tag = RECORDING_TAG;
								initRecordingFragment();
								dismissLoadingDialog();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A body or parsing error goes through the failure path, so the user still
					// lands on the recording screen.
					onFailure(call, new IOException(e));
				}
			}
		});
	}

	private BaseVideoBean toVideoBean(GetUserVideoResponse.DataBean dataBean) {
		BaseVideoBean videoBean = new BaseVideoBean();
		videoBean.setStatus(dataBean.getStatus());
		String videoimg = dataBean.getPhotoPath();
		if (!TextUtils.isEmpty(videoimg)
				&& !videoimg.contains("http://")) {
			videoimg = "http://" + dataBean.getDomain() + videoimg;
		}
		videoBean.setThumbPath(videoimg);
		String videopath = dataBean.getVideoPath();
		if (!TextUtils.isEmpty(videopath)
				&& !videopath.contains("http://")) {
			videopath = "http://" + dataBean.getDomain() + videopath;
		}
		videoBean.setFilePath(videopath);
		return videoBean;
	}

	/**
	 * Adds the recording screen without a back-stack entry; its click opens the picker on top of
	 * it.
	 */
	private void initRecordingFragment() {
		try {
			recordingFragment = VideoRecrdingFragment
					.newInstance(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							initSelectFragment();
						}
					});
			if (!recordingFragment.isAdded()) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.container, recordingFragment, RECORDING_TAG)
						.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void initSelectFragment() {

		selectFragment = SelectVideoFragment
				.newInstance(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The picker hands over the chosen video as the clicked view's tag.
						BaseVideoBean videoBean = (BaseVideoBean) v.getTag();
						// 10 MB size limit
						if(10485760L < videoBean.getSize()){
							DensityUtil.showToast("视频大小不能超过10M");
						}else{
							initUploadFragment(videoBean);
						}
						
					}
				});
		try {
			if (!selectFragment.isAdded()) {
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				// When the picker is not the root it is pushed with slide animations, so back
				// returns to the screen beneath it.
				if (!SELECT_TAG.equals(tag)) {
					transaction.addToBackStack(SELECT_TAG);
					transaction.setCustomAnimations(
							R.anim.activity_slide_in_right, R.anim.activity_slide_out_right,
							R.anim.activity_slide_in_right, R.anim.activity_slide_out_right);
				}
				transaction.add(R.id.container, selectFragment, SELECT_TAG).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initUploadFragment(BaseVideoBean videoBean) {
		// Keeps the chosen video so later calls to initFragment can reuse it.
		this.videoBean = videoBean;
		uploadFragment = UploadVideoFragment.newInstance(videoBean);
		try {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (!uploadFragment.isAdded()) {
				// As with the picker, the upload screen goes onto the back stack only when it is
				// not the root screen.
				if (!UPLOAD_TAG.equals(tag)) {
					transaction.addToBackStack(UPLOAD_TAG);
					transaction.setCustomAnimations(
							R.anim.activity_slide_in_right,
							R.anim.activity_slide_out_right,
							R.anim.activity_slide_in_right,
							R.anim.activity_slide_out_right);
				}
				transaction
						.add(R.id.container, uploadFragment, UPLOAD_TAG).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onEventMainThread(EventVideoUser evt){
		if(evt != null){
			// Closes the flow on any video-user event, but only when the screen was opened from
			// InterceptWomanInfoActivity.
			if(InterceptWomanInfoActivity.class.getSimpleName().equals(from)){
				finish();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters after the screen is destroyed, so events keep arriving while it sits in the
		// background.
		EventBusHelper.getInstance().unregister(this);
	}
}
