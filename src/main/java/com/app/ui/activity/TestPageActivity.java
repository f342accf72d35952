/*
 * Provides a screen for changing the test environment, device identifier and location, then saving
 * them to the application singleton. onCreate seeds default province, city and area pairs and
 * fills the fields from current application values. It then wires an environment picker dialog, an
 * address picker dialog and a save button. Address picks pass through setAreaData into both the
 * address label and the shared Area object, which the save handler reads to build a LocationInfo.
 * Only non-empty environment and identifier values are written back, and the activity finishes
 * after saving.
 */
package com.app.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Area;
import com.app.model.IdNamePair;
import com.app.model.LocationInfo;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.widget.dialog.ChangeResidenceDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ApiRequest;
import com.yy.util.strings.StringUtils;

/**
 * 测试页面
 */
public class TestPageActivity extends YYBaseActivity {

	private TextView tv_test_env;
	private TextView et_test_fid;
	private TextView tv_test_address;

	//地理位置信息
	private Area area;
	public IdNamePair provinceIdPair;
	public IdNamePair cityIdPair;
	public IdNamePair areaIdPair;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_page_layout);
		ActionBarFragment actionBar = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		actionBar.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
			@Override
			public void onClick(View view) {
				UmsAgent.a(mContext,"btnBack");
				finish();
			}
		});
		actionBar.setTitle("测试环境信息");

		// Default pairs give setAreaData and the address dialog a starting selection before the
		// user picks one.
		area = new Area();
		provinceIdPair = new IdNamePair();
		provinceIdPair.setId("5");
		provinceIdPair.setName("安徽");
		cityIdPair = new IdNamePair();
		cityIdPair.setId("105");
		cityIdPair.setName("马鞍山");
		areaIdPair = new IdNamePair();
		areaIdPair.setId("1053");
		areaIdPair.setName("市区");

		tv_test_env = (TextView) findViewById(R.id.tv_test_env);
		// The field is typed as TextView, so the EditText is held through its supertype; getText
		// still returns whatever the user typed when saving.
		et_test_fid = (EditText) findViewById(R.id.et_test_fid);
		tv_test_address = (TextView) findViewById(R.id.tv_test_address);

		tv_test_env.setText(ToastUtil.getEnvironment());
		et_test_fid.setText(YYApplication.getInstance().getOaid());

		RelativeLayout rv_test_env = (RelativeLayout) findViewById(R.id.rv_test_env);
		rv_test_env.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picking an item only updates the label; nothing is stored until the save button
				// is pressed.
				final CharSequence[] charSequences = {"product", "huluprep", "hulumndev"};
				new AlertDialog.Builder(TestPageActivity.this)
						.setTitle("选择环境")
						.setIcon(R.drawable.ic_launcher)
						.setItems(charSequences, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String env = charSequences[which].toString();
								tv_test_env.setText(env);
							}
						})
						.show();
			}
		});

		RelativeLayout rv_test_address = (RelativeLayout) findViewById(R.id.rv_test_address);
		rv_test_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addressDialog();
			}
		});

		Button btn_test_save = (Button) findViewById(R.id.btn_test_save);
		btn_test_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String env = tv_test_env.getText().toString().trim();
				String fid = et_test_fid.getText().toString().trim();

				//存储环境变量的值
				if (!StringUtils.isEmpty(env)) {
					YYApplication.getInstance().setUserAgent(env);
					ApiRequest.release();
				}
				//保存fid
				if(!StringUtils.isEmpty(fid)){
					YYApplication.getInstance().setOaid(fid);
					// Device info is reinitialised only when a non-empty identifier was just
					// stored.
					YYApplication.getInstance().initDeviceInfo();
				}

				if (area != null) {
					// Appending "" turns a null name into the text "null" instead of passing null;
					// the fields not taken from area get empty strings and zero coordinates.
					LocationInfo locationInfo = new LocationInfo("", area.getProvinceName() + "", area.getCityName() + "",
							area.getAreaName() + "",
							"", "",
							"", 0D, 0D, 0.0F, 0, 161, "");
					YYApplication.getInstance().setLocationInfo(locationInfo);
				}


				ToastUtil.showToast("保存成功");
				finish();
			}
		});

		setAreaData();
	}

	private void addressDialog() {
		// The dialog opens on the current three pairs, so reopening it starts from the last
		// choice.
		ChangeResidenceDialog dialog = ChangeResidenceDialog.newInstanceWithArea("change_home_range", provinceIdPair, cityIdPair, areaIdPair);
		dialog.show(getSupportFragmentManager(), "dialog");
		dialog.setCompleteCallback(new ChangeResidenceDialog.CompleteCallback() {
			@Override
			public void onComplete(Object oldobj, Object newobj, Object newobj2) {
				// Each pair is replaced only when its argument is an IdNamePair, so a null
				// argument keeps the previous choice.
				if (oldobj != null && oldobj instanceof IdNamePair) {
					provinceIdPair = (IdNamePair) oldobj;
				}
				if (newobj != null && newobj instanceof IdNamePair) {
					cityIdPair = (IdNamePair) newobj;
				}
				if (newobj2 != null && newobj2 instanceof IdNamePair) {
					areaIdPair = (IdNamePair) newobj2;
				}
				setAreaData();
			}
		});
	}

	private void setAreaData() {
		if (provinceIdPair != null && cityIdPair != null) {
			// The names are joined with no separator, e.g. 安徽 + 马鞍山 + 市区 gives 安徽马鞍山市区.
			String address = provinceIdPair.getName() + cityIdPair.getName() + areaIdPair.getName();
			tv_test_address.setText(address);
		}
		if (provinceIdPair != null && cityIdPair != null) {
			area.setProvinceName(provinceIdPair.getName());
			try {
				// Integer.valueOf throws NumberFormatException on non-numeric ids, so each id
				// falls back to 0; e.g. "105" becomes 105 and "abc" becomes 0.
				area.setProvinceId(Integer.valueOf(provinceIdPair.getId()));
			} catch (NumberFormatException e) {
				area.setProvinceId(0);
			}
			try {
				area.setCityId(Integer.valueOf(cityIdPair.getId()));
			} catch (NumberFormatException e) {
				area.setCityId(0);
			}
			area.setCityName(cityIdPair.getName());
			try {
				area.setAreaId(Integer.valueOf(areaIdPair.getId()));
			} catch (NumberFormatException e) {
				area.setAreaId(0);
			}
			area.setAreaName(areaIdPair.getName());
		}
	}
}
