/*
 * Lets the user edit a custom greeting, prefilled from the application's cached say-hello config,
 * and sends it to the server through ApiClient with this activity as the response listener. The
 * submit click checks the text before any request is made. onResponeStart shows a loading dialog
 * that can be cancelled with back. onSuccess writes the accepted text into the cached config and
 * closes the screen, while onFailure only dismisses the dialog and shows the error message.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.R;
import com.app.YYApplication;
import com.app.model.SayHelloCfg;
import com.app.model.request.SetSayHelloRequest;
import com.app.model.response.SetSayHelloResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.widget.LoadingDialog;

/**
 * 类描述：自定义招呼语设置界面
 */
public class CustomCallActivity extends YYBaseActivity implements
		ResponseListener {
	private EditText customCallEdittext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base activity's
		// onCreate runs.
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_call_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector,
				new ActionBarFragment.ActionBarClickListener() {

					@Override
					public void onClick(View v) {
						UmsAgent.onEvent(mContext, "btnBack");
						finish();
					}
				});
		actionBarFragment.setTitle(R.string.setting_custom_call);
		customCallEdittext = (EditText) findViewById(R.id.custom_call_edittext);
		Button submitButton = (Button) findViewById(R.id.custom_call_submit_button);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmsAgent.onEvent(mContext, "sureSaveClick");
				String text = customCallEdittext.getText().toString();
				// Empty input and input shorter than five characters get different toasts and send
				// nothing; for example "hi" (length 2) gets the second toast. Text made only of
				// spaces still passes once it reaches five characters.
				if ("".equals(text)) {
					ToastUtil.showToast(R.string.custom_call_edit_text_not_null);
				} else if (text.length() < 5) {
					ToastUtil
							.showToast(R.string.custom_call_edit_text_few_2);
				} else {
					ApiClient.getInstance()
							.setSayHello(new SetSayHelloRequest(text),
									SetSayHelloResponse.class,
									CustomCallActivity.this);
				}
			}
		});

		// Prefills only when a config exists and has content; otherwise the field keeps its layout
		// default.
		SayHelloCfg cfg = YYApplication.getInstance().getConfigInfo()
				.getSayHelloCfg();
		if (cfg != null && cfg.getContent() != null) {
			customCallEdittext.setText(cfg.getContent());
		}
	}

	@Override
	public void onResponeStart(String apiName) {
		// The dialog is shown only for the greeting API, but the back-cancel listener below is
		// attached to whatever loading dialog the base activity returns.
		if ("/setting/setSayHello".equals(apiName))
			showLoadingDialog("请稍后");
		LoadingDialog dialog = getLoadingDialog();
		if (dialog != null) {
			dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

				@Override
				public void onBackCancel(DialogInterface dialog) {
					// Pressing back on the dialog force-cancels only the greeting request; apiName
					// is captured from the enclosing method.
					if ("/setting/setSayHello".equals(apiName))
						ApiClient.getInstance().forceCancelTask(
								CustomCallActivity.this, apiName);
				}
			});
		}
	}

	@Override
	public void onLoading(String apiName, long count, long current) {

	}

	@Override
	public void onSuccess(String apiName, Object object) {
		dismissLoadingDialog();
		if (object instanceof SetSayHelloResponse) {
			SetSayHelloResponse response = (SetSayHelloResponse) object;
			ToastUtil.showToast(response.getMsg());
			// Only an isSucceed value of 1 saves and closes; any other value leaves the screen
			// open after the toast. The saved text is read from the field when the response
			// arrives, not from the request.
			if (response.getIsSucceed() == 1) {
				SayHelloCfg cfg = YYApplication.getInstance().getConfigInfo()
						.getSayHelloCfg();
				// Creates a config when none is cached, so a non-null object is always stored
				// back.
				if (null == cfg)
					cfg = new SayHelloCfg();
				cfg.setContent(customCallEdittext.getText().toString());
				YYApplication.getInstance().getConfigInfo().setSayHelloCfg(cfg);
				finish();
			}
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo,
			String strMsg) {
		dismissLoadingDialog();
		ToastUtil.showToast(strMsg);
	}

	@Override
	protected boolean canShowHeadMenu() {
		// The head menu is hidden while the disturb helper state is 1.
		return AppPreferences.getInstance().getDisturbHelperState() != 1;
	}
}
