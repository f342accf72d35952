/*
 * Banner view inflated from alipay_banner_view. Tapping its text logs a click event and opens the
 * configured URL in the activity's web view.
 */
package com.solmevan;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.OtherCfg;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.YYBaseActivity;
import com.yy.util.strings.StringUtils;
import com.wbtech.ums.UmsAgent;

public class AliPayBannerView extends LinearLayout {

	private TextView yemeiText;

	public AliPayBannerView(final YYBaseActivity activity) {
		super(activity);
		LayoutInflater inflater = LayoutInflater.from(activity);
		inflater.inflate(R.layout.alipay_banner_view, this);
		yemeiText = (TextView) findViewById(R.id.iv_alipay_yemei);

		yemeiText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				UmsAgent.onEvent(activity, "alipay_banner_click");

				// The URL is read from the config at tap time, so a config loaded after
				// construction is still used. A null config, a null OtherCfg or an empty URL
				// leaves the tap doing nothing beyond the event log.
				GetConfigInfoResponse response = YYApplication.getInstance().getConfigInfo();
				if (null != response) {
					OtherCfg cfg = response.getOtherCfg();
					if (null != cfg) {
						String url = cfg.getYuanfenAliPayUrl();
						if (!StringUtils.isEmpty(url)) {
							activity.showWebViewActivity(url, "");
						}
					}
				}

			}

		});
	}

}
