/*
 * Shows a member's video thumbnail row and holds two static helpers that other holders call.
 * toggle reads the lbsFlag switch from the loaded config. showOneyuanPay opens a confirm dialog
 * that leads to the purchase web page. bind shows the row only when the switch is on, then loads
 * the recorded picture or shows a notice for a video user without one. A click sends non-video
 * users to the pay dialog and everyone else to VideoActivity. show answers from the same inputs
 * without touching any view.
 */
package com.app.ui.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.YYApplication;
import com.app.R;
import com.app.model.OtherCfg;
import com.app.model.PayUrlCfg;
import com.app.model.User;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.VideoActivity;
import com.app.util.ToastUtil;
import com.app.video.RecordVideoUser;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.UmsAgent;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

public class UserVideoHolder extends RecyclerView.ViewHolder {

    private Context context;

    private TextView videoThumbnail;

    public UserVideoHolder(Context context) {
        super(View.inflate(context, R.layout.mem_user_video, null));
        this.context = context;

        videoThumbnail = (TextView) itemView.findViewById(R.id.videoThumbnail);

        itemView.setVisibility(View.GONE);
    }

    /**
     * A missing config or OtherCfg leaves the flag at "0", which means off, and any other flag
     * value turns the switch on.
     */
    public static boolean toggle() {
        boolean show = false;

        String lbsFlag = "0";

        YYApplication aApp = YYApplication.getInstance();
        GetConfigInfoResponse configInfo = aApp.getConfigInfo();
        if (configInfo != null) {
            OtherCfg otherCfg = configInfo.getOtherCfg();
            if (otherCfg != null) {
                lbsFlag = otherCfg.getLbsFlag();
            }
        }
        if (StringUtils.equals(lbsFlag, "0")) {
            //开关关闭
            show = false;
        } else {
            show = true;
        }
        return show;
    }

    //开关打开时 根据视频信息判断是否显示
    public static boolean show(User user) {
        // The result starts from whether payments are enabled, and a recorded picture forces it
        // true. For example, with payments off, a picture present and the switch on, it returns
        // true. The final switch check overrides both.
        boolean show = false;
        boolean isVip = ToastUtil.isPayEnabled();
        // user must not be null, since it is dereferenced without a check.
        RecordVideoUser recordVideoUser = user.getRecordVideoUser();
        if (recordVideoUser != null && !TextUtils.isEmpty(recordVideoUser.getPic())) {
            isVip = true;
        } else {
            if (user.getIsVideoUser() == 1 && ToastUtil.isPayEnabled()) {
                isVip = true;
            }
        }
        show = isVip;

        boolean toggle = toggle();
        if (!toggle) {
            //开关关闭 不显示视频
            show = false;
        }
        return show;
    }

    /**
     * With the switch off, nothing changes, so the row stays hidden from the constructor or keeps
     * whatever a previous bind set. user must not be null.
     */
    public void bind(final User user) {
        boolean toggle = toggle();
        if (toggle) {
            //开关打开
            boolean aboolean = ToastUtil.isPayEnabled();
            if (aboolean) {
                itemView.setVisibility(View.VISIBLE);
                // With payments on, the row is shown with the default image first, and a later
                // branch may replace it.
                videoThumbnail.setBackgroundResource(R.drawable.video_default);
            }
            final int isPayed = user.getIsVideoUser();//是否是视频用户 0不是 1是
            final RecordVideoUser videoUser = user.getRecordVideoUser();
            // A recorded picture takes priority over the video-user flag. It is loaded at the
            // thumbnail's current width and height, which are 0 if the view has not been laid out
            // yet.
            if (videoUser != null && !TextUtils.isEmpty(videoUser.getPic())) {
                itemView.setVisibility(View.VISIBLE);
                YYApplication aApp = YYApplication.getInstance();
                aApp.getImageLoader().loadImage(videoUser.getPic(), ImageOptions.create(videoThumbnail, false),
                        videoThumbnail.getWidth(), videoThumbnail.getHeight(),
                        false, 0.0f);
            } else {
                // The cast requires the thumbnail's parent to be a RelativeLayout. This branch
                // sets wrap-content size, removes the background and shows a text notice instead.
                if (isPayed == 1 && ToastUtil.isPayEnabled()) {
                    itemView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoThumbnail.getLayoutParams();
                    lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    videoThumbnail.setLayoutParams(lp);
                    videoThumbnail.setBackgroundDrawable(null);
                    videoThumbnail.setText("此女用户还未发布视频");
                }
            }
            // isPayed and videoUser are captured at bind time. Only flag 0 with payments on opens
            // the pay dialog with source dfkj03. Any other case is logged and goes to
            // VideoActivity, but only when a video URL exists.
            videoThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPayed == 0 && ToastUtil.isPayEnabled()) {
                        //进行付费弹窗
                        showOneyuanPay("dfkj03", (YYBaseActivity) context);
                    } else {
                        UmsAgent.onEvent(context, "video");
                        if (videoUser != null && !StringUtils.isEmpty(videoUser.getUrl())) {
                            Intent mIntent = new Intent(context, VideoActivity.class);
                            mIntent.putExtra("videoUrl", videoUser.getUrl());
                            context.startActivity(mIntent);
                        }
                    }
                }
            });
        }
    }

    /**
     * from serves as both the analytics event name and the tag passed to the web page, and callers
     * pass their own code, such as dfkj02 from the info row. Nothing is shown unless the config
     * and its simple-info URL exist, and Cancel does nothing.
     */
    public static void showOneyuanPay(final String from, final YYBaseActivity activity) {

        YYApplication aApp = YYApplication.getInstance();
        GetConfigInfoResponse configInfo = aApp.getConfigInfo();
        if (configInfo != null) {
            final PayUrlCfg payCfg = configInfo.getPayUrlCfg();
            if (payCfg != null && !TextUtils.isEmpty(payCfg.getSimpleInfoUrl())) {
                new CommonDiaLog();
                CommonDiaLog.newInstance(new CommonDiaLog.DialogActionListener() {
                    @Override
                    public void onClickOk() {
                        UmsAgent.onEvent(activity, from);
                        activity.showWebViewActivity(payCfg.getSimpleInfoUrl(), from, "购买会员");
                    }

                    @Override
                    public void onClickCancal() {

                    }
                }).showDialog(activity.getSupportFragmentManager());
            }
        }
    }
}
