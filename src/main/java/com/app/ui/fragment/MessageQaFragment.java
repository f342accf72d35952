/*
 * Shows the private-message question-and-answer thread with one other user, whose uid comes from
 * the "uid" fragment argument. onCreateView marks the box read, builds the list and its headers,
 * and calls loadData. The getMsgQA reply in onSuccess rebuilds the header's message bubbles and
 * picks one footer state: numbered preset answers, a free-text box, a reply button, or nothing.
 * Choosing an answer goes through sendMsgAnswer and typed text through sendMsg; both report back
 * through the same ResponseListener callbacks, and a successful send reloads the thread. Voice
 * bubbles share one set of playback fields with the host activity's player callbacks, and
 * invitation bubbles register countdown views that onDestroy stops.
 */
package com.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.db.MessageStore;
import com.app.model.Image;
import com.app.model.MsgCard;
import com.app.model.NewVipCfg;
import com.app.model.NewVipInfo;
import com.app.model.QaMsg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.GetMsgQARequest;
import com.app.model.request.RecordMsgReadRequest;
import com.app.model.request.SendMsgAnswerRequest;
import com.app.model.request.SendMsgRequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.GetMsgQAResponse;
import com.app.model.response.RecordMsgReadResponse;
import com.app.model.response.SendMsgAnswerResponse;
import com.app.model.response.SendMsgResponse;
import com.app.model.response.UploadImgResponse;
import com.app.net.ApiClient;
import com.app.ui.MediaPlayerActivity;
import com.app.ui.activity.AvoidInterferenceActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.SettingLoverWomanActivity;
import com.app.util.DistanceBubble;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.ShowTiemTextView;
import com.app.widget.SmileyParser;
import com.app.widget.SpanTagHandler;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.ReceiveLetterIntroduceDialog;
import com.app.widget.dialog.RedPacketDialogV2;
import com.app.widget.viewflow.MsgCardLayout;
import com.wbtech.ums.UmsAgent;
import com.yy.media.MediaPlayerListener;
import com.yy.util.Logger;
import com.yy.util.date.DateUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;
import com.yy.util.image.ImageOptions;
import com.yy.widget.InsertPictureDialog;
import com.yy.widget.LoadingDialog;
import com.yy.widget.RecyclingImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MessageQaFragment extends Fragment implements MediaPlayerListener, ResponseListener {

	/**
	 * Host activity, cast in onCreate, so this fragment can only be attached to a
	 * MessageContentActivity. Nearly every callback reaches the host through this field for
	 * dialogs, playback, navigation and the reply button.
	 */
	private MessageContentActivity mContext;

	/**
	 * Banner at the top of the screen. It is shown only when the getMsgQA reply carries
	 * speedDatingContent, and its close icon hides it until the next reply.
	 */
	private RelativeLayout speed_banner_view;

	private ImageView speed_banner_close;

	private TextView speed_banner_title;

	private DataPool pool;

	private View mRootView;

	private LinearLayout mContainLayout;

	private ListView mListView;

	/**
	 * Adapter for the preset answers, listed as ordinary rows below the header views.
	 */
	private QaAnswersAdapter mAdapter;

	/**
	 * Signed-in user's id, read in onCreateView. Each message's sender id is compared with it to
	 * choose a left (received) or right (sent) bubble layout.
	 */
	private String mCurrentUserId;

	/**
	 * Id of the other user in this thread. It is used for every request and for marking the box
	 * read.
	 */
	private String mUid ;

	private SmileyParser mSmileyParser;

	/**
	 * Audio URL of the voice bubble that was last bound or last tapped. It is handed to the host's
	 * play method.
	 */
	private String mAudioUrl;

	/**
	 * Voice label whose animation is playing, or last bound. stopAudio resets this view to the
	 * idle icon.
	 */
	private TextView currentPlayAnimView;

	/**
	 * Animation paired with currentPlayAnimView. Binding and tapping both overwrite it, so only
	 * one voice bubble is tracked at a time.
	 */
	private AnimationDrawable currentAnimDrawable;

	private TextView mWaitReplyTv;

	private TextView mReplyTitleTv;

	/**
	 * Text of the last received message in the loaded thread, because the bind loop overwrites it
	 * for each left-side message. sendMsgAnswer sends it with the chosen answer.
	 */
	private String mQuestion;

	private String mPayUrl;

	private DistanceBubble qaDistance;

	/**
	 * Hint carried from a sendMsgAnswer reply to the next getMsgQA reply. It is cleared once
	 * shown, so it appears only once.
	 */
	private String waitReplyHint;

	private LinearLayout editLayout;

	private View reply_ask_contact_layout;

	private EditText editText;

	/**
	 * Answer the user tapped last. After a successful answer to the fixed system uid it is also
	 * folded into the user's work field.
	 */
	private String selectAnswer = "";

	private TextView sendView;

	private Drawable defaultDrawable;

	/**
	 * Placeholder bitmap shown before an avatar or image loads, and passed to the loader as its
	 * fallback.
	 */
	private Bitmap defaultBitmap = null;

	/**
	 * Avatar decode width in pixels, read from a dimension resource. imageHeight below is the
	 * matching height.
	 */
	private int imageWidht = 0;

	private int imageHeight = 0;

	private View mHeaderView;

	private View msgCardHeaderView;

	private MsgCardLayout msgCardViewLayout;

	/**
	 * Value stored under R.id.tag_obj on an invitation's action button while the invitation is
	 * still open. It tells the click handler to accept.
	 */
	private final int VIDEO_INVITE_STATE_ACCEPT = 1;

	/**
	 * Tag value used once the invitation has expired. It tells the click handler to call back
	 * instead of accepting.
	 */
	private final int VIDEO_INVITE_STATE_RETURN = 2;


	private int videoMsgPostion = -1;

	/**
	 * Invitation window in seconds, 2*60 = 120. The remaining time is this value minus the age of
	 * the invitation.
	 */
	private final int VIDEO_INTIVE_EXPIRATION_DATE = 2*60;

	/**
	 * Running countdown views, keyed by the message's index in the thread list. clearVideoCache
	 * stops each one. The array is created lazily on first use.
	 */
	private SparseArray<ShowTiemTextView> timeViewArray = null;

	/**
	 * 链接触发上传图片时使用的类型
	 */
	private int returnUploadType = -1;


	/**
	 * Stores the other user's id in the arguments bundle, so onCreateView can read it again when
	 * the fragment is recreated.
	 */
	public static  MessageQaFragment newInstance(String userId){
		MessageQaFragment fragment = new MessageQaFragment();
		Bundle bundle = new Bundle();
		bundle.putString("uid", userId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = (MessageContentActivity) getActivity();
		// The placeholder bitmap is decoded once here and reused by every bubble.
		defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.woman_user_icon_default);
		imageWidht = (int) mContext.getResources().getDimension(R.dimen.message_user_image_width);
		imageHeight = (int) mContext.getResources().getDimension(R.dimen.message_user_image_height);
		mSmileyParser = SmileyParser.getInstance(mContext);

		// Idle speaker icon that voice labels fall back to whenever playback stops.
		defaultDrawable = mContext.getResources().getDrawable(R.drawable.receive_voice_icon_3);
		// Registers this fragment with the host's player, so completion and error events arrive at
		// onCompletion and onError below.
		mContext.setPlaySoundListener(this);
		qaDistance = new DistanceBubble(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated only once and kept across onCreateView calls.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.message_qa_layout, container,false);
		}
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		// A reused root can still be attached to its old container. Adding a view that already has
		// a parent throws IllegalStateException, so it is detached first.
		if (parent != null) {
			parent.removeView(mRootView);
		}
		mCurrentUserId = AppPreferences.getInstance().getCurrentUserId();
		mUid = getArguments().getString("uid");
		//设置短信已读
		MessageStore.getInstance().setMsgBoxRead(mUid, 1);
		pool = DataPool.getInstance(getActivity());
		// initView must run before loadData, because the response handler writes straight into the
		// views it creates.
		initView();
		loadData(mUid);
		// Reports the read to the server as fire-and-forget. No listener is passed, so the result
		// is ignored.
		if (!StringUtils.isEmpty(mUid)) {
			RecordMsgReadRequest request = new RecordMsgReadRequest(mUid);
			ApiClient.getInstance().recordMsgRead(request, RecordMsgReadResponse.class, null);
		}

		return mRootView;
	}

	private void initView() {
		speed_banner_view = (RelativeLayout) mRootView.findViewById(R.id.rv_speed_banner);
		speed_banner_title = (TextView) mRootView.findViewById(R.id.tv_speed_banner_title);
		speed_banner_close = (ImageView) mRootView.findViewById(R.id.iv_speed_banner_close);
		speed_banner_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				speed_banner_view.setVisibility(View.GONE);
			}
		});
		mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.message_qa_list_header_view, null);
		mContainLayout = (LinearLayout) mHeaderView.findViewById(R.id.msg_qa_container_layout);
		mWaitReplyTv = (TextView) mHeaderView.findViewById(R.id.msg_qa_wait_reply_tv);
		mReplyTitleTv = (TextView) mHeaderView.findViewById(R.id.msg_reply_title_tv);
		mListView = (ListView) mRootView.findViewById(R.id.msg_qa_listview);
		
		// When the host has a message card, its header is added first, so the card sits above the
		// message bubbles.
		MsgCard msgCard = mContext.getMsgCard();
		if(msgCard != null){
			msgCardHeaderView = LayoutInflater.from(mContext).inflate(R.layout.message_msg_card_headview, null);
			msgCardViewLayout = (MsgCardLayout) msgCardHeaderView.findViewById(R.id.qa_msgCardViewLayout);
			msgCardViewLayout.bindCard(mContext.getmUserBase(), msgCard);
			msgCardViewLayout.setVisibility(View.VISIBLE);
			
			mListView.addHeaderView(msgCardHeaderView);
		}
		
		// Headers are added before setAdapter, which ListView required on older platform versions.
		mListView.addHeaderView(mHeaderView);
		mAdapter = new QaAnswersAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				UmsAgent.onEvent(mContext, "listItemClick");
				// The position includes the header rows, and the wrapping adapter maps it for us.
				// Header rows yield null, which the empty check below filters out.
				selectAnswer = (String) adapterView.getAdapter().getItem(position);
				if (!TextUtils.isEmpty(selectAnswer)) {
					UmsAgent.onEvent(mContext, "qa_answer", selectAnswer);
					sendMsgAnswer(selectAnswer);
				}
			}
		});
		editLayout = (LinearLayout) mRootView.findViewById(R.id.edit_layout);
		editText = (EditText) mRootView.findViewById(R.id.edit_text);
		reply_ask_contact_layout = mRootView.findViewById(R.id.reply_ask_contact_layout);
		View replyAskContactTv = mRootView.findViewById(R.id.reply_ask_contact_tv);
		replyAskContactTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				RedPacketDialogV2.RedPacketHelper.openPurchasePage(mContext);
			}
		});
		sendView = (TextView) mRootView.findViewById(R.id.send_btn);
		sendView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty input only shows a toast. No request is made.
				String msg = editText.getText().toString();
				if (StringUtils.isEmpty(msg)) {
					ToastUtil.show("请输入消息内容");
				} else {
					sendMsg(msg);
				}
			}
		});
		// 支持软件盘点击键盘上的动作键直接回复
		editText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (Logger.enabled) {
					Logger.logError("setOnEditorActionListener 点击键盘发送actionId " + actionId +  ",  event " + (event != null ? event.getKeyCode() : "null"));
				}
				// The send path fires for the search action or for Enter or D-pad centre key
				// events. It hides the keyboard and reuses the send button's click, so the
				// empty-message check still applies. Returning false leaves default editor
				// handling in place.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						|| ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER))) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					sendView.performClick();
				}
				return false;
			}
		});

	}

	/**
	 * 回复私信
	 */
	private void sendMsgAnswer(String answer) {
		// mQuestion comes from the last getMsgQA reply, so an answer sent before any load carries
		// no question.
		SendMsgAnswerRequest request = new SendMsgAnswerRequest(mUid, mQuestion, answer);
		ApiClient.getInstance().sendMsgAnswer(request, SendMsgAnswerResponse.class, this);
	}

	/*
	 * 获取问答消息
	 */
	private void loadData(String uid) {
		GetMsgQARequest request = new GetMsgQARequest(uid);
		ApiClient.getInstance().getMsgQA(request, GetMsgQAResponse.class, this);
	}

	@Override
	public void onResponeStart(final String apiName) {
		if ("/msg/getMsgQA".equals(apiName)) {
			// 获取问答时不显示加载框
		} else if ("/msg/sendMsgAnswer".equals(apiName)) {
			mContext.showLoadingDialog("加载中...");
		} else if ("/msg/sendMsg".equals(apiName)) {
			mContext.showLoadingDialog("加载中...");
		}

		// The back-cancel listener is attached to whatever loading dialog the host holds. Pressing
		// back force-cancels getMsgQA or sendMsgAnswer, but not sendMsg.
		LoadingDialog loadingDialog = mContext.getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

				@Override
				public void onBackCancel(DialogInterface dialog) {
					if ("/msg/getMsgQA".equals(apiName) || "/msg/sendMsgAnswer".equals(apiName)) {
						ApiClient.getInstance().forceCancelTask(MessageQaFragment.this, apiName);
					}
				}
			});
		}
	}

	@Override
	public void onLoading(String apiName, long count, long current) {

	}

	@Override
	public void onSuccess(String apiName, Object obj) {
		// Replies that arrive after the host has started finishing are dropped, so no view is
		// touched.
		if (mContext == null || mContext.isFinishing())
			return;

		if ("/msg/getMsgQA".equals(apiName)) {
			if (obj instanceof GetMsgQAResponse) {
				GetMsgQAResponse res = (GetMsgQAResponse) obj;
				if (res != null) {// 相亲宝 广告位
					String speedDatingContent = res.getSpeedDatingContent();
					if (!StringUtils.isEmpty(speedDatingContent)) {
						speed_banner_view.setVisibility(View.VISIBLE);
						// The HTML is passed through SpanTagHandler.rename and then parsed with a
						// SpanTagHandler, with 16 given to the handler's constructor.
						speed_banner_title.setText(Html.fromHtml(SpanTagHandler.rename(speedDatingContent), null, new SpanTagHandler(16)));
					} else {
						speed_banner_view.setVisibility(View.GONE);
					}
				}
				ArrayList<QaMsg> listQaMsg = res.getListQaMsg();
				int size = listQaMsg.size();
				if (mContainLayout == null && mHeaderView != null) {
					mContainLayout = (LinearLayout) mHeaderView.findViewById(R.id.msg_qa_container_layout);
				}

				// The container is emptied first, so a reload replaces the bubbles instead of
				// appending to them.
				if (mContainLayout != null)
					mContainLayout.removeAllViews();
				View view;
				QaMsg qaMsg;
				UserBase userBase;
				for (int i = 0; i < size; i++) {
					qaMsg = listQaMsg.get(i);
					if (qaMsg != null) {
						userBase = qaMsg.getUserBase();
						// A message is on the left when its sender is not the signed-in user.
						// Because mQuestion is overwritten on each such message, it ends up
						// holding the last received message's text.
						if (mCurrentUserId != null && !mCurrentUserId.equals(userBase.getId())) {// 左侧
							view = null;
							mQuestion = qaMsg.getMsg();
						}

						if (mCurrentUserId != null && !mCurrentUserId.equals(userBase.getId())) {// 左侧
							// Received types: 2 is voice, 3 is image, 4 is a voice invitation, 5
							// is a video invitation, and any other value is shown as text. The
							// loop index i becomes the invitation's countdown key.
							if (qaMsg.getType() == 2) {// 语音消息
								view = mContext.getLayoutInflater().inflate(R.layout.message_chat_item_voice_left, null);
								bindVoiceMsgItem(view, qaMsg, userBase);
							} else if (qaMsg.getType() == 3 ) {
								View imageChatView = mContext.getLayoutInflater().inflate(R.layout.message_chat_item_image_text_left, null);
								bindImageMsg(imageChatView, qaMsg,userBase);
								view = imageChatView;
							} else if (qaMsg.getType() == 4 ) {
								view = mContext.getLayoutInflater().inflate(R.layout.message_chat_item_left_voice_invitation, null);
								bindVoiceInvitationMsg(view, qaMsg, userBase, i);
							} else if (qaMsg.getType() == 5 ) {
								view = mContext.getLayoutInflater().inflate(R.layout.message_chat_item_left_video_invitation, null);
								bindVideoInvitationMsg(view, qaMsg, userBase, i);
							} else {
								view = mContext.getLayoutInflater().inflate(R.layout.message_chat_item_text_left, null);
								bindTextMsgItem(view, qaMsg, userBase);
								showNewVipLogoTo(view,userBase);
							}

							if (mContainLayout != null && view != null) {
								mContainLayout.addView(view);
							}

						} else if (mCurrentUserId != null && mCurrentUserId.equals(userBase.getId())) {// 右侧
							view = null;
							// Only sent messages of type 1 get a bubble. Any other sent type adds
							// no view.
							if (qaMsg.getType() == 1) {
								view = mContext.getLayoutInflater().inflate(R.layout.message_chat_item_text_right, null);
								bindTextMsgItem(view, qaMsg, userBase);
								showNewVipLogoFrom(view);
							}

							if (mContainLayout != null && view != null) {
								mContainLayout.addView(view);
							}
						}
					}
				}
				String strDistance = res.getDistance();
				if (!TextUtils.isEmpty(strDistance)) {
					// The distance bubble is appended after all messages, so it is the last child
					// of the container.
					mContainLayout.addView(qaDistance.setDistance(strDistance));
				}
				mPayUrl = res.getPayUrl();
				int is_reply = res.getIsReply();
				ArrayList<String> listAnswer = res.getListAnswer();

				// is_reply 1 means the other side has not answered yet. A fresh waitHit from the
				// server takes precedence. Otherwise the hint saved from the last sendMsgAnswer
				// reply is shown, then cleared.
				if (is_reply == 1) {// 等待回复
					String strReply = res.getWaitHit();
					if (!StringUtils.isEmpty(strReply)) {
						waitReplyHint = strReply;
					}
					if (!StringUtils.isEmpty(waitReplyHint)) {
						mWaitReplyTv.setText(Html.fromHtml(waitReplyHint));
						waitReplyHint = null;
					}
					UmsAgent.onEvent(mContext, "button_show", "wait");
					mWaitReplyTv.setVisibility(View.VISIBLE);
					// 2:展示消息输入框; 3:展示回复按钮
					int btnType = res.getBtnType();
					// btnType 2 shows the text box and 3 shows the reply button. Any other value
					// falls through to the card-count and pay-URL checks below.
					if (btnType == 2) {
						showEditText();
					} else if (btnType == 3) {
						showReplyBtn();
					} else {
						showNone();
						int writeCardCount = res.getWriteCardCount();
						// With write cards left, the text box is offered. Failing that, a
						// non-empty pay URL clears the preset answers and lets the host show its
						// reply button. Failing both, every reply control is hidden.
						if (writeCardCount > 0) {// 更多私信
							showEditText();
						} else if (!StringUtils.isEmpty(mPayUrl)) {// 可以回复私信
							mAdapter.clearData();
							if (mContext != null) {
								mContext.showReplyBtn("", mPayUrl);
							}

						}  else {
							if (mContext != null) {
								mContext.showNone();
							}
							mReplyTitleTv.setVisibility(View.GONE);
							mAdapter.notifyDataSetChanged();
						}
					}

				} else if (is_reply == 0 && listAnswer != null && listAnswer.size() > 0) {// 可以回复私信
					UmsAgent.onEvent(mContext, "button_show", "qa");
					String replyHint = res.getReplyHint();
					if (!StringUtils.isEmpty(replyHint)) {

					}
					 mAdapter.setData(listAnswer);
					 mAdapter.notifyDataSetChanged();
					 mWaitReplyTv.setVisibility(View.GONE);
					 if (mContext != null) {
						 mContext.showNone();
					 }
				}

				// The scroll is posted so that it runs after layout, when the last child's top is
				// known. For example, a last child at y = 640 px inside the container scrolls the
				// list by 640 px, with a duration of 0.
				if (mContainLayout != null) {
					int contentCount = mContainLayout.getChildCount();
					if (contentCount > 0) {
						final View lastChild = mContainLayout.getChildAt(contentCount - 1);
						mContainLayout.post(new Runnable() {

							@Override
							public void run() {
								if (mListView != null && lastChild != null) {
									mListView.smoothScrollBy(lastChild.getTop(), 0);
								}
							}
						});
					}
				}
			}
			mContext.dismissLoadingDialog();
			// Once handled, the task is force-cancelled in the ApiClient for this listener and API
			// name.
			ApiClient.getInstance().forceCancelTask(this, apiName);
		} else if ("/msg/sendMsgAnswer".equals(apiName)) {
			if (obj instanceof SendMsgAnswerResponse) {
				SendMsgAnswerResponse res = (SendMsgAnswerResponse) obj;
				String msg = res.getMsg();
				waitReplyHint = res.getWaitReplyHint();
				// The preset answers and their title are removed whatever the outcome, so the same
				// answer cannot be tapped twice.
				mAdapter.clearData();
				mReplyTitleTv.setVisibility(View.GONE);

				// On success the thread reloads, and the loading dialog stays up until that
				// reload's onSuccess dismisses it. On failure the dialog is dismissed here.
				if (res.getIsSucceed() != 0) {
					loadData(mUid);
					// 与系统账号的问答结果写入当前用户资料
					if("871845101".equals(mUid)){
						YYApplication application = 	YYApplication.getInstance();
						if(application!=null){
							User user = application.getCurrentUser();
							if(user!=null){
								String str = pool.buildWork(pool.getWorkList(), selectAnswer);
								user.setWork(str);
								application.setCurrentUser(user);
								application.setLastChatId("");
							}
						}
					}
				} else {
					if (mContext != null) {
						mContext.dismissLoadingDialog();
					}
				}

				if (mContext != null) {
					mContext.showNone();
				}
				// The server's message is shown in preference. The default success text appears
				// only when the call succeeded and no message came back.
				if (!StringUtils.isEmpty(msg)) {
					ToastUtil.show(msg);
				} else if (res.getIsSucceed() != 0) {
					ToastUtil.show("私信发送成功！");
				}
			}
		} else if ("/msg/sendMsg".equals(apiName)) {
			if (obj instanceof SendMsgResponse) {
				SendMsgResponse res = (SendMsgResponse) obj;
				String msg = res.getMsg();
				int is_success = res.getIsSucceed();
				if (is_success == 0) {// 不成功
					int errType = res.getErrType();
					// errType 9 opens the combined real-name and phone dialog. 15 broadcasts
					// errorCode -21 with the server text. 11 opens the profile-completion screen
					// with the current user. 50 opens the real-name dialog. Any other type just
					// toasts a non-empty message.
					if (errType == 9) {// 需要实名认证和绑定手机才能聊天
						realNnamePhone(msg);
					} else if (errType == 15) {
						Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
						intent.putExtra("errorCode", -21);
						intent.putExtra("errorMsg", msg);
						YYApplication.getInstance().sendBroadcast(intent);
					} else if (errType == 11) {// 完善资料
						Intent intent_1 = new Intent(YYApplication.getInstance(), PerfectInformationToLetter.class);
						intent_1.putExtra("userBase", YYApplication.getInstance().getCurrentUser());
						mContext.startActivity(intent_1);
					} else if (errType == 50) {// 实名认证
						realNameIdentification(msg);
					} else if (!StringUtils.isEmpty(msg)) {
						ToastUtil.show(msg);
					}
				} else {// 成功
					// On success the draft is cleared, the input row is hidden, and the thread is
					// reloaded so the sent message appears.
					editText.setText("");
					editLayout.setVisibility(View.GONE);
					loadData(mUid);
				}
			}

			// The dialog is dismissed for every sendMsg outcome, including replies that are not
			// SendMsgResponse.
			if (mContext != null) {
				mContext.dismissLoadingDialog();
			}
		}
	}

	/**
	 * Shows a dialog of type 12 only when ToastUtil allows dialogs. Its OK button broadcasts
	 * errorCode -6 with the server message. When dialogs are not allowed, nothing happens.
	 */
	private void realNameIdentification(final String msg) {
		if (ToastUtil.canShowDialog()) {
			CommonDiaLog.newInstance(12, new String[] { getActivity().getResources().getString(R.string.real_name_identification_title_2),
							getActivity().getResources().getString(R.string.real_name_identification_hint_1)}, new CommonDiaLog.DialogActionListener() {

						@Override
						public void onClickOk() {
							Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
							intent.putExtra("errorCode", -6);
							intent.putExtra("errorMsg", msg);
							YYApplication.getInstance().sendBroadcast(intent);
						}

						@Override
						public void onClickCancal() {

						}
					}).showDialog(getActivity().getSupportFragmentManager());
		}

	}

	/**
	 * Same dialog as realNameIdentification but with the second hint string. When no dialog may be
	 * shown, it broadcasts errorCode -6 straight away instead.
	 */
	private void realNnamePhone(final String msg) {
		if (ToastUtil.canShowDialog()) {
			CommonDiaLog.newInstance(12, new String[] { getActivity().getResources().getString(R.string.real_name_identification_title_2),
							getActivity().getResources().getString(R.string.real_name_identification_hint_2)}, new CommonDiaLog.DialogActionListener() {

						@Override
						public void onClickOk() {
							Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
							intent.putExtra("errorCode", -6);
							intent.putExtra("errorMsg", msg);
							YYApplication.getInstance().sendBroadcast(intent);
						}

						@Override
						public void onClickCancal() {

						}
					}).showDialog(getActivity().getSupportFragmentManager());
		} else {
			Intent intent = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
			intent.putExtra("errorCode", -6);
			intent.putExtra("errorMsg", msg);
			YYApplication.getInstance().sendBroadcast(intent);
		}

	}

	/**
	 * 发送私信
	 */
	private void sendMsg(String msg) {
		SendMsgRequest request = new SendMsgRequest(mUid, msg, "0");
		ApiClient.getInstance().sendMsg(request, SendMsgResponse.class, this);
	}

	/**
	 * The three show methods below set mutually exclusive footer states: text box, reply button,
	 * or nothing. This one also hides the answer-list title.
	 */
	public void showEditText() {
		if (mReplyTitleTv != null) {
			mReplyTitleTv.setVisibility(View.GONE);
		}
		if (editLayout != null) {
			editLayout.setVisibility(View.VISIBLE);
		}
		if (reply_ask_contact_layout != null) {
			reply_ask_contact_layout.setVisibility(View.GONE);
		}
	}

	public void showNone() {
		if (editLayout != null) {
			editLayout.setVisibility(View.GONE);
		}

		if (reply_ask_contact_layout != null) {
			reply_ask_contact_layout.setVisibility(View.GONE);
		}
	}
	public void showReplyBtn() {
		if (editLayout != null) {
			editLayout.setVisibility(View.GONE);
		}

		if (reply_ask_contact_layout != null) {
			reply_ask_contact_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 文本消息
	 */
	private void bindTextMsgItem(View view, QaMsg qaMsg, final UserBase userBase) {
		TextView timeTv = (TextView) view.findViewById(R.id.message_chat_send_time);
		timeTv.setText(qaMsg.getTime());

		TextView chatContentTextTv = (TextView) view.findViewById(R.id.message_chat_content);
		String message = qaMsg.getMsg();

		if (!StringUtils.isEmpty(message)) {
			chatContentTextTv.setText(mSmileyParser.parse(Html.fromHtml(message)));
			chatContentTextTv.setMovementMethod(LinkMovementMethod.getInstance());
			try {
				CharSequence text = chatContentTextTv.getText();
				// The instanceof check guards the cast. Only a Spannable lets spans be replaced in
				// place before the text is set back.
				if (text instanceof Spannable) {
					Spannable s = (Spannable) text;
					URLSpan[] spans = s.getSpans(0, text.length(), URLSpan.class);
					for (URLSpan url : spans) {
						int start = s.getSpanStart(url);
						int end = s.getSpanEnd(url);
						s.removeSpan(url);
						URLSpan url2 = new RedirectURLSpan(url.getURL());
						s.setSpan(url2, start, end, 0);
						if(isResetUrlColor(url2.getURL())) {
							s.setSpan(new NewClickableSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					chatContentTextTv.setText(s);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		RecyclingImageView memberImage = (RecyclingImageView) view.findViewById(R.id.message_member_image);
		memberImage.setVisibility(View.VISIBLE);
		// The placeholder is shown first. The URL is set as the view's tag before the async load,
		// and that load replaces the placeholder when it finishes.
		memberImage.setImageBitmap(defaultBitmap);
		memberImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UmsAgent.onEvent(mContext, "userImageClick");
				// A profile opens only when the signed-in id is known and is not "1". The avatar
				// must not be the signed-in user, and not the fixed system uid.
				if (!StringUtils.isEmpty(mCurrentUserId)  && !mCurrentUserId.equals(userBase.getId()) && !"871845101".equals(userBase.getId()) && !"1".equals(mCurrentUserId)) {
					Intent intent = new Intent(mContext, MemberSpaceActivity.class);
					intent.putExtra("userBase", userBase);
					intent.putExtra("from", "msgQA");
					intent.putExtra("userInfoBtnType", mContext.getUserInfoBtnType());
					mContext.startActivity(intent);
				}

			}
		});
		Image image = userBase.getImage();
		if (image != null) {
			String imageUrl = image.getThumbnailUrl();
			memberImage.setTag(imageUrl);
			if (!StringUtils.isEmpty(imageUrl)) {
				YYApplication.getInstance().getImageLoader().load(imageUrl, ImageOptions.create(memberImage, defaultBitmap, defaultBitmap), imageWidht, imageHeight, true, 12);
			}
		}

		TextView userTv = (TextView) view.findViewById(R.id.message_member_name);
		userTv.setVisibility(View.GONE);
		View msgTailView = view.findViewById(R.id.message_chat_tail);
		// The tail hint is made visible only when qHit is non-empty. Otherwise the layout's
		// default visibility is left as it is.
		if(msgTailView != null){
			String qHit = qaMsg.getqHit();
			if(!StringUtils.isEmpty(qHit)){
				((TextView)msgTailView).setText(qHit);
				msgTailView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 语音消息
	 */
	private void bindVoiceMsgItem(View view, QaMsg qaMsg, final UserBase userBase) {
		TextView timeTv = (TextView) view.findViewById(R.id.message_chat_send_time);
		timeTv.setText(qaMsg.getTime());
		RecyclingImageView memberImage = (RecyclingImageView) view.findViewById(R.id.message_member_image);
		memberImage.setVisibility(View.VISIBLE);
		memberImage.setImageBitmap(defaultBitmap);
		memberImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(mCurrentUserId)  && !mCurrentUserId.equals(userBase.getId()) && !"871845101".equals(userBase.getId()) && !"1".equals(mCurrentUserId)) {
					Intent intent = new Intent(mContext, MemberSpaceActivity.class);
					intent.putExtra("userBase", userBase);
					intent.putExtra("from", "msgQA");
					intent.putExtra("userInfoBtnType", mContext.getUserInfoBtnType());
					mContext.startActivity(intent);
				}

			}
		});
		Image image = userBase.getImage();
		if (image != null) {
			String imageUrl = image.getThumbnailUrl();
			memberImage.setTag(imageUrl);
			if (!StringUtils.isEmpty(imageUrl)) {
				YYApplication.getInstance().getImageLoader().load(imageUrl, ImageOptions.create(memberImage, defaultBitmap, defaultBitmap), imageWidht, imageHeight, true, 12);
			}
		}

		TextView userTv = (TextView) view.findViewById(R.id.message_member_name);
		userTv.setVisibility(View.GONE);

		// 播放声音
		currentAnimDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.message_play_voice_anim_list);
		final AnimationDrawable animDrawable = currentAnimDrawable;
		final TextView currentAnimTv = (TextView) view.findViewById(R.id.message_chat_voice_content);
		currentPlayAnimView = currentAnimTv;
		currentAnimTv.setCompoundDrawablesWithIntrinsicBounds(defaultDrawable, null, null, null);
		mAudioUrl = qaMsg.getAudioUrl();
		final String audioUrl = mAudioUrl;
		currentAnimTv.setOnClickListener(new OnClickListener() {
			// A tap on a bubble that is playing stops it and the player. Otherwise any other
			// bubble's animation is stopped and reset, this bubble takes over the shared fields,
			// and its animation and audio start.
			@Override
			public void onClick(View v) {
				if (animDrawable != null && animDrawable.isRunning()) {
					animDrawable.stop();
					currentAnimTv.setCompoundDrawablesWithIntrinsicBounds(defaultDrawable, null, null, null);
					if (mContext != null) {
						mContext.stop();
					}
				} else {
					if (animDrawable != null) {
						if (currentAnimDrawable != null && currentAnimDrawable != animDrawable && currentPlayAnimView != null) {
							currentAnimDrawable.stop();
							currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(defaultDrawable, null, null, null);
						}
						currentAnimDrawable = animDrawable;
						currentPlayAnimView = currentAnimTv;
						mAudioUrl = audioUrl;
						currentAnimTv.setCompoundDrawablesWithIntrinsicBounds(animDrawable, null, null, null);
						animDrawable.start();
						if (mContext != null) {
							mContext.play(mAudioUrl);
						}
					}
				}
			}
		});
		TextView voiceTv = (TextView) view.findViewById(R.id.message_chat_voice_time);
		// The duration is formatted into a string resource, with the audio time passed as text.
		voiceTv.setText(mContext.getString(R.string.str_qa_main_audio_time, String.valueOf(qaMsg.getAuidoTime())));
		View msgTailView = view.findViewById(R.id.message_chat_tail);
		if(msgTailView != null){
			String qHit = qaMsg.getqHit();
			if(!StringUtils.isEmpty(qHit)){
				((TextView)msgTailView).setText(qHit);
				msgTailView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 图片消息
	 */
	private void bindImageMsg(View view, QaMsg qaMsg,final UserBase userBase) {
		TextView tailTv = (TextView) view.findViewById(R.id.message_chat_tail);
		TextView chatSendTimeTv = (TextView) view.findViewById(R.id.message_chat_send_time);
		RecyclingImageView memberImage = (RecyclingImageView) view.findViewById(R.id.message_member_image);
		TextView messageContentTv = (TextView) view.findViewById(R.id.message_chat_content);
			ImageView chatItemImgView = (ImageView)view.findViewById(R.id.image);
				chatItemImgView.setVisibility(View.VISIBLE);
				String strQHint = qaMsg.getqHit();
		chatItemImgView.setImageBitmap(defaultBitmap);
				if (!StringUtils.isEmpty(strQHint)) {
					tailTv.setText(strQHint);
					tailTv.setVisibility(View.VISIBLE);
				} else {
					tailTv.setVisibility(View.GONE);
				}
				messageContentTv.setText(qaMsg.getMsg());

				String strImageUrl = qaMsg.getImageUrl();
				// Relative image paths are prefixed with the server URL. For example, "/p/a.jpg"
				// becomes getServerUrl() + "/p/a.jpg". Absolute http or https URLs are used as
				// they are.
				if (strImageUrl != null && !strImageUrl.startsWith("http://") && !strImageUrl.startsWith("https://")) {
					strImageUrl = YYApplication.getInstance().getServerUrl() + strImageUrl;
				}
				if (!TextUtils.isEmpty(strImageUrl)) {
					YYApplication.getInstance()
							.getImageLoader()
							.load(strImageUrl,
									ImageOptions.create(chatItemImgView, defaultBitmap, defaultBitmap),
									chatItemImgView.getMeasuredWidth(), chatItemImgView.getMeasuredHeight(), true, 10);
				}
		chatSendTimeTv.setText(qaMsg.getTime());
		if (userBase != null) {
			Image image = userBase.getImage();
			if (image != null) {
				String imageUrl = image.getThumbnailUrl();
				memberImage.setTag(imageUrl);
				if (!StringUtils.isEmpty(imageUrl)) {
					YYApplication.getInstance().getImageLoader().load(imageUrl, ImageOptions.create(memberImage, defaultBitmap, defaultBitmap), imageWidht, imageHeight, true,
							12);
				}
			}
			memberImage.setVisibility(View.VISIBLE);
			memberImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!StringUtils.isEmpty(mCurrentUserId) && !mCurrentUserId.equals(userBase.getId()) && !"871845101".equals(userBase.getId())
							&& !"1".equals(mCurrentUserId)) {
						Intent intent = new Intent(mContext, MemberSpaceActivity.class);
						intent.putExtra("userBase", userBase);
						intent.putExtra("from", "msgQA");
						intent.putExtra("userInfoBtnType", mContext.getUserInfoBtnType());
						mContext.startActivity(intent);
					}

				}
			});
		}
	}

	/**
	 * 视频邀约
	 */
	private void bindVideoInvitationMsg(View view, QaMsg msg, final UserBase member, final int position) {
		View toplayout = view.findViewById(R.id.btn_refuse_accep);
		// The separate refuse and accept row is hidden in this layout.
		toplayout.setVisibility(View.GONE);
		final RelativeLayout msgLeftTopItemLayout = (RelativeLayout) view.findViewById(R.id.msg_chat_video_top_item_layout);
		final TextView btnAccep = (TextView) view.findViewById(R.id.btn_accep);
		String qHit = msg.getqHit();
		TextView msgTailView = (TextView)view.findViewById(R.id.message_chat_tail);
		if(!StringUtils.isEmpty(qHit)){
			msgTailView.setText(qHit);
			msgTailView.setVisibility(View.VISIBLE);
		}else{
			msgTailView.setVisibility(View.GONE);
		}
		TextView chatSendTimeTv = (TextView) view.findViewById(R.id.message_chat_send_time);
		String time = msg.getTime();
		chatSendTimeTv.setText(time);

		if (member != null) {
			RecyclingImageView memberImage = (RecyclingImageView) view.findViewById(R.id.message_member_image);
			memberImage.setVisibility(View.VISIBLE);

			Image image = member.getImage();
			if (image != null) {
				String imageUrl = image.getThumbnailUrl();
				memberImage.setTag(imageUrl);
				if (!StringUtils.isEmpty(imageUrl)) {
					YYApplication.getInstance().getImageLoader()
							.load(imageUrl, ImageOptions.create(memberImage, defaultBitmap, defaultBitmap), imageWidht, imageHeight, true, 12);
				}
			}

			memberImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!StringUtils.isEmpty(mCurrentUserId) && !mCurrentUserId.equals(member.getId()) && !"871845101".equals(member.getId())
							&& !"1".equals(mCurrentUserId)) {
						Intent intent = new Intent(mContext, MemberSpaceActivity.class);
						intent.putExtra("userBase", member);
						intent.putExtra("from", "msgQA");
						intent.putExtra("userInfoBtnType", mContext.getUserInfoBtnType());
						mContext.startActivity(intent);
					}

				}
			});
			//视频接听
				msgLeftTopItemLayout.setEnabled(false);
				msgLeftTopItemLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mContext != null) {
							mContext.voiceInvitation(11, "xxy02");
						}
					}
				});
				btnAccep.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Every branch below sets this tag, so the Integer cast always finds a
						// value. An ACCEPT tag calls voiceInvitation with 10, and a RETURN tag
						// with 11.
						int isAccept = (Integer) v.getTag(R.id.tag_obj);
						if (isAccept == VIDEO_INVITE_STATE_ACCEPT) {
							if (mContext != null) {
								mContext.voiceInvitation(10, "xxy02");
							}
						} else if (isAccept == VIDEO_INVITE_STATE_RETURN) {
							if (mContext != null) {
								mContext.voiceInvitation(11, "xxy02");
							}
						}
					}
				});
		}

		final ShowTiemTextView showTimeTextView = (ShowTiemTextView) view.findViewById(R.id.tv_video_state);
		// DateUtil.isWithinDays(time, 2) is checked first. When parsing fails, sendTime stays 0,
		// so the age is huge and remainingTime comes out negative.
		if (DateUtil.isWithinDays(time, 2)) {
			long sendTime = 0;
			try {
				sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			long currTime = System.currentTimeMillis();
			if (Logger.enabled) {
				Logger.logVerbose("bindVideoInvitationMsg sendTime " + sendTime);
				Logger.logVerbose("bindVideoInvitationMsg currTime " + currTime);
				Logger.logVerbose("bindVideoInvitationMsg currTime - sendTime " + (currTime - sendTime));
				Logger.logVerbose("bindVideoInvitationMsg currTime - sendTime < " + VIDEO_INTIVE_EXPIRATION_DATE + " " + ((currTime - sendTime)/1000 < VIDEO_INTIVE_EXPIRATION_DATE));
				Logger.logVerbose("bindVideoInvitationMsg " + VIDEO_INTIVE_EXPIRATION_DATE + " - 差值 " + (VIDEO_INTIVE_EXPIRATION_DATE  - (currTime - sendTime)/1000));
			}

			// Integer division truncates the age to whole seconds. Sent 30.9 s ago gives 120 - 30
			// = 90 seconds left; sent 200 s ago gives -80, the expired branch.
			long remainingTime = VIDEO_INTIVE_EXPIRATION_DATE  - (currTime - sendTime)/1000;
			if (remainingTime > 0) {
				if (timeViewArray == null) {
					timeViewArray = new SparseArray<>();
				}
				// The live countdown view is registered under its list index, so clearVideoCache
				// can stop it on destroy.
				timeViewArray.put(position, showTimeTextView);
				showTimeTextView.setTime(remainingTime);
				showTimeTextView.setRemainingTimeListener(new ShowTiemTextView.RemainingTimeListener() {
					@Override
					public void onCallBack(long remainingTime) {
						if (Logger.enabled) {
							Logger.logVerbose("bindVideoInvitationMsg remainingTime " + remainingTime);
						}
						// When the countdown reaches zero, the item switches to the expired state
						// in place: the timer text is cleared, the button reads call back and
						// carries the RETURN tag, and the top item is enabled.
						if (remainingTime <= 0) {
							showTimeTextView.setText("");
							btnAccep.setText("立即回拨");
							btnAccep.setTag(R.id.tag_obj, VIDEO_INVITE_STATE_RETURN);
							msgLeftTopItemLayout.setEnabled(true);
							if (timeViewArray != null && position < timeViewArray.size()) {
								timeViewArray.remove(position);
							}
						}
					}
				});
				showTimeTextView.start();

				// While the countdown runs, the button reads connect now and carries the ACCEPT
				// tag.
				btnAccep.setText("立即接通");
				btnAccep.setTag(R.id.tag_obj, VIDEO_INVITE_STATE_ACCEPT);
				msgLeftTopItemLayout.setEnabled(false);
			} else {
				// An expired invitation stops any running timer and shows the call-back state.
				showTimeTextView.stop();
				showTimeTextView.setText("");
				btnAccep.setText("立即回拨");
				btnAccep.setTag(R.id.tag_obj, VIDEO_INVITE_STATE_RETURN);
				msgLeftTopItemLayout.setEnabled(true);
			}
		} else {
			showTimeTextView.stop();
			showTimeTextView.setText("");
			btnAccep.setText("立即回拨");
			btnAccep.setTag(R.id.tag_obj, VIDEO_INVITE_STATE_RETURN);
			msgLeftTopItemLayout.setEnabled(true);
		}
	}


	/**
	 * 语音邀约
	 */
	private void bindVoiceInvitationMsg(View view, QaMsg msg, final UserBase member, final int position) {
		final RelativeLayout msgLeftTopItemLayout = (RelativeLayout) view.findViewById(R.id.msg_chat_video_top_item_layout);
		final TextView btnAccep = (TextView) view.findViewById(R.id.btn_accep);
		String qHit = msg.getqHit();
		TextView msgTailView = (TextView)view.findViewById(R.id.message_chat_tail);
		if(!StringUtils.isEmpty(qHit)){
			msgTailView.setText(qHit);
			msgTailView.setVisibility(View.VISIBLE);
		}else{
			msgTailView.setVisibility(View.GONE);
		}
		TextView chatSendTimeTv = (TextView) view.findViewById(R.id.message_chat_send_time);
		String time = msg.getTime();
		chatSendTimeTv.setText(time);

		if (member != null) {
			RecyclingImageView memberImage = (RecyclingImageView) view.findViewById(R.id.message_member_image);
			memberImage.setVisibility(View.VISIBLE);

			Image image = member.getImage();
			if (image != null) {
				String imageUrl = image.getThumbnailUrl();
				memberImage.setTag(imageUrl);
				if (!StringUtils.isEmpty(imageUrl)) {
					YYApplication.getInstance().getImageLoader()
							.load(imageUrl, ImageOptions.create(memberImage, defaultBitmap, defaultBitmap), imageWidht, imageHeight, true, 12);
				}
			}

			memberImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!StringUtils.isEmpty(mCurrentUserId) && !mCurrentUserId.equals(member.getId()) && !"871845101".equals(member.getId())
							&& !"1".equals(mCurrentUserId)) {
						Intent intent = new Intent(mContext, MemberSpaceActivity.class);
						intent.putExtra("userBase", member);
						intent.putExtra("from", "msgQA");
						intent.putExtra("userInfoBtnType", mContext.getUserInfoBtnType());
						mContext.startActivity(intent);
					}

				}
			});
			//语音接听
				msgLeftTopItemLayout.setEnabled(false);
				msgLeftTopItemLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mContext != null) {
							mContext.voiceInvitation(11);
						}
					}
				});

				btnAccep.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int isAccept = (Integer) v.getTag(R.id.tag_obj);
						if (isAccept == VIDEO_INVITE_STATE_ACCEPT) {
							if (mContext != null) {
								mContext.voiceInvitation(10);
							}
						} else if (isAccept == VIDEO_INVITE_STATE_RETURN) {
							if (mContext != null) {
								mContext.voiceInvitation(11);
							}
						}
					}
				});
		}

		final ShowTiemTextView showTimeTextView = (ShowTiemTextView) view.findViewById(R.id.tv_video_state);
		if (DateUtil.isWithinDays(time, 2)) {
			long sendTime = 0;
			try {
				sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			long currTime = System.currentTimeMillis();
			if (Logger.enabled) {
				Logger.logVerbose("bindVideoInvitationMsg sendTime " + sendTime);
				Logger.logVerbose("bindVideoInvitationMsg currTime " + currTime);
				Logger.logVerbose("bindVideoInvitationMsg currTime - sendTime " + (currTime - sendTime));
				Logger.logVerbose("bindVideoInvitationMsg currTime - sendTime < " + VIDEO_INTIVE_EXPIRATION_DATE + " " + ((currTime - sendTime)/1000 < VIDEO_INTIVE_EXPIRATION_DATE));
				Logger.logVerbose("bindVideoInvitationMsg " + VIDEO_INTIVE_EXPIRATION_DATE + " - 差值 " + (VIDEO_INTIVE_EXPIRATION_DATE  - (currTime - sendTime)/1000));
			}

			// Same arithmetic as the video case: 120 seconds minus the whole seconds since the
			// send time.
			long remainingTime = VIDEO_INTIVE_EXPIRATION_DATE  - (currTime - sendTime)/1000;
			if (remainingTime > 0) {
				if (timeViewArray == null) {
					timeViewArray = new SparseArray<>();
				}
				timeViewArray.put(position, showTimeTextView);
				showTimeTextView.setTime(remainingTime);
				showTimeTextView.setRemainingTimeListener(new ShowTiemTextView.RemainingTimeListener() {
					@Override
					public void onCallBack(long remainingTime) {
						if (Logger.enabled) {
							Logger.logVerbose("bindVideoInvitationMsg remainingTime " + remainingTime);
						}
						if (remainingTime <= 0) {
							showTimeTextView.setText("");
							btnAccep.setText("立即回拨");
							btnAccep.setTag(R.id.tag_obj, VIDEO_INVITE_STATE_RETURN);
							msgLeftTopItemLayout.setEnabled(true);
							if (timeViewArray != null && position < timeViewArray.size()) {
								timeViewArray.remove(position);
							}
						}
					}
				});
				showTimeTextView.start();

				btnAccep.setText("立即接通");
				btnAccep.setTag(R.id.tag_obj, VIDEO_INVITE_STATE_ACCEPT);
				msgLeftTopItemLayout.setEnabled(false);
			} else {
				showTimeTextView.stop();
				showTimeTextView.setText("");
				btnAccep.setText("立即回拨");
				btnAccep.setTag(R.id.tag_obj, VIDEO_INVITE_STATE_RETURN);
				msgLeftTopItemLayout.setEnabled(true);
			}
		} else {
			showTimeTextView.stop();
			showTimeTextView.setText("");
			btnAccep.setText("立即回拨");
			btnAccep.setTag(R.id.tag_obj, VIDEO_INVITE_STATE_RETURN);
			msgLeftTopItemLayout.setEnabled(true);
		}
	}


	/**
	 * Stops every registered countdown and drops the array. The next invitation binding creates a
	 * new array, and the index stored in videoMsgPostion is reset to -1.
	 */
	private void clearVideoCache(){
		if (timeViewArray != null) {
			int count = timeViewArray.size();
			if (Logger.enabled) {
				Logger.logDebug("bindVideoInvitationMsg timeViewArray " + count);
			}
			ShowTiemTextView showTimeTexthView;
			for (int i = 0 ; i < count; i++) {
				showTimeTexthView = timeViewArray.valueAt(i);
				if(Logger.enabled) {
					Logger.logVerbose("bindVideoInvitationMsg timeViewArray value " + showTimeTexthView + " key " + timeViewArray.keyAt(i));
				}
				if (showTimeTexthView != null) {
					showTimeTexthView.stop();
				}
			}
			timeViewArray.clear();
			timeViewArray = null;
		}
		videoMsgPostion = -1;
	}

	/**
	 * 答案列表项
	 */
	static class ViewHolder {
		TextView answer;

		TextView numberView;
	}

	/**
	 * Lists the preset answer strings as numbered rows. getItem returns null for any position past
	 * the end.
	 */
	class QaAnswersAdapter extends BaseAdapter {

		ArrayList<String> listAnswer = new ArrayList<String>();;

		@Override
		public int getCount() {
			return listAnswer.size();
		}

		/**
		 * Appends without notifying. Callers follow it with notifyDataSetChanged.
		 */
		public void setData(ArrayList<String> list) {
			listAnswer.addAll(list);
		}

		/**
		 * Clears the answers and refreshes the list right away.
		 */
		public void clearData() {
			listAnswer.clear();
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			if (getCount() > 0 && position < getCount())
				return listAnswer.get(position);
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.qa_main_list_item, null);
				holder.answer = (TextView) convertView.findViewById(R.id.qa_answers_item_tv);
				holder.numberView = (TextView) convertView.findViewById(R.id.number_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String answer = listAnswer.get(position);
			holder.answer.setText(answer);
			// Rows are numbered from 1. Position 0 shows "1".
			holder.numberView.setText(String.valueOf(position + 1));
			return convertView;
		}

	}

	/**
	 * Shows the server's error text. Failing that, it shows a default text, but only for getMsgQA.
	 * It then dismisses the dialog and cancels the task.
	 */
	@Override
	public void onFailure(String apiName, Throwable throwable, int statusCode, String errorMsg) {
		if (!StringUtils.isEmpty(errorMsg)) {
			ToastUtil.show(errorMsg);
		} else {
			if ("/msg/getMsgQA".equals(apiName)) {
				ToastUtil.show("获取QA失败！");
			}
		}
		mContext.dismissLoadingDialog();
		ApiClient.getInstance().forceCancelTask(this, apiName);
	}

	/**
	 * Matches URLs case-insensitively against three tip markers. "X-HN-TIP" matches; "tip" alone
	 * does not. Matching links get the extra colour span.
	 */
	private boolean isResetUrlColor(String newUrl) {
		return !StringUtils.isEmpty(newUrl) && (newUrl.toLowerCase().indexOf("hn-tip") > -1 || newUrl.toLowerCase().indexOf("sxb-tip") > -1 || newUrl.toLowerCase().indexOf("xzs-tip") > -1) ;
	}

	/**
	 * Does nothing without a path or a cached current user. Otherwise it opens the file as a
	 * stream and sends it with the file name, upload type and analytics session id. The result
	 * comes back to this fragment's listener.
	 */
	private void upload(String path, int uploadType) {
		User user = YYApplication.getInstance().getCurrentUser();
		if (!StringUtils.isEmpty(path) && user != null) {
			String fileName = FileNameUtil.getFileName(path);
			InputStream in = null;
			try {
				File file = new File(path);
				in = new FileInputStream(file);
				in.available();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			String sessionId = UmsAgent.getSessionId();
			UploadImgRequest request = new UploadImgRequest(uploadType, in, fileName, sessionId);
			ApiClient.getInstance().uploadImg(request, UploadImgResponse.class, MessageQaFragment.this);
		}
	}


	/**
	 * Link span that routes taps inside the app. Full web addresses open in the host's web view as
	 * they are. Other values are checked for "photo" first, then for the three tip markers;
	 * anything else is rewritten into a server URL before it opens.
	 */
	@SuppressLint("ParcelCreator")
	private class RedirectURLSpan extends URLSpan {

		private String mUrl;

		public RedirectURLSpan(String url) {
			super(url);
			mUrl = url;
		}

		@Override
		public void onClick(View view) {
			if (Logger.enabled) {
				Logger.logError("重定向url RedirectURLSpan " + mUrl);
			}
			if (!StringUtils.isEmpty(mUrl)) {
				if (mUrl.startsWith("http://") || mUrl.startsWith("https://") || mUrl.startsWith("www.")) {// 普通http地址

				} else {// 特殊处理
					if (mUrl.toLowerCase().indexOf("photo") > -1) {
						// A "photo" link opens the crop dialog and uploads the chosen image with
						// type 1. If showing the dialog throws, the click falls through to the web
						// view with the URL unchanged.
						returnUploadType = 1;
						try {
							mContext.showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageListener() {

								@Override
								public void onAddImageFinish(String path, Bitmap bitmap) {
									if (Logger.enabled) {
										Logger.logError("imagePath =========" + path + " bitmap " + bitmap);
									}
									upload(path, returnUploadType);
								}
							});
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (mUrl.toLowerCase().indexOf("hn-tip") > -1) {// 女神设置
						Intent settingWoIntent = new Intent(mContext.getApplicationContext(), SettingLoverWomanActivity.class);
						mContext.startActivity(settingWoIntent);
						return;
					} else if (mUrl.toLowerCase().indexOf("sxb-tip") > -1) {// 私信宝
						ReceiveLetterIntroduceDialog receiveLetterIntroduceDialog = ReceiveLetterIntroduceDialog.newInstance();
						receiveLetterIntroduceDialog.show(mContext.getSupportFragmentManager(), "dialog");
						return;
					} else if (mUrl.toLowerCase().indexOf("xzs-tip") > -1) {//特别关注(避免骚扰)
						Intent intent = new Intent(mContext.getApplicationContext(), AvoidInterferenceActivity.class);
						mContext.startActivity(intent);
						return;
					} else {
						AppPreferences prefs = AppPreferences.getInstance();
						// Example: for the path "/a.html" and session "s1", the result is
						// getServerUrl() + "(s1)/a.html".
						mUrl = YYApplication.getInstance().getServerUrl() + "(" + prefs.getSessionId() + ")" + mUrl;
					}
				}
				mContext.showWebViewActivity(mUrl, "");
			}
		}

	}

	/**
	 * Stops the host player when the host is a MediaPlayerActivity, then resets the tracked voice
	 * label to the idle icon.
	 */
	public void stopAudio() {
		if (getActivity() instanceof MediaPlayerActivity) {
			((MediaPlayerActivity) getActivity()).stop();
		}
		currentAnimDrawable.stop();
		currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(defaultDrawable, null, null, null);
	}

	@Override
	public void onDestroy() {
		// Countdowns are stopped before the fragment goes away, so their callbacks no longer touch
		// its views.
		clearVideoCache();
		super.onDestroy();
	}

	/**
	 * Its onClick does nothing. The span only changes the link's colour to #dd368c, on top of the
	 * RedirectURLSpan over the same range.
	 */
	private class NewClickableSpan extends ClickableSpan {
		@Override
		public void onClick(View widget) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#dd368c"));
		}
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// When playback ends, the animation and icon are reset.
		stopAudio();
		if (Logger.enabled) {
			Logger.logDebug("onCompletion(QA)");
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// On a player error, the host's player is released and the bubble reset. Returning false
		// makes MediaPlayer also call its completion listener.
		if (getActivity() instanceof MediaPlayerActivity) {
			((MediaPlayerActivity) getActivity()).release();
		}
		stopAudio();
		return false;
	}



	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void rebackDefaultStatus() {
		// Called by the host to return any playing voice bubble to its idle state.
		stopAudio();
	}

	/**
	 * Gives a received text bubble the VIP background when the NewVipCfg flag is 1 and the sender
	 * has gender 0 and VIP flag 1.
	 */
	private void showNewVipLogoTo(final View view, UserBase userBase) {
		NewVipInfo newVipInfo = NewVipCfg.getInstance().getNewVipInfo();
		if (newVipInfo != null
				&& newVipInfo.getNewVipFlag() == 1
				&& userBase != null
				&& userBase.getGender() == 0
				&& userBase.getIsVipUser() == 1) {
			TextView chatTextContent = (TextView) view.findViewById(R.id.message_chat_content);
			chatTextContent.setBackgroundDrawable(YYApplication.getInstance().getResources().getDrawable(
					R.drawable.message_chat_list_item_receive_vip_bg));
		}
	}

	/**
	 * Gives a sent text bubble the VIP background when the NewVipCfg flag is 1, the current user
	 * is VIP, and the serviceTop preference is 0.
	 */
	private void showNewVipLogoFrom(final View view){
		NewVipInfo newVipInfo = NewVipCfg.getInstance().getNewVipInfo();
		if(newVipInfo != null && newVipInfo.getNewVipFlag()==1){
			Boolean isVip = NewVipCfg.getInstance().isVip();
			if(isVip && AppPreferences.getInstance().getServiceTop() == 0){
				TextView chatTextContent = (TextView)view.findViewById(R.id.message_chat_content);
				chatTextContent.setBackgroundDrawable(YYApplication.getInstance().getResources()
						.getDrawable(R.drawable.message_chat_list_item_send_vip_bg));
			}
		}
	}

}
