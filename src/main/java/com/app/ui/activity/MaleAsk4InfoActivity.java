/*
 * Walks the user through up to five registration questions, each shown with a member's portrait,
 * the question text and a list of answers to tap. Questions come from the register-QA response
 * cached in YYApplication; initData takes the next one off the front of that response's list, and
 * each tapped answer is sent with sendRegQaAnswer. The activity is its own ResponseListener: when
 * that call succeeds or fails, the tag is added to tags and mPage advances, then either the next
 * question loads or, after the fifth, the activity finishes. On destroy it opens a stored web page
 * if there is one, and then the recommend guide.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Answer;
import com.app.model.OtherCfg;
import com.app.model.QaInfo;
import com.app.model.request.SendRegQaAnswerRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetRegisterQAResponse;
import com.app.model.response.SendRegQaAnswerResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.PowerRecommendHelper;
import com.app.widget.dialog.RegisterQaGuidanceDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.image.ImageUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 
 * @name MaleAsk4InfoActivity
 * @description 
 *              <p>
 *              填写资料问卷
 * 
 */
public class MaleAsk4InfoActivity extends YYBaseActivity implements ResponseListener {

	/**
	 * Number of questions answered before the screen finishes, and also the denominator in the
	 * "(n/5)" title.
	 */
	private static final int QA_MEMBER_SIZE = 5;

	private YYBaseActivity mContext;
	private LayoutInflater mInflater;
	private View mHeaderView;
	private ListView mListView;
	private MaleAskInfoAdapter mAdapter;
	private ImageView mPortraitIv;
	private TextView mQuestionTv;
	private String memberId;
	private String memberImageUrl;
	private String question;
	private String tag;
	private String tags;
	/**
	 * Zero-based index of the current question; the title and the request both use mPage + 1.
	 */
	private int mPage;
	private ArrayList<QaInfo> mQaList;
	
