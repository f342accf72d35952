/*
 * Shows one tweet from the launching intent with its comment thread, and lets the current user
 * reply by text, by hold-to-record voice, or by a one-tap quick reply. onCreate reads the tweet,
 * registers for bus events, builds the views in init and requests the comment list. Every server
 * answer returns to onSuccess, which routes on the request path either to refill the adapter or to
 * pass the reply outcome to setReplyData. Text and voice replies first add a local placeholder
 * comment through the adapter, then reach the server through the three-argument sendMsgToServer.
 * The isShowVoice flag and the visibility of the edit box, voice button, smiley panel and send or
 * quick-reply buttons together make up the input mode, which the click and touch handlers keep in
 * step.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.R;
import com.app.YYApplication;
import com.app.event.EventDynamicChange;
import com.app.event.EventRecordComplete;
import com.app.event.EventRecordStatus;
import com.app.model.Image;
import com.app.model.MsgBoxTweet;
import com.app.model.ReplyCfg;
import com.app.model.TweetMsgComment;
import com.app.model.User;
import com.app.model.request.GetTweetCommentRequest;
import com.app.model.request.ReplyAllMsgRequest;
import com.app.model.request.VoiceReplyAllMsgRequest;
import com.app.model.response.GetTweetCommentResponse;
import com.app.model.response.ReplyAllMsgResponse;
import com.app.model.response.VoiceReplyAllMsgResponse;
import com.app.net.ApiClient;
import com.app.ui.MediaPlayerActivity;
import com.app.ui.adapter.DynamicRelpyAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.widget.RecordVoiceDialog;
import com.app.widget.SmileyView;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.date.DateUtil;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;
import com.yy.widget.CustomToast;
import com.yy.widget.pullrefresh.PullRefreshListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as its own click listener, network ResponseListener and pull-list listener, so every
 * request made here reports back to onSuccess or onFailure in this class.
 */
public class DynamicReplyActivity extends MediaPlayerActivity implements View.OnClickListener, ResponseListener, PullRefreshListView.OnRefreshListener {
	private DynamicRelpyAdapter mAdapter;
	/**
	 * Holds the list last handed to the adapter; onSuccess replaces it with the server's list
	 * rather than appending to it.
	 */
	private ArrayList<TweetMsgComment> listComment;
	private PullRefreshListView listView;
	/**
	 * Read from the tweet_info extra. init and getTweetListData dereference it without a null
	 * check, so the activity requires that extra.
	 */
	private MsgBoxTweet msgBox;

	private TextView leftTV, dynamicMessage, dynamicTime;
	private ImageView dynamicLeftImage, replyView;
	private LinearLayout replyAskContactLayout;
	private LinearLayout editLayout;
	/**
	 * Assigned only by showReplyBtn.
	 */
	private String mPayUrl;

	private ImageView voiceIView;
	private Button voiceHintBtn;
	private EditText editText;
	private ImageView faceView;
	private TextView sendView;
	private LinearLayout smileyViewLayout;
	private RecordVoiceDialog voiceDialog; // 语音录制框
	private CustomToast toastRemaining;

	/**
	 * True when the next tap on the voice icon should open voice mode. Every path into text input
	 * sets it back to true, and the voice icon tap flips it.
	 */
	private boolean isShowVoice = true;
	/**
	 * Decoded once and given to the image listener as both the placeholder and the error image for
	 * the tweet picture.
	 */
	private Bitmap defaultBitmap;

