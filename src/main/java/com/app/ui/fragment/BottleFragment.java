/*
 * Offers two bottle actions: pick up a bottle or throw one. Picking up fades both buttons out,
 * then fades them back in when `BottleHelper` reports success or failure. Throwing first asks the
 * server whether the user is a monthly member. Members open `ThrowBottleActivity`, and other users
 * are sent to a payment web page. If the membership request fails, the locally known membership
 * flag from `ToastUtil` decides instead.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.response.IsMonthlyMemberResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.ThrowBottleActivity;
import com.app.util.BottleHelper;
import com.app.util.ToastUtil;
import com.nineoldandroids.animation.ValueAnimator;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.callback.ResponseListener;

public class BottleFragment extends MyFragment {

    private ImageView bottleThrow;
    private ImageView bottlePickup;

    @Override
    protected void onVisible(boolean visible) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params come from the layout
        // file alone.
        return View.inflate(getActivity(), R.layout.bottle_fragment_layout, null);
    }

    /**
     * Animates the alpha of every given view from `start` to `end` over 500 ms. For example, (1,
     * 0) fades the views out and (0, 1) fades them back in. A null array returns without
     * animating.
     */
    private void anim(float start, float end, final View... views) {
        if (views == null || views.length < 0) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator was built with `ofFloat`, so each animated value is a `Float`.
                float value = (Float) animation.getAnimatedValue();
                for (View view : views) {
                    ViewCompat.setAlpha(view, value);
                }
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bottleThrow = (ImageView) view.findViewById(R.id.bottle_throw);
        bottlePickup = (ImageView) view.findViewById(R.id.bottle_pickup);

        bottlePickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fade-out starts before the request, and both callbacks below fade the
                // buttons back in, so they return to full alpha whatever the outcome.
                anim(1, 0, bottleThrow, bottlePickup);
                BottleHelper.pickUpBottle(getActivity(), new ResponseListener.RequestCallbackAdapter() {
                    @Override
                    public void onSuccess(String what, Object obj) {
                        super.onSuccess(what, obj);
                        anim(0, 1, bottleThrow, bottlePickup);
                    }

                    @Override
                    public void onFailure(String what, Throwable error, int statusCode, String msg) {
                        super.onFailure(what, error, statusCode, msg);
                        anim(0, 1, bottleThrow, bottlePickup);
                    }
                });
            }
        });

        bottleThrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Membership comes from the server response, where `getIsMonthlyMember()` equal to
                // 1 means member. A response of another type counts as not a member.
                ApiClient.getInstance().isMonthlyMember(IsMonthlyMemberResponse.class, new ResponseListener.RequestCallbackAdapter() {
                    @Override
                    public void onFailure(String what, Throwable error, int statusCode, String msg) {
                        super.onFailure(what, error, statusCode, msg);
                        // On network failure the locally known membership flag is used, so the
                        // user can still proceed.
                        chooseActivity(ToastUtil.isMonthlyMember());
                    }

                    @Override
                    public void onSuccess(String what, Object obj) {
                        super.onSuccess(what, obj);
                        boolean isMonthMember = false;
                        if ((obj instanceof IsMonthlyMemberResponse)) {
                            IsMonthlyMemberResponse res = (IsMonthlyMemberResponse) obj;
                            isMonthMember = (res.getIsMonthlyMember() == 1);
                        }
                        chooseActivity(isMonthMember);
                    }
                });
            }
        });
    }

    /**
     * Members open the throw screen. Everyone else is sent to the payment page through the hosting
     * `YYBaseActivity`.
     */
    private void chooseActivity(boolean isMonthMember) {
        if (isMonthMember) {
            UmsAgent.b(YYApplication.getInstance(), "bottleClickThrow");
            startActivity(new Intent(YYApplication.getInstance(), ThrowBottleActivity.class));
        } else {
            UmsAgent.b(YYApplication.getInstance(), "bottleClickThrowIntercept");
            ((YYBaseActivity) getActivity()).showWebViewActivity("/pay/getReadMsgPage.gy", "", "");
        }
    }
}
