/*
 * Chat screen for one other user, whose UserBase comes serialized in the launch intent; without it
 * the activity finishes at once. On a fresh start it first asks the server for the relationship
 * with that user, and only when that answers or fails does it pick and add the content fragment. A
 * parallel user-info request fills user, which the "more" menu and the follow, blacklist and
 * report actions need. All network results return through the ResponseListener callbacks and are
 * dispatched by response type in onSuccess. The bottom area shows a text/voice input, a reply
 * button, or nothing, switched by the show methods that this class and its fragments call.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.R;
import com.app.event.AttentionNumberEvent;
import com.app.event.AttentionStatus;
import com.app.event.EventHideChatTips;
import com.app.event.EventRecordComplete;
import com.app.event.EventSoft;
import com.app.model.MsgBox;
import com.app.model.MsgCard;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.CanFollowRequest;
import com.app.model.request.CancelBlackListRequest;
import com.app.model.request.CheckUserRelationshipRequest;
import com.app.model.request.DragBlackListRequest;
import com.app.model.request.FollowRequest;
import com.app.model.request.ReportRequest;
import com.app.model.request.UserInfoRequest;
import com.app.model.response.CanFollowResponse;
import com.app.model.response.CancelBlackListResponse;
import com.app.model.response.CheckUserRelationshipResponse;
import com.app.model.response.DragBlackListResponse;
import com.app.model.response.FollowResponse;
import com.app.model.response.IsPayResponse;
import com.app.model.response.ReportResponse;
import com.app.model.response.SendRedPacketAndWriteCardResponse;
import com.app.model.response.UserInfoResponse;
import com.app.net.ApiClient;
import com.app.ui.MediaPlayerActivity;
import com.app.ui.fragment.MessageContenFragment;
import com.app.ui.fragment.MessageQaFragment;
import com.app.ui.fragment.WebViewFragment;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.UserPopupMenu;
import com.app.util.VideoChatSponsor;
import com.app.util.prefs.AppPreferences;
import com.app.widget.RecordVoiceDialog;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.RedPacketDialogV2;
import com.app.widget.dialog.ReportPromptDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.LoadingDialog;

import java.io.File;

/**
 * 聊天页面：普通信件用MessageContenFragment，红包/问答语音信用MessageQaFragment，
 * 传入url时显示WebViewFragment；底部是文字/语音输入框或回复按钮
 */
public class MessageContentActivity extends MediaPlayerActivity implements View.OnClickListener, ResponseListener {

	/** 来源 */
	public String from;
	/** 是否可以用写信卡 */
	public boolean canWriteCard = false;
	/** 聊天对方的用户ID */
	public String oppositeUid;

	/**
	 * Never null once onCreate gets past its first check, because a missing extra finishes the
	 * activity before anything else runs.
	 */
	private UserBase mUserBase;
	/** 对方的完整资料，用于关注、拉黑 */
	private User user;
	/**
	 * Filled only by a successful relationship check; it stays null after that request fails or
	 * after a restore from saved state.
	 */
	private MsgCard msgCard;
	/**
	 * -1 means the relationship check has not answered, failed, or was skipped on restore;
	 * otherwise it holds the server's count, and canWriteCard is true only when it is above zero.
	 */
	private int writeCardCount = -1;
	/**
	 * Copied from the relationship check; it stays 0 when that request fails or is skipped on
	 * restore.
	 */
	private int userInfoBtnType = 0;

