/*
 * Shows another user's short-video profile page: the header is filled from the "userBase" intent
 * extra, then a space request refreshes the user and supplies a video URL that is downloaded into
 * downloadDir and looped in the video view. Every network reply comes back through the
 * ResponseListener callbacks, which dispatch on the API path string, and unmatched paths go to
 * PayManager. The shared user field is read by the follow toggle, the profile link and the video
 * invite, so those actions do nothing while it is null. A successful follow or unfollow flips
 * isFollow, broadcasts the change and adjusts the displayed counter.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileDownloadRequest;
import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.request.CanFollowRequest;
import com.app.model.request.FollowRequest;
import com.app.model.request.ShortVideoSpaceRequest;
import com.app.model.request.SponsorVideoRequest;
import com.app.model.response.CanFollowResponse;
import com.app.model.response.FollowResponse;
import com.app.model.response.IsPayResponse;
import com.app.model.response.ShortVideoSpaceResponse;
import com.app.model.response.SponsorVideoResponse;
import com.app.net.ApiClient;
import com.app.ui.MediaPlayerActivity;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.video.RecordVideoUser;
import com.app.widget.UniversalVideoView;
import com.app.widget.dialog.RedPacketDialogV2;
import com.app.widget.dialog.VideoSpaceGuideDialog;
import com.yy.BaseApplication;
import com.yy.media.MediaPlayerListener;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.LoadingDialog;
import com.sp.pay.AppConfig;
import com.sp.pay.PayManager;
import com.wbtech.ums.UmsAgent;

/**
 * Acts as the listener for its own clicks, for media player events and for every ApiClient request
 * it sends, so one set of callbacks serves all requests.
 */
