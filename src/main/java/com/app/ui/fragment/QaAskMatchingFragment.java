/*
 * Shows the question from the host QAAskActivity's tweet and two answer rows: the other user's
 * answer at position 0 and the current user's at position 1. It also lets the current user unlock
 * the other user's identity. onActivityCreated reads the tweet and its HaveAnswer before init
 * builds the views and setData fills the list. The unlock button either sends an unlock message
 * or, when the user has no real avatar, offers an avatar upload first. Responses for both requests
 * arrive in onSuccess, which updates the tweet's lock state, stores it, and sets isShowHead so the
 * adapter animates the lock icon away.
 */
package com.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageStore;
import com.app.event.EventHiddenSoftInput;
import com.app.event.EventUnlock;
import com.app.model.HaveAnswer;
import com.app.model.Image;
import com.app.model.QaAnswer;
import com.app.model.QaQuestion;
import com.app.model.Tweet;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.SendUnlockMsgRequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.ContinueAnswerResponse;
import com.app.model.response.SendUnlockMsgResponse;
import com.app.model.response.UploadImgResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.QAAskActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;
import com.yy.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * @ClassName: QaAskMatchingFragment.java
 * @Description: QA问题匹配
 */
public class QaAskMatchingFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, ResponseListener {
	/**
	 * Host activity, cast in onCreate; the cast throws if the host is not a YYBaseActivity. It
	 * supplies resources, dialogs, the loading indicator and activity launches.
	 */
	private YYBaseActivity mContext;

	private ListView mListView;

	/**
	 * Built once by setData with exactly two entries, the other user's answer then the current
	 * user's. The adapter holds this same list reference.
	 */
	private ArrayList<QaAnswer> listQaAnswer;

	private TextView qaChangeQuestion;

	private TextView qaSendQuestion;
	
	private QaMatcherAdapter mQaMatcherAdapter;
	
	/**
	 * Kept across onCreateView calls so the same inflated hierarchy is reused rather than rebuilt.
	 */
	private View view;
	
	/**
	 * Placeholder and failure image for every avatar loaded through setHeadImage.
	 */
	private Bitmap defaultBitmap;
	
	private TextView quesdtionTitle;
	
	/**
	 * Set only when the host is a QAAskActivity; if it stays null, setData leaves the list and
	 * title empty.
	 */
	private HaveAnswer haveAnswer;
	
	private User user;
	
	private Tweet userTweet;
	
	/**
	 * Stays 0 when the tweet has no question; sendUnLockMsg sends it only when the two answers
	 * differ.
	 */
	private int questionId = 0;
	
	/** 解锁信息输入区域 */
	private LinearLayout editLayout;
	private EditText editText;
	private TextView sendBtn;
	
	/** 是否正在显示对方的头像 */
	private boolean isShowHead = false;
	
