/*
 * Downloads a video plugin, installs it through RePlugin and, for sources 8 and 9, starts an
 * activity inside it. initViews, run from onCreateView, reads the argument bundle, positions the
 * content, saves the source and starts the download. The callbacks move the progress bar; on
 * success they install the file, then either preload the plugin on a new thread or send a
 * sponsor-video request and launch a plugin activity carrying the same bundle. The download task
 * is kept so the close button and onDestroyView can cancel it, and each callback outcome ends in
 * dismiss.
 */
package com.app.widget.dialog;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.model.request.SponsorVideoRequest;
import com.app.model.response.SponsorVideoResponse;
import com.app.net.ApiClient;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import com.sp.pay.AppConfig;
import com.wbtech.ums.UmsAgent;
import com.yy.util.Logger;
import com.yy.util.callback.RequestTask;
import com.yy.util.callback.ResponseListener;

import java.io.File;
import java.lang.reflect.Field;

public class DownloadVideoPluginDialog extends DialogFragment
{
    /**
     * Inflated in onCreateView before initViews, which finds every other view through it.
     */
    private View rootView;
    private ProgressBar downloadBar;
    private RelativeLayout layoutView;
    /**
     * Null until initViews starts the download, which is why the close button and onDestroyView
     * check it.
     */
    private RequestTask downloadTask;

