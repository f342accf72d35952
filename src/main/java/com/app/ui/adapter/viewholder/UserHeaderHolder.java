/*
 * Builds the header row of a member's profile page: avatar, age with a gender icon, nickname,
 * height, area, follow button, auth badge and status layout. The holder inflates its own layout.
 * It registers on the app event bus while its view is attached, so AttentionStatus events can
 * update the follow label after a follow or unfollow. bind fills every view from a User and fills
 * in defaults for a missing height or area. Taps on the follow button go to the hosting
 * MemberSpaceActivity. Taps on the auth badge may open a phone verification prompt.
 * setAttentionRequest picks between a can-follow call and a follow call based on the user's
 * current follow flag.
 */
package com.app.ui.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.event.AttentionStatus;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.request.CanFollowRequest;
import com.app.model.request.FollowRequest;
import com.app.model.response.CanFollowResponse;
import com.app.model.response.FollowResponse;
import com.app.net.ApiClient;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.PhoneAuthActivity;
import com.app.util.EventBusHelper;
import com.app.util.ShapeDrawables;
import com.app.widget.viewflow.AuthTextView;
import com.app.widget.viewflow.CircleImageView;
import com.app.widget.viewflow.MemSpaceStatusLayout;
import com.wbtech.ums.UmsAgent;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener;

public class UserHeaderHolder extends RecyclerView.ViewHolder {
    /**
     * Used to inflate the layout and for casts in the click handlers. The auth prompt casts it to
     * FragmentActivity, and the follow button only acts when it is a MemberSpaceActivity.
     */
    private Context context;

    private TextView tvAge;
    private TextView tvName;
    private TextView tvArea;
    private TextView tvHeight;
    private TextView tvAttention;

    private CircleImageView userImg;
    private AuthTextView authTextView;
    private MemSpaceStatusLayout statusLayout;