	/**
	 * List position from the position extra, defaulting to 0. Its parity picks the letter-tile
	 * colour, and it is sent back in EventDynamicChange.
	 */
	private int currentPosition;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_dynamic_reply);
		msgBox = (MsgBoxTweet) getIntent().getSerializableExtra("tweet_info");
		// Registered before any request is made, so record status and completion events reach the
		// onEventMainThread methods; onDestroy unregisters.
		EventBusHelper.getInstance().register(this);
		defaultBitmap = BitmapFactory.decodeResource(YYApplication.getInstance().getResources(), R.drawable.my_tweet_bg);
		currentPosition = getIntent().getIntExtra("position", 0);
		ActionBarFragment bar = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.message_chat_list_action_bar_fragment);
		bar.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.onEvent(mContext,"btnBack");
				finish();
			}
		});
		bar.setTitle(R.string.str_dynamic_reply_title);

		// This loading dialog is closed by onSuccess or onFailure when the comment request
		// returns.
		showLoadingDialog("正在加载中");
		// init must run before the request because it creates the adapter and fills the header
		// views that the response handler later uses.
		init();
		getTweetListData();
	}

	// 初始化
	private void init() {
		leftTV = (TextView) findViewById(R.id.dynamic_left);
		dynamicLeftImage = (ImageView) findViewById(R.id.dynamic_left_image);
		dynamicMessage = (TextView) findViewById(R.id.dynamic_message);
		dynamicTime = (TextView) findViewById(R.id.dynamic_time);
		listView = (PullRefreshListView) findViewById(R.id.list_view);
		// Both pull gestures are switched off, which is why onRefresh and onLoadMore are empty.
		listView.setPullRefreshEnable(false);// 关闭下拉刷新
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setDivider(null);
		// The adapter and the backing list are created only once, and the tweet author is passed
		// to the adapter.
		if (mAdapter == null) {
			listComment = new ArrayList<TweetMsgComment>();
			mAdapter = new DynamicRelpyAdapter(this,msgBox.getUserBase());
			mAdapter.setData(listComment);
			listView.setAdapter(mAdapter);
		}
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list hides the keyboard. Returning false leaves the touch to the
				// list, so scrolling still works.
				if (editText != null) {
					hideSystemSoftInputKeyboard(editText);
				}
				return false;
			}
		});
		voiceIView = (ImageView) findViewById(R.id.voice_img);
		voiceIView.setOnClickListener(this);
		replyAskContactLayout = (LinearLayout) findViewById(R.id.reply_ask_contact_layout); 
		voiceHintBtn = (Button) findViewById(R.id.voice_hint_btn);
		// Hold-to-talk: a press starts a recording and a release dismisses the dialog. The
		// finished file arrives later through EventRecordComplete, not here.
		voiceHintBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The dialog is created lazily on the first touch and then reused.
				if (voiceDialog == null) {
					voiceDialog = new RecordVoiceDialog(DynamicReplyActivity.this);
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					voiceHintBtn.setText(getResources().getString(R.string.str_voice_hint_2));
					voiceHintBtn.setBackgroundResource(R.drawable.edit_bg_press);
					User mUserBase = YYApplication.getInstance().getCurrentUser();
					if (mUserBase != null) {
						// The recording name is the user id and the current millisecond joined by
						// an underscore, for example 42_5000. Recording does not start when there
						// is no current user.
						voiceDialog.startRecording(mUserBase.getId() + "_" + System.currentTimeMillis());
	
						ReplyCfg replyCfg = ToastUtil.getReplyCfg();
						// This analytics event fires only when a reply config exists, the user's
						// gender value is 1, the config has no voice URL and its sendMessageVoice
						// flag is 1. It does not affect recording.
						if (replyCfg != null && mUserBase.getGender() == 1  && TextUtils.isEmpty(replyCfg.getVoiceUrl()) && replyCfg.getSendMessageVoice() == 1) {
							UmsAgent.onEvent(mContext, "writtenLetterGo");
						}
					}
					
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Only a showing dialog is dismissed; otherwise the button is left as it is.
					if (voiceDialog.isShowing()) {
						voiceDialog.dismiss();
						voiceHintBtn.setBackgroundResource(R.drawable.edit_bg_default);
						voiceHintBtn.setText(getResources().getString(R.string.str_voice_hint_1));
					}
				}
				return false;
			}
		});
		editText = (EditText) findViewById(R.id.edit_text);
		editText.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Tapping the box switches back to text mode and turns on always-scroll, so the
				// newest row stays visible while the keyboard is up. hideSystemSoftInputKeyboard
				// turns it off again.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					voiceIView.setImageResource(R.drawable.voice_bg_selector);
					voiceHintBtn.setVisibility(View.GONE);
					editText.setVisibility(View.VISIBLE);
					smileyViewLayout.setVisibility(View.GONE);
					isShowVoice = true;
					
					listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					ToastUtil.showSoftInput(editText);
				}
				return false;
			}
		});
		faceView = (ImageView) findViewById(R.id.face_img);
		faceView.setOnClickListener(this);
		replyView = (ImageView) findViewById(R.id.reply_img);
		replyView.setOnClickListener(this);
		smileyViewLayout = (LinearLayout) findViewById(R.id.smiley_view_layout);
		SmileyView smileyView = (SmileyView) findViewById(R.id.smiley_view);
		smileyView.setEditText(editText);
		sendView = (TextView) findViewById(R.id.send_btn);
		sendView.setOnClickListener(this);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (Logger.enabled) {
					Logger.logError("setOnEditorActionListener 点击键盘发送actionId " + actionId + ",  event " + (event != null ? event.getKeyCode() : "null"));
				}
				// The search IME action, Enter and D-pad centre all go through the send button's
				// click, so keyboard sends pass the same checks as tapping send.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (event != null &&event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					sendView.performClick();
				}
				return false;
			}
		});
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Non-empty text shows the send button and empty text brings back the quick-reply
				// button, so only one of the two is visible at a time.
				if (s != null && s.length() > 0) {
					sendView.setVisibility(View.VISIBLE);
					replyView.setVisibility(View.GONE);
				} else {
					replyView.setVisibility(View.VISIBLE);
					sendView.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		setInitData();
	}
	
	/**
	 * Fills the header. With images, the first image's URL is loaded into the picture view.
	 * Without images, a coloured tile shows the first visible character of the text.
	 */
	private void setInitData() {
		if (msgBox != null) {
			ArrayList<Image> listImage = msgBox.getListImage();
			if (listImage != null && listImage.size() > 0) {
				String imgUrl = listImage.get(0).getImageUrl();
				dynamicLeftImage.setVisibility(View.VISIBLE);
				leftTV.setVisibility(View.INVISIBLE);
				if (!StringUtils.isEmpty(imgUrl)) {
					// 显示图片
					YYApplication.getInstance().getImageLoader().loadImage(imgUrl, ImageOptions.getImageListener(dynamicLeftImage, defaultBitmap, defaultBitmap), dynamicLeftImage.getWidth(), dynamicLeftImage.getHeight());
				}
			} else {
				dynamicLeftImage.setVisibility(View.INVISIBLE);
				leftTV.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(msgBox.getText())) {
					String lefttext = "";
					String text = msgBox.getText();
					if (text.contains("</a>")) {
	
						// For linked text the tile uses the first character after the first
						// closing tag, where +4 skips the four characters of "</a>". For example,
						// "<a href='x'>Topic</a> hi" gives "h".
						int increment = text.indexOf("</a>") + 4;
						String rest = text.substring(increment).trim();
						if (rest.length() > 0) {
							lefttext = rest.substring(0, 1);
						}else {
							lefttext = "";
						}
					}else {
						// Plain text uses its first non-space character, or nothing when the text
						// is only spaces.
						lefttext = text.trim().length() > 0 ? text.trim().substring(0, 1) : "";
					}
	
					// Even positions get one colour and odd positions the other; for example,
					// position 3 uses color_d0b4dc.
					if ((currentPosition % 2 == 0)) {
						leftTV.setBackgroundColor(getResources().getColor(R.color.color_c9db75));
					} else {
						leftTV.setBackgroundColor(getResources().getColor(R.color.color_d0b4dc));
					}
					leftTV.setText(lefttext);
				}
			}
			if (!StringUtils.isEmpty(msgBox.getText())) {
				setTextSpanned(dynamicMessage,msgBox.getText());
			}
			String time = msgBox.getTime();
			if (!StringUtils.isEmpty(time)) {
				dynamicTime.setText(DateUtil.formatTime(time));
			}
		}
	}
	/**
	 * Renders linked text by dropping everything up to "'>" and colouring the link title. For
	 * example, "<a href='u'>Topic</a>body" gives the span "Topic</a>body", the title "Topic" and
	 * the shown text "Topicbody" with characters 0 to 5 coloured. Text with no "'>" is shown as
	 * is.
	 */
	private void setTextSpanned(TextView text,String content){
		if ( content.contains("'>")) {
			int increment= content.indexOf("'>") + 2;
			if (content.length() > increment) {
				String span = content.substring(increment);
				if (span.contains("</a>")) {
					increment= span.indexOf("</a>");
					if (span.length() > increment) {
						String title_value= span.substring(0, increment);
						// replace removes every "</a>" left in the span, while the coloured title
						// ends at the first one.
						String message = span.replace("</a>", "");
						SpannableString sp=new SpannableString(message);
						sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f25e3d)), 0, title_value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						text.setText(sp);
					}
				}
			}
			
		}else{
			text.setText(content);
		}
	}
	
	// 获取动态的评论列表
	private void getTweetListData() {
		// Requests comments by the tweet id and its author's id. The answer comes back to
		// onSuccess under /ugcTweet2/getTweetComment.
		GetTweetCommentRequest request = new GetTweetCommentRequest(msgBox.getId(),msgBox.getUserBase().getId());
		ApiClient.getInstance().getTweetComment(request, GetTweetCommentResponse.class, this);
	}

	/**
	 * 隐藏输入法键盘
	 */
	public void hideSystemSoftInputKeyboard() {
		hideSystemSoftInputKeyboard(editText);
		
	}

	private void hideSystemSoftInputKeyboard(EditText editText) {
		if (listView != null) {
			// Transcript scrolling is turned off before the keyboard is hidden, so the list stops
			// jumping to the bottom by itself.
			listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		}
		ToastUtil.hideSoftInput(editText);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.voice_img) {// 切换输入框，语音和文字输入框切换
			UmsAgent.onEvent(mContext, "chatVoiceIconClick");
			if (isShowVoice) {// 显示语音
				voiceIView.setImageResource(R.drawable.soft_icon_bg_selector);
				voiceHintBtn.setVisibility(View.VISIBLE);
				editText.setVisibility(View.GONE);
				smileyViewLayout.setVisibility(View.GONE);
				replyView.setVisibility(View.VISIBLE);
				sendView.setVisibility(View.GONE);
				hideSystemSoftInputKeyboard(editText);
			} else {// 显示文字
				voiceIView.setImageResource(R.drawable.voice_bg_selector);
				voiceHintBtn.setVisibility(View.GONE);
				editText.setVisibility(View.VISIBLE);
				// Restores the send or quick-reply button from the text already in the box,
				// following the same rule as the text watcher.
				if (!StringUtils.isEmpty(editText.getText().toString())) {
					sendView.setVisibility(View.VISIBLE);
					replyView.setVisibility(View.GONE);
				} else {
					replyView.setVisibility(View.VISIBLE);
					sendView.setVisibility(View.GONE);
				}
				smileyViewLayout.setVisibility(View.GONE);
				ToastUtil.showSoftInput(editText);
			}
			// The flip runs after either branch, so the flag always names the mode the next tap
			// will open.
			isShowVoice = isShowVoice ? false : true;// 切换语音和输入框
		}else if (id == R.id.edit_text) { // 点击输入框，语音和文字输入框切换
			UmsAgent.onEvent(mContext, "chatEditIconClick");
			voiceIView.setImageResource(R.drawable.voice_bg_selector);
			voiceHintBtn.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			smileyViewLayout.setVisibility(View.GONE);
			isShowVoice = true;// 切换语音和输入框
			ToastUtil.showSoftInput(editText);
		}else if (id == R.id.face_img) {// 切换表情框
			UmsAgent.onEvent(mContext, "chatFaceIconClick");
			voiceIView.setImageResource(R.drawable.voice_bg_selector);
			voiceHintBtn.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			// The panel toggles on isShown. The keyboard is hidden while the panel is open and
			// shown again when it closes.
			if (!smileyViewLayout.isShown()) {
				smileyViewLayout.setVisibility(View.VISIBLE);
				hideSystemSoftInputKeyboard(editText);
			} else {
				ToastUtil.showSoftInput(editText);
				smileyViewLayout.setVisibility(View.GONE);
			}
			isShowVoice = true;// 切换语音和输入框
		}else if (id == R.id.reply_img) {// 快捷回复
			UmsAgent.onEvent(mContext, "chatQuickReplyIconClick");
			showLoadingDialog("正在加载中");
			User user = YYApplication.getInstance().getCurrentUser();
			// Quick reply posts an empty text directly, because sendMsgToServer would treat empty
			// text as a voice send. No local placeholder row is added.
			ApiClient.getInstance().replyAllMsg(new ReplyAllMsgRequest(msgBox.getId(),user.getId(),""), ReplyAllMsgResponse.class, this);
			hideSystemSoftInputKeyboard(editText);
		}else if (id == R.id.send_btn) {
			voiceIView.setImageResource(R.drawable.voice_bg_selector);
			voiceHintBtn.setVisibility(View.GONE);
			if (editText != null)
				editText.setVisibility(View.VISIBLE);
			// A null box is only logged, and an empty box gets a prompt; in both cases nothing is
			// sent.
			if (editText == null) {
				if (Logger.enabled) {
					Logger.logError("发送输入框mInputEdittext为空了！！！");
				}
			}else if (StringUtils.isEmpty(editText.getText().toString())) {
				ToastUtil.showToast("请输入消息内容");
			}else {
				// The loading dialog opened here is closed by whichever of onSuccess or onFailure
				// the reply request triggers.
				showLoadingDialog("正在加载中");
				sendMessage(editText.getText().toString());
				isShowVoice = true;// 切换语音和输入框
			}
		}
	}

	@Override
	public void onResponeStart(String url) {
		
	}

	@Override
	public void onLoading(String url, long count, long current) {
		
	}

	@Override
	public void onSuccess(String url, Object object) {
		// Responses are routed by request path. The loading dialog is dismissed at the end for
		// every path, including paths that match no branch.
		if ("/ugcTweet2/getTweetComment".equals(url) && object != null) {
			if (object instanceof GetTweetCommentResponse) {
				GetTweetCommentResponse response = (GetTweetCommentResponse) object;
				// The field takes the server's list and the adapter's clear is called before the
				// new data is set, so a null or empty list leaves the thread empty.
				listComment = response.getListComment();
				if (this.mAdapter != null) {
					this.mAdapter.clear();
				}
				if (listComment != null && listComment.size() > 0 ) {
					mAdapter.setData(listComment);
					mAdapter.notifyDataSetChanged();
				}
				if (this.mAdapter!=null && this.mAdapter.getCount() > 0) {
					// The scroll is posted so it runs after the list has laid out the new rows,
					// and it targets the last row at getCount() - 1.
					listView.post(new Runnable() {
						@Override
						public void run() {
							int lastItems = mAdapter.getCount() - 1;
							setListViewTopBottom(lastItems);
						}
					});
				}
				if (msgBox != null) {
					// Posts the tweet's unread count with its list position on the event bus once
					// the comments have loaded.
					EventBusHelper.getInstance().post(new EventDynamicChange(msgBox.getUnreadNum(),currentPosition));
				}
			}
		}else if ("/ugcMsg/replyAllMsg".equals(url)) {
			if (object instanceof ReplyAllMsgResponse) {
				ReplyAllMsgResponse response = (ReplyAllMsgResponse) object;
				int result = response.getIsSucceed();
				String resultMsg = response.getMsg();
				String webUrl = response.getUrl();
				int errType = response.getErrType();
				setReplyData(result,resultMsg,errType,webUrl);
			}
		}else if ("/ugcMsg/voiceReplyAllMsg".equals(url)) {
			if (object instanceof VoiceReplyAllMsgResponse) {
				VoiceReplyAllMsgResponse response = (VoiceReplyAllMsgResponse) object;
				int result = response.getIsSucceed();
				String resultMsg = response.getMsg();
				String webUrl = response.getUrl();
				int errType = response.getErrType();
				setReplyData(result,resultMsg,errType,webUrl);
			}
		}
		dismissLoadingDialog();
	}
	
	/**
	 * Applies a reply outcome shared by text, quick and voice replies: result 0 means failure and
	 * any other value means success.
	 */
	private void setReplyData(int result,String resultMsg,int errType, String webUrl){
		if (result == 0) {// 发送消息失败
			// On failure, errType picks the handling. Types 9 and 50 open their dialogs, 15
			// broadcasts SHOW_SAYHELLO_ERROR with code -21, and 11 opens
			// PerfectInformationToLetter. Any other type only toasts the message, if there is one.
			if (errType == 9) {// 实名认证
				realNnamePhone(resultMsg);
			}else if (errType==15) {
				// 提示错误
				Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
				intent.putExtra("errorCode", -21);
				intent.putExtra("errorMsg", resultMsg);
				YYApplication.getInstance().sendBroadcast(intent);
			}else if (errType == 11) {
				Intent intent = new Intent(YYApplication.getInstance(), PerfectInformationToLetter.class);
				intent.putExtra("userBase",YYApplication.getInstance().getCurrentUser());
				startActivity(intent);
			}else if (errType == 50) {// 实名认证
				realNameIdentification(resultMsg);
			}else if(!StringUtils.isEmpty(resultMsg)){
				ToastUtil.showToast(resultMsg);
			}
			// A non-empty web URL also opens a web page. Either way the adapter gets send type 3
			// and the box is cleared.
			if (!StringUtils.isEmpty(webUrl)) {
				showWebViewActivity(webUrl,"升级会员");
				mAdapter.setSendMsgType(3);
			}else {
				mAdapter.setSendMsgType(3);
			}
			hideSystemSoftInputKeyboard();
			clearEditText();
		}else {// 成功
			if (mAdapter != null) {
				mAdapter.setSendMsgType(2);
			}
			hideSystemSoftInputKeyboard();
			// The box is cleared only after this check. A typed text reply still has its text
			// here, so it keeps its local row and does not refetch, while a reply sent with an
			// empty box reloads the thread.
			if (editText != null && TextUtils.isEmpty(editText.getText())) {// 编辑框为空
				getTweetListData();
			}
			clearEditText();
		}
	}
	
	@Override
	public void onFailure(String url, Throwable error, int code, String msg) {
		// A failure only closes the loading dialog; no message is shown and the list is not
		// touched here.
		dismissLoadingDialog();
	}
	
	
	/** 录音状态提示 **/
	private void noticeAudioMsg(String msg) {
		// One toast object is kept and its text replaced, so repeated record status messages reuse
		// it.
		if (toastRemaining == null) {
			toastRemaining = CustomToast.makeText(mContext, msg,Toast.LENGTH_SHORT);
			toastRemaining.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toastRemaining.setText(msg);
		}
		toastRemaining.show();
	}
	
	 public void onEventMainThread(EventRecordStatus event) {
		if (event != null) {// 语音事件
			noticeAudioMsg(event.msg);
		}
	}
	 public void onEventMainThread(EventRecordComplete event) {
		 if (event != null) {
			 // When auto is set, the dialog is dismissed here, because the ACTION_UP branch
			 // dismisses it only on release.
			 if (event.auto) {
				 voiceDialog.dismiss();
			 }
			 // The voice reply is sent before the analytics check. sendVoiceMessage returns
			 // without sending if the file does not exist.
			 File file = new File(event.filePath);
			 sendVoiceMessage(file,event.timeLength);
			 User user = YYApplication.getInstance().getCurrentUser();
			 if (user != null) {
				 ReplyCfg replyCfg = ToastUtil.getReplyCfg();
				if (replyCfg != null && user.getGender() == 1 && TextUtils.isEmpty(replyCfg.getVoiceUrl()) && replyCfg.getSendMessageVoice() == 1) {
					UmsAgent.onEvent(mContext, "writtenLetterSuccess");
				}
			}
		 }
	}
	 
	 public void showReplyBtn(String msg,String url){
		 if (editLayout != null) {
			 editLayout.setVisibility(View.GONE);
		 }
		 if (smileyViewLayout != null) {
			 smileyViewLayout.setVisibility(View.GONE);
		 }
		 mPayUrl = url;
	}
	 
	 /**
	  * Shows the errType 50 dialog only when ToastUtil allows a dialog, and otherwise does
	  * nothing. OK broadcasts SHOW_SAYHELLO_ERROR with code -6 and the server message.
	  */
	 private void realNameIdentification(final String msg){// 实名认证
		if (!ToastUtil.canShowDialog()) {
			return;
		}
		String [] mText = {getResources().getString(R.string.real_name_identification_title_2),getResources().getString(R.string.real_name_identification_hint_1)};
		CommonDiaLog commonDiaLog = CommonDiaLog.newInstance(12, mText, new CommonDiaLog.DialogActionListener() {

			@Override
			public void onClickOk() {
				// 提示错误
				Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
				intent.putExtra("errorCode", -6);
				intent.putExtra("errorMsg", msg);
				YYApplication.getInstance().sendBroadcast(intent);
			}

			@Override
			public void onClickCancal() {
				
			}
		});
		commonDiaLog.showDialog(getSupportFragmentManager());
	}
	 
	/**
	 * Uses the same dialog for errType 9, but unlike realNameIdentification it sends the -6
	 * broadcast at once when no dialog may be shown.
	 */
	private void realNnamePhone(final String msg){
		if (ToastUtil.canShowDialog()) {
			String [] mText = {getResources().getString(R.string.real_name_identification_title_2),getResources().getString(R.string.real_name_identification_hint_2)};
			CommonDiaLog commonDiaLog = CommonDiaLog.newInstance(12,mText, new CommonDiaLog.DialogActionListener() {
				@Override
				public void onClickOk() {
					// 提示错误
					Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
					intent.putExtra("errorCode", -6);
					intent.putExtra("errorMsg", msg);
					YYApplication.getInstance().sendBroadcast(intent);
				}

				@Override
				public void onClickCancal() {
					
				}
			});
			commonDiaLog.showDialog(getSupportFragmentManager());
		}else {
			// 提示错误
			Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
			intent.putExtra("errorCode", -6);
			intent.putExtra("errorMsg", msg);
			YYApplication.getInstance().sendBroadcast(intent);
		}
	}
	
	 /**
	  * The most recent locally added comment, replaced by each text or voice send.
	  */
	 private TweetMsgComment tempMessage = null;
	/**
	 * 发送文字消息
	 */
	public void sendMessage(String messageText){
		// Empty text does nothing. Otherwise a local row is added if the adapter and list exist,
		// and the server call runs in either case.
		if (!StringUtils.isEmpty(messageText)) {
			if (this.mAdapter != null && listView != null) {
				User user = YYApplication.getInstance().getCurrentUser();
				tempMessage = new TweetMsgComment();
				// The local id is the numeric sum of the user id and the current milliseconds, so
				// 42 and 5000 give 5042, unlike the underscore-joined recording name.
				tempMessage.setId(Long.valueOf(user.getId())+System.currentTimeMillis());
				tempMessage.setCreateDate(DateUtil.getCurrentDate("yyyy-MM-dd HH:mm"));
				tempMessage.setText(messageText);
				tempMessage.setType(1);
				tempMessage.setUid(user.getId());
				// sendType 1 and locationText true are set on both text and voice placeholders;
				// setReplyData later sets the adapter's send type to 2 or 3 from the result.
				tempMessage.setSendType(1);
				tempMessage.setLocationText(true);
				tempMessage.setUserBase(user);
				this.mAdapter.sendMsg(tempMessage);
				setListViewTopBottom(this.mAdapter.getCount()-1);
			}
			sendMsgToServer(messageText);
		}
	}

	private void setListViewTopBottom(int count) {
		if (listView != null) {
			// Selects the given row with a negative top offset of 50dp converted to pixels, so the
			// row's top sits that far above the list's top edge.
			listView.setSelectionFromTop(count, -ToastUtil.dip2px(50f));
		}
	}
	
	public void clearEditText(){
		if (editText != null) {
			editText.setText("");
		}
	}
	
	/**
	 * 发送语音消息
	 */
	public void sendVoiceMessage(File file, long ptime) {
		// A null or missing file ends the send before any local row or request is made.
		if (file == null || !file.exists()) {
			return;
		}
		if (this.mAdapter != null && listView != null) {
			User user = YYApplication.getInstance().getCurrentUser();
			tempMessage = new TweetMsgComment();
			tempMessage.setId(Long.valueOf(user.getId())+System.currentTimeMillis());
			tempMessage.setCreateDate(DateUtil.getCurrentDate("yyyy-MM-dd HH:mm"));
			tempMessage.setMsgType(2);
			tempMessage.setUid(user.getId());
			tempMessage.setSendType(1);
			tempMessage.setLocationText(true);
			tempMessage.setAudioTime(ptime);
			tempMessage.setAudioUnread(false);
			tempMessage.setAudioUrl(file.getPath());
			tempMessage.setUserBase(user);
			this.mAdapter.sendMsg(tempMessage);
			setListViewTopBottom(this.mAdapter.getCount()-1);
			// Clearing the box here lets the success path in setReplyData refetch the thread after
			// a voice reply.
			clearEditText();
		}
		sendMsgToServer(file, ptime);
	}
	
	/**
	 * 发送文字回复到服务器
	 */
	public void sendMsgToServer(String messageText) {
		// Passes no file and a zero length, so the text branch is taken.
		sendMsgToServer(messageText, null, 0l);
	}
	
	/**
	 * 发送语音回复到服务器
	 */
	public void sendMsgToServer(File voiceFile, long ptime) {
		// Passes null text, which forces the voice branch.
		sendMsgToServer(null, voiceFile, ptime);
	}
	/**
	 * 有文字时发送文字回复，否则发送语音文件
	 */
	public void sendMsgToServer(String messageText,File voiceFile,long audioTime) {
		// Text wins: any non-empty text is sent through replyAllMsg and the file is ignored, while
		// empty text falls through to the voice path. Both paths need msgBox, or nothing is sent.
		if (!StringUtils.isEmpty(messageText)) {
			if (msgBox != null) {
				User user = YYApplication.getInstance().getCurrentUser();
				ApiClient.getInstance().replyAllMsg(new ReplyAllMsgRequest(msgBox.getId(),user.getId(),messageText), ReplyAllMsgResponse.class, this);
			}
		}else {
			// 语音
			if (voiceFile != null && voiceFile.exists()) {
				FileInputStream fileInputStream = null;
				try {
					fileInputStream = new FileInputStream(voiceFile);
					long mVoiceFileLen ;
					try {
						// The size comes from available() on the new stream and falls back to
						// File.length() if that throws. The open stream is passed to the request
						// with the "amr" format and the recorded duration.
						mVoiceFileLen = fileInputStream.available();// 文件大小
					} catch (IOException e) {
						mVoiceFileLen = voiceFile.length();
					}
					
					
					if (msgBox != null) {
						User user = YYApplication.getInstance().getCurrentUser();
						ApiClient.getInstance().voiceReplyAllMsg(new VoiceReplyAllMsgRequest(audioTime,msgBox.getId(),user.getId(),mVoiceFileLen,fileInputStream,"amr"), VoiceReplyAllMsgResponse.class, this);
					}
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}

			}else {
				// A missing file produces a toast only when logging is enabled.
				if (Logger.enabled) {
					ToastUtil.showToast("语音文件丢失");
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The keyboard is hidden before unregistering from the bus, and any exception from
		// unregister is swallowed.
		hideSystemSoftInputKeyboard(editText);
		
		try {
			EventBusHelper.getInstance().unregister(this);
		} catch (Exception e) {
		}
	}
}
