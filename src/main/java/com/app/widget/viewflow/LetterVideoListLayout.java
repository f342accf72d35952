/*
 * Builds a horizontal strip with a fixed icon and a horizontally scrolling RecyclerView of
 * recommended users' avatars, kept GONE until a recommendation request returns a non-empty list.
 * attachToListView creates the strip as a ListView header, starts requestRecommendVideos, and
 * removes the header again when the result is null or empty. Tapping an avatar shows a loading
 * dialog when the context is a YYBaseActivity, sends a sponsor-video request, and branches on the
 * returned state. Depending on the state it dispatches a queued invite, opens
 * VideoChatViewActivity and downloads a video, shows a toast, or stores values in AppConfig and
 * starts a voice or video chat. The chat branches need the view's context to be a
 * FragmentActivity.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.FileDownloadRequest;
import com.app.R;
import com.app.YYApplication;
import com.app.event.PushMsgEvent;
import com.app.event.PushUser;
import com.app.event.StartPlayEvent;
import com.app.data.VideoInviteHelper;
import com.app.model.request.SponsorVideoRequest;
import com.app.model.response.RecommendVideoUserResponse;
import com.app.model.response.SponsorVideoResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.VideoChatViewActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.sp.pay.AppConfig;
import com.yy.BaseApplication;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;

import java.util.List;

/**
 * 私信视频列表
 * 
 */
public class LetterVideoListLayout extends LinearLayout {

    /**
     * Each constructor ends in initViews, so the strip starts GONE whichever way it is created or
     * inflated.
     */
    public LetterVideoListLayout(Context context) {
        super(context);
        initViews();
    }

    public LetterVideoListLayout(Context context, AttributeSet attr) {
        super(context, attr);
        initViews();
    }