    /**
     * An instance method that builds a new dialog. The given bundle, or a fresh one when null, is
     * changed in place and becomes the arguments. toActivity is stored under "ver" and later
     * passed as the plugin version. Keys that initViews reads but this method does not write
     * (activityType, userId, channel, isLeakingFace) must already be in the bundle, or they
     * default to 0, null or false.
     */
    public DownloadVideoPluginDialog newInstance(int position, String url, int src, int toActivity, Bundle bundle)
    {

        DownloadVideoPluginDialog downloadDialog = new DownloadVideoPluginDialog();
        if (bundle == null)
            bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("url", url);
        bundle.putInt("src", src);
        bundle.putInt("ver", toActivity);
        downloadDialog.setArguments(bundle);
        return downloadDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.load_video_plugin_dialog_layout, container, false);
        // initViews calls getDialog(), so it depends on the dialog already existing; the support
        // DialogFragment creates it before onCreateView when showsDialog is true.
        initViews();
        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public void initViews()
    {
        // Returning true for the back key's up event swallows the release that would otherwise
        // cancel the dialog, so back cannot close it. The down event and all other keys return
        // false and are handled as usual.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    if (event.getAction() == KeyEvent.ACTION_UP || event.getAction() == KeyEvent.ACTION_UP)
                    {
                        return true;
                    }
                }
                return false;
            }
        });
        layoutView = (RelativeLayout) rootView.findViewById(R.id.view_layout);
        final Bundle bundle = getArguments();
        // Without arguments nothing else is set up: there is no close listener and no download.
        if (bundle != null)
        {
            int position = bundle.getInt("position", 0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutView.getLayoutParams();
            if (layoutParams != null)
            {
                // Position 1 centers the content; any other value, including the default 0, pins
                // it to the bottom. The rule is added to the existing params before the first
                // layout pass.
                if (position == 1)
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                else
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }
            final int src = bundle.getInt("src", 0);
            // Sources 4 and 5 share one key, and 8 and 9 share another; sources outside 1 to 9
            // make no call.
            switch (src)
            {
                case 1:
                    UmsAgent.b(YYApplication.getInstance(), "userSpaceDownload");
                    break;
                case 2:
                    UmsAgent.b(YYApplication.getInstance(), "componentDownload");
                    break;
                case 3:
                    UmsAgent.b(YYApplication.getInstance(), "shortcutBtnDownload");
                    break;
                case 4:
                case 5:
                    UmsAgent.b(YYApplication.getInstance(), "inviteDownload");
                    break;
                case 6:
                    UmsAgent.b(YYApplication.getInstance(), "PopularDownload");
                    break;
                case 7:
                    UmsAgent.b(YYApplication.getInstance(), "HomeDownload");
                    break;
                case 8:
                case 9:
                    UmsAgent.b(YYApplication.getInstance(), "rePluginDownload");
                    break;
            }
            // The source is saved for every value, including 0, before the download begins.
            AppPreferences.getInstance().saveInt("videoPlugInInstallSrc", src);
            if (Logger.enabled)
                Logger.logDebug("VideoReceiver INSTALL_SRC:" + src);
            rootView.findViewById(R.id.btn_close_download_plugin)
                    .setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The close button cancels the download and plays the exit animation;
                            // the dialog is dismissed only when that animation ends.
                            if (downloadTask != null)
                                downloadTask.cancel();
                            dismissWithAnimation();
                        }
                    });
            downloadBar = (ProgressBar) rootView.findViewById(R.id.download_bar);
            // This value and the three after the URL come from keys the caller must have put into
            // the bundle.
            final int activityType = bundle.getInt("activityType");
            String url = bundle.getString("url");
            final int version = bundle.getInt("ver");
            final String userId = bundle.getString("userId");
            final String channel = bundle.getString("channel");
            final boolean isLeakingFace = bundle.getBoolean("isLeakingFace");
            try
            {
                // Calls cancelAll on the shared request manager before the plugin download starts;
                // any exception is printed and the download goes ahead.
                ApiClient.getInstance().getRequestManager().cancelAll();
            } catch (Exception e1)
            {
                e1.printStackTrace();
            }
            downloadTask = ApiClient.downloadVideoPlugin(url, version, new ResponseListener()
            {
                @Override
                public void onResponeStart(String url)
                {

                }

                @Override
                public void onLoading(String url, long total, long current)
                {
                    if (Logger.enabled)
                        Logger.logVerbose("download" + " =onLoading== " + "下载进度：" + current + "/" + total);
                    // Uses long arithmetic before the int cast: 3,000,000 of 12,000,000 bytes
                    // gives 300,000,000 / 12,000,000 = 25.
                    downloadBar.setProgress((int) ((current * 100 / total)));
                }

                @Override
                public void onSuccess(String url, Object response)
                {
                    if (response instanceof File)
                    {
                        File file = (File) response;
                        if (Logger.enabled)
                            Logger.logVerbose("download" + " =onLoading== " + "下载完成：" + file.getAbsolutePath() + ", exists " + file.exists() + ", activityType " + activityType);
                        // Read only for the log line; the install runs whatever version is
                        // present.
                        int version = RePlugin.getPluginVersion("videoPlugin");
                        final PluginInfo info = RePlugin.install(file.getAbsolutePath());
                        if (Logger.enabled)
                            Logger.logInfo("download " + "视频插件当前版本：" + version + ", 新版本：" + info);
                        // A null PluginInfo means the install failed. It is logged, and the dialog
                        // closes without launching anything.
                        if (info != null)
                        {
                            // Sources other than 8 and 9 only preload the plugin on a new thread
                            // and launch nothing.
                            if (src != 8 && src != 9)
                            {
                                new Thread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        RePlugin.preload(info);
                                    }
                                }).start();
                            }
                            else
                            {
                                // The request carries leakingFace as 1 or 0 and maps source 8 to
                                // 19 and source 9 to 18.
                                int leakingFace = isLeakingFace ? 1 : 0;
                                int tempSrc = src == 8 ? 19 : 18;
                                SponsorVideoRequest request = new SponsorVideoRequest(userId, channel, leakingFace, tempSrc);
                                // The request runs asynchronously; the plugin activity below is
                                // started without waiting for its response.
                                ApiClient.getInstance().sponsorVideo(request, SponsorVideoResponse.class, new ResponseListener()
                                {
                                    @Override
                                    public void onResponeStart(String url)
                                    {

                                    }

                                    @Override
                                    public void onLoading(String url, long total, long current)
                                    {
                                    }

                                    @Override
                                    public void onSuccess(String url, Object response)
                                    {


                                        if (response instanceof SponsorVideoResponse)
                                        {
                                            SponsorVideoResponse response1 = (SponsorVideoResponse) response;
                                            // The state is saved for every response. videoId is
                                            // saved only for states 0, 5 and 6, and videoStateUrl
                                            // gets the URL for state 5 but an empty string for 0
                                            // and 6. Any other state leaves both of those stored
                                            // values unchanged.
                                            int state = response1.getState();
                                            AppConfig.getInstance().saveInt("videoState", state);
                                            if (state == 0 ||
                                                    state == 5 ||
                                                    state == 6)
                                            {
                                                int videoId = response1.getVideoId();
                                                AppConfig.getInstance().saveInt("videoId", videoId);
                                                String videoUrl = response1.getUrl();
                                                AppConfig.getInstance().saveString("videoStateUrl",
                                                        state == 5 ? videoUrl : "");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(String url, Throwable error, int errno, String message)
                                    {
                                    }
                                });

                                // Source 9 opens the voice chat activity; source 8 opens the video
                                // chat activity when activityType is 1 and the invitation activity
                                // otherwise. Both use the plugin name from info as the component's
                                // package part and pass the whole argument bundle as extras.
                                if (src == 9)
                                {
                                    Intent intent2 = new Intent();
                                    intent2.putExtras(bundle);
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent2.setComponent(new ComponentName(info.getName(), "com.huizheng.lasq.video" + ".ui." + "VoiceChatViewActivity"));
                                    RePlugin.startActivity(YYApplication.getInstance(), intent2);
                                }
                                else
                                {
                                    final Intent intent = new Intent();
                                    intent.putExtras(bundle);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setComponent(new ComponentName(info.getName(), "com.huizheng.lasq.video" + ".ui." + (activityType == 1 ? "VideoChatViewActivity" : "VideoInvitationActivity")));
                                    RePlugin.startActivity(YYApplication.getInstance(), intent);
                                }
                                UmsAgent.b(YYApplication.getInstance(), "showVideoPlugin");
                            }
                        }
                        else
                        {
                            if (Logger.enabled)
                                Logger.logInfo("download " + "插件安装失败");
                        }
                        // Reached after every File response, whether the install succeeded or not.
                        DownloadVideoPluginDialog.this.dismiss();
                    }
                    else
                    {
                        if (Logger.enabled)
                            Logger.logVerbose("download" + " =onLoading== " + "下载失败");
                        // A response that is not a File is treated as a failed download.
                        ToastUtil.showToast("下载失败");
                        DownloadVideoPluginDialog.this.dismiss();
                    }
                }

                @Override
                public void onFailure(String url, Throwable error, int errno, String message)
                {
                    // errno 416 skips the toast, but the dialog still closes.
                    if (errno != 416)
                    {
                        Logger.logVerbose("download" + " =onLoading== " + "下载失败，稍后重试");
                        ToastUtil.showToast("下载失败，稍后重试");
                    }
                    DownloadVideoPluginDialog.this.dismiss();
                }
            });
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Only the close button goes through this animated path; every other close is immediate.
     */
    private void dismissWithAnimation()
    {
        Animation stopAnimation = AnimationUtils.loadAnimation(YYApplication.getInstance(), R.anim.choose_qa_dialog_stop_anim);
        stopAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                DownloadVideoPluginDialog.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        layoutView.startAnimation(stopAnimation);
    }

    /**
     * Prefers dismissAllowingStateLoss so that closing after the host saved state does not throw;
     * plain dismiss is the fallback.
     */
    @Override
    public void dismiss()
    {
        try
        {
            super.dismissAllowingStateLoss();
        } catch (Exception e)
        {
            e.printStackTrace();
            super.dismiss();
        }

    }

    /**
     * Skips showing while the fragment is already added, being removed or visible, so repeated
     * calls don't add it twice. If the normal commit throws IllegalStateException, it adds itself
     * with commitAllowingStateLoss unless it became attached meanwhile. Any other exception,
     * including one from that fallback, is printed and swallowed.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag)
    {
        try
        {
            try
            {
                if (!isAdded() && !isRemoving() && !isVisible())
                    super.show(fragmentManager, tag);
            } catch (IllegalStateException e)
            {
                e.printStackTrace();
                if (isAdded() || isRemoving() || isVisible())
                    return;
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The download is cancelled whenever the view is destroyed, the same way the close button
        // cancels it.
        if (downloadTask != null)
            downloadTask.cancel();
        try
        {
            // Sets the support Fragment's private mChildFragmentManager field to null by
            // reflection; if the field is missing or cannot be written, the exception is printed
            // and nothing else changes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