	/**
	 * Decodes the default avatar once so every row shares one bitmap.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = (YYBaseActivity) getActivity();
		defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.qa_question_no_head);
		user = YYApplication.getInstance().getCurrentUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates only on the first call. Later calls detach the cached view from its old parent,
		// because a view with a parent cannot be added to another container.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_qa_dynamin, container, false);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registration here is paired with unregister in onDestroy; it delivers
		// EventHiddenSoftInput to onEventMainThread.
		EventBusHelper.getInstance().register(this);
		view.setOnTouchListener(this);
		
		// init reads userTweet unconditionally, so this fragment expects a QAAskActivity host that
		// has a tweet.
		if(getActivity() instanceof QAAskActivity){
			userTweet = ((QAAskActivity)getActivity()).getTweet();
			haveAnswer = userTweet.getHaveAnswer();
		}
		init();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hides the keyboard on any touch-down. Returning false lets the list still scroll and
		// receive clicks.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			ToastUtil.hideKeyboard(editText);
		}
		return false;
	}
	
	/**
	 * Store errors are printed and swallowed, so a failed save leaves the unlock recorded only in
	 * memory.
	 */
	private void saveTweet(Tweet userTweet) {
		try {
			MessageStore.getInstance().saveNewTweet(userTweet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void init() {
		quesdtionTitle = (TextView) view.findViewById(R.id.quesdtion_title);
		mListView = (ListView) view.findViewById(R.id.qa_listview);
		mListView.setOnTouchListener(this);
		qaChangeQuestion = (TextView) view.findViewById(R.id.qa_change_question_id);
		qaSendQuestion = (TextView) view.findViewById(R.id.qa_send_question_id);
		// The label's pronoun follows the current user's gender: 1 gives "他", anything else gives
		// "她".
		if(user != null) {
			String content = YYApplication.getInstance().getString(R.string.str_qa_ask_see_he);
			String sexual = user.getGender()==1 ? "他" : "她";
			qaSendQuestion.setText(String.format(content, sexual));
		}
		//判断是否解锁
		UserBase userBase = userTweet.getUserBase();
		// isLock 0 is the same state onSuccess writes after a successful unlock, so the button
		// starts disabled and greyed.
		if(userBase != null && userBase.getIsLock() == 0){
			qaSendQuestion.setBackgroundResource(R.drawable.qa_not_answer);
			qaSendQuestion.setEnabled(false);
		}
		
		editLayout = (LinearLayout) view.findViewById(R.id.edit_layout);
		editText = (EditText) view.findViewById(R.id.edit_text);
		sendBtn = (TextView) view.findViewById(R.id.send_btn);
		// The message input stays hidden until showEditLayout opens it for a custom unlock
		// message.
		editLayout.setVisibility(View.GONE);
		
		sendBtn.setOnClickListener(this);
		qaChangeQuestion.setOnClickListener(this);
		qaSendQuestion.setOnClickListener(this);
		
		setData();
	}
	
	private void setData() {
		// The null check on listQaAnswer makes this run only once per fragment instance, even if
		// init runs again.
		if(haveAnswer != null && listQaAnswer == null) {
			listQaAnswer = new ArrayList<QaAnswer>();
			// Order matters: the adapter treats position 0 as the other user's row and every later
			// position as the current user's.
			listQaAnswer.add(haveAnswer.getTaAnswer());
			listQaAnswer.add(haveAnswer.getMyAnswer());
			if(mQaMatcherAdapter == null) {
				mQaMatcherAdapter = new QaMatcherAdapter(getActivity(), listQaAnswer);
				mListView.setAdapter(mQaMatcherAdapter);
			}
			QaQuestion qaQuestion = userTweet.getQaQuestion();
			if(qaQuestion != null) {
				questionId = qaQuestion.getId();
				String questionType = qaQuestion.getType();
				String questionText = qaQuestion.getText();
				quesdtionTitle.setText(questionText);
				int drawable;
				// The type is matched against localized strings; any unmatched type falls back to
				// the life background.
				if(questionType.equals(mContext.getString(R.string.str_qa_ask_hobby))){
					drawable = R.drawable.hobby_title_bg;
				}else if(questionType.equals(mContext.getString(R.string.str_qa_ask_cha))){
					drawable = R.drawable.cha_title_bg;
				}else if(questionType.equals(mContext.getString(R.string.str_qa_ask_life))){
					drawable = R.drawable.life_title_bg;
				}else if(questionType.equals(mContext.getString(R.string.str_qa_ask_love))){
					drawable = R.drawable.love_title_bg;
				}else if(questionType.equals(mContext.getString(R.string.str_qa_ask_worth))){
					drawable = R.drawable.worth_title_bg;
				}else{
					drawable = R.drawable.life_title_bg;
				}
				quesdtionTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0 ,0);
			}
		}
	}
	
	private void setHeadImage(ImageView imageView, String imgUrl) {
		if (Logger.debugOpen) {
			Logger.logDebug("setHeadImage url " + imgUrl);
		}
		// An empty URL skips the loader and shows the default bitmap directly. Otherwise the image
		// is requested at 50dp square.
		if (!StringUtils.isEmpty(imgUrl)) {
			YYApplication
					.getInstance()
					.getImageLoader()
					.loadImage(imgUrl, ImageOptions.build(imageView, defaultBitmap, defaultBitmap), dipToPixels(50),
							dipToPixels(50), true, 12.0F);
		} else {
			imageView.setImageBitmap(defaultBitmap);
		}
	}

	/**
	 * Converts density-independent pixels to pixels and truncates. For example, 50dp on a density
	 * of 2.0 gives 100 px.
	 */
	private int dipToPixels(int dip) {
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, mContext.getResources()
				.getDisplayMetrics());
		return size;
	}
	
	private void showEditLayout() {
		editLayout.setVisibility(View.VISIBLE);
		editText.requestFocus();
		editText.setFocusable(true);
		ToastUtil.showKeyboard(editText);
	}
	
	@Override
	public void onDestroy() {
		EventBusHelper.getInstance().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Event-bus callback on the main thread; any non-null event hides the keyboard.
	 */
	public void onEventMainThread(EventHiddenSoftInput event) {
		if (event != null) {
			ToastUtil.hideKeyboard(editText);
		}
	}

	@Override
	public void onClick(View v) {
	    // Changing the question hides the keyboard and lets QAAskActivity rebuild its fragment.
	    if (v.getId() == R.id.qa_change_question_id) {
			if (getActivity() instanceof QAAskActivity) {
				ToastUtil.hideKeyboard(editText);
				((QAAskActivity) getActivity()).initFragment();
			}
		} else if (v.getId() == R.id.qa_send_question_id) { // 解锁
			// The pending-avatar check runs first, so a user whose avatar is under review gets a
			// toast instead of the upload dialog.
			if (isAuditHead()) {
				ToastUtil.showToast("头像审核中，请耐心等待!");
			}else{
				if(isUserHasHead()){
					// A user with gender 0, when shouldShowUnlockTip is true, types a custom
					// message first; everyone else sends an empty message immediately.
					if(user != null && user.getGender() == 0 && ToastUtil.shouldShowUnlockTip()) {
						showEditLayout();
					}else{
						sendUnLockMsg("");
					}
				}else{
					// Without a real avatar, the user is offered an image picker. The chosen file
					// is uploaded with this fragment as listener, and onSuccess then finishes the
					// activity.
					int gender = user!=null ? user.getGender() : 0;
					String sex = gender == 1 ? "他" : "她";
					String title = sex + "只对有头像的异性公开身份";
					mContext.showNewUiInsertPictureDialog(R.layout.insert_picture_new_ui, new InsertPictureDialog.OnAddImageListener() {
						@Override
						public void onAddImageFinish(String filePath, Bitmap bitmap) {
							// An empty path or a missing user does nothing. A missing file is
							// printed and skipped, with no upload and no toast.
							if(!StringUtils.isEmpty(filePath)){
								if(user == null){
									return;
								}
								String filename = FileNameUtil.getFileName(filePath);
								try {
									FileInputStream inputStream = new FileInputStream(new File(filePath));
									UploadImgRequest request = new UploadImgRequest(1, inputStream, filename, com.wbtech.ums.a_2.a());
									ApiClient.getInstance().uploadImg(request, UploadImgResponse.class, QaAskMatchingFragment.this);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}
						}
					}, title);
				}
			}
		} else if (v.getId() == R.id.send_btn) {
			// Empty input only shows a toast. Non-empty text is sent and the keyboard is hidden.
			String content = editText.getText().toString();
			if(!StringUtils.isEmpty(content)) {
				sendUnLockMsg(content);
				ToastUtil.hideKeyboard(editText);
			}else{
				ToastUtil.showToast("请输入消息内容");
			}
		}
	}
	
	private void sendUnLockMsg(String msg) {
		// Without a tweet or its user base, nothing is sent and no response follows. For example,
		// if both answers have id 7, the request carries question id 0 instead of questionId.
		if(userTweet != null && userTweet.getUserBase() != null) {
			boolean isSame = isSameAnswer();
			int id = isSame ? 0 : questionId;
			SendUnlockMsgRequest request = new SendUnlockMsgRequest(userTweet.getUserBase().getId(), 1, 1, msg, id);
			ApiClient.getInstance().sendUnlockMsg(request, SendUnlockMsgResponse.class, this);
		}
	}
	
	/**
	 * 是否是相同的答案
	 * @return
	 */
	private boolean isSameAnswer() {
		// Answers match by id, not by text; any missing answer counts as different.
		return haveAnswer!=null && haveAnswer.getMyAnswer()!=null && haveAnswer.getTaAnswer()!=null 
				&& haveAnswer.getMyAnswer().getId()==haveAnswer.getTaAnswer().getId();
	}
	
	/**
	 * 用户是否上传过头像
	 * @return
	 */
	private boolean isUserHasHead() {
		// Reads the current user afresh instead of the cached field. A thumbnail URL ending in
		// those default image names counts as having no avatar.
		User user=YYApplication.getInstance().getCurrentUser();
		if(user!=null && user.getImage()!=null) {
			String headUrl=user.getImage().getThumbnailUrl();
			if(!headUrl.endsWith("girl122.png") && !headUrl.endsWith("man122.png") && !headUrl.contains("nohead1.png")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 用户是否在等审核返回结果中
	 * @return
	 */
	private boolean isAuditHead() {
		User user=YYApplication.getInstance().getCurrentUser();
		// Uses the same isMain value 10 that the adapter's own-row comment marks as under review.
		return user != null && user.getImage() != null && user.getImage().getIsMain() == 10;
	}

	@Override
	public void onResponeStart(String url) {
		// Each request shows the loading dialog; onSuccess and onFailure both dismiss it.
		mContext.showLoadingDialog("正在加载中");
	}

	@Override
	public void onLoading(String url, long count, long current) {
	}

	@Override
	public void onSuccess(String url, Object response) {
		if (response != null) {
			// continueAnswer responses are ignored here, but still reach the dismiss below.
			if (!(url.equals("/ugcQa/continueAnswer") && response instanceof ContinueAnswerResponse)) {
				if (response instanceof UploadImgResponse) { // 上传头像
					UploadImgResponse imgResponse = (UploadImgResponse) response;
					if (imgResponse != null && imgResponse.getImage() != null) {
						Image image = imgResponse.getImage();
						if (image != null) {
							ToastUtil.showToast("头像审核中，请耐心等待!");
							AppPreferences.getInstance().setImageUrl(image.getThumbnailUrl());
							YYApplication application = YYApplication.getInstance();
							if (application.getCurrentUser() != null) {
								application.getCurrentUser().setImage(image);
							}
							// After a successful avatar upload, the stored URL and the in-memory
							// user are updated, then the whole activity closes.
							getActivity().finish();
						}
					}
				} else if(response instanceof SendUnlockMsgResponse) {
					SendUnlockMsgResponse sendUnlockMsgResponse = (SendUnlockMsgResponse)response;
					// isSucceed 1 means unlocked. Any other value opens the returned URL in a web
					// view, or else shows the server message.
					if(sendUnlockMsgResponse.getIsSucceed() == 1) {
						//更新用户解锁状态
						UserBase userBase = userTweet.getUserBase();
						if(userBase != null){
							userBase.setIsLock(0);
							userTweet.setUserBase(userBase);
						}
						isShowHead = true;
						// Setting isShowHead before the refresh makes the adapter play the shake
						// animation on the other user's lock icon.
						mQaMatcherAdapter.notifyDataSetChanged();
						//用户解锁，把状态存到数据库
						saveTweet(userTweet);
						//解锁按钮灰色化
						if(qaSendQuestion != null){
							qaSendQuestion.setBackgroundResource(R.drawable.qa_not_answer);
							qaSendQuestion.setEnabled(false);	
						}
						// Other screens learn of the unlock through this event, which carries the
						// updated tweet.
						EventBusHelper.getInstance().post(new EventUnlock(userTweet));
						editLayout.setVisibility(View.GONE);
						// Uses the same condition as onClick, so the toast wording matches whether
						// a custom message was typed.
						if(user != null && user.getGender() == 0 && ToastUtil.shouldShowUnlockTip()) {
							ToastUtil.showToast("解锁信发送成功，请等待回复");
						} else {
							ToastUtil.showToast("打招呼解锁成功，请等待回复");
						}
					} else {
						if (!StringUtils.isEmpty(sendUnlockMsgResponse.getUrl())) {
							mContext.showWebViewActivity(sendUnlockMsgResponse.getUrl(), "付费拦截");
						} else {
							ToastUtil.showToast(sendUnlockMsgResponse.getMsg());
						}
					}
				}
			}
		}
		mContext.dismissLoadingDialog();
	}

	@Override
	public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
		// Failures show the server message, and the dialog is dismissed either way.
		ToastUtil.showToast(strMsg);
		mContext.dismissLoadingDialog();
	}

	/**
	 * Reads fragment state directly: userTweet for the other user's row, user for the own row,
	 * plus isShowHead and editText.
	 */
	class QaMatcherAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<QaAnswer> listQaAnswer;
		
		public QaMatcherAdapter(Context context, ArrayList<QaAnswer> listQaAnswer) {
			this.context = context;
			this.listQaAnswer = listQaAnswer;
		}

		@Override
		public int getCount() {
			return listQaAnswer == null ? -1 : listQaAnswer.size();
		}

		@Override
		public QaAnswer getItem(int position) {
			return listQaAnswer.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Uses the view-holder pattern: new rows are inflated and tagged, and recycled rows
			// reuse their tagged holder.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.qa_matcher_item, null);
				viewHolder = new ViewHolder();
				viewHolder.settingItemIconLock = (ImageView) convertView.findViewById(R.id.setting_item_icon_lock);
				viewHolder.settingItemIcon = (ImageView) convertView.findViewById(R.id.setting_item_icon);
				viewHolder.settingItemName = (TextView) convertView.findViewById(R.id.setting_item_name);
				viewHolder.settingItemDivider = convertView.findViewById(R.id.setting_item_divider);
				viewHolder.linearBg = (RelativeLayout) convertView.findViewById(R.id.question_view);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The divider is reset to hidden on every bind because recycled rows may keep an
			// earlier visibility.
			viewHolder.settingItemDivider.setVisibility(View.GONE);
			// Backgrounds depend on row count and position: one row, top and bottom for two, plus
			// middle rows when there are more. setData always supplies two.
			if(listQaAnswer.size() == 1) {
				convertView.setBackgroundResource(R.drawable.item_qa_view);
			} else if(listQaAnswer.size() == 2) {
				if(position == 0) {
					viewHolder.settingItemDivider.setVisibility(View.VISIBLE);
					viewHolder.linearBg.setBackgroundResource(R.drawable.qa_item_up_nor);
				} else if(position == (listQaAnswer.size() - 1)) {
					viewHolder.linearBg.setBackgroundResource(R.drawable.qa_item_buttom_nor);
				}
			} else {
				if(position == 0) {
					viewHolder.linearBg.setBackgroundResource(R.drawable.qa_item_up_nor);
				} else if(position == (listQaAnswer.size() - 1)) {
					viewHolder.linearBg.setBackgroundResource(R.drawable.qa_item_buttom_nor);
				} else {
					viewHolder.linearBg.setBackgroundResource(R.drawable.qa_item_creten_nor);
				}
			}
			
			QaAnswer qaAnswer = listQaAnswer.get(position);
			final UserBase userBase = userTweet.getUserBase();
			// Position 0 is the other user. When unlocked, the avatar opens MemberSpaceActivity
			// with the user base and button type 3. The lock overlay shakes and then hides if
			// isShowHead is set, and is otherwise hidden at once.
			if(position == 0){
				
				if(userBase.getIsLock() == 0){
					Image image = userBase.getImage();
					if(image != null){
						String imageUrl = image.getThumbnailUrl();
						if(Logger.debugOpen){
							Logger.logDebug("QaAsk", "对方头像= " + imageUrl);
						}
						setHeadImage(viewHolder.settingItemIcon, imageUrl);
					}
					viewHolder.settingItemIconLock.setVisibility(View.VISIBLE);
					viewHolder.settingItemIconLock.setImageResource(R.drawable.qa_question_no_head_lock);
					viewHolder.settingItemIcon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ToastUtil.hideKeyboard(editText);
							Intent intent = new Intent(mContext,MemberSpaceActivity.class);
							intent.putExtra("userBase",userBase);
							intent.putExtra("userInfoBtnType",3);
							mContext.startActivity(intent);
						}
					});
					if(isShowHead) {
						setAnim(viewHolder.settingItemIconLock);
					} else {
						viewHolder.settingItemIconLock.setVisibility(View.GONE);
					}
				}else{
					// While locked, the lock overlay appears only when the other user has an
					// image; the avatar has no click handler.
					Image image = userBase.getImage();
					if(image != null){
						String imageUrl = image.getThumbnailUrl();
						if(Logger.debugOpen){
							Logger.logDebug("QaAsk", "对方头像= " + imageUrl);
						}
						setHeadImage(viewHolder.settingItemIcon, imageUrl);
						viewHolder.settingItemIconLock.setVisibility(View.VISIBLE);
						viewHolder.settingItemIconLock.setImageResource(R.drawable.qa_question_no_head_lock);
					}
				}
			} else {
				// The own row never shows a lock. An avatar under review shows a fixed placeholder
				// instead of loading the URL.
				viewHolder.settingItemIconLock.setVisibility(View.GONE);
				if(user != null) {
					Image image = user.getImage();
					if(image != null){
						if(image.getIsMain()==10){//正在审核
							viewHolder.settingItemIcon.setImageResource(R.drawable.headcheck);
						}else{//未审核或通过
							String imgUrl=image.getThumbnailUrl();
							if(Logger.debugOpen)
								Logger.logVerbose("QaAsk", "自己头像= " + imgUrl);
							setHeadImage(viewHolder.settingItemIcon, imgUrl);
						}
					}
				}
			}
			if(qaAnswer != null) {
				String qaUser = null;
				// The other user's prefix follows their gender: 1 gives "她答：", anything else gives
				// "他答：". The own row always uses "我答：".
				if(userBase.getGender() == 1) {
					qaUser = "她答：";
				} else {
					qaUser = "他答：";
				}
				// Each prefix is three characters, so the span starts at index 3. For example,
				// "他答：Yes" colors only "Yes". The other user's answer is highlighted in
				// color_f25e3d only when the answers differ.
				if(isSameAnswer()) {
					if (position == 0) {
						qaUser = qaUser + qaAnswer.getText();
					    setSpan(R.color.notification_list_item_text_color, 3, qaUser, viewHolder.settingItemName);
					} else {
						qaUser = "我答：" + qaAnswer.getText();
					    setSpan(R.color.notification_list_item_text_color, 3, qaUser, viewHolder.settingItemName);
					}
				} else {
					if (position == 0) {
						qaUser = qaUser + qaAnswer.getText();
					    setSpan(R.color.color_f25e3d, 3, qaUser, viewHolder.settingItemName);
					} else {
						qaUser = "我答：" + qaAnswer.getText();
					    setSpan(R.color.notification_list_item_text_color, 3, qaUser, viewHolder.settingItemName);
					}
				}
			}
			return convertView;
		}

		/**
		 * Cached as the row's tag so recycled rows skip the findViewById lookups.
		 */
		private class ViewHolder {
			private TextView settingItemName;
			private RelativeLayout linearBg;
			private ImageView settingItemIconLock;
			private ImageView settingItemIcon;
			private View settingItemDivider;
		}
		
	}
	
	/**
	 * Plays the shake_x animation once and hides the icon when it ends, so the lock disappears
	 * after unlocking.
	 */
	private void setAnim(final ImageView setting_item_icon_lock){
		Animation shakeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.shake_x);
		setting_item_icon_lock.startAnimation(shakeAnimation);
		shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				setting_item_icon_lock.setVisibility(View.GONE);
			}
		});
	}
	
	private void setSpan(int color, int start, String text, TextView textView) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(color));
		// Colors from start to the end of the text. start must not exceed the text length, or
		// setSpan throws.
		builder.setSpan(redSpan, start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(textView != null) {
			textView.setText(builder);
		}
	}
}
