/*
 * Shows a paged, pull-to-refresh list of tweets that the user named by the userId intent extra
 * took part in. getTweetLists sends a CommentTweetListRequest for one page of PAGE_SIZE items.
 * onSuccess hands the response to tweetListAssignin, which adds the items, advances page and
 * decides whether more can be loaded. UI changes are posted through sendHandlerMsg to the handler,
 * which maps message codes to updatePageState and adapter refreshes. The dataLoading flag is set
 * when a request starts and cleared on error, failure or adapter update, which keeps refresh and
 * load-more from sending overlapping requests.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.SayHelloEvent;
import com.app.model.Tweet;
import com.app.model.request.CommentTweetListRequest;
import com.app.model.response.CommentTweetListResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.HerParticipateListAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.Logger;
import com.yy.util.callback.NetworkUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.date.DateUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.LoadingDialog;
import com.yy.widget.pullrefresh.PullRefreshListView;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class HerParticipateActivity extends YYBaseActivity implements
		ResponseListener, PullRefreshListView.OnRefreshListener {

	private PullRefreshListView lv_her_par_list;
	private HerParticipateListAdapter participateListAdapter;

	private ArrayList<Tweet> tweets;
	/**
	 * True while a request is running or a load-more is scheduled; doMoreUpdate and
	 * requesFristPageTweetData return early while it is set.
	 */
	private boolean dataLoading = false;
	/**
	 * Next page to request, counted from 1; when a page-1 result arrives the adapter is cleared
	 * before the items are added.
	 */
	private int page = 1;
	private TextView net_error;
	private boolean isFirst = true;
 
	private View emptyfooterView;
	/**
	 * Records whether the no-more footer is attached, so it is not added twice; pull-down refresh
	 * resets it when it removes the footer.
	 */
	private boolean isAddPaddingBottomVie = false;
	private String userId;

	private static final int REMOVE_FOOTER_VIEW = 0x002;
	private static final int LOADING = 0x004;
	private static final int LOAD_FINISH = 0x005;
	private static final int LOAD_ERROR = 0x006;
	private static final int UPDATE_ADAPTER = 0x007;
	private static final int BACK_TOP = 0x001;
	private static final int LOAD_TIME = 1000;
	private static final int PAGE_SIZE = 10;
	/**
	 * Total reported by the server; once the adapter count reaches it, load-more is turned off.
	 */
	private int totalCount;

	/**
	 * Created on the main thread, so messages sent from the callbacks reach the views in the order
	 * they were sent.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOADING:
				updatePageState(LOADING);
				break;
			case LOAD_FINISH:
				updatePageState(LOAD_FINISH);
				break;
			case LOAD_ERROR:
				dataLoading = false;
				updatePageState(LOAD_ERROR);
				break;
			case UPDATE_ADAPTER:
				// Clearing dataLoading here, after the adapter refresh, is what lets the next
				// load-more or refresh go ahead after a success.
				participateListAdapter.notifyDataSetChanged();
				dataLoading = false;
				break;
			case REMOVE_FOOTER_VIEW:

				lv_her_par_list.setPullLoadEnable(false);
				break;
			case BACK_TOP:
				lv_her_par_list.setSelection(0);
			default:
				break;
			}
		}
	};

	@Override
	protected boolean onPrepareOptionsPanel(View view, Menu menu) {
		return super.onPrepareOptionsPanel(view, menu);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsInitViewShowMenu(false); 
		super.onCreate(savedInstanceState);
		onRestoreInstanceState(savedInstanceState);
		EventBusHelper.getInstance().register(this);
		setContentView(R.layout.her_participate_layout);
		initActionBarView();
		userId = getIntent().getStringExtra("userId");
		// With no userId no request is made and the list stays empty.
		if(!StringUtils.isEmpty(userId)){
			getTweetLists(true, page);
		}
	}

	private void initActionBarView() {
		ActionBarFragment fragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.rv_title_bar_her_par);
		// A gender of 0 selects one pronoun for the title; any other value selects the other.
		String titleText = AppPreferences.getInstance().getGender() == 0 ? "她" : "他";
		fragment.setTitle(titleText + "参与的");
		fragment.setLeftButton(R.drawable.btn_back_selector,new ActionBarFragment.ActionBarClickListener() {
			@Override
			public void onClick(View view) {
				UmsAgent.onEvent(mContext, "btnBack");
				onBackPressed(); 
			}
		});
		
		net_error = (TextView) findViewById(R.id.tv_her_par_net_error);
		net_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying from the error view requests page 1 with the loading dialog, unless a
				// request is already running.
				requesFristPageTweetData(true);
			}
		});

		lv_her_par_list = (PullRefreshListView) findViewById(R.id.lv_her_par_list);
		tweets = new ArrayList<Tweet>();
		participateListAdapter = new HerParticipateListAdapter(this, tweets);
		lv_her_par_list.setAdapter(participateListAdapter);
		// Load-more starts disabled; tweetListAssignin turns it on only while fewer items are
		// shown than totalCount.
		lv_her_par_list.setPullLoadEnable(false);
		lv_her_par_list.setPullRefreshEnable(true); 
		lv_her_par_list.setXListViewListener(this);
		lv_her_par_list.setRefreshTime(DateUtil.format("yyyy-MM-dd HH:mm"));
		lv_her_par_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Object object = parent.getItemAtPosition(position);
				// A null item at the clicked position is ignored, so no detail screen is opened
				// for it.
				if(object != null){
					Tweet tweet = (Tweet)object;
					Intent intent = new Intent(mContext,UserTweetDetailsActivity.class);
					intent.putExtra("tweet", tweet);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public void onLoading(String apiName, long count, long current) {

	}

	@Override
	public void onSuccess(String apiName, Object object) {
		dismissLoadingDialog();
		// Responses that arrive while the activity is closing are dropped without touching the
		// views.
		if (isFinishing()) {
			return;
		}
		if ("/ugcTweet2/commentTweetList".equals(apiName)) {
			if (object instanceof CommentTweetListResponse) {
				tweetListAssignin((CommentTweetListResponse) object); 
			} else {
				sendHandlerMsg(LOAD_ERROR);
				Logger.logInfo("Test", "object no instanceof CommentTweetListResponse");
			}

		}

	}
	private void tweetListAssignin(CommentTweetListResponse response){
		if (response != null) {
			ArrayList<Tweet> tweetLists = response.getTweetList();
			totalCount = response.getTotalCount();
			// An empty or missing list counts as an error on any page: the list is hidden and the
			// retry view is shown.
			if (tweetLists != null && tweetLists.size() != 0) { 
				Logger.logInfo("Test", "tweetLists.size():" + tweetLists.size());
				sendHandlerMsg(LOAD_FINISH);
				//刷新
				if(page == 1){ 
					participateListAdapter.clearHerParticipates();
					sendHandlerMsg(BACK_TOP);
				}
				participateListAdapter.addHerParticipatess(tweetLists);
				sendHandlerMsg(UPDATE_ADAPTER);
				// A short page means there is nothing more, so pull-load is disabled; for example,
				// a page of 7 items with PAGE_SIZE 10.
				if (tweetLists.size() < PAGE_SIZE) {
					sendHandlerMsg(REMOVE_FOOTER_VIEW);
				}
				page++; 
				// Example: totalCount 23 loaded as pages of 10, 10 and 3 leaves the adapter count
				// at 23, so load-more is turned off, and because 23 is above 5 the no-more footer
				// is added once.
				if(totalCount <= participateListAdapter.getCount()){
					lv_her_par_list.setPullLoadEnable(false);
					lv_her_par_list.setPullLoadFooterView(false);
					if(!isAddPaddingBottomVie && totalCount > 5){
						if(emptyfooterView == null){
							 emptyfooterView = LayoutInflater.from(YYApplication.getInstance()).inflate(R.layout.new_thing_not_more_footer_layout,null);
						}
						emptyfooterView.findViewById(R.id.text_view).setBackgroundColor(getResources().getColor(R.color.white));
						lv_her_par_list.addFooterView(emptyfooterView);
						isAddPaddingBottomVie = true;
					}
				}else{
					lv_her_par_list.setPullLoadEnable(true);
					lv_her_par_list.setPullLoadFooterView(true);
				}

			} else {
				sendHandlerMsg(LOAD_ERROR);
				Logger.logInfo("Test", "tweetLists.size() == 0");
			}
		} else {
			sendHandlerMsg(LOAD_ERROR);
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo,
			String strMsg) {
		Logger.logInfo("Test", "onFailure--apiName:" + apiName + " strMsg:"
				+ strMsg);
		if (!StringUtils.isEmpty(strMsg)) {
			ToastUtil.showToast(strMsg);
		}
		// Cancels the task, dismisses the dialog, clears the flag and stops both pull indicators
		// so the list can be pulled again.
		ApiClient.getInstance().forceCancelTask(this, apiName);
		dismissLoadingDialog();
		dataLoading = false;
		onLoadFinish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) { 
	}

	@Override
	public void onDestroy() {
		// Cancels this listener's outstanding requests before the activity is torn down.
		ApiClient.getInstance().cancelTasks(this);
		super.onDestroy();
		EventBusHelper.getInstance().unregister(this);
	}

	/**
	 * Empty handler for SayHelloEvent; receiving the event changes nothing on this screen.
	 */
	public void onEventMainThread(SayHelloEvent event) {

	}

	@Override
	public void onRefresh() {
		onPullDownRefresh();
	}

	@Override
	public void onLoadMore() {
		doMoreUpdate();
	}

	/**
	 * 继续更新数据
	 */
	private void doMoreUpdate() {
		// The flag is set before the delayed post, so repeated load-more triggers within the
		// one-second delay schedule only one request.
		if (dataLoading) {
			return;
		}
		dataLoading = true;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getTweetLists(false, page);
			}
		}, LOAD_TIME);

	}

	/**
	 * 下拉刷新
	 */
	public void onPullDownRefresh() {
		// Removing the footer before a refresh lets tweetListAssignin add it again if the
		// refreshed list turns out complete.
		if(emptyfooterView != null){
			if(lv_her_par_list != null){
				lv_her_par_list.removeFooterView(emptyfooterView);
				isAddPaddingBottomVie = false;
			}
		}
		// The refresh runs after LOAD_TIME, which is 1000 ms, and passes false, so no loading
		// dialog appears; it is skipped if a request is already running.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				requesFristPageTweetData(false);
			}
		}, LOAD_TIME);
	}

	private void requesFristPageTweetData(boolean isFristEnter) {
		if (dataLoading) {
			return;
		}
		page = 1;
		getTweetLists(isFristEnter, page);
	}

	/**
	 * 获取参与的推文列表
	 */
	public void getTweetLists(boolean isFirst, int page) {
		// When offline, the error view is shown at once and dataLoading is left as it was.
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			sendHandlerMsg(LOAD_ERROR);
			return;
		} else {
			if (isFirst) {
				sendHandlerMsg(LOADING);
			}
			// Stores the page being requested; tweetListAssignin compares it with 1 and increments
			// it on success.
			this.isFirst = isFirst;
			this.page = page;
			dataLoading = true;
			CommentTweetListRequest request = new CommentTweetListRequest(userId,page,PAGE_SIZE);
			ApiClient.getInstance().getCommentTweetList(request,CommentTweetListResponse.class, this);

		}
	}

	

	/**
	 * Messages sent one after another, such as LOAD_FINISH, BACK_TOP, UPDATE_ADAPTER and
	 * REMOVE_FOOTER_VIEW, are applied by the handler in that order.
	 */
	private void sendHandlerMsg(int MsgType) {
		Message msg = new Message();
		msg.what = MsgType;
		handler.sendMessage(msg);
	}

	/**
	 * LOADING hides both the list and the error view behind the dialog, LOAD_FINISH shows the
	 * list, and LOAD_ERROR shows only the error view.
	 */
	public void updatePageState(int state) {
		switch (state) {
		case LOADING:
			showLoadingDialog("获取信息中...");
			lv_her_par_list.setVisibility(View.GONE);
			net_error.setVisibility(View.GONE);
			break;
		case LOAD_FINISH:
			onLoadFinish();
			dismissLoadingDialog();
			lv_her_par_list.setVisibility(View.VISIBLE);
			net_error.setVisibility(View.GONE);
			break;
		case LOAD_ERROR:
			dismissLoadingDialog();
			lv_her_par_list.setVisibility(View.GONE);
			net_error.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Ends both pull indicators and stamps the refresh time as yyyy-MM-dd HH:mm.
	 */
	private void onLoadFinish() {
		lv_her_par_list.stopRefresh();
		lv_her_par_list.stopLoadMore();
		lv_her_par_list.setRefreshTime(DateUtil.format("yyyy-MM-dd HH:mm"));

	}
 
	@Override
	public void onResponeStart(final String apiName) {
		// Pressing back on the loading dialog cancels a running tweet-list request; other paths
		// are not cancelled from here.
		LoadingDialog loadingDialog = getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog
					.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
						@Override
						public void onBackCancel(DialogInterface dialog) {
							if ("/ugcTweet2/commentTweetList".equals(apiName)) {
									ApiClient.getInstance().forceCancelTask(
											HerParticipateActivity.this,
											apiName);
							}
						}
					});

		}

	}

}