	/**
	 * The single fragment in fragment_container; its type decides whether send, voice and back do
	 * anything here, since send and voice act only on a MessageContenFragment and back is
	 * forwarded only to a WebViewFragment.
	 */
	private Fragment contentFragment;
	private ActionBarFragment actionBarFragment;
	private LinearLayout editLayout;
	private LinearLayout replyLayout;
	private TextView replyBtn;
	private TextView bottleHint;
	private EditText editText;
	private TextView sendView;
	private ImageView voiceIView;
	private Button voiceHintBtn;
	/**
	 * Created lazily on the first touch of the hold-to-talk button and reused after that.
	 */
	private RecordVoiceDialog voiceDialog;
	/**
	 * True while the hold-to-talk button replaces the text box and send button; flipped by each
	 * tap on the voice icon.
	 */
	private boolean isShowVoice = false;
	/**
	 * Set on touch down and cleared by the first EventRecordComplete, so a completion event
	 * arriving when no recording was started here is ignored.
	 */
	private boolean isRecording = false;
	/**
	 * Set by showReplyBtn; used by the reply button only when the pay check reports no payment,
	 * and when it is empty that case does nothing.
	 */
	private String mPayUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_content_layout);
		// The screen cannot work without the other user's profile, so this check runs before any
		// event-bus registration or request.
		mUserBase = (UserBase) getIntent().getSerializableExtra("userBase");
		if (mUserBase == null) {
			ToastUtil.showToast("没有获取到会员信息");
			finish();
			return;
		}
		from = getIntent().getStringExtra("from");
		oppositeUid = mUserBase.getId();
		// Paired with the unregister in onDestroy; the onEventMainThread methods receive events
		// only while registered.
		EventBusHelper.getInstance().register(this);

		initActionBar();
		initInputView();
		// After a restore the fragment manager already holds the content fragment, so it is looked
		// up rather than rebuilt and the relationship check is skipped, leaving writeCardCount,
		// msgCard and userInfoBtnType at their defaults.
		if (savedInstanceState != null) {
			addContentFragment(savedInstanceState);
		} else {
			// 先查和对方的关系（写信卡、速配名片），再显示聊天内容
			ApiClient.getInstance().checkUserRelationship(new CheckUserRelationshipRequest(oppositeUid), CheckUserRelationshipResponse.class, this);
		}

		// Runs on every creation, restores included; until it succeeds user is null, and the menu,
		// follow, blacklist and report actions silently do nothing.
		UserInfoRequest request = new UserInfoRequest(mUserBase.getId(), 0, 0, UmsAgent.a());
		ApiClient.getInstance().getUserInfo(request, UserInfoResponse.class, this);
	}

	/**
	 * Title falls back to an empty string when the nickname is empty; the "more" popup needs the
	 * full user, so it stays inert until getUserInfo succeeds.
	 */
	private void initActionBar() {
		actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.message_chat_list_action_bar_fragment);
		actionBarFragment.setTitle(StringUtils.isEmpty(mUserBase.getNickName()) ? "" : mUserBase.getNickName());
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector,
				new ActionBarFragment.ActionBarClickListener() {
					@Override
					public void onClick(View view) {
						UmsAgent.onEvent(mContext, "btnBack");
						onBackPressed();
					}
				});
		actionBarFragment.setRightText("更多", new ActionBarFragment.OnRightClickListener() {
			@Override
			public void onClick(View view) {
				if (user != null) {
					UserPopupMenu.showUserPopup(MessageContentActivity.this, view, user);
				}
			}
		});
	}

	private void initInputView() {
		editLayout = (LinearLayout) findViewById(R.id.message_edit_layout);
		replyLayout = (LinearLayout) findViewById(R.id.message_reply_layout);
		replyBtn = (TextView) findViewById(R.id.message_reply_btn);
		replyBtn.setOnClickListener(this);
		bottleHint = (TextView) findViewById(R.id.message_bottle_hint);
		editText = (EditText) findViewById(R.id.edit_text);
		sendView = (TextView) findViewById(R.id.send_btn);
		sendView.setOnClickListener(this);
		voiceIView = (ImageView) findViewById(R.id.voice_img);
		voiceIView.setOnClickListener(this);
		voiceHintBtn = (Button) findViewById(R.id.voice_hint_btn);
		// Hold-to-talk: a press starts a recording named with the own user id and the current time
		// in milliseconds, so user 123 at 1500000000000 ms gives "123_1500000000000"; a lift or
		// cancel only dismisses the dialog, and the finished file arrives later through
		// EventRecordComplete.
		voiceHintBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (voiceDialog == null) {
					voiceDialog = new RecordVoiceDialog(MessageContentActivity.this);
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					voiceHintBtn.setText(getString(R.string.str_voice_hint_2));
					isRecording = true;
					voiceDialog.startRecording(AppPreferences.getInstance().getUserId() + "_" + System.currentTimeMillis());
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					voiceHintBtn.setText(getString(R.string.str_voice_hint_1));
					voiceDialog.dismiss();
				}
				// Returning false leaves the touch unconsumed, so the button's own press handling
				// still runs.
				return false;
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Enabled for any non-empty text, including text of only spaces; onClick rejects
				// blank input with a toast.
				sendView.setEnabled(s != null && s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Starts disabled because the box is empty and onTextChanged has not fired yet.
		sendView.setEnabled(false);
	}

	/**
	 * 根据来源选择显示的内容
	 */
	private void addContentFragment(Bundle savedInstanceState) {
		// Called with the saved state from onCreate on restore, and with null from the
		// relationship callbacks; when contentFragment is already set, nothing new is built, so a
		// repeated call adds no second fragment.
		if (savedInstanceState != null) {
			contentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		}
		if (contentFragment == null) {
			MsgBox msgBox = (MsgBox) getIntent().getSerializableExtra("msgBox");
			String url = getIntent().getStringExtra("url");
			// Precedence: a non-empty url wins, then a message box flagged as a red packet or Q&A
			// voice letter, otherwise the plain chat fragment.
			if (!StringUtils.isEmpty(url)) {
				contentFragment = WebViewFragment.newInstance(url);
			} else if (msgBox != null && msgBox.isRedPacketOrQaVoiceLetter()) {
				contentFragment = MessageQaFragment.newInstance(mUserBase.getId());
			} else {
				contentFragment = new MessageContenFragment();
			}
			// commitAllowingStateLoss lets this run from a network callback that may arrive after
			// the activity state was saved, where a plain commit would throw.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, contentFragment).commitAllowingStateLoss();
		}
		if (!(contentFragment instanceof MessageContenFragment)) {
			// 问答信和网页自带回复方式
			showNone();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHelper.getInstance().unregister(this);
		if (voiceDialog != null) {
			voiceDialog.dismiss();
		}
		// Every request here was started with this activity as listener, which is the key passed
		// to cancelTasks.
		ApiClient.getInstance().cancelTasks(this);
	}

	@Override
	public void onBackPressed() {
		// A web page receives back instead of the activity closing; leaving is then up to that
		// fragment, and showWebViewCloseBtn offers a direct close.
		if (contentFragment instanceof WebViewFragment) {
			((WebViewFragment) contentFragment).onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.send_btn) {
			// Only the emptiness check trims; the untrimmed text is sent, so " hi " goes out with
			// its spaces. The box is not cleared here; clearEditText is public for that.
			String text = editText.getText().toString();
			if (StringUtils.isEmpty(text.trim())) {
				ToastUtil.showToast("请输入消息内容");
			} else if (contentFragment instanceof MessageContenFragment) {
				((MessageContenFragment) contentFragment).sendMessage(text);
			}
		} else if (id == R.id.voice_img) {
			// 切换语音和文字输入
			isShowVoice = !isShowVoice;
			// Switching to voice hides the keyboard, because the text box it was typing into is
			// hidden.
			voiceHintBtn.setVisibility(isShowVoice ? View.VISIBLE : View.GONE);
			editText.setVisibility(isShowVoice ? View.GONE : View.VISIBLE);
			sendView.setVisibility(isShowVoice ? View.GONE : View.VISIBLE);
			if (isShowVoice) {
				hideSystemSoftInputKeyboard();
			}
		} else if (id == R.id.message_reply_btn) {
			// 付过费的拆红包解锁回复，没付费的去购买服务
			RedPacketDialogV2.RedPacketHelper.queryPayStatus(oppositeUid, this, new Response.Listener<IsPayResponse>() {
				@Override
				public void onResponse(IsPayResponse response) {
					// hasPay 1 opens the red packet dialog; otherwise the stored pay page opens,
					// and with no stored url the tap has no visible effect.
					if (response.getHasPay() == 1) {
						showRedPacket();
					} else if (!StringUtils.isEmpty(mPayUrl)) {
						showWebViewActivity(mPayUrl, "购买服务");
					}
				}
			});
		}
	}

	/**
	 * 对方的红包：拆开（sendRedPacketUse）成功后可以回复
	 */
	private void showRedPacket() {
		RedPacketDialogV2.RedPacketInfo info = new RedPacketDialogV2.RedPacketInfo();
		// The image URL is null when the user has no image.
		info.imageUrl = mUserBase.getImage() != null ? mUserBase.getImage().getThumbnailUrl() : null;
		info.senderName = mUserBase.getNickName();
		info.contentText = "拆开红包，继续和TA聊";
		RedPacketDialogV2.newInstance(oppositeUid, info, new Response.Listener<SendRedPacketAndWriteCardResponse>() {
			@Override
			public void onResponse(SendRedPacketAndWriteCardResponse response) {
				// Only success swaps the reply button for the text input; on failure the button
				// stays and the server message is shown.
				if (response.getIsSucceed() == 1) {
					showEditText();
				} else {
					ToastUtil.showToast(response.getMsg());
				}
			}
		}).showDialog(getSupportFragmentManager());
	}

	/**
	 * 录音完成，发送语音消息
	 */
	public void onEventMainThread(EventRecordComplete event) {
		if (event != null && isRecording) {
			isRecording = false;
			// When the event has auto set the dialog is closed here, because the touch handler
			// closes it only on lift or cancel.
			if (event.auto && voiceDialog != null) {
				voiceDialog.dismiss();
			}
			// Voice is sent only from the plain chat fragment and only with a file path; otherwise
			// the recording is dropped without notice.
			if (contentFragment instanceof MessageContenFragment && !StringUtils.isEmpty(event.filePath)) {
				((MessageContenFragment) contentFragment).sendVoiceMessage(new File(event.filePath), event.timeLength);
			}
		}
	}

	public void onEventMainThread(EventSoft event) {
		if (event != null && event.isHide()) {
			hideSystemSoftInputKeyboard();
		}
	}

	public void onEventMainThread(EventHideChatTips event) {
		if (event != null && bottleHint != null) {
			bottleHint.setVisibility(View.GONE);
		}
	}

	/**
	 * These accessors return defaults (null, -1, 0) until the relationship check succeeds, and
	 * keep them after a failure or a restore.
	 */
	public UserBase getmUserBase() {
		return mUserBase;
	}

	public MsgCard getMsgCard() {
		return msgCard;
	}

	public int getWriteCardCount() {
		return writeCardCount;
	}

	public int getUserInfoBtnType() {
		return userInfoBtnType;
	}

	public void clearEditText() {
		if (editText != null) {
			editText.setText("");
		}
	}

	public void hideSystemSoftInputKeyboard() {
		if (editText != null) {
			ToastUtil.hideSoftInput(editText);
		}
	}

	/**
	 * 显示漂流瓶/写信卡发送提示
	 */
	public void showBottleSendHint(String hint) {
		// A null or empty hint leaves the label and its visibility unchanged.
		if (bottleHint != null && !StringUtils.isEmpty(hint)) {
			bottleHint.setText(hint);
			bottleHint.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 不能直接回复时显示回复按钮，点击打开付费页面
	 */
	public void showReplyBtn(String text, String url) {
		// Stores the url for the reply-button click and hides the keyboard, because the text row
		// it belonged to is hidden; a null or empty text shows "回复".
		mPayUrl = url;
		editLayout.setVisibility(View.GONE);
		replyLayout.setVisibility(View.VISIBLE);
		replyBtn.setText(StringUtils.isEmpty(text) ? "回复" : text);
		hideSystemSoftInputKeyboard();
	}

	/**
	 * With showReplyBtn and showNone, the only code here that switches the two bottom rows; each
	 * shows at most one of them.
	 */
	public void showEditText() {
		replyLayout.setVisibility(View.GONE);
		editLayout.setVisibility(View.VISIBLE);
	}

	public void showNone() {
		replyLayout.setVisibility(View.GONE);
		editLayout.setVisibility(View.GONE);
	}

	/**
	 * 网页后退后显示关闭按钮
	 */
	public void showWebViewCloseBtn() {
		// Replaces the "more" action, so the user menu is no longer reachable from the action bar
		// after this call.
		actionBarFragment.setRightText("关闭", new ActionBarFragment.OnRightClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * 发起语音/视频通话
	 */
	public void voiceInvitation(int videoType) {
		// Uses a fixed source tag when the caller gives none.
		voiceInvitation(videoType, "xxy01");
	}

	public void voiceInvitation(int videoType, String fromTag) {
		VideoChatSponsor.sponsorVideoCall(fromTag, videoType, mUserBase, this);
	}

	//  **************************** ---菜单操作---  ****************************

	public void setAttentionRequest() {
		// Does nothing until user info has loaded. isFollow 1 sends canFollow, whose success
		// handling sets isFollow to 0; any other value sends follow.
		if (user != null) {
			if (user.getIsFollow() == 1) {
				UmsAgent.onEvent(mContext, "unAttentionOppositeSideClick");
				ApiClient.getInstance().canFollow(new CanFollowRequest(user.getId()), CanFollowResponse.class, this);
			} else {
				UmsAgent.onEvent(mContext, "attentionOppositeSideClick");
				ApiClient.getInstance().follow(new FollowRequest(user.getId()), FollowResponse.class, this);
			}
		}
	}

	public void getDragBlackList() {
		if (user == null) {
			return;
		}
		// The state is captured when the dialog opens, so confirm sends the request that matches
		// the texts shown.
		final boolean isBlack = user.getIsBlackList() == 1;
		String[] texts = isBlack ? new String[]{getString(R.string.str_pull_black_cancel_dialog_title),
				getString(R.string.str_pull_black_cancel_dialog_message), getString(R.string.str_pull_black_cancel_dilaog_suer)}
				: new String[]{getString(R.string.str_pull_black_dialog_title),
				getString(R.string.str_pull_black_dialog_message), getString(R.string.str_pull_black_dilaog_suer)};
		CommonDiaLog.newInstance(2, texts, new CommonDiaLog.DialogActionListener() {
			@Override
			public void onClickOk() {
				if (user != null) {
					if (isBlack) {
						ApiClient.getInstance().cancelBlackList(new CancelBlackListRequest(user.getId()), CancelBlackListResponse.class, MessageContentActivity.this);
					} else {
						ApiClient.getInstance().dragBlackList(new DragBlackListRequest(user.getId()), DragBlackListResponse.class, MessageContentActivity.this);
					}
				}
			}

			@Override
			public void onClickCancal() {
			}
		}).show(getSupportFragmentManager(), "dialog");
	}

	public void getReport(int type, String content) {
		if (user != null) {
			// Ignored until user info has loaded; a successful reply opens ReportPromptDialog in
			// onSuccess.
			ApiClient.getInstance().report(new ReportRequest(user.getId(), type, content), ReportResponse.class, this);
		}
	}

	@Override
	public void onResponeStart(final String apiName) {
		// Only follow and unfollow open a loading dialog with their own text; other requests show
		// none here.
		if (ApiClient.SPACE_FOLLOW.equals(apiName)) {
			showLoadingDialog("关注中...");
		} else if (ApiClient.SPACE_CAN_FOLLOW.equals(apiName)) {
			showLoadingDialog("正在取消关注中...");
		}
		// If any loading dialog exists, backing out of it force-cancels the request named by this
		// call.
		LoadingDialog loadingDialog = getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dialog) {
					ApiClient.getInstance().forceCancelTask(MessageContentActivity.this, apiName);
				}
			});
		}
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object dataObj) {
		// Results are told apart by runtime type; a type not listed here only dismisses the
		// loading dialog.
		if (dataObj instanceof UserInfoResponse) {
			user = ((UserInfoResponse) dataObj).getUser();
		} else if (dataObj instanceof CheckUserRelationshipResponse) {
			CheckUserRelationshipResponse relationship = (CheckUserRelationshipResponse) dataObj;
			// A count of 3 makes canWriteCard true; a count of 0 leaves it false.
			writeCardCount = relationship.getWriteCardCount();
			canWriteCard = writeCardCount > 0;
			msgCard = relationship.getMsgCardView();
			userInfoBtnType = relationship.getUserInfoBtnType();
			// The content fragment is added only after this answer or its failure in onFailure, so
			// the getters already hold server values by then.
			addContentFragment(null);
		} else if (dataObj instanceof FollowResponse) {
			FollowResponse followResponse = (FollowResponse) dataObj;
			if (followResponse.getIsSucceed() == 1 && user != null) {
				user.setIsFollow(1);
				// Two bus events report the change: the follow status for this user id, and a
				// count event with 1 after follow and 0 after unfollow.
				EventBusHelper.getInstance().post(new AttentionStatus(user.getId(), true));
				EventBusHelper.getInstance().post(new AttentionNumberEvent(1));
			}
			// Shown whether or not the follow succeeded, so the server text alone tells the user
			// the outcome.
			ToastUtil.showToast(followResponse.getMsg());
		} else if (dataObj instanceof CanFollowResponse) {
			CanFollowResponse canFollowResponse = (CanFollowResponse) dataObj;
			if (canFollowResponse.getIsSucceed() == 1 && user != null) {
				user.setIsFollow(0);
				EventBusHelper.getInstance().post(new AttentionStatus(user.getId(), false));
				EventBusHelper.getInstance().post(new AttentionNumberEvent(0));
			}
			ToastUtil.showToast(canFollowResponse.getMsg());
		} else if (dataObj instanceof DragBlackListResponse) {
			DragBlackListResponse response = (DragBlackListResponse) dataObj;
			// The toast texts are fixed here; the local blacklist flag changes only on success, so
			// the next dialog offers the opposite action.
			ToastUtil.showToast(response.getIsSucceed() == 1 ? "拉黑成功" : "拉黑失败");
			if (user != null && response.getIsSucceed() == 1) {
				user.setIsBlackList(1);
			}
		} else if (dataObj instanceof CancelBlackListResponse) {
			CancelBlackListResponse response = (CancelBlackListResponse) dataObj;
			ToastUtil.showToast(response.getIsSucceed() == 1 ? "取消拉黑成功" : "取消拉黑失败");
			if (user != null && response.getIsSucceed() == 1) {
				user.setIsBlackList(0);
			}
		} else if (dataObj instanceof ReportResponse) {
			new ReportPromptDialog().show(getSupportFragmentManager(), "dialog");
		}
		// Runs after every handled result, closing the dialog opened in onResponeStart.
		dismissLoadingDialog();
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		dismissLoadingDialog();
		// A failed relationship check still shows the chat, with writeCardCount at -1 and msgCard
		// null.
		if (ApiClient.MSG_CHECK_USER_RELATIONSHIP.equals(apiName)) {
			addContentFragment(null);
		}
		// The server message takes priority; without one, only follow and unfollow get a fixed
		// text, and other failures show nothing.
		if (!StringUtils.isEmpty(strMsg)) {
			ToastUtil.showToast(strMsg);
		} else if (ApiClient.SPACE_FOLLOW.equals(apiName)) {
			ToastUtil.showToast("关注失败！");
		} else if (ApiClient.SPACE_CAN_FOLLOW.equals(apiName)) {
			ToastUtil.showToast("取消关注失败！");
		}
	}
}