	private ActionBarFragment actionBarFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.male_ask_4_info_main_layout);
		mContext = this;
		mInflater = LayoutInflater.from(mContext);
		initView();
		initData();
		showGuideDialog(0);
	}

	private void showGuideDialog(int position) {
		RegisterQaGuidanceDialog.newInstance(position)
			.showDialog(getSupportFragmentManager());
	}

	private void initView() {
		actionBarFragment = (ActionBarFragment) mContext.getSupportFragmentManager().findFragmentById(
				R.id.male_ask_info_action_bar_fragment);
		actionBarFragment.setTitle(getResources().getString(R.string.redn_text_13) + "(1/5)");
		actionBarFragment.setTitleBarStyle(R.style.male_ask4_title_bar_style);
		mHeaderView = mInflater.inflate(R.layout.male_ask_info_list_header_view, null);
		mPortraitIv = (ImageView) mHeaderView.findViewById(R.id.male_ask_info_portrait_bg_iv);
		mQuestionTv = (TextView) mHeaderView.findViewById(R.id.male_ask_info_question_tv);
		mListView = (ListView) findViewById(R.id.male_ask_info_listview);
		mListView.addHeaderView(mHeaderView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				UmsAgent.onEvent(mContext, "listItemClick_" + (mPage + 1));
				// List positions include the header, and for a header added with
				// addHeaderView(view) the wrapped adapter returns null data, so the null check
				// ignores header taps.
				final Answer item = (Answer) parent.getAdapter().getItem(position);
				if (item != null) {
					// 发送选项
					sendAnswers(item.getId());

				}
			}
		});

		mAdapter = new MaleAskInfoAdapter();
		// When no register-QA response is cached, mQaList stays null and no adapter is set, so
		// initData shows nothing.
		GetRegisterQAResponse mGetRegisterQAResponse = YYApplication.getInstance().getRegisterQaResponse();
		if (mGetRegisterQAResponse != null) {
			mQaList = mGetRegisterQAResponse.getQaList();
			mListView.setAdapter(mAdapter);
		}
	}

	private void initData() {

		// Once the list is empty, qaInfo stays null and the member, question and tag fields from
		// the previous question are used again for the display and the next answer.
		if (mPage < QA_MEMBER_SIZE && mQaList != null) {
			QaInfo qaInfo = null;
			if (mQaList.size() > 0) {
				qaInfo = mQaList.remove(0);
			}
			if (qaInfo != null) {
				memberId = qaInfo.getUid();
				memberImageUrl = qaInfo.getHeadUrl();
				question = qaInfo.getQuestion();
				tag = qaInfo.getTag();
			}
			actionBarFragment.setTitle(getResources().getString(R.string.redn_text_13) + "(" + (mPage + 1) + "/5)");
			if (!StringUtils.isEmpty(memberImageUrl)) {
				// The width comes from ImageUtil.applyDimension with 57; the height adds one
				// eleventh by integer division, for example width 171 gives 171 + 171/11 = 171 +
				// 15 = 186.
				final int maxWidth = (int) ImageUtil.applyDimension(getApplicationContext(), 1, 57.0F);
				final int maxHeight = maxWidth + maxWidth * 1 / 11;

				// 更新头像宽高自适应
				RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mPortraitIv.getLayoutParams();
				// New params are created if the view has none, otherwise the existing ones are
				// resized; both are then applied again so the change takes effect.
				if (lp == null) {
					lp = new RelativeLayout.LayoutParams(maxWidth, maxHeight);
				} else {
					lp.width = maxWidth;
					lp.height = maxHeight;
				}
				mPortraitIv.setLayoutParams(lp);
				if (Logger.enabled)
					Logger.logDebug("bindDefaultItem imageLoader.get = maxW " + maxWidth + ", maxH " + maxHeight);

				// The default background is shown first so the previous portrait is not visible
				// while the new one loads.
				mPortraitIv.setImageResource(R.drawable.yf_new_ui_image_def_bg);// 默认背景

				mPortraitIv.setTag(memberImageUrl);
				YYApplication.getInstance().getImageLoader().load(memberImageUrl, ImageOptions.forView(mPortraitIv, false), maxWidth, maxHeight, false);

			}
			mQuestionTv.setText(question);
			if (qaInfo != null) {
				// setData copies into the adapter's own list, so the answers stay even if the
				// source list changes.
				mAdapter.setData(qaInfo.getListAnswer());
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	private void sendAnswers(int answerId) {

		// 发送选项至服务端接口
		SendRegQaAnswerRequest mRequest = new SendRegQaAnswerRequest(tag, answerId, memberId, mPage + 1);
		// 显示进度条
		showLoadingDialog("正在加载...");
		ApiClient.getInstance().sendRegQaAnswer(mRequest, SendRegQaAnswerResponse.class, this);
	}

	@Override
	public void onResponeStart(String apiName) {

		mContext.showLoadingDialog("正在加载...");
		LoadingDialog dialog = getLoadingDialog();
		if (dialog != null) {
			// Backing out of the loading dialog force-cancels the pending call, but only for the
			// register-QA fetch and answer-send endpoints.
			dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dialog) {

					if (("/recommend/getRegisterQA".equals(apiName)) || ("/recommend/sendRegQaAnswer".equals(apiName))) {
						ApiClient.getInstance().forceCancelTask(MaleAsk4InfoActivity.this, apiName);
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
		mContext.dismissLoadingDialog();
		// Only the answer-send endpoint moves the questionnaire forward; other responses just
		// close the loading dialog.
		if ("/recommend/sendRegQaAnswer".equals(apiName)) {
			// tags collects each answered question's tag as a comma-separated list; for example
			// tags "a" plus tag "b" becomes "a,b".
			if (StringUtils.isEmpty(tags)) {
				tags = tag;
			} else {
				tags += ",";
				tags += tag;
			}
			mPage++;
			dismissLoadingDialog();
			// After the fifth answer (mPage is 5) the screen closes; otherwise the next question
			// is shown.
			if (mPage == QA_MEMBER_SIZE) {
				finish();
			} else {
				initData();
			}
			ApiClient.getInstance().forceCancelTask(this, apiName);
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorCode, String errorString) {
		// A failed send advances exactly as a success does, so a network error does not stop the
		// questionnaire.
		if ("/recommend/sendRegQaAnswer".equals(apiName)) {
			if (StringUtils.isEmpty(tags)) {
				tags = tag;
			} else {
				tags += ",";
				tags += tag;
			}
			mPage++;
			if (mPage == QA_MEMBER_SIZE) {
				finish();
			} else {
				initData();
			}
		}
		mContext.dismissLoadingDialog();
		ApiClient.getInstance().forceCancelTask(this, apiName);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 调到套餐提示页面(有跳转地址的跳走,或者直接跳推荐弹框页面)
		String packtag = YYApplication.getInstance().getLastPhone();
		if(!StringUtils.isEmpty(packtag)){
			if(!StringUtils.isEmpty(packtag)){
				showWebViewActivity(packtag,"");
				YYApplication.getInstance().setLastPhone("");
			}
		}else{
			// Otherwise the config's recommend URL is opened once and then set to null.
			GetConfigInfoResponse response = YYApplication.getInstance().getConfigInfo();
			if(response != null){
				final OtherCfg otherCfg = response.getOtherCfg();
				if(otherCfg != null){
					String url = otherCfg.getRecommendUrl();
					if(!StringUtils.isEmpty(url)){
						showWebViewActivity(url,"");
						otherCfg.setRecommendUrl(null);
					}
				}
			}
		}
		// The recommend guide opens after either branch, including when no page was opened.
		PowerRecommendHelper.openRecommendGuide(this,1);
	}

	class MaleAskInfoAdapter extends BaseAdapter {

		private ArrayList<Answer> listAnwers;

		public MaleAskInfoAdapter() {
			listAnwers = new ArrayList<Answer>();
		}

		@Override
		public int getCount() {

			return listAnwers.size();
		}

		/**
		 * Clears the list and then copies, so passing null leaves the list empty.
		 */
		public void setData(ArrayList<Answer> datas) {
			listAnwers.clear();
			if (datas != null) {
				listAnwers.addAll(datas);
			}
		}

		@Override
		public Object getItem(int position) {

			Object obj = null;
			// Positions at or beyond the end return null instead of throwing.
			if (listAnwers != null && position < getCount()) {
				obj = listAnwers.get(position);
			}
			return obj;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.male_ask_info_list_item, null);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.male_ask_info_item_tv);
				holder.numberView = (TextView) convertView.findViewById(R.id.number_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Answer answer = listAnwers.get(position);
			holder.textView.setText(answer.getText());
			// Answer numbers are the 1-based row positions.
			holder.numberView.setText(String.valueOf(position + 1));

			return convertView;
		}

	}

	static class ViewHolder {

		TextView textView;
		TextView numberView;
	}
}
