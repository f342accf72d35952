/*
 * Settings screen with one switch for VIP message recommendations. The switch starts from the
 * cached DisturbCfg vipMsg value, and each toggle sends a setDisturbState request with type 6 and
 * 1 or 0. On a successful reply the cached config is updated from the switch's current position,
 * so the screen matches when it is reopened. A failed request only closes the loading dialog, and
 * the switch stays where the user moved it.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.app.R;
import com.app.YYApplication;
import com.app.model.DisturbCfg;
import com.app.model.request.SetDisturbStateRequest;
import com.app.model.response.SetDisturbStateResponse;
import com.app.net.ApiClient;
import com.app.util.ToastUtil;
import com.app.widget.SwitchView;
import com.yy.ui.BaseActivity;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.widget.LoadingDialog;

public class VipMsgRecommendActivity extends BaseActivity implements
		ResponseListener {

	// 会员消息推荐开关
	private SwitchView memberMsgRecommend;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_msg);

		memberMsgRecommend = (SwitchView) findViewById(R.id.avoid_interference_sv_1);
		ActionBarFragment actionBar = (ActionBarFragment) getSupportFragmentManager().findFragmentById(
				R.id.action_bar_fragment);

		actionBar.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		actionBar.setTitle(getString(R.string.setting_members_commend));

		// With no cached config the switch keeps its layout default.
		if (null != YYApplication.getInstance().getConfigInfo().getDisturbCfg()) {
			boolean status = this.isOpenVipRecommendMsg();
			memberMsgRecommend.setSwitchStatus(status);
		}

		memberMsgRecommend.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
					
					@Override
					public void onSwitchChanged(boolean isChecked) {
						// A checked switch sends 1 and an unchecked one sends 0.
						int on = isChecked ? 1 : 0;
						SetDisturbStateRequest request = new SetDisturbStateRequest(
								6, on);

						ApiClient.getInstance().sendRequest(request,
								SetDisturbStateResponse.class,
								VipMsgRecommendActivity.this);
					}
		});
	}

	// 判断开关
	private boolean isOpenVipRecommendMsg() {
		DisturbCfg cfg = YYApplication.getInstance().getConfigInfo()
				.getDisturbCfg();
		// Only a vipMsg of 1 counts as on; a missing config or any other value reads as off.
		if (cfg != null && cfg.getVipMsg() == 1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onResponeStart(final String apiName) {

		if ("/setting/setDisturbState".equals(apiName)) {
			showLoadingDialog("请稍后");
		}
		LoadingDialog dialog = getLoadingDialog();
		if (dialog != null) {
			dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

				@Override
				public void onBackCancel(DialogInterface dialog) {
					// Back-cancel only cancels the setDisturbState task; for other paths the
					// listener does nothing.
					if ("/setting/setDisturbState".equals(apiName)) {
						ApiClient.getInstance().forceCancelTask(
								VipMsgRecommendActivity.this, apiName);
					}
				}
			});
		}
	}

	@Override
	public void onLoading(String apiName, long count, long current) {

	}

	@Override
	public void onSuccess(String apiName, Object response) {
		dismissLoadingDialog();
		if ("/setting/setDisturbState".equals(apiName)
				&& response instanceof SetDisturbStateResponse) {
			SetDisturbStateResponse reBack = (SetDisturbStateResponse) response;
			ToastUtil.showToast(reBack.getMsg());
			if (reBack.getIsSucceed() == 1) {
				DisturbCfg disturbCfg = YYApplication.getInstance().getConfigInfo().getDisturbCfg();
				// When no config is cached, a new one is created, so only its vipMsg field is set
				// here.
				if (disturbCfg == null)
					disturbCfg = new DisturbCfg();
				
				// Reads the switch when the reply arrives, not when the request was sent.
				disturbCfg.setVipMsg(memberMsgRecommend.getSwitchStatus() ? 1 : 0);
				
				YYApplication.getInstance().getConfigInfo().setDisturbCfg(disturbCfg);
			}
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo,
			String strMsg) {
		// The switch is not reverted and the cached config is left as it was.
		dismissLoadingDialog();
	}

}
