/*
 * Shows the bottle screen with a back button and a throw button. Tapping throw asks the server
 * whether the user is a monthly member, then opens the throw screen for members or a web pay page
 * for everyone else. When that request fails, the locally cached membership state decides instead.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.response.IsMonthlyMemberResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;

public class BottleSecondVActivity extends YYBaseActivity {
    private ImageView bottleThrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottle_activity_layout);
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.a(mContext, "btnBack");
                finish();
            }
        });

        actionBarFragment.setTitle("漂流瓶");
        bottleThrow = (ImageView) findViewById(R.id.bottle_throw);
        bottleThrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApiClient.getInstance().isMonthlyMember(IsMonthlyMemberResponse.class, new ResponseListener.RequestCallbackAdapter() {
                    @Override
                    public void onFailure(String apiName, Throwable error, int statusCode, String desc) {
                        super.onFailure(apiName, error, statusCode, desc);
                        chooseActivity(ToastUtil.isMonthlyMemberCached());
                    }

                    @Override
                    public void onSuccess(String apiName, Object response) {
                        super.onSuccess(apiName, response);
                        // Only a response of the expected type whose flag equals 1 counts as
                        // membership; any other response sends the user to the pay page.
                        chooseActivity(response instanceof IsMonthlyMemberResponse && ((IsMonthlyMemberResponse) response).getIsMonthlyMember() == 1);
                    }
                });
            }
        });

    }

    /**
     * Each branch logs its own event before opening its screen, so throws and pay-page
     * interceptions are counted apart.
     */
    private void chooseActivity(boolean isMonthlyMember) {
        if (isMonthlyMember) {
            UmsAgent.b(YYApplication.getInstance(), "bottleClickThrow");
            startActivity(new Intent(YYApplication.getInstance(), ThrowBottleActivity.class));
        } else {
            UmsAgent.b(YYApplication.getInstance(), "bottleClickThrowIntercept");
            showWebViewActivity("/pay/getReadMsgPage.gy", "", "");
        }
    }
}
