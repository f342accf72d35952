/*
 * Builds a member-center screen from the current user and the app's member-center config, then
 * sends taps on each entry row to a purchase web page or another screen. onCreate inflates the
 * layout and calls initData. initData sets up the action bar, fills in the text, hides rows by
 * gender and config flags, binds two optional adverts passed in the launching Intent, and
 * registers this activity as the click listener for the rows. onClick looks up payment URLs in the
 * application's config at tap time rather than caching them. A floating window is added after
 * setup and refreshed on every resume.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Advert;
import com.app.model.MemberCenterCfg;
import com.app.model.PayUrlCfg;
import com.app.model.User;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.YYBaseActivity;
import com.app.widget.viewflow.MemberCenterMiguLayout;
import com.app.widget.viewflow.MemberCenterSpSpecialLayout;
import com.solmevan.FloatWindowHelper;
import com.sp.pay.AppConfig;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.strings.StringUtils;

/**
 * 会员中心Activity
 */
public class MemberCenterActivity extends YYBaseActivity implements View.OnClickListener {
	private YYBaseActivity mContext;
	private ActionBarFragment actionBarFragment;
	/**
	 * Read once in initData and used only for the gender and flag checks during setup.
	 */
	private User user;
	/** 中间广告位 */
	private Advert advCenterMigu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_center_layout);
		// initData must run after setContentView, because every findViewById inside it depends on
		// the inflated layout, and so does the action-bar fragment lookup.
		initData();
		FloatWindowHelper.addFloatWindows(this);
	}

	private void initData() {
		initActionBarView();
		// With no current user the rest of setup is skipped, so no text is filled, no row
		// visibility changes and no click listeners are attached, leaving taps on the rows with no
		// effect.
		user = YYApplication.getInstance().getCurrentUser();
		if (user != null) {
			// 豆币数量
			int beanNum = user.getBeanCurrencyCount();
			// 钻石数量
			int diamondNum = user.getVideoDiamondCount();
			// These defaults apply when the config has no member-center section, and the 0 flags
			// then hide the receive-letters and welfare rows below.
			String monthMemContent = "";//写信包月服务期限
			String vipContent = "";//vip服务期限
			String mvipContent = "";//收信服务期限
			String beanDesc = "";//豆币说明
			int msgHelperFlag = 0;  //收信宝开关
			int welfareFlag = 0;  //福利开关
			String insuranceDesc = "";  //恋爱无忧险说明
			MemberCenterCfg memberCenterCfg = YYApplication.getInstance().getConfigInfo().getMemberCenterCfg();
			if(memberCenterCfg != null){
				monthMemContent = memberCenterCfg.getMonthlyValidTime();
				vipContent = memberCenterCfg.getVipValidTime();
				mvipContent = memberCenterCfg.getMsgHelperValidTime();
				msgHelperFlag = memberCenterCfg.getIsShowMsgHelper();
				welfareFlag = memberCenterCfg.getIsShowWelfare();
				insuranceDesc = memberCenterCfg.getInsuranceMsg();
				beanDesc = memberCenterCfg.getBeanMsg();
			}
			

			// Beans and diamonds are shown as one total, so 30 beans and 12 diamonds display as
			// 42.
			int beanAndDiamondNum = beanNum + diamondNum;
			int color = getResources().getColor(R.color.color_5dbe6d);
			// 无论男生女生都有豆币
			String bean_title = String.format(getResources().getString(R.string.str_member_center_bean_title), 
					String.valueOf(beanAndDiamondNum));
			// The coloured range runs from index 2 up to but not including the last character, so
			// for a 9-character title indices 2 to 7 are coloured.
			setTextSpannable((TextView)findViewById(R.id.member_center_bean_title), bean_title, color, 2, bean_title.length() - 1);// 数字部分高亮设置
			// 咪咕会员入口，未配置时隐藏
			RelativeLayout mig = (RelativeLayout) findViewById(R.id.member_center_migu_layout);
			// The Migu row shows only when the entry status string is non-empty, but its click
			// listener is attached either way.
			if(StringUtils.isEmpty(AppConfig.getInstance().getMiguEntryStatus())){
				mig.setVisibility(View.GONE);
			}else{
				mig.setVisibility(View.VISIBLE);
			}
			mig.setOnClickListener(this);
			
			// 充值豆币(不限制性别)
			RelativeLayout bean_recharge = (RelativeLayout) findViewById(R.id.member_center_bean_layout);
			TextView txtBeanDesc = (TextView)bean_recharge.findViewById(R.id.member_center_bean_explain);
			// Gender 1 hides only the description, not the bean row, and the description text is
			// still set below.
			if(user.getGender()==1){
				txtBeanDesc.setVisibility(View.GONE);
			}
			txtBeanDesc.setText(beanDesc);
			bean_recharge.setOnClickListener(this);
			
			//服务期限
			if(monthMemContent!=null&&!"".equals(monthMemContent.trim())){
				setServiceExplainText((TextView)findViewById(R.id.member_write_letters_explain), "服务有效期："+monthMemContent.toString());
			}
			
			// 写信包月
			RelativeLayout layoutMonthPay = (RelativeLayout) findViewById(R.id.member_write_letters_layout);
			// For gender 1 the monthly-letter row is hidden, while in the VIP block below only the
			// divider line is hidden and the VIP row stays.
			if(user.getGender()==1){
				layoutMonthPay.setVisibility(View.GONE);
			}
			layoutMonthPay.setOnClickListener(this);
			
			RelativeLayout layoutVip = (RelativeLayout) findViewById(R.id.member_center_vip_layout);
			layoutVip.setOnClickListener(this);
			if(user.getGender()==1){
				findViewById(R.id.member_vip_line).setVisibility(View.GONE);
			}
			if(vipContent!=null&&!"".equals(vipContent.trim())){
				setServiceExplainText((TextView)findViewById(R.id.member_center_vip_explain), "服务有效期："+vipContent.toString());
			}
			
			// A 0 flag hides the receive-letters row and gender 1 hides it again below, and
			// nothing here makes it visible, so it shows only when both checks pass.
			if(msgHelperFlag==0){
				findViewById(R.id.member_center_receive_letters_layout).setVisibility(View.GONE);
			}
			// 收信宝
			RelativeLayout layoutMsg = (RelativeLayout) findViewById(R.id.member_center_receive_letters_layout);
			if(user.getGender()==1){
				layoutMsg.setVisibility(View.GONE);
			}
			// Unlike the two checks above, this one does not trim, so a value made only of spaces
			// is still written.
			if(mvipContent!=null&&!"".equals(mvipContent)){
				setServiceExplainText((TextView)findViewById(R.id.member_center_recieve_letter_explain),"服务有效期："+mvipContent);
			}
			layoutMsg.setOnClickListener(this);
			
			//福利
			if(welfareFlag==0){
				findViewById(R.id.member_center_welfare_layout).setVisibility(View.GONE);
			}
			RelativeLayout layoutWelfare = (RelativeLayout) findViewById(R.id.member_center_welfare_layout);
			if(user.getGender()==1){
				layoutWelfare.setVisibility(View.GONE);
			}
			layoutWelfare.setOnClickListener(this);
			
			// 开通恋爱无忧险
			RelativeLayout layoutLove = (RelativeLayout) findViewById(R.id.member_center_insurance_layout);
			// Visibility here comes from the user's own flag rather than the config, and the
			// config text, rendered as HTML, replaces the layout text only when it is non-empty.
			if(user.getIsShowLoveInsurance()==0){
				layoutLove.setVisibility(View.GONE);
			}else{
				if(!StringUtils.isEmpty(insuranceDesc)){
					TextView txtInsDesc = (TextView)findViewById(R.id.member_center_insurance_explain);
					txtInsDesc.setText(Html.fromHtml(insuranceDesc));
				}
			}
			layoutLove.setOnClickListener(this);

			// 咪咕广告位
			MemberCenterMiguLayout advMigu = (MemberCenterMiguLayout) findViewById(R.id.member_center_migu);
			// When present, a tap on the bound advert passes it to Advert.Tool.execAdvert with
			// this activity as context.
			advCenterMigu = (Advert) getIntent().getSerializableExtra("advCenterMigu");
			if (advCenterMigu != null) {
				advMigu.setVisibility(View.VISIBLE);
				advMigu.bindAdvert(advCenterMigu);
				advMigu.setMiguOnClickListener(new MemberCenterMiguLayout.OnMiguClickListener() {
					
					@Override
					public void onClick(Advert adv) {
						Advert.Tool.execAdvert(adv, MemberCenterActivity.this);
					}
				});
			} else {
				advMigu.setVisibility(View.GONE);
			}

			MemberCenterSpSpecialLayout advSpecialDisplay = (MemberCenterSpSpecialLayout) findViewById(R.id.member_center_sp_special);
			// The second optional advert comes from the "advSpecialDisplay" extra and is handled
			// the same way as the Migu slot.
			Advert advSD = (Advert) getIntent().getSerializableExtra("advSpecialDisplay");
			if (advSD != null) {// 存在广告时显示要该广告位，并注入数据
				advSpecialDisplay.setVisibility(View.VISIBLE);
				advSpecialDisplay.bindAdvert(advSD);
				advSpecialDisplay.setMiguOnClickListener(new MemberCenterSpSpecialLayout.OnSpSpecialClickListener() {
					
					@Override
					public void onClick(Advert adv) {
						Advert.Tool.execAdvert(adv, MemberCenterActivity.this);
					}
				});
			} else {// 不存在广告时隐藏该广告位
				advSpecialDisplay.setVisibility(View.GONE);
			}
			
		}
	}

	/**
	 * 设置TextView特殊样式
	 * 
	 * @param textView
	 *            要设置样式的TextView
	 * @param originString
	 *            原始字符串
	 * @param resourceColor
	 *            颜色值
	 * @param start
	 *            需要特别渲染的开始下标
	 * @param end
	 *            需要特别渲染的结束下标
	 */
	private void setTextSpannable(TextView textView, String originString,
								  int resourceColor, int start, int end) {
		// The end index is exclusive and setSpan requires 0 <= start <= end <= length, otherwise
		// it throws, so very short strings passed here would fail.
		SpannableStringBuilder style = new SpannableStringBuilder(originString);
		// With EXCLUSIVE_INCLUSIVE, text inserted at the end of the range takes the colour and
		// text inserted at its start does not.
		style.setSpan(new ForegroundColorSpan(resourceColor), start, end,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(style);
	}

	private void initActionBarView() {
		// The fragment is declared in the layout, so this lookup returns it only after
		// setContentView has run.
		actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.member_center_action_bar_fragment);
		actionBarFragment
				.setTitleName(getResources().getString(R.string.str_member_center_lic));
		actionBarFragment.setLeftBtn(R.drawable.btn_back_selector,
				new ActionBarFragment.ActionBarClickListener() {
					@Override
					public void onClick(View v) {
						// The back button logs an analytics event before closing the screen.
						UmsAgent.a(mContext, "btnBack");
						finish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Each branch logs an analytics event first and then acts; a view id that matches no
		// branch does nothing.
		int id = v.getId();
		if (id == R.id.member_center_migu_layout) {// 跳入咪咕会员
			UmsAgent.a(mContext, "miguClick");
			startActivity(new Intent(MemberCenterActivity.this,
					com.sp.activity.MiGuMemberActivity.class));
		}else if(id == R.id.member_center_bean_layout){//充值豆币
			UmsAgent.a(mContext, "doubiRechargeClick");
			// The config is read fresh on each tap, and if it or its PayUrlCfg is null the tap
			// only logs the event and opens nothing.
			GetConfigInfoResponse getConfigInfo = com.app.YYApplication
					.getInstance().getConfigInfo();
			if(getConfigInfo != null){
				PayUrlCfg payUrlCfg = getConfigInfo.getPayUrlCfg();
				if(payUrlCfg != null){
					String buyBeanUrl = payUrlCfg.getBuyBeanUrl();
					// The first four payment branches pass a code string between the URL and the
					// page title.
					showWebViewActivity(buyBeanUrl,"wym01", "购买豆币");
				}
			}
		}else if(id == R.id.member_write_letters_layout){//充值写信包月
			UmsAgent.a(mContext, "writeLettersRechargeClick");
			GetConfigInfoResponse getConfigInfo = com.app.YYApplication
					.getInstance().getConfigInfo();
			if(getConfigInfo != null){
				PayUrlCfg payUrlCfg = getConfigInfo.getPayUrlCfg();
				if(payUrlCfg != null){
					String buyMonthlyUrl = payUrlCfg.getBuyMonthlyUrl();
					showWebViewActivity(buyMonthlyUrl,"wym02", "写信包月");
				}
			}
		}else if(id == R.id.member_center_vip_layout){//购买vip会员
			UmsAgent.a(mContext, "vipRechargeClick");
			GetConfigInfoResponse getConfigInfo = com.app.YYApplication
					.getInstance().getConfigInfo();
			if(getConfigInfo != null){
				PayUrlCfg payUrlCfg = getConfigInfo.getPayUrlCfg();
				if(payUrlCfg != null){
					String buyVipUrl = payUrlCfg.getBuyVipUrl();
					showWebViewActivity(buyVipUrl,"wym03", "购买vip会员");
				}
			}
		}else if(id == R.id.member_center_receive_letters_layout){//购买收信宝
			UmsAgent.a(mContext, "receiveLettersRechargeClick");
			GetConfigInfoResponse getConfigInfo = com.app.YYApplication
					.getInstance().getConfigInfo();
			if(getConfigInfo != null){
				PayUrlCfg payUrlCfg = getConfigInfo.getPayUrlCfg();
				if(payUrlCfg != null){
					String buyMvip = payUrlCfg.getBuyMsgHelp();
					showWebViewActivity(buyMvip,"wym04", "购买收信宝");
				}
			}
		}else if(id == R.id.member_center_welfare_layout){//购买福利
			UmsAgent.a(mContext, "vipRechargeClick");
			GetConfigInfoResponse getConfigInfo = com.app.YYApplication
					.getInstance().getConfigInfo();
			if(getConfigInfo != null){
				PayUrlCfg payUrlCfg = getConfigInfo.getPayUrlCfg();
				if(payUrlCfg != null){
					String buyBeanUrl = payUrlCfg.getBuyWelfare();
					// Welfare and insurance call the two-argument form, with the URL and title
					// only.
					showWebViewActivity(buyBeanUrl, "福利");
				}
			}
		}else if(id == R.id.member_center_insurance_layout){//开通恋爱无忧险
			UmsAgent.a(mContext, "vipRechargeClick");
			GetConfigInfoResponse getConfigInfo = com.app.YYApplication
					.getInstance().getConfigInfo();
			if(getConfigInfo != null){
				PayUrlCfg payUrlCfg = getConfigInfo.getPayUrlCfg();
				if(payUrlCfg != null){
					String buyBeanUrl = payUrlCfg.getBuyInsuranceUrl();
					showWebViewActivity(buyBeanUrl, "恋爱无忧险");
				}
			}
		}
	}
	
	private void setServiceExplainText(TextView textView, String service){
		// Index 6 is the length of the "服务有效期：" prefix the callers add, so only the period after
		// it is coloured, for example indices 6 to 15 of a 16-character string.
		setTextSpannable(textView, service, 
				getResources().getColor(R.color.color_f58773), 6, service.length());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the floating window added in onCreate each time the screen comes back to the
		// foreground, passing a fixed tag.
		FloatWindowHelper.updateFloatWindow(this, "p7t");
	}
}
