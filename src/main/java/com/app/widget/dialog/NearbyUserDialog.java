/*
 * Shows a nearby user's card in a plain Dialog and handles its head, dislike and like views. A
 * caller passes a NearbyUser to bind, which fills name, age, distance and avatar and then shows
 * the dialog. Each click first closes the card through reset, then opens the member space screen,
 * logs a dislike, or sends a say-hello request. The say-hello callbacks drive a shared loading
 * dialog and toasts. The user stored by bind is the state that onClick later reads, so bind must
 * run before any click.
 */
package com.app.widget.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.NearbyUser;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiClient;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.util.ToastUtil;
import com.wbtech.ums.UmsAgent;
import com.yy.util.Logger;
import com.yy.util.LoadingDialogHolder;
import com.yy.util.strings.StringUtils;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;

public class NearbyUserDialog implements View.OnClickListener {

    Dialog dialog;
    private ImageView headView;
    private TextView nameView;
    private TextView ageView;
    private TextView distanceView;
    private ImageView noLikeButton;
    private ImageView likeButton;

    private FragmentActivity activity;
    private NearbyUser user;

    public NearbyUserDialog(FragmentActivity activity) {
        this.activity = activity;
        // The dialog and every view lookup are built once here, and bind only refills them, so one
        // instance can be reused for many users.
        dialog = new Dialog(this.activity, R.style.nearby_alert_dialog);
        // Only the buttons close the card; touches outside it are ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.map_user_dialog);
        headView = (ImageView) dialog.findViewById(R.id.iv_head_map);
        headView.setOnClickListener(this);
        nameView = (TextView) dialog.findViewById(R.id.tv_name_map);
        ageView = (TextView) dialog.findViewById(R.id.tv_age_map);
        distanceView = (TextView) dialog.findViewById(R.id.tv_distance_map);
        noLikeButton = (ImageView) dialog.findViewById(R.id.iv_no_like_map);
        likeButton = (ImageView) dialog.findViewById(R.id.iv_like_map);
        noLikeButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
    }

    /**
     * The head check is a separate if, so for a head click the dislike/like chain below is still
     * evaluated but matches neither id.
     */
    public void onClick(View v) {
        // Every click closes the card and restores the placeholder avatar before acting, so the
        // dialog is already gone when a request or a new screen starts.
        reset();
        if (R.id.iv_head_map == v.getId()) {
            UmsAgent.onEvent(activity, "map_head");
            UserBase user = this.user.getUserBase();
            Intent intent = new Intent(activity, MemberSpaceActivity.class);
            // The UserBase travels under the "userBase" extra key, so its type must stay readable
            // by MemberSpaceActivity.
            intent.putExtra("userBase", user);
            activity.startActivity(intent);
            reset();
        }
        if (R.id.iv_no_like_map == v.getId()) {
            UmsAgent.onEvent(activity, "map_no_like");
        } else if (R.id.iv_like_map == v.getId()) {
            UmsAgent.onEvent(activity, "map_like");
            final UserBase userBase = this.user.getUserBase();
            // A null UserBase does nothing at all, and an empty id shows a failure toast without
            // sending any request.
            if (userBase != null) {
                if (StringUtils.isEmpty(userBase.getId())) {
                    ToastUtil.showToast("打招呼失败");
                    reset();
                } else {
                    SayHelloRequest request = new SayHelloRequest(userBase.getId(), 24);
                    // The callbacks run later. onResponeStart and onFailure act only for the
                    // "/msg/sayHello" path, while onSuccess dismisses the loading dialog for any
                    // path.
                    ApiClient.getInstance().sayHello(request, SayHelloResponse.class, new ResponseListener() {

                        public void onLoading(String path, long count, long current) {

                        }

                        public void onFailure(String path, Throwable error, int statusCode, String content) {

                            // The server's content text, when present, becomes the toast; an empty
                            // body only dismisses the loading dialog.
                            if ("/msg/sayHello".equals(path)) {
                                LoadingDialogHolder.getInstance().dismissDialog();
                                if (!StringUtils.isEmpty(content)) {
                                    ToastUtil.showToast(content);

                                }
                            }
                        }

                        public void onResponeStart(String path) {
                            if ("/msg/sayHello".equals(path)) {
                                // The loading dialog is a shared singleton, so it must be
                                // dismissed by onFailure or onSuccess.
                                LoadingDialogHolder.getInstance().showDialog(activity, "打招呼中...");
                            }

                        }

                        public void onSuccess(String path, Object responseObj) {
                            LoadingDialogHolder.getInstance().dismissDialog();

                            if ("/msg/sayHello".equals(path) && responseObj instanceof SayHelloResponse) {
                                SayHelloResponse sayHelloResponse = (SayHelloResponse) responseObj;
                                // Success means isSucceed equals 1. The final local captured at
                                // click time is flagged, so a later bind to another user cannot
                                // redirect the flag. Any other value shows the server's message
                                // instead.
                                if (sayHelloResponse.getIsSucceed() == 1) {
                                    // 打招呼成功
                                    userBase.setSayHello(true);
                                    ToastUtil.showToast(activity.getResources().getString(
                                            R.string.str_sayed_hello_message));

                                } else {
                                    ToastUtil.showToast(sayHelloResponse.getMsg());

                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Closes any open card first. The dialog is shown only while the activity exists and is not
     * finishing, so no window is attached to a dying screen.
     */
    public void bind(NearbyUser user) {
        reset();
        this.user = user;
        nameView.setText(user.getUserBase().getNickName());
        // The age number is followed by a fixed suffix; for example, 25 becomes "25" plus that
        // suffix.
        ageView.setText(user.getUserBase().getAge() + "岁");
        distanceView.setText(user.getDistance());
        String imgUrl = user.getUserBase().getImage().getImageUrl();
        // With an empty URL, the default avatar set by reset stays in place.
        if (!StringUtils.isEmpty(imgUrl)) {
            Logger.logInfo("Test", "imgUrl:" + imgUrl);
            // The view tag holds the URL being loaded. The size and trailing arguments go to the
            // app image loader as given.
            headView.setTag(imgUrl);
            YYApplication.getInstance().getImageLoader()
                    .displayImage(imgUrl, ImageOptions.forView(headView), 210, 240, false, 0);
        }
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Called at the start of bind and of every click. Putting back the default avatar keeps a
     * previous user's photo from showing for the next one.
     */
    public void reset() {
        dialog.dismiss();
        headView.setImageResource(R.drawable.user_icon_default);
    }
}