    public UserHeaderHolder(Context context) {
        super(View.inflate(context, R.layout.mem_user_header, null));
        this.context = context;
        tvAge = (TextView) itemView.findViewById(R.id.tv_age);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvArea = (TextView) itemView.findViewById(R.id.tv_area);
        tvHeight = (TextView) itemView.findViewById(R.id.tv_height);
        tvAttention = (TextView) itemView.findViewById(R.id.tv_attention);
        userImg = (CircleImageView) itemView.findViewById(R.id.iv_user_img);
        userImg.setBorderColor(Color.parseColor("#c879ff"));
        userImg.setBorderWidth(4);
        authTextView = (AuthTextView) itemView.findViewById(R.id.authTextView);
        statusLayout = (MemSpaceStatusLayout) itemView.findViewById(R.id.statusLayout);
        // Registration follows the window attach and detach cycle, so events reach the holder only
        // while its row is on screen, and the bus does not keep a detached holder registered.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBusHelper.getInstance().register(UserHeaderHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBusHelper.getInstance().unregister(UserHeaderHolder.this);
            }
        });
    }

    /**
     * The event bus calls this on the main thread for each posted AttentionStatus. A true status
     * switches the button to the unfollow label and a false one switches it to the follow label. A
     * null event is ignored.
     */
    public void onEventMainThread(AttentionStatus status) {
        if (status != null) {
            tvAttention.setText(status.isStatus() ? "取消关注" : "+关注");
        }
    }

    public void bind(final User user) {
        // A null user leaves every view as it was, including listeners and texts from any earlier
        // bind.
        if (user != null) {
            tvAge.setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#eab484"), Color.parseColor("#eab484"), DensityUtil.dip2px(2.0F)));
            tvAge.setText(user.getAge() + "");
            // Gender 0 shows the icon_nan drawable next to the age. Every other value, including
            // unknown ones, shows icon_nv.
            if (user.getGender() == 0) {
                tvAge.setCompoundDrawablesWithIntrinsicBounds(YYApplication.getInstance().getResources().getDrawable(R.drawable.icon_nan), null, null, null);
            } else {
                tvAge.setCompoundDrawablesWithIntrinsicBounds(YYApplication.getInstance().getResources().getDrawable(R.drawable.icon_nv), null, null, null);
            }
            tvName.setText(user.getNickName());

            String height = user.getHeight();
            // A missing or "0" height is written back into the User object as "163". So height "0"
            // becomes "163" and is shown as "163cm", and later readers of that User also see 163.
            if (TextUtils.isEmpty(height) || "0".equals(height)) {
                user.setHeight(163 + "");
            }
            tvHeight.setText(user.getHeight() + "cm");
            tvHeight.setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#5ecdbc"), Color.parseColor("#5ecdbc"), DensityUtil.dip2px(2.0F)));
            tvArea.setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#f47f8f"), Color.parseColor("#f47f8f"), DensityUtil.dip2px(2.0F)));
            Area area = user.getArea();
            if (area != null) {
                String provinceName = area.getProvinceName();
                String areaName = area.getAreaName();
                // The province name takes priority over the area name. When both are empty the
                // area text is not set here. Only a null Area falls back to the fixed "北京" label.
                if (!TextUtils.isEmpty(provinceName)) {
                    tvArea.setText(provinceName);
                } else {
                    if (!TextUtils.isEmpty(areaName)) {
                        tvArea.setText(areaName);
                    }
                }
            } else {
                tvArea.setText("北京");
            }

            tvAttention.setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#4d000000"), 0, DensityUtil.dip2px(25.0F)));
            // The starting label comes from the user's isFollow flag, where 1 means already
            // followed. After that, AttentionStatus events keep it current.
            tvAttention.setText(user.getIsFollow() == 1 ? "取消关注" : "+关注");
            tvAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow action itself lives in the activity. Under any other context the
                    // tap does nothing.
                    if (context instanceof MemberSpaceActivity) {
                        ((MemberSpaceActivity) context).setAttentionRequest();
                    }
                }
            });

            final Image image = user.getImage();
            if (image != null && !TextUtils.isEmpty(image.getThumbnailUrl())) {

                // The thumbnail is fetched through the app's shared Volley ImageLoader. Errors are
                // ignored, so the avatar keeps whatever the layout or an earlier load put there.
                YYApplication.getInstance().getImageLoader().get(image.getThumbnailUrl(), new ImageLoader.ImageListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        if (response != null && response.getBitmap() != null) {
                            userImg.setImageBitmap(response.getBitmap());
                        }
                    }
                });
            }

            // The auth badge also gets the simple class name of the hosting context, so its state
            // can differ per screen.
            authTextView.updateAuthState(user, context.getClass().getSimpleName());
            authTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    User currentUser = YYApplication.getInstance().getCurrentUser();
                    // The verification prompt appears only when the viewer's own mobile is
                    // unverified (0) and the profiled user's is verified (1). Its confirm button
                    // opens PhoneAuthActivity.
                    if (currentUser != null && currentUser.getIsVerifyMobile() == 0 && user.getIsVerifyMobile() == 1) {
                        AuthTextView.AuthDialog.newInstance(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, PhoneAuthActivity.class);
                                context.startActivity(intent);
                            }
                        }).show(((FragmentActivity) context).getSupportFragmentManager(), "");
                    }
                }
            });
            // The status layout is the last view filled and reads the same User.
            statusLayout.updateStatus(user);
        }
    }

    /**
     * When isFollow is 1, the code logs the unfollow click event and sends a CanFollowRequest. For
     * any other value it logs the follow click event and sends a FollowRequest. Both callbacks
     * only call their super methods, so neither reply changes the UI here. The label changes only
     * through AttentionStatus events.
     */
    private void setAttentionRequest(final User user) {

        if (user.getIsFollow() == 1) {
            //取消关注埋点
            UmsAgent.a(context, "unAttentionOppositeSideClick");

            CanFollowRequest request = new CanFollowRequest(user.getId());
            ApiClient.getInstance().canFollow(request, CanFollowResponse.class, new ResponseListener.RequestCallbackAdapter() {
                @Override
                public void onFailure(String requestTag, Throwable exception, int errorCode, String message) {
                    super.onFailure(requestTag, exception, errorCode, message);
                }

                @Override
                public void onSuccess(String requestTag, Object obj) {
                    super.onSuccess(requestTag, obj);
                }
            });

        } else {
            //关注埋点
            UmsAgent.a(context, "attentionOppositeSideClick");

            FollowRequest request = new FollowRequest(user.getId());
            ApiClient.getInstance().follow(request, FollowResponse.class, new ResponseListener.RequestCallbackAdapter() {
                @Override
                public void onFailure(String requestTag, Throwable exception, int errorCode, String message) {
                    super.onFailure(requestTag, exception, errorCode, message);
                }

                @Override
                public void onSuccess(String requestTag, Object obj) {
                    super.onSuccess(requestTag, obj);
                }
            });

        }
    }
}
