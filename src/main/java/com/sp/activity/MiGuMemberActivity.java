/*
 * Shows a not-yet-available toast in onCreate and finishes at once, so the screen closes without
 * showing content or starting anything else.
 */
package com.sp.activity;

import android.app.Activity;
import android.os.Bundle;

import com.app.util.ToastUtil;

/**
 * 咪咕会员（运营商计费）页面的替身：运营商计费不在这里重建，
 * 打开后提示未开通并关闭，不发起任何扣费
 */
public class MiGuMemberActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToastUtil.showToast("咪咕会员暂未开通");
		finish();
	}
}