    public LetterVideoListLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initViews();
    }

    /**
     * Holds the avatar list; it gets an adapter only once a non-empty recommendation list arrives,
     * so until then it shows nothing.
     */
    private RecyclerView recyclerView;

    /**
     * Lays out a 60dp icon with a 16dp left margin and 8dp on the other sides, then the
     * RecyclerView with a horizontal, non-reversed LinearLayoutManager; the RecyclerView is added
     * with LinearLayout's default params.
     */
    private void initViews() {
        setOrientation(HORIZONTAL);
        // 图标
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.letter_videochat);

        LayoutParams lp = new LayoutParams(DensityUtil.dipToPx(60.0F),
                DensityUtil.dipToPx(60.0F));
        lp.leftMargin = DensityUtil.dipToPx(16.0F);
        lp.rightMargin = DensityUtil.dipToPx(8.0F);
        lp.topMargin = DensityUtil.dipToPx(8.0F);
        lp.bottomMargin = DensityUtil.dipToPx(8.0F);
        imageView.setLayoutParams(lp);
        addView(imageView);

        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));

        addView(recyclerView);
        // 默认隐藏
        this.setVisibility(GONE);
    }

    /**
     * Fetches recommended users and, on success with a non-empty list, installs a fresh
     * PushUserAdapter and makes the strip visible. A non-null listener is called on both paths:
     * with the list (possibly null or empty) on success and with null on failure, so callers can
     * treat null and empty alike.
     */
    public void requestRecommendVideos(
            final Response.Listener<List> listener) {

        ApiClient.getInstance().getRecommendVideoUsers(
                RecommendVideoUserResponse.class,
                new ResponseListener.RequestCallbackAdapter() {
                    @Override
                    public void onSuccess(String url, Object stateBase) {
                        super.onSuccess(url, stateBase);
                        List<PushUser> list = null;
                        // A response of any other type leaves list null, which the listener
                        // receives exactly as if the request had failed.
                        if (stateBase != null
                                && stateBase instanceof RecommendVideoUserResponse) {
                            list = (((RecommendVideoUserResponse) stateBase)
                                    .getPushUsers());
                            // An empty or null list leaves the current adapter and visibility
                            // unchanged.
                            if (list != null && !list.isEmpty()) {
                                recyclerView.setAdapter(new PushUserAdapter(list));
                                setVisibility(View.VISIBLE);
                            }
                        }
                        if (listener != null) {
                            listener.onResponse(list);
                        }

                    }

                    @Override
                    public void onFailure(String url, Throwable error,
                            int errorCode, String msg) {
                        super.onFailure(url, error, errorCode, msg);
                        if (listener != null) {
                            listener.onResponse(null);
                        }
                    }
                });
    }

    /**
     * 将框添加为listView的header
     * 
     * @param listView
     */
    public static void attachToListView(final ListView listView) {
        if (listView != null) {
            try {
                // A new layout is built on every call; its height is fixed at 76dp through
                // AbsListView.LayoutParams because it becomes a ListView child.
                final LetterVideoListLayout layout = new LetterVideoListLayout(
                        listView.getContext());
                layout.setBackgroundColor(Color.parseColor("#F3EFF0"));
                layout.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, DensityUtil
                                .dipToPx(76.0F)));
                listView.removeHeaderView(layout);
                listView.addHeaderView(layout);
                layout.requestRecommendVideos(new Response.Listener<List>() {
                    @Override
                    public void onResponse(List response) {
                        // Null covers both a failed request and an unexpected response type; in
                        // either case, as with an empty list, the header is taken out of the list
                        // again.
                        if (response == null || response.isEmpty()) {
                            listView.removeHeaderView(layout);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 推荐视频用户的适配器
     * 
     */
    private class PushUserAdapter extends RecyclerView.Adapter {
        /**
         * Supplied once by the constructor; getItemCount treats null as zero items.
         */
        private List<PushUser> users;

        // 设置图片
        private void loadAvatar(final ImageView imageView, String imageUrl) {
            // Resets to the default avatar and clears the tag first, so a recycled view does not
            // keep the previous user's picture while this one loads; an empty URL stops here and
            // keeps the default.
            imageView.setImageResource(R.drawable.woman_user_icon_default);
            imageView.setTag(null);
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            // Relative paths are joined to the server URL, e.g. "/a.jpg" becomes serverUrl +
            // "/a.jpg".
            if (!imageUrl.startsWith("http")) {
                final String serverUrl = YYApplication.getInstance()
                        .getServerUrl();
                imageUrl = serverUrl + imageUrl;
            }
            final String requestUrl = imageUrl;
            // The tag records which URL this view currently wants; the callback compares against
            // it so a late response for a view that has since been rebound is dropped.
            imageView.setTag(requestUrl);
            YYApplication.getInstance().getImageLoader()
                    .get(imageUrl, new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(
                                ImageLoader.ImageContainer response,
                                boolean arg1) {
                            // Volley's ImageLoader can call back first without a bitmap and again
                            // once it has loaded; only a non-null bitmap whose URL still matches
                            // the tag is shown.
                            if (response != null) {
                                if (response.getBitmap() != null
                                        && requestUrl.equals(imageView.getTag())) {
                                    Bitmap bitmap = response.getBitmap();
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        }

                        // On failure the default avatar set above stays.
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                        }
                    });
        }

        public PushUserAdapter(List<PushUser> users) {
            this.users = users;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every item is a single 60dp CircleImageView with 8dp margins on all sides; the
            // holder is an anonymous ViewHolder since the image is reached through itemView.
            CircleImageView imageView = new CircleImageView(getContext());
            imageView.setImageResource(R.drawable.woman_user_icon_default);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    DensityUtil.dipToPx(60.0F), DensityUtil.dipToPx(60.0F));
            lp.leftMargin = DensityUtil.dipToPx(8.0F);
            lp.rightMargin = DensityUtil.dipToPx(8.0F);
            lp.topMargin = DensityUtil.dipToPx(8.0F);
            lp.bottomMargin = DensityUtil.dipToPx(8.0F);
            imageView.setLayoutParams(lp);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(imageView) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The event is built on each bind and captured by the click listener; its pay URL
            // starts as the user's own and is replaced by the server's URL in the state 1 branch.
            final PushUser user = users.get(position);
            final PushMsgEvent event = new PushMsgEvent();
            event.setPayUrl(user.getPayUrl());
            event.setPushUser(user);
            
            loadAvatar((ImageView)holder.itemView, user.getImageUrl());

            // The listener is replaced on every bind, so a recycled view acts for the user
            // currently bound to it.
            holder.itemView.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The last request argument is 1 when a fixed package is not installed on the
                    // device and 0 when it is.
                    boolean isUnInstall = !ToastUtil.isPackageInstalled(
                            getContext(), "com.huizheng.lasq.video");
                    SponsorVideoRequest request = new SponsorVideoRequest(
                            user.getId(), AppPreferences.getInstance()
                                    .getMyUserId(), 0, 20, isUnInstall ? 1 : 0);
                    // The loading dialog is shown, and later dismissed, only when the view's
                    // context is a YYBaseActivity; other contexts get no dialog.
                    YYBaseActivity activity = null;
                    Context cxt = LetterVideoListLayout.this.getContext();
                    if (cxt instanceof YYBaseActivity) {
                        activity = (YYBaseActivity) cxt;
                        activity.showLoadingDialog("加载中..");
                    }
                    final YYBaseActivity finalActivity = activity;
                    ApiClient.getInstance().sponsorVideo(request, SponsorVideoResponse.class, new ResponseListener.RequestCallbackAdapter(){
                        @Override
                        public void onSuccess(String url, Object stateBase) {
                            super.onSuccess(url, stateBase);
                            // A null response or one of another type skips every branch but still
                            // reaches the dialog dismissal below.
                            if(stateBase!=null&&stateBase instanceof SponsorVideoResponse){
                                SponsorVideoResponse re = (SponsorVideoResponse)stateBase;
                                // 按服务端返回的状态码分别处理
                                int state = re.getState();
                                // State 1: the server's URL overrides the event's pay URL before
                                // the event is handed to VideoInviteHelper.
                                if(state==1){
                                    event.setPayUrl(re.getUrl());
                                    VideoInviteHelper.dispatchQueuedInvite(
                                            LetterVideoListLayout.this.getContext(),  
                                            event, 
                                            false);
                                }else if(state==4){
                                    // State 4: opens VideoChatViewActivity for this user, then
                                    // downloads the response's video if it has a URL; playback is
                                    // signalled later through an event.
                                    Intent  intent  = new Intent(LetterVideoListLayout.this.getContext(),VideoChatViewActivity.class);
                                    intent.putExtra("userId", user.getId());
                                    intent.putExtra("imageUrl", user.getImageUrl());
                                    intent.putExtra("isShowFace", false);
                                    LetterVideoListLayout.this.getContext().startActivity(intent);
                                    
                                    final String videoUrl = re.getVideoUrl();
                                    if(!StringUtils.isEmpty(videoUrl)){
                                        downloadVideo(videoUrl);
                                    }                
                                }else if(state==2||state==3){
                                    // States 2 and 3 only show the server's message.
                                    ToastUtil.showToast(re.getMsg(), 3000);
                                }else if(state==0 || state==5 || state==6){
                                    // States 0, 5 and 6 store the video id and a status URL in
                                    // AppConfig; the URL is the response URL for state 5 and an
                                    // empty string for 0 and 6, overwriting any earlier value.
                                    int videoId = re.getVideoId();
                                    AppConfig.getInstance().putInt("videoId", videoId);
                                    String videoStateUrl = "";
                                    if(state==5){
                                        videoStateUrl = re.getUrl();
                                    }
                                    AppConfig.getInstance().putString("videoStateUrl", videoStateUrl);
                                    int usableTime = re.getUsableTime();
                                    int noPwdState = re.getNoPwdState();
                                    String continueBuyUrl = re.getContinueBuyUrl();
                                    // State 6 starts a voice chat through showPayDialog; states 0
                                    // and 5 start a video chat through showPayDialogNoPwd.
                                    if(state==6){
                                        showPayDialog(usableTime,noPwdState,continueBuyUrl,user);
                                    }else{
                                        showPayDialogNoPwd(usableTime,noPwdState,continueBuyUrl,user);
                                    }
                                }
                            }
                            // Runs after every branch, including states none of the branches
                            // handle, which do nothing else.
                            if (finalActivity != null) {
                                finalActivity.dismissLoadingDialog();
                            }
                        }
                        
                        @Override
                        public void onFailure(String url, Throwable error,
                                int errorCode, String msg) {
                            super.onFailure(url, error, errorCode, msg);
                            if (finalActivity != null) {
                                finalActivity.dismissLoadingDialog();
                            }
                        }
                    });
                }
             });
        }

        @Override
        public int getItemCount() {
            return users != null ? users.size() : 0;
        }
        // 下载视频
        private void downloadVideo(final String videoUrl) {

            // Saves into a "video" folder under the app's file directory; success plays the
            // returned local path and failure plays an empty path, so a StartPlayEvent is posted
            // either way.
            final String downloadDir = FileNameUtil.getFileDir(
                    BaseApplication.getAppInstance()).getAbsolutePath()
                    + "/video/";
            new FileDownloadRequest(
                    BaseApplication
                    .getAppInstance().getRequestQueue(), videoUrl,
                    downloadDir, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String locationUrl) {
                            if (Logger.enabled) {
                                Logger.logDebug("downloadVideo videoUrl " + videoUrl);
                                Logger.logDebug("downloadVideo downloadDir " + downloadDir);
                                Logger.logDebug("downloadVideo locationUrl " + locationUrl);
                            }
                            playVideo(locationUrl);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (Logger.enabled) {
                                Logger.logDebug("downloadVideo 视频下载失败 " + error.getMessage());
                            }
                            playVideo("");
                        }
                    });

        }

        /**
         * Posts a StartPlayEvent 2000 ms later through a Handler on the calling thread's Looper;
         * the second argument is 1 when the path is empty, as after a failed download, and 0
         * otherwise.
         */
        private void playVideo(final String videoUrl) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    EventBusHelper.getInstance().post(
                            new StartPlayEvent(
                                    videoUrl,
                                    StringUtils.isEmpty(videoUrl) ? 1 : 0));
                }

            }, 2000);
        }   
        /**
         * Needs the view's context to be a FragmentActivity for its fragment manager; the voice
         * chat gets the current user's id and gender from AppPreferences plus the tapped user's
         * id, name and avatar.
         */
        private void showPayDialog(int usableTime,int noPwdState,String continueBuyUrl,PushUser user){
            YYApplication.getInstance().startVoiceChat(AppPreferences
                    .getInstance().getMyUserId(), user.getId(), user.getNickName(),
                    user.getImageUrl(), AppPreferences.getInstance()
                    .getGender(), usableTime, 0,noPwdState,continueBuyUrl
                    , ((FragmentActivity)LetterVideoListLayout.this.getContext()).getSupportFragmentManager());
        }
        /**
         * Takes the same inputs as showPayDialog but starts a video chat; any exception from the
         * cast or the call is caught and printed.
         */
        private void showPayDialogNoPwd(int usableTime,int noPwdState,String continueBuyUrl,PushUser user){
            try {
                YYApplication.getInstance().startVideoChat(AppPreferences
                        .getInstance().getMyUserId(), user.getId(),
                        user.getNickName(), user.getImageUrl(),
                        AppPreferences.getInstance().getGender(), usableTime,
                        false, 0, 0,noPwdState,continueBuyUrl, ((FragmentActivity)LetterVideoListLayout.this.getContext())
                        .getSupportFragmentManager());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
