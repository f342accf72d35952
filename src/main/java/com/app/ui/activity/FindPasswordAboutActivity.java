/*
 * Shows the service phone number for paid users recovering a password and opens the dialer with it
 * when tapped. The number comes from the application's cached config. If the config, its OtherCfg
 * or the number is missing, the text view keeps its layout text, and that text is what gets
 * dialed.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.OtherCfg;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.YYBaseActivity;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.strings.StringUtils;

public class FindPasswordAboutActivity extends YYBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password_about_layout);
        ActionBarFragment actionBarFragment = (ActionBarFragment)getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setLeftButton(
                R.drawable.btn_back_selector,
                new ActionBarFragment.ActionBarClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmsAgent.onEvent(mContext, "btnBack");
                        FindPasswordAboutActivity.this.finish();
                    }
                });
        actionBarFragment.setTitle("付费用户找回密码");
        final TextView numberTextView = (TextView) findViewById(R.id.about_phone_number);
        YYApplication instance = YYApplication.getInstance();
        GetConfigInfoResponse configInfo = instance.getConfigInfo();
        if (null != configInfo) {
            OtherCfg otherCfg = configInfo.getOtherCfg();
            if (null != otherCfg) {
                String servicePhoneNumber = otherCfg.getServicePhoneNumber();
                if (!StringUtils.isEmpty(servicePhoneNumber)) {
                    numberTextView.setText(servicePhoneNumber);
                }
            }
        }
        numberTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is read at tap time, so the URI is "tel:" followed by whatever the view
                // currently shows.
                Intent dialIntent= new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +  numberTextView.getText().toString()));
                startActivity(dialIntent);
            }
        });
    }

    @Override
    protected boolean canShowHeadMenu() {
        return false;
    }
}