public class VideoSpaceActivity extends MediaPlayerActivity implements View.OnClickListener, MediaPlayerListener,
        ResponseListener {
    private ImageView iv_back;
    private ImageView userImage;
    private TextView nickName;
    private TextView tv_online;
    private ImageView iv_follow;
    private LinearLayout ll_video_with_ta;
    private User user;
    private Bitmap defaultBitmap;
    private int userImgWh;
    private String videoUrl;
    private FileDownloadRequest videoRequest;
    /**
     * Computed once when the activity is constructed; downloaded videos are written to the "video"
     * subfolder of the app storage directory.
     */
    protected final String downloadDir = FileNameUtil.getStorageDir(BaseApplication.getApp()).getAbsolutePath() + "/video/";
    private LinearLayout ll_zan;
    private TextView tv_zan_count;
    private ImageView iv_zan;
    /**
     * Passed unchanged to startVideoChat; nothing in this class assigns it, so it stays false.
     */
    private boolean isShowFace = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_space_layout);
        defaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.user_icon_default);
        userImgWh = (int) this.getResources().getDimension(R.dimen.video_mode_image_wh);

        Intent intent = getIntent();
        // The extra is used only when it is a User instance; otherwise user stays null and
        // initView sends no space request.
        if (intent != null && intent.hasExtra("userBase")) {
            if ((intent.getSerializableExtra("userBase") != null) && (intent.getSerializableExtra("userBase") instanceof User))
                user = (User) getIntent().getSerializableExtra("userBase");
        }

        initView();
        // The guide dialog appears while the preference flag is true and the flag is then cleared,
        // so it shows once per install of that preference.
        if(AppPreferences.getInstance().isVideoHintShown()) {
            VideoSpaceGuideDialog.newInstance().show(getSupportFragmentManager(), "videoSpaceDialog");
            AppPreferences.getInstance().setVideoHintShown(false);
        }
    }

    private UniversalVideoView videoview_chat;

    private void initVideoView() {
        videoview_chat = (UniversalVideoView) findViewById(R.id.videoview_video_space);
        // Kept hidden until a video file has been downloaded and playback starts.
        videoview_chat.setVisibility(View.GONE);
        videoview_chat.setFitXY(true);
    }

    private void initView() {
        initVideoView();
        iv_back = (ImageView) findViewById(R.id.iv_video_space_back);
        userImage = (ImageView) findViewById(R.id.iv_video_space_head);
        nickName = (TextView) findViewById(R.id.tv_video_space_name);
        tv_online = (TextView) findViewById(R.id.tv_video_space_online);
        iv_follow = (ImageView) findViewById(R.id.iv_video_space_follow);
        ll_video_with_ta = (LinearLayout) findViewById(R.id.ll_video_with_ta);

        ll_zan = (LinearLayout) findViewById(R.id.ll_video_space_zan);
        iv_zan = (ImageView) findViewById(R.id.iv_video_space_zan);
        tv_zan_count = (TextView) findViewById(R.id.tv_video_space_zan_count);

        iv_back.setOnClickListener(this);
        userImage.setOnClickListener(this);
        iv_follow.setOnClickListener(this);
        ll_video_with_ta.setOnClickListener(this);

        // Without a user the page keeps its layout defaults and no request is sent.
        if (user != null) {
            setUserData(user);
            getVideoSpace(user.getId());
        }
    }

    private void setUserData(User user) {
        if (user != null) {
            if (user.getImage() != null) {
                String mImageUrl = user.getImage().getThumbnailUrl();
                // Only URLs starting with "http" (which includes "https") are loaded; any other
                // value leaves the view's current image in place.
                if (!StringUtils.isEmpty(mImageUrl) && mImageUrl.startsWith("http")) {
                    userImage.setTag(mImageUrl);
                    YYApplication.getInstance().getImageLoader().loadImage(mImageUrl,
                            ImageOptions.getImageListener(userImage, R.drawable.user_icon_default, R.drawable.user_icon_default),
                            userImage.getWidth(), userImage.getHeight(), true);
                }
            }
            if (!TextUtils.isEmpty(user.getNickName())) {
                nickName.setText(user.getNickName());
            }
            // Only the value 1 counts as online; every other value shows the offline text.
            if (user.getOnlineState() == 1) {
                tv_online.setText("在线");
            } else {
                tv_online.setText("不在线");
            }

            setFollowState(user);

            // The fan count is shown as the like counter, and setFollowNum later parses this text
            // back to an int.
            tv_zan_count.setText(user.getFansCount() + "");
        }
    }

    private void setFollowState(User user) {
        // The single isFollow flag drives both the follow icon and the like icon.
        if (user.getIsFollow() == 1) {
            iv_follow.setBackgroundResource(R.drawable.video_space_follow_p);
            iv_zan.setBackgroundResource(R.drawable.video_space_zan_p);
        } else {
            iv_follow.setBackgroundResource(R.drawable.video_space_follow_d);
            iv_zan.setBackgroundResource(R.drawable.video_space_zan_d);
        }
    }

    @Override
    public void onResponeStart(String apiName) {
        if ("/search/getShortVideoSpace".equals(apiName)) {
            showLoadingDialog("加载中...");
        } else if ("/space/follow".equals(apiName)) {
            showLoadingDialog("关注中...");
        } else if ("/space/canFollow".equals(apiName)) {
            showLoadingDialog("正在取消关注中...");
        } else if ("/onlineDating/sponsorVideo".equals(apiName)) {
            showLoadingDialog("正在邀请...");
        }
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiClient.getInstance().forceCancelTask(VideoSpaceActivity.this, apiName);
                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {
    }

    @Override
    public void onSuccess(String apiName, Object data) {
        dismissLoadingDialog();
        if ("/search/getShortVideoSpace".equals(apiName)) {
            ShortVideoSpaceResponse response = (ShortVideoSpaceResponse) data;
            if (response != null) {
                // Replaces the intent's user with the server copy, so later follow and invite
                // actions use its isFollow state and id.
                user = response.getUserView();
                if (user != null) {
                    setUserData(user);
                    RecordVideoUser video = user.getRecordVideoUser();
                    if (video != null) {
                        if (video != null) {
                            videoUrl = video.getUrl();
                            // The download starts only when the user carries a recorded video;
                            // otherwise the video view stays hidden as set in initVideoView.
                            videoRequestStart();
                        } else {
                            videoview_chat.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                Logger.logInfo("Test", "数据请求失败");
                ToastUtil.showToast("数据请求失败");
            }
        } else if ("/space/canFollow".equals(apiName)) {
            if (data != null && data instanceof CanFollowResponse) {
                CanFollowResponse reBackResponse = (CanFollowResponse) data;
                // Local state changes only when isSucceed is 1, but the server message is shown
                // either way.
                if(reBackResponse.getIsSucceed() == 1 && user != null) {
                    user.setIsFollow(0);
                    //follow type: "0":cancel follow, "1": follow
                    setFollowNum("0");
                }
                ToastUtil.showToast(reBackResponse.getMsg());
            }
        } else if ("/space/follow".equals(apiName)) {
            if (data instanceof FollowResponse) {
                FollowResponse reBack = (FollowResponse) data;
                if(reBack.getIsSucceed() == 1 && user != null) {
                    user.setIsFollow(1);
                    setFollowNum("1");
                }
                ToastUtil.showToast(reBack.getMsg());
            }
        } else if ("/onlineDating/sponsorVideo".equals(apiName)) {
            if (data instanceof SponsorVideoResponse) {
                SponsorVideoResponse reBack = (SponsorVideoResponse) data;
                int state = reBack.getState();
                // The raw state is stored in AppConfig before it is acted on.
                AppConfig.getInstance().put("videoState", state);
                int usableTime = 0;
                int canUseNoPwd = 0;
                String continueBuyUrl = "";
                int videoId;
                String videoRemindUrl;
                // Branches on state: 0 and 5 start a video chat, 6 starts a voice chat, 1 opens
                // the pay flow with the returned URL, 2 and 3 show the server message for 3000 ms,
                // and any other value does nothing.
                switch (state) {
                    case 0:
                    case 5:
                        usableTime = reBack.getUsableTime();
                        canUseNoPwd = reBack.getNoPwdState();
                        continueBuyUrl = reBack.getContinueBuyUrl();
                        videoId = reBack.getVideoId();
                        AppConfig.getInstance().put("videoId",videoId);
                        videoRemindUrl="";
                        // Only state 5 stores a reminder URL; state 0 stores an empty string,
                        // replacing any earlier value.
                        if(state==5)
                            videoRemindUrl = reBack.getUrl();
                        AppConfig.getInstance().put("videoStateUrl",videoRemindUrl);
                        if(user!=null) {
                            Image image = user.getImage();
                            // A user without an image passes an empty string as the avatar URL.
                            String mImageUrl = image != null ? image.getImageUrl():"";
                            YYApplication.getInstance().startVideoChat(AppPreferences.getInstance().getCurrentUserId(),
                                    user.getId(), user.getNickName(), mImageUrl,
                                    AppPreferences.getInstance().getGender(),
                                    usableTime, isShowFace, 0, 0, canUseNoPwd,continueBuyUrl,getSupportFragmentManager());
                        }
                        break;
                    case 6:
                        usableTime = reBack.getUsableTime();
                        canUseNoPwd = reBack.getNoPwdState();
                        continueBuyUrl = reBack.getContinueBuyUrl();
                        videoId = reBack.getVideoId();
                        AppConfig.getInstance().put("videoId", videoId);
                        if (user != null) {
                            Image image = user.getImage();
                            String mImageUrl = image != null ? image.getImageUrl() : "";
                            YYApplication.getInstance().startVoiceChat(AppPreferences.getInstance().getCurrentUserId(),
                                    user.getId(), user.getNickName(), mImageUrl,
                                    AppPreferences.getInstance().getGender(),
                                    usableTime, 0, canUseNoPwd, continueBuyUrl, getSupportFragmentManager());
                        }
                        break;
                    case 1:
                        String url = reBack.getUrl();
                        PayManager.getInstance().startVideoPay(AppPreferences.getInstance().getCurrentUserId(),
                                YYApplication.getInstance().getCarrierName(), this, url, spSrc);
                        break;
                    case 2:
                    case 3:
                        ToastUtil.showToast(reBack.getMsg(),3000);
                        break;
                }
                if(state!=1)
                    dismissLoadingDialog();
            }
        } else {
            // Any path not handled above is treated as a pay-flow reply and handed to PayManager.
            PayManager.getInstance().onPayTypeSuccess(this, apiName, data);
        }
    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
        dismissLoadingDialog();
        if ("/search/getShortVideoSpace".equals(apiName)) {
            ToastUtil.showToast("数据请求失败");
        } else if ("/space/follow".equals(apiName)) {
            ToastUtil.showToast("关注失败！");
        } else if ("/space/canFollow".equals(apiName)) {
            ToastUtil.showToast("取消关注失败！");
        } else if ("/onlineDating/sponsorVideo".equals(apiName)) {
            // For the invite, the failure message from the request layer is shown instead of fixed
            // text.
            ToastUtil.showToast(strMsg);
        } else {
            PayManager.getInstance().onPayTypeFailed(apiName);
        }
    }

    /**
     * 获取短视频空间
     */
    private void getVideoSpace(String userId) {
        ShortVideoSpaceRequest request = new ShortVideoSpaceRequest(userId);
        ApiClient.getInstance().sendRequest(request, ShortVideoSpaceResponse.class, VideoSpaceActivity.this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_video_space_back) {
            finish();
        } else if (id == R.id.iv_video_space_head) {
            UmsAgent.a(mContext, "short_head_click");
            if (user != null) {
                Intent intent = new Intent(mContext, MemberSpaceActivity.class);
                intent.putExtra("userBase", user);
                startActivity(intent);
            }
        } else if (id == R.id.ll_video_with_ta) {
            UmsAgent.a(mContext, "short_video_click");
            if (user != null) {
                // Checks the pay status first: hasPay 1 sends the video invite, anything else
                // opens the membership purchase page.
                RedPacketDialogV2.RedPacketHelper.queryPayStatus(user.getId(), this, new Response.Listener<IsPayResponse>() {
                    @Override
                    public void onResponse(IsPayResponse response) {
                        if (response.getHasPay() == 1) {
                            voiceMerchantWoman();
                        } else {
                            showWebViewActivity("/pay/getNofeeMessage.gy?isVideo=1", "购买会员");
                        }
                    }
                });

            }
        } else if (id == R.id.iv_video_space_follow) {
            setAttentionRequest();
        }
    }


    private void voiceMerchantWoman() {
        // Sends the invite with the face flag off and a vipType of 20.
        loadVideoPlugin(false, 20);
    }




    private int spSrc;

    private void loadVideoPlugin(boolean isShowFace, int vipType) {
        // Stored so that a state-1 invite reply passes it to startVideoPay as the entry source.
        spSrc = 1;//视频入口标志
        boolean isNeedRequestPlugin = false;
        // Asks the server for the plugin (flag 1) only when a separate video package is not
        // installed on the device.
        if (!ToastUtil.isAppInstalled(mContext, "com.huizheng.lasq.video")) {
            isNeedRequestPlugin = true;
        }

        // Requires user to be non-null; the only caller reaches here after onClick's null check.
        SponsorVideoRequest request = new SponsorVideoRequest(user.getId(), AppPreferences.getInstance().getCurrentUserId(), !isShowFace ? 0 : 1, vipType, isNeedRequestPlugin ? 1 : 0);
        ApiClient.getInstance().sendRequest(request, SponsorVideoResponse.class, this);
    }

    private void videoRequestStart() {
        // On success the local file path replaces videoUrl, so playback and looping use the local
        // copy and the view is shown. On error, playVideo runs with the remote URL and leaves the
        // view's visibility unchanged.
        videoRequest = new FileDownloadRequest(BaseApplication.getApp().getRequestQueue(), videoUrl, downloadDir, new Response.Listener<String>() {
            public void onResponse(String path) {
                videoUrl = path;
                playVideo();
                if (videoview_chat != null) {
                    videoview_chat.setVisibility(View.VISIBLE);
                }
                // Drops the reference once the download has finished, whether it succeeded or
                // failed.
                videoRequest = null;
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                playVideo();
                videoRequest = null;
            }
        });
    }

    private void playVideo() {
        if (videoview_chat == null) {
            // Recreates the view reference if onDestroy has already cleared it.
            initVideoView();
        }
        // An empty URL hides the view instead of starting playback.
        if (StringUtils.isEmpty(videoUrl)) {
            videoview_chat.setVisibility(View.GONE);
        } else {
            videoview_chat.requestFocus();
            videoview_chat.setVideoPath(videoUrl);
            videoview_chat.start();
            videoview_chat.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });
            // Reloads and restarts the same path when playback ends, so the video loops.
            videoview_chat.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoview_chat.requestFocus();
                    videoview_chat.setVideoPath(videoUrl);
                    videoview_chat.start();
                }
            });
            videoview_chat.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Any playback error hides the video view; returning true reports the error as
                    // handled.
                    videoview_chat.setVisibility(View.GONE);
                    return true;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isPlaying, stop and release come from the MediaPlayerActivity base and act on its
        // player, not on videoview_chat.
        if (this.isPlaying())
            this.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.release();
        // Saves the video position so onRestart can resume from it.
        if (videoview_chat != null)
            currentPosition = videoview_chat.getCurrentPosition();
    }

    protected void onRestart() {
        super.onRestart();
        if (videoview_chat != null) {
            // A saved position of 0 leaves playback alone, so a video that never advanced is not
            // restarted here.
            if (currentPosition != 0) {
                videoview_chat.seekTo(currentPosition);
                videoview_chat.start();
            }
        }
    }

    private int currentPosition;

    public void onBufferingUpdate(MediaPlayer arg0, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Calls the base class's reStart when the base player finishes.
        reStart();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Stops and releases the base player, then returns false so the error is not reported as
        // handled.
        stop();
        release();
        return false;
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void rebackDefaultStatus() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.release();
        // Clears the reference so playVideo would find it again via initVideoView.
        if (videoview_chat != null)
            videoview_chat = null;
    }

    public void setAttentionRequest() {
        if (user != null) {
            // Toggles the follow state: an isFollow of 1 sends an unfollow request, any other
            // value sends a follow request; onSuccess updates the state when the reply arrives.
            if (user.getIsFollow() == 1) {
                CanFollowRequest request = new CanFollowRequest(user.getId());
                ApiClient.getInstance().sendRequest(request, CanFollowResponse.class, this);
            } else {
                FollowRequest request = new FollowRequest(user.getId());
                ApiClient.getInstance().sendRequest(request, FollowResponse.class, this);
            }
        }
    }

    private void setFollowNum(String followType) {
        //follow type: "0":cancel follow, "1": follow
        try {
            // Broadcasts the change with the user id and follow type so other components holding
            // this user's follow state can update.
            Intent mIntent = new Intent("com.videoM.updateFollow");
            mIntent.putExtra("userId", user.getId());
            mIntent.putExtra("followType", followType);
            sendBroadcast(mIntent);
            // Refreshes both icons from user.isFollow, which the caller has already set.
            setFollowState(user);
            // Parses the counter back from its text: "12" becomes "13" on follow and "11" on
            // unfollow. If the text does not parse, the exception is swallowed, and only the
            // counter stays unchanged because the broadcast and icons were already updated.
            int countVal = Integer.parseInt(tv_zan_count.getText().toString().trim());
            if ("0".equals(followType)) {
                tv_zan_count.setText((--countVal) + "");
            } else {
                tv_zan_count.setText((++countVal) + "");
            }
        } catch (Exception e) {
        }
    }
}
