package com.app.ui.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageStore;
import com.app.event.ChangePersanolLetterTabEvent;
import com.app.event.EventScrollTop;
import com.app.event.RefreshMsgBoxAdvertEvent;
import com.app.event.UpdateLinkmanMsgCountEvent;
import com.app.event.UpdateMsgCountEvent;
import com.app.model.Advert;
import com.app.model.PhoneVerificationCfg;
import com.app.model.Search;
import com.app.model.request.FilterUnreadRequest;
import com.app.model.response.GetMsgCommonResponse;
import com.app.model.response.IsVerificationMobileResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.adapter.PersonalLetterTabFragmentAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.PhoneValidationDialogYuanFen;
import com.app.widget.indicator.TabPageIndicator;
import com.wbtech.ums.a_2;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

/**
 * 消息盒子的tab Fragment
 */
public class PersonalLetterTabFragment extends MyFragment implements
		ResponseListener {
	private YYBaseActivity mActivity;
	private View rootView;
	private ViewPager mPager; 
	private TabPageIndicator indicator;
	private String[] tabContent = null;
	private ArrayList<MyFragment> fragmentsList;
	
	private ActionBarFragment actionBarFragment;
	
	private Advert advert;
	private ImageView adImageView;
	private View adDividView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (YYBaseActivity) this.getActivity();
		EventBusHelper.getInstance().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			if (rootView == null) {
				rootView = inflater.inflate(
						R.layout.personal_letter_tab_layout, container,
						false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// inflate失败时再调用一次inflate()方法
			rootView = inflater.inflate(
					R.layout.personal_letter_tab_layout, container,
					false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		adDividView = rootView.findViewById(R.id.ad_divid);
		return rootView;
	}
	
	@Override
	public boolean isSaveState() {
		return false;
	}
	
	@Override
	protected void onVisible(boolean isVisibleToUser) {
		//校验手机号码
		if (AppPreferences.getInstance().getGender() == 0 && !StringUtils.isEmpty(AppPreferences.getInstance().getPhoneAuthCountKey())
				 && AppPreferences.getInstance().getIntOr(AppPreferences.getInstance().getPhoneAuthCountKey(),0)==2) {
			ApiClient.getInstance().isVerificationMobile(IsVerificationMobileResponse.class, this);			
		}
		if (isVisibleToUser) {
			initView();
		} else {
			if (fragmentsList != null){
				try{
					((PersonalLetterListFragment)fragmentsList.get(1)).refreshData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			isChangePage = true;
			if (indicator != null){
				indicator.setViewPager(mPager,  YYApplication.getInstance().getDefaultTab()<=0?1:2);
			}
			isChangePage = false;
		}
		loadData();
		
		// 插件下载对话框
		if(!isVisibleToUser){
			if(getActivity() instanceof HomeActivity){
				if((YYApplication.getInstance().getBannerCount()==1||AppPreferences.getInstance().getIntOr("isShowVideoDating", 0)==1)
					&& AppPreferences.getInstance().getBooleanOr("msgTabShowDownloadPlugin1", true)){
					((HomeActivity)getActivity()).showDownlaodPluginDialog();
					AppPreferences.getInstance().commitBoolean("msgTabShowDownloadPlugin1", false);
				}
			}
		}
	}

	private void loadData() {
		// 加载数据
		ApiClient.getInstance().getMsgCommon(GetMsgCommonResponse.class,  this);			
	}
    
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化Tab的布局
	 */
	private void initView() {
		if(fragmentsList==null)
			fragmentsList = new ArrayList<MyFragment>();
		fragmentsList.add(new NotificationFragment());
		fragmentsList.add(new PersonalLetterListFragment());
		fragmentsList.add(new RecentlyContactFragment());

		if (tabContent == null) {
			tabContent = new String[] { 
					getResources().getString(R.string.str_notification_title),
					getResources().getString(R.string.str_personal_letter_title),
					YYApplication.getInstance().getDefaultTab()==-1 ? 
							getResources().getString(R.string.str_recently_contact_title) : "老友"
			};
		}
		actionBarFragment = (ActionBarFragment) getChildFragmentManager()
				.findFragmentById(R.id.message_tab_action_bar_fragment);
		actionBarFragment.setTitle(getResources().getString( R.string.str_tab_letter_box_text));
		actionBarFragment.setTitleSize(dipToPixels(13.33F));
		actionBarFragment.setTitleStyle(R.style.title_bar_left_btn_style);
		
		if (1 == AppPreferences.getInstance().getGender()) {
			actionBarFragment.setRightButton("忽略未读", new ActionBarFragment.OnRightClickListener(){
				@Override
				public void onClick(View v) {
					CommonDiaLog.newInstance(8, new String[]{"友情提示", "是否要忽略全部未读信件?"}, new CommonDiaLog.DialogActionListener(){
						@Override
						public void onClickOk() {
							a_2.a(getActivity(), "btnUnread");
							if (fragmentsList != null && fragmentsList.size() > 1) {
								final PersonalLetterListFragment fragment = (PersonalLetterListFragment) fragmentsList.get(1);
								if (fragment != null) {	
									mActivity.showLoadingDialog("正在忽略未读消息");
									MessageStore.getInstance().filterMsgBoxCount(6, new MessageStore.FilterCallback(){
										@Override
										public void onFilterOk(int filterCount) {
											if(filterCount>0)
												ApiClient.getInstance().filterUnread(new FilterUnreadRequest(6), null, PersonalLetterTabFragment.this);
											fragment.onRefreshData();
											EventBusHelper.getInstance().post(new UpdateMsgCountEvent(0));
											if(YYApplication.getInstance().getDefaultTab()>0)
												YYApplication.getInstance().setLinkmanCount(0);
											mActivity.dismissLoadingDialog();
											ToastUtil.showToast("已忽略全部未读");
										}
									});
								}
							}
						}
						@Override
						public void onClickCancal() {}
					}).showDialog(getActivity().getSupportFragmentManager());
				}
			});
		}
		adImageView = (ImageView) rootView.findViewById(R.id.ad_image_view);
		adImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				a_2.a(mActivity, "advertisementIconClick");//广告点击		
				Advert.Tool.execAdvert(advert, v, (HomeActivity)getActivity());
			}
		});

		initData();
	}

	/** 刷新数据 */
	private void onRefresh() {
		if (mPager != null && fragmentsList != null) {
			int tabId = mPager.getCurrentItem();
			if(tabId < fragmentsList.size()){
				Fragment fragment = fragmentsList.get(tabId);
				if (fragment instanceof PersonalLetterListFragment) {
					((PersonalLetterListFragment) fragment).onRefresh(true);
					loadData();
				} else if (fragment instanceof NotificationFragment) {
					((NotificationFragment) fragment).onRefresh();
				} else if (fragment instanceof RecentlyContactFragment) {
					((RecentlyContactFragment) fragment).onRefresh(true);
				}
			}
		}
	}

	/**
	 * 初始化数据。
	 */
	public void initData() {
		indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		PersonalLetterTabFragmentAdapter adapter = new PersonalLetterTabFragmentAdapter(getChildFragmentManager());
		adapter.setData(tabContent, fragmentsList);

		mPager = (ViewPager) rootView.findViewById(R.id.pager);
		mPager.setAdapter(adapter);
		indicator.setVisibility(View.VISIBLE);
		indicator.setViewPager(mPager, YYApplication.getInstance().getDefaultTab()<=0?1:2);
		// 页面选中事件
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int tabId) {
				if(tabId==0)
					onRefresh();
				if(!isChangePage){
					String svttid = "";
					switch(tabId){
					case 0:
						svttid = "notificationTab";
						break;
					case 1:
						svttid = "ubt_msgBoxTab_multname";
						break;
					case 2:
						svttid = "recentlyContactTab";
						break;
					}
					a_2.a(mActivity, svttid);
					if(tabId > -1 && tabId< fragmentsList.size()){
						Fragment fragment = fragmentsList.get(tabId);
						//流量分析页面采集
						a_2.a(mActivity, fragment);
					}
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// 消息数量
		MessageStore.getInstance().getAllUnreadMsgBoxCount(new MessageStore.ResultCallback<Integer>(){
			@Override
			public void callBack(Integer t) {
				EventBusHelper.getInstance().post(new UpdateMsgCountEvent(t));
			}
		});
	}
	
	private boolean isChangePage;

	public void onEventMainThread(UpdateMsgCountEvent msgEvent) {	
		if (msgEvent != null) {
			int msgCount = msgEvent.getMsgCount();
			if (indicator != null) {
				indicator.setTabBadge(1, msgCount, R.drawable.tab_msg_num_bg);
			}
		}
	}
	
	public void onEventMainThread(UpdateLinkmanMsgCountEvent linkmanMsgEvent) {	
		if (linkmanMsgEvent != null) {
			int msgCount = linkmanMsgEvent.getMsgCount();
			if (indicator != null) {
				indicator.setTabDot(2, msgCount, R.drawable.news);
			}
		}
	}
	
	public void onEventMainThread(RefreshMsgBoxAdvertEvent event){
		if(event!=null){
			loadData();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void onEventMainThread(ChangePersanolLetterTabEvent event){
		if(event!=null && event.isChanged()){
			if (mPager != null && fragmentsList != null) {
				if(event.getTabId() > -1 ){
					int tabId = event.getTabId();
					mPager.setCurrentItem(tabId);
				}
				else{
					int tabId = mPager.getCurrentItem();
					if(tabId > -1 && tabId < fragmentsList.size()){
						Fragment fragment = fragmentsList.get(tabId);
						if (fragment instanceof PersonalLetterListFragment) {
							((PersonalLetterListFragment) fragment).listTopAction();
						}
					}
				}
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void onEventMainThread(EventScrollTop eventScrollTop){
		if(eventScrollTop.getType() == 3){
			int tabId = mPager.getCurrentItem();
			if(tabId > -1  && tabId < fragmentsList.size()){
				Fragment fragment = fragmentsList.get(tabId);
				if (fragment instanceof PersonalLetterListFragment) {
					((PersonalLetterListFragment) fragment).listTopAction();
				}
				else if(fragment instanceof NotificationFragment){
					((NotificationFragment) fragment).listTopAction();
				}
				else if(fragment instanceof RecentlyContactFragment){
					((RecentlyContactFragment) fragment).listTopAction();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHelper.getInstance().unregister(this);
	}

	@Override
	public void onResponeStart(String transactionId) {
	}

	@Override
	public void onLoading(String transactionId, long count, long current) {
	}

	@Override
	public void onSuccess(String transactionId, Object object) {
		if (mActivity != null && !mActivity.isFinishing()) {
			if ("/msg/getMsgCommon".equals(transactionId)){
				if(object instanceof GetMsgCommonResponse){
					if(fragmentsList!=null){
						GetMsgCommonResponse rsp = ((GetMsgCommonResponse)object);
						ArrayList<Search> userList = rsp.getListUser();
						PersonalLetterListFragment fragment = (PersonalLetterListFragment)fragmentsList.get(1);
						if(userList != null){
							fragment.setRecommendList(userList);
						}
						else{
							fragment.clearRecommendList();
						}
						ArrayList<Advert> alAdvert = rsp.getListAdvert();//广告展示
						if(adImageView!=null){
							if(alAdvert == null || alAdvert.size()<1){
								adImageView.setVisibility(View.GONE);
								adDividView.setVisibility(View.GONE);
							}else{
								adDividView.setVisibility(View.VISIBLE);
								advert = Advert.Tool.bindAdView(alAdvert, adImageView, (int)mActivity.getResources().getDimension(R.dimen.yf_advertise_img_height), (HomeActivity)getActivity());
								
							}
						}
					}
					
				}
			} else if ("/pay/isVerificationMobile"
					.equals(transactionId)) {
				if (object != null
						&& object instanceof IsVerificationMobileResponse) {
					IsVerificationMobileResponse response = (IsVerificationMobileResponse) object;					
					if (response.getStatus() == 0) {
						String lastPhone = AppPreferences.getInstance()
								.getPhoneAuthCountKey();
						if (!StringUtils.isEmpty(lastPhone)
								&& AppPreferences.getInstance().getIntOr(
										lastPhone + "isPVshow", 0) == 0) {// 未显示过校验手机提示框
							// 显示校验手机的提示对话框
							showPhoneVerificationDialog();
							AppPreferences.getInstance().saveInt(
									lastPhone + "isPVshow", 1);
						}
					}
				}
			}	
			ApiClient.getInstance().forceCancelTask(this, transactionId);
		}
	}
	
    /**
     * 显示校验手机的提示对话框
     * 
     */
    private void showPhoneVerificationDialog(){    		    	
    	int isShowDlg = PhoneVerificationCfg.getInstance().getIsVerificationMobileBoot();
    	String showCntStr = PhoneVerificationCfg.getInstance().getVerificationMobileBootContent();
    	if ( isShowDlg == 1 && !TextUtils.isEmpty(showCntStr)) {
    		String cntSzt[] =  showCntStr.split(",");
        	PhoneValidationDialogYuanFen.newInstance(cntSzt[0],cntSzt[1],cntSzt[2]).show(getActivity().getSupportFragmentManager(), "PhoneValidationDialogYuanFen");
    	}    
    } 

	@Override
	public void onFailure(String transactionId, Throwable error, int code,
			String message) {
		ApiClient.getInstance().forceCancelTask(this, transactionId);		
	}

	private int dipToPixels(float dipValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dipValue, getResources().getDisplayMetrics());
	}
	
	public int getUserRedPocketCfg(String key) {
		return getActivity().getSharedPreferences("redpocket_cfg", getActivity().MODE_PRIVATE).getInt(key, 0);
	}
}
