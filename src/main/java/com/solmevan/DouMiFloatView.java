/*
 * Floating icon inflated from doumi_float_view. Tapping it logs a click event and opens a web page
 * titled 完善资料.
 */
package com.solmevan;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.ui.YYBaseActivity;
import com.yy.util.strings.StringUtils;
import com.wbtech.ums.UmsAgent;

public class DouMiFloatView extends LinearLayout {

    private ImageView icon;

    public DouMiFloatView(final YYBaseActivity activity) {
        super(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.doumi_float_view, this);
        icon = (ImageView) findViewById(R.id.iv_doumi_float_view);

        icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                UmsAgent.onEvent(activity, "doumi_float_click");

                // The address comes from getLastChatId at tap time. When it is empty, the tap only
                // logs the event.
                String url = YYApplication.getInstance().getLastChatId();
                if (!StringUtils.isEmpty(url)) {
                    activity.showWebViewActivity(url, "完善资料");
                }

            }

        });
    }

}
