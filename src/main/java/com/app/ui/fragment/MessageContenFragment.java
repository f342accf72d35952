/*
 * Runs one chat conversation with a single other user. Messages are paged from the local
 * MessageStore into MessageChatAdapter, and the server is polled through GetMsgListRequest on a
 * Handler timer. Outgoing text, voice, face and background messages are first added to the adapter
 * and saved locally; text and voice are then sent through ApiClient. Every response arrives in
 * onSuccess or onFailure, which branch on the API path and reschedule the next poll. Fields shared
 * across these paths include lastMsgId (the server cursor), lastIndex with loadDbMsgCount and
 * dbAllMsgCount (local paging), intervalTime (the next poll delay) and isClear (replace rather
 * than append). onCreate registers the listeners, onActivityCreated starts the first load, and
 * onDestroy stops polling and unregisters.
 */
package com.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageStore;
import com.app.event.EventHideChatTips;
import com.app.event.EventPushMsgSuccess;
import com.app.event.EventSoft;
import com.app.event.SVGListEvent;
import com.app.event.SendFaceEvent;
import com.app.event.SetChatBgEvent;
import com.app.event.SetChatEvent;
import com.app.model.Image;
import com.app.model.Message;
import com.app.model.MsgCard;
import com.app.model.PayUrlCfg;
import com.app.model.SeniorMemberCfg;
import com.app.model.UserBase;
import com.app.model.request.GetMsgListRequest;
import com.app.model.request.RecordMsgReadRequest;
import com.app.model.request.SendMessageRequest;
import com.app.model.request.SendMsgRequest;
import com.app.model.request.SendUnlockMsgRequest;
import com.app.model.request.SendVoiceMsgRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetMsgListResponse;
import com.app.model.response.RecordMsgReadResponse;
import com.app.model.response.SendMessageResponse;
import com.app.model.response.SendMsgResponse;
import com.app.model.response.SendUnlockMsgResponse;
import com.app.model.response.SendVoiceMsgResponse;
import com.app.net.ApiClient;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.adapter.MessageChatAdapter;
import com.app.util.BottleHelper;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.SpanTagHandler;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.RedPacketDialogV2;
import com.app.widget.dialog.RedPacketEvaluateDialog;
import com.app.widget.viewflow.MsgCardLayout;
import com.yy.BaseApplication;
import com.yy.util.DensityUtil;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.date.DateUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.LoadingDialog;
import com.yy.widget.pullrefresh.PullRefreshListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The fragment is the ResponseListener for every ApiClient request it makes, so all server replies
 * funnel into onSuccess and onFailure. It is also the pull-to-refresh listener that pages older
 * messages out of the database.
 */
public class MessageContenFragment extends Fragment implements ResponseListener, PullRefreshListView.OnRefreshListener {
	private View rootView;
	private PullRefreshListView mListView;
	private MessageChatAdapter mAdapter;
	private MessageContentActivity mActivity;
	private UserBase mUserBase;

	/**
	 * 发消息的用户ID
	 */
	private String mUid;

	/**
	 * Cursor sent in every GetMsgListRequest. It starts as "0" and is only ever overwritten by
	 * non-empty ids: the store's last id on the first local load, or the lastMsgId of each
	 * getMsgList response.
	 */
	private String lastMsgId = "0";

	/**
	 * 是否启动定时获取信箱最新消息功能
	 */
	private boolean isAutoUpdateNewMessage = false;

	/**
	 * 是否关闭与当前用户的聊天界面
	 */
	private boolean isOnDestroy = false;

	/**
	 * 是否首次加载
	 */
	private boolean isFirstLoad = true;

	/**
	 * 定时获取新消息的Handler
	 */
	private Handler mUpdateMessageHandler = null;

	/**
	 * 获取消息列表固定延迟时间，单位：毫秒
	 */
	private final long UPDATE_MESSAGE_INTERVAL_TIME = 1000l;

	/**
	 * 获取消息列表默认延迟时间，单位：毫秒
	 */
	private final long UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME = AppPreferences.getInstance().getDetailLoopTime() * 1000l;

	/**
	 * Delay before the next poll. After the first loaded page or after a send it is 1000 ms;
	 * otherwise it is the configured default. For example, a loop time of 5 gives 5 × 1000 = 5000
	 * ms.
	 */
	private long intervalTime = UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME;

	/**
	 * 数据库消息总条数
	 */
	private int dbAllMsgCount = 0;

	/**
	 * 加载的条数
	 */
	private int loadDbMsgCount = 0;

	/**
	 * 是否收到推送消息
	 */
	private boolean isOnReceiverMsg = false;

	/**
	 * 数据库读取最新一页的消息列表，其中lastIndex从1开始
	 */
	private int lastIndex = 1;

	/**
	 * 每页30条消息
	 */
	private int pageNum = 30;

	/**
	 * 是否需要清空数据再加载
	 */
	private boolean isClear = false;

	/**
	 * Created only when the activity supplies a MsgCard, in which case its inflated parent is
	 * added as a list header.
	 */
	private MsgCardLayout msgCardViewLayout;

	private View msgCardHeaderView;
	/** 传递过来的写信箱数量 **/
	private int mWriteCardCount = -1;
	/**
	 * Set to mAdapter.getData() after each list load in the sendUnlockMsg flow. sendMsgToServer
	 * scans its leading entries to choose which SendUnlockMsgRequest variant to send.
	 */
	private List<Message> mTempUnlocMsglist = null;
	/**
	 * Banner shown when a getMsgList response carries speed-dating content. Its close button only
	 * hides it until the next such response.
	 */
	private RelativeLayout speed_banner_view;
	private TextView speed_banner_title;
	private ImageView speed_banner_close;

	/**
	 * 是否是推荐回复
	 */
	private boolean isRecommendReply = false;
	/**
	 * Set by sendRecommendReplyMsg and used after a successful /msg/sendMsg to clear that reply
	 * from MessageStore, after which it is reset to null.
	 */
	private String recommendReplyMsgId = null;

	private boolean isTranscriptMode = true;

	/**
	 * The most recently composed outgoing message. The senior-member resend in the /msg/sendMsg
	 * success branch reads its uid and content, so it reflects whichever message was built last.
	 */
	private Message tempMessage = null;

	public PullRefreshListView getmListView() {
		return mListView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Subscribes the onEvent methods below (push success, face and background events). The
		// matching unregister happens in onDestroy.
		EventBusHelper.getInstance().register(this);
		// The cast means this fragment works only inside MessageContentActivity; any other host
		// activity throws ClassCastException here.
		mActivity = (MessageContentActivity) getActivity();
		BaseApplication.getBaseInstance().setChatPageOpen(true);
		// Only a positive count is kept, so -1 means no countdown. Each successful send decrements
		// it, and reaching 0 triggers the reply-button hint exactly once.
		int num = mActivity.getWriteCardCount();
		if (num > 0) {
			mWriteCardCount = num;
		}
		// 后续所有操作都是围绕此对象
		mUserBase = (UserBase) mActivity.getIntent().getSerializableExtra("userBase");
		// When no userBase extra is present, mUid stays null, and every store and request call
		// below receives null.
		if (mUserBase != null) {
			mUid = mUserBase.getId();
		}

		MessageStore db = MessageStore.getInstance();
		// Marks the mailbox read locally with flag 1. The server is told too, but with a null
		// listener its response is ignored.
		db.setMsgBoxRead(mUid, 1);
		RecordMsgReadRequest request = new RecordMsgReadRequest(mUid);
		ApiClient.getInstance().request(request, RecordMsgReadResponse.class, null);

		// In the sendUnlockMsg flow the total is never read, so dbAllMsgCount stays 0. Because
		// loadDbMsgCount never goes below 0, pull-to-refresh then stays disabled.
		if (!"sendUnlockMsg".equals(mActivity.from)) {
			db.getMsgCount(mUid, new MessageStore.ResultCallback<Integer>() {
				@Override
				public void callBack(Integer data) {
					// Total stored messages for this user. It is compared with loadDbMsgCount to
					// decide whether older pages remain.
					dbAllMsgCount = data;
				}
			});
		}

		// 接收服务端主动推送的消息
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.yy.PUSH_PRIVATE_MSG");
		// Paired with the unregisterReceiver call in onDestroy; mPushMsgReceiver handles the push
		// action.
		mActivity.registerReceiver(mPushMsgReceiver, filter);
		// Reset so that startUpdateTimer, which does nothing while this flag is true, can schedule
		// polls again.
		isOnDestroy = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation. It is detached from any previous
		// parent first, because Android throws when a view that already has a parent is added
		// again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.message_content_list_layout, container, false);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// initView runs on every onCreateView, but the adapter is created only once because of its
		// null check.
		initView();

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		/**
		 * 从本地数据库加载最新一页消息，每页30条消息
		 */
		if (!"sendUnlockMsg".equals(mActivity.from)) {
			final MessageStore db = MessageStore.getInstance();
			// Reads the first page (lastIndex 1, 30 rows). A non-empty page is shown through
			// onSuccess with isFirstLoad true, so the first poll follows after 1000 ms. An empty
			// page makes the fragment poll the server immediately instead.
			db.getUserMsgList(mUid, lastIndex, pageNum, new MessageStore.ResultCallback<List<Message>>() {
				@Override
				public void callBack(final List<Message> list) {
					if (null != list && list.size() > 0) {
						// The newest stored id becomes the server cursor, so the first poll
						// continues from what is already on disk.
						db.getLastMsgId(mUid, new MessageStore.ResultCallback<String>() {
							@Override
							public void callBack(String lastId) {
								// 存储记录在信箱中最新消息的ID
								if (!StringUtils.isEmpty(lastId)) {
									lastMsgId = lastId;
								}

								loadDbMsgCount += list.size();
								isFirstLoad = true;

								// Feeds the raw List into onSuccess, which reaches its List branch
								// rather than the GetMsgListResponse branch.
								onSuccess("/msg/getMsgList", list);
							}
						});
					} else {
						// With isFirstLoad false, the List branch later picks the default poll
						// interval rather than 1000 ms.
						isFirstLoad = false;
						getNewMessage();
					}
				}
			});
		} else {
			// In the unlock flow, this user's stored messages are deleted first. Polling starts
			// only in the save callback, so the list is rebuilt from the server alone.
			MessageStore.getInstance().deleteMessagesByUid(mUid, new MessageStore.SaveCallback() {

				@Override
				public void onSaveOk() {
					isFirstLoad = false;
					getNewMessage();
				}
			});
		}
	}

	/**
	 * 初始化加载条件
	 */
	private void initView() {

		speed_banner_view = (RelativeLayout) rootView.findViewById(R.id.rv_speed_banner);
		speed_banner_title = (TextView) rootView.findViewById(R.id.tv_speed_banner_title);
		speed_banner_close = (ImageView) rootView.findViewById(R.id.iv_speed_banner_close);
		speed_banner_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				speed_banner_view.setVisibility(View.GONE);
			}
		});

		mListView = (PullRefreshListView) rootView.findViewById(R.id.list_view);
		mListView.setPullRefreshHintText("查看更多消息");
		// 默认启动“下拉刷新”，但是默认设置为不启用
		mListView.setPullRefreshEnable(false);
		// 默认关闭“上拉刷新”
		mListView.setPullLoadEnable(false);
		// Pull-to-refresh is switched on later only while loadDbMsgCount < dbAllMsgCount, and
		// onRefresh then loads the next older page.
		mListView.setXListViewListener(this);
		if (mAdapter == null) {
			mAdapter = new MessageChatAdapter(mActivity, mUserBase);
		}
		// Any touch on the list posts EventSoft(true). Returning false leaves scrolling and clicks
		// to the list.
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EventBusHelper.getInstance().post(new EventSoft(true));
				return false;
			}
		});

		// The card header is added before setAdapter because ListView required headers to be added
		// before the adapter on versions before API 19.
		MsgCard msgCard = mActivity.getMsgCard();
		if (msgCard != null) {
			msgCardHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.message_msg_card_headview, null);
			msgCardViewLayout = (MsgCardLayout) msgCardHeaderView.findViewById(R.id.qa_msgCardViewLayout);
			msgCardViewLayout.bindCard(mUserBase, msgCard);
			msgCardViewLayout.setVisibility(View.VISIBLE);
			mListView.addHeaderView(msgCardHeaderView);
		}

		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onDestroy() {
		// 记录播放表情页面关闭的时间
		AppPreferences.getInstance().saveLong(
				AppPreferences.getInstance().getCurrentUid() + mUid + "face_page_finished_time", System.currentTimeMillis());
		// Order matters here. isOnDestroy is set before closeUpdateTimer, so a response that
		// arrives afterwards cannot restart polling, because startUpdateTimer checks the flag.
		BaseApplication.getBaseInstance().setChatPageOpen(false);
		EventBusHelper.getInstance().unregister(this);
		isOnDestroy = true;
		closeUpdateTimer();

		final MessageStore db = MessageStore.getInstance();

		db.clearLocationTexts();

		// Passes the create date of the last adapter row to the store, or null when the adapter is
		// empty or the uid is missing.
		if (!StringUtils.isEmpty(mUid)) {
			String lastMsg = null;
			if (mAdapter != null) {
				int count = mAdapter.getCount();
				if (count > 0) {
					Message msg = mAdapter.getItem(count - 1);
					if (msg != null) {
						lastMsg = msg.getCreateDate();
					}
				}
			}

			db.setMsgBoxReadWithCountdown(mUid, lastMsg, 0);
		}

		if (mAdapter != null) {
			mAdapter.clearData();
		}

		super.onDestroy();

		// Drops any requests still pending for this listener, so their callbacks do not run
		// against the destroyed fragment.
		ApiClient.getInstance().cancelTasks(this);

		// 取消注册信息广播
		if (mPushMsgReceiver != null) {
			// Nulling the receiver keeps a second onDestroy from unregistering it twice.
			mActivity.unregisterReceiver(mPushMsgReceiver);
			mPushMsgReceiver = null;
		}
	}

	/**
	 * Type 1 makes sendMsgToServer set isRecommendReply. A successful send then clears the reply
	 * with this id and shows the edit box.
	 */
	public void sendRecommendReplyMsg(String id,String content) {
		recommendReplyMsgId = id;
		sendMessage(content,true, 1);
	}
	
	
	public void sendMessage(String msgBody){
		sendMessage(msgBody, true, 0);
	}
	
	/**
	 * The showHead argument is passed on as canReply, so false keeps the message local only.
	 */
	public void sendMessage(String msgBody,boolean showHead){
		sendMessage(msgBody, showHead, 0);
	}

	/**
	 * Optimistic send: the message is added to the adapter and the database before the server
	 * replies, and a failed reply later marks its state 3. When canReply is true the message gets
	 * sendType 1 and goes to the server; when false it gets sendType 2 and stays local. Empty
	 * bodies are ignored.
	 */
	public void sendMessage(String msgBody,boolean canReply, int type) {

		if (StringUtils.isEmpty(msgBody)) {
			return;
		}

		if (mAdapter != null && mListView != null) {
			/************************* 列表中填充发送的文本消息 ********************************/

			tempMessage = new Message();
			// The local id is the uid followed by current millis; for example, uid "42" at 1000 ms
			// gives "421000".
			tempMessage.setId(mUid + System.currentTimeMillis());
			tempMessage.setCreateDate(DateUtil.formatNow("yyyy-MM-dd HH:mm"));
			Logger.logInfo("xwt", "content = " + msgBody);
			tempMessage.setContent(msgBody);
			tempMessage.setMsgType(3);
			tempMessage.setUid(mUid);
			tempMessage.setSendType(canReply ? 1 : 2);
			tempMessage.setLocationText(true);

			mAdapter.sendMsg(tempMessage);

			// 添加记录到本地数据库
			MessageStore db = MessageStore.getInstance();
			db.saveMessage(tempMessage);

			// Scrolls to the last row, where getCount also counts any MsgCard header.
			setListViewTopBottom(mListView.getCount() - 1);

			if (mActivity instanceof MessageContentActivity) {
				mActivity.clearEditText();
			}
		}

		// Stops the poll so it cannot run while the send is pending. Each send response restarts
		// it at 1000 ms, but when canReply is false nothing in this method restarts it.
		closeUpdateTimer();
		
		if(canReply){
			Image image = mUserBase.getImage();
			if (mUserBase.getGender() == 0) {
				if (image == null || !ToastUtil.isValidUrl(image.getThumbnailUrl())) {
					// 用户标识：发送消息的时候用户头像未通过
					com.wbtech.ums.a_2.a(mActivity, "noHeadImgChat");
				}
			}
			
			// 发送信息到服务器
			sendMsgToServer(msgBody,type);
		}
	}

	/**
	 * 发送语音消息
	 * @param file
	 * @param audioTime
	 */
	public void sendVoiceMessage(File file, long audioTime) {

		// Nothing happens for a null or missing file. Otherwise the voice message (type 4,
		// sendType 1, local path as audio URL) is shown, saved and always sent to the server.
		if (file != null && file.exists()) {
			/************************* 列表中填充发送的语音消息 ********************************/
			if (mAdapter != null && mListView != null) {
				tempMessage = new Message();
				tempMessage.setId(mUid + System.currentTimeMillis());
				tempMessage.setCreateDate(DateUtil.formatNow("yyyy-MM-dd HH:mm"));
				tempMessage.setMsgType(4);
				tempMessage.setUid(mUid);
				tempMessage.setSendType(1);
				tempMessage.setLocationText(true);
				tempMessage.setAudioTime(audioTime);
				tempMessage.setAudioUnread(false);// 是否未读
				tempMessage.setAudioUrl(file.getPath());

				mAdapter.sendMsg(tempMessage);

				// 添加记录到本地数据库
				MessageStore db = MessageStore.getInstance();
				db.saveMessage(tempMessage);

				setListViewTopBottom(mListView.getCount() - 1);

				if (mActivity instanceof MessageContentActivity) {
					mActivity.clearEditText();
				}
			}

			closeUpdateTimer();

			Image image = mUserBase.getImage();
			if (mUserBase.getGender() == 0) {
				if (image == null || !ToastUtil.isValidUrl(image.getThumbnailUrl())) {
					// 用户标识：发送消息的时候用户头像未通过
					com.wbtech.ums.a_2.a(mActivity, "noHeadImgChat");
				}
			}

			// 发送语音消息到服务器
			sendMsgToServer(file, audioTime);
		}
	}

	public void sendMsgToServer(String msg) {
		// 发送信息
		sendMsgToServer(msg, null, 0L,0);
	}
	
	public void sendMsgToServer(String msg, int type) {
		// 发送信息
		sendMsgToServer(msg, null, 0L,type);
	}

	public void sendMsgToServer(File msg, long audioTime) {
		// 发送信息
		sendMsgToServer(null, msg, audioTime,0);
	}

	/**
	 * A non-empty msg selects the text path; otherwise the audio file is sent. The type argument
	 * only matters for text, where 1 marks a recommended reply.
	 */
	public void sendMsgToServer(String msg, File audioFile, long audioTime,int type) {
		if (!StringUtils.isEmpty(msg)) {
			// 推荐回复
			if (type == 1) {
				isRecommendReply = true;
			}

			// The unlock request is used only in the sendUnlockMsg flow with a locked user and a
			// non-empty loaded list. In every other case the ordinary SendMsgRequest is used.
			if (mActivity != null && "sendUnlockMsg".equals(mActivity.from) && this.mUserBase.getIsLock() == 1) {
				if (mTempUnlocMsglist != null && mTempUnlocMsglist.size() > 0) {
					boolean isContainsSayHello = false;
					int size = mTempUnlocMsglist.size();
					// Examines indices 0 through 11, twelve entries, because the i > 10 exit is
					// checked after the type test. For example, at i = 11 the type is tested and
					// then the loop ends.
					for (int i = 0; i < size; i++) {
						Message msgTemp = mTempUnlocMsglist.get(i);
						if (msgTemp.getMsgType() == 11) {
							isContainsSayHello = true;
							break;
						}
						// 只检查列表前面的消息
						if (i > 10) {
							break;
						}
					}

					// Finding a type-11 message selects the variant with 2 as its second argument;
					// otherwise the variant with 1 is sent.
					if (isContainsSayHello) {
						ApiClient.getInstance().request(
								new SendUnlockMsgRequest(mUid, 2, 1, msg),
								SendUnlockMsgResponse.class, this);
					} else {
						ApiClient.getInstance().request(
								new SendUnlockMsgRequest(mUid, 1, 1, msg),
								SendUnlockMsgResponse.class, this);
					}
				} else {
					// 发送信息
					ApiClient.getInstance().request(new SendMsgRequest(mUid, msg, "0",type), SendMsgResponse.class, this);
				}
			} else {
				// 发送信息
				ApiClient.getInstance().request(new SendMsgRequest(mUid, msg, "0",type), SendMsgResponse.class, this);
			}
		} else {
			if (audioFile != null && audioFile.exists()) {
				// file转InputStream
				try {
					InputStream is = new FileInputStream(audioFile);

					long fsize = 0;
					try {
						// The size comes from available(), falling back to the file length if that
						// throws. The open stream itself is handed to the voice request.
						fsize = is.available();
					} catch (IOException e) {
						fsize = audioFile.length();
					}

					ApiClient.getInstance().request(
							new SendVoiceMsgRequest(audioTime, mUid, fsize, is, "amr"),
							SendVoiceMsgResponse.class, this);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				// A missing voice file is reported only when logging is enabled; otherwise nothing
				// is sent and no message is shown.
				if (Logger.enabled) {
					ToastUtil.showToast("语音文件丢失");
				}
			}
		}
	}

	/**
	 * Sends unlock flag 1 in the sendUnlockMsg flow and 0 otherwise, together with the current
	 * lastMsgId cursor.
	 */
	private void getNewMessage() {
		// 获取信件
		int unlock = "sendUnlockMsg".equals(mActivity.from) ? 1 : 0;
		ApiClient.getInstance().request(new GetMsgListRequest(unlock, mUid, lastMsgId),
				GetMsgListResponse.class, this);
	}

	@Override
	public void onResponeStart(final String apiName) {
		if ("/msg/getMsgList".equals(apiName)) {
		}

		// On back-cancel of the activity's loading dialog, only a pending getMsgList request is
		// force-cancelled; other requests continue.
		LoadingDialog loadingDialog = mActivity.getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

				@Override
				public void onBackCancel(DialogInterface dialog) {
					if ("/msg/getMsgList".equals(apiName)) {

						ApiClient.getInstance().forceCancelTask(MessageContenFragment.this, apiName);
					}
				} 
			});
		}
	}

	@Override
	public void onLoading(String apiName, long count, long current) {

	}

	/**
	 * The dialog appears only when its flag is 1. The bottle animation is shown or hidden on every
	 * response according to its own flag.
	 */
	private void bottleAnim(GetMsgListResponse response) {
		if (response.getShowBottleDialog() == 1 && mUserBase != null) {
			BottleHelper.showTipDialog(getActivity(), mUserBase.getNickName());
		}
		if (response.getShowBottleAnim() == 1) {
			// 开启甩瓶子动画
			BottleHelper.BottleAnimView.showBottleAnim(getActivity());
		} else {
			// 关闭甩瓶子动画
			BottleHelper.BottleAnimView.hideBottleAnim(getActivity());
		}
	}


	@Override
	public void onSuccess(String apiName, final Object object) {
		if (Logger.enabled) {
			Logger.logDebug("apiName=" + apiName + ", object " + object);
		}
		// Replies that arrive after the activity starts finishing are dropped, so no later step
		// touches its views.
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}

		if ("/msg/getMsgList".equals(apiName)) {
			// 获取最新信息
			if (object instanceof GetMsgListResponse) {
				// A server reply is saved first. If it held messages, the first page is reread
				// from the store and re-enters this method with isClear set, so the adapter shows
				// the newest 30 stored rows. The server list itself is never put into the adapter
				// directly.
				final GetMsgListResponse response = (GetMsgListResponse) object;

				String msgId = response.getLastMsgId();
				if (!StringUtils.isEmpty(msgId)) {
					lastMsgId = msgId;
				}

				final ArrayList<Message> list = response.getListMsg();
				final MessageStore db = MessageStore.getInstance(mActivity);
				// In the unlock flow an empty string is stored in place of the response's last id.
				db.saveChatMessages(mUserBase, "sendUnlockMsg".equals(mActivity.from) ? "" : msgId, list,
						new MessageStore.SaveCallback() {

							@Override
							public void onSaveOk() {
								if (null != list && list.size() > 0) {
									// Resets paging so that a later pull-to-refresh continues from
									// the page after this fresh first page.
									lastIndex = 1;
									db.getUserMsgList(mUid, lastIndex, pageNum,
											new MessageStore.ResultCallback<List<Message>>() {

												@Override
												public void callBack(List<Message> dbList) {
													if (null != dbList && dbList.size() > 0) {
														loadDbMsgCount += dbList.size();

														isClear = true;

														onSuccess("/msg/getMsgList", dbList);
													} else {
														intervalTime = UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME;
														Logger.logVerbose("getUserMsgList intervalTime 1");
													}
												}
											});
								} else {
									intervalTime = UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME;
									Logger.logVerbose("getUserMsgList intervalTime 2");
								}
							}
						});

				if (mAdapter != null) {
				}

				if (mListView != null) {
					if (loadDbMsgCount < dbAllMsgCount) {
						mListView.setPullRefreshEnable(true);
					} else {
						mListView.setPullRefreshEnable(false);
					}
				}

				
				bottleAnim(response);
				if (response != null) {
					// 速配横幅提示
					String speedDatingContent = response.getSpeedDatingContent();
					if (!StringUtils.isEmpty(speedDatingContent)) {
						speed_banner_view.setVisibility(View.VISIBLE);
						speed_banner_title.setText(Html.fromHtml(SpanTagHandler.rename(speedDatingContent),null,new SpanTagHandler(16)));
					} else {
						speed_banner_view.setVisibility(View.GONE);
					}
				}

			} else {
				// The List branch covers local pages, whether from the first load, a push or a
				// server save.
				if (object instanceof List) {
					if (Logger.enabled) {
						Logger.logVerbose("object instanceof List<?>");
					}

					
					final List<Message> datas = (List<Message>) object;
					if (mAdapter != null) {
						// isClear makes exactly one load replace the adapter contents instead of
						// appending, then it is reset.
						if (isClear) {
							mAdapter.clearData();
							isClear = false;
						}
						mAdapter.setData(datas);
						mAdapter.notifyDataSetChanged();

						checkListByTime(datas);

						setChatBg(datas);

						if (null != mActivity && "sendUnlockMsg".equals(mActivity.from)) {
							mTempUnlocMsglist = mAdapter.getData();
							if (Logger.enabled) {
								Logger.logDebug("解锁信，信箱列表："
										+ mTempUnlocMsglist + ", size " + (null != mTempUnlocMsglist ? mTempUnlocMsglist.size() : null));
							}
						}

						// Posted so the scroll to the last row happens after the list lays out the
						// new data.
						mListView.post(new Runnable() {

							@Override
							public void run() {

								int count = mAdapter.getCount();
								setListViewTopBottom(count - 1);
							}
						});
						
						// 滚动到第一条类型为58或57的消息处
						int new_position = checkPosition(datas);
						if (new_position > -1) {
							mListView.smoothScrollToPosition(new_position);
						}
					}

					if (mListView != null) {
						if (loadDbMsgCount < dbAllMsgCount) {
							mListView.setPullRefreshEnable(true);
						} else {
							mListView.setPullRefreshEnable(false);
						}
					}

					// Only the first displayed page polls again after 1000 ms; later pages use the
					// default interval.
					if (isFirstLoad) {
						intervalTime = 1000l; // 第一次加载新消息第一秒就开始
						isFirstLoad = false;
					} else {
						intervalTime = UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME;
					}
				} else {
					intervalTime = UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME;
				}
			}

			// Every getMsgList success, server or local, schedules the next poll, which keeps the
			// polling chain going.
			startUpdateTimer();

		} else if ("/setting/sendMassage".equals(apiName)) {

			// Reply to the senior-member resend. It shows a toast when the text is flagged
			// sensitive or the resend succeeded with a message, and leaves polling alone.
			if (object instanceof SendMessageResponse) {
				SendMessageResponse responses = (SendMessageResponse) object;
				int isSucceed = responses.getIsSucceed();
				int isHaveTel = responses.getIsHaveTel();
				int sensitive = responses.getSensitive();
				String responseMessage = responses.getMsg();
				if (sensitive == 1 && !StringUtils.isEmpty(responseMessage)) {
					ToastUtil.showToast(responseMessage);
				}
				if (isSucceed == 1 && !StringUtils.isEmpty(responseMessage)) {
					ToastUtil.showToast(responseMessage);
				}
			}

		} else if ("/msg/sendMsg".equals(apiName)) {
			// 发送信息
			if (object instanceof SendMsgResponse) {
				SendMsgResponse response = (SendMsgResponse) object;
				// 0：失败，1成功
				int isSucceed = response.getIsSucceed();
				String msg = response.getMsg();
				// isSucceed 0 is failure. errType 9 and 50 go to the real-name prompts, 15
				// broadcasts error code -21, 11 opens PerfectInformationToLetter, and any other
				// value toasts the server text.
				if (isSucceed == 0) {
					int errType = response.getErrType();
					if (errType == 9) {
						realNnamePhone(msg);
					} else if (errType == 15) {
						Intent intent1 = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
						intent1.putExtra("errorCode", -21);
						intent1.putExtra("errorMsg", msg);
						YYApplication.getInstance().sendBroadcast(intent1);
					} else if (errType == 11) {
						Intent intent = new Intent(YYApplication.getInstance(),
								PerfectInformationToLetter.class);
						intent.putExtra("userBase", YYApplication.getInstance().getCurrentUser());
						mActivity.startActivity(intent);
					} else if (errType == 50) {
						realNameIdentification(msg);
					} else {
						if (!StringUtils.isEmpty(msg)) {
							ToastUtil.showToast(msg);
						}
					}

					// A URL opens a web page as well. In both cases the send state becomes 3, the
					// same value onFailure sets.
					String receiveUrl = response.getUrl();
					if (!StringUtils.isEmpty(receiveUrl)) {
						mActivity.showWebViewActivity(receiveUrl, "升级会员");
						mAdapter.setSendMsgType(3);
					} else {
						mAdapter.setSendMsgType(3);
					}

					// 隐藏系统键盘
					mActivity.hideSystemSoftInputKeyboard();
				} else {
					// 高级会员每日最多额外发送2次
					if (SeniorMemberCfg.getInstance().getSeniorMemberFlag() == 1 && SeniorMemberCfg.getInstance().getIsSeniorMember() == 1) {
						// Extra sends are tracked per day under currentUid + recipient uid as
						// "yyyyMMdd,count". With no entry, "D,1" is saved and the resend goes out.
						// With "D,1" on the same day, "D,2" is saved and it goes out again. With
						// "D,2", the resend is blocked.
						if (SeniorMemberCfg.getInstance().isChecked()) {
							String day_or_count = AppPreferences.getInstance().getCurrentUid() + tempMessage.getUid();
							String currentDate = getCurrentDate();
							// The flag is reset to true before each check, so only the same-day
							// count at 2 turns it off.
							SeniorMemberCfg.getInstance().setIsCanSend(true);
							if (AppPreferences.getInstance().getCurrentUid() != null && tempMessage.getUid() != null && currentDate != null) {
								String dateAndCount = AppPreferences.getInstance().getString(day_or_count);
								if (dateAndCount != null) {
									String[]  str = dateAndCount.split(",");
									if (str.length > 0) {
										String spDate = str[0];
										int count = Integer.valueOf(str[1]);
										// When the stored date differs from today, nothing is
										// written and the resend still goes out.
										if (currentDate.equals(spDate)) {
											if (count  < 2) {
												count += 1;
												AppPreferences.getInstance().saveString(day_or_count, currentDate + "," + count);
											} else {
												// 超过2次不能再发送
												SeniorMemberCfg.getInstance().setIsCanSend(false);
												ToastUtil.showToast("短信发送失败，你已超过每日发送2次的限制，请明天再试");
											}
										}
									}
								}else{
									AppPreferences.getInstance().saveString(day_or_count, currentDate + "," + 1);
								}
							}
							
							if (SeniorMemberCfg.getInstance().isCanSend()) {
								seniorMemberSendMessage(tempMessage);
							}
						}
					}
					
					
					// State 2 is the success value, against 3 for failure.
					if (mAdapter != null) {
						mAdapter.setSendMsgType(2);
					}
					// 用户发送消息个数
					if (mWriteCardCount > -1) {
						// Countdown of sends. Reaching 0 resets it to -1 so the hint fires once;
						// both branches show the reply button, and a starting count of 1 also
						// shows the bottle hint.
						--mWriteCardCount;
					}

					if (mWriteCardCount == 0) {
						mWriteCardCount = -1;
						if (mActivity.getWriteCardCount() == 1) {
							mActivity.showBottleSendHint(mActivity.getString(R.string.str_bottle_send_hint));
							GetConfigInfoResponse configInfoResponse = YYApplication.getInstance().getConfigInfo();
							if (configInfoResponse != null) {
								PayUrlCfg payUrlCfg = configInfoResponse.getPayUrlCfg();
								if (payUrlCfg != null) {
									mActivity.showReplyBtn("", payUrlCfg.getSimpleInfoUrl());
								}
							}

						} else {
							GetConfigInfoResponse configInfoResponse = YYApplication.getInstance().getConfigInfo();
							if (configInfoResponse != null) {
								PayUrlCfg payUrlCfg = configInfoResponse.getPayUrlCfg();
								if (payUrlCfg != null) {
									mActivity.showReplyBtn("", payUrlCfg.getSimpleInfoUrl());
								}
							}

						}
					}

					// Finishes a recommended reply by clearing it from the store, showing the edit
					// box and resetting both fields.
					if (isRecommendReply) {
						// 删除所选择的推荐回复消息
						MessageStore.getInstance().clearListReply(recommendReplyMsgId);
						// 回复框
						mActivity.showEditText();
						isRecommendReply = false;
						recommendReplyMsgId = null;
					}

					// 隐藏聊天提示
					EventBusHelper.getInstance().post(new EventHideChatTips(1));

					// 检查红包状态
					if (mActivity.canWriteCard && !TextUtils.isEmpty(mActivity.oppositeUid)) {
						// When red packet status is checked, result 0 reopens the edit box. Result
						// 1 disables card writing and removes the description message.
						RedPacketDialogV2.RedPacketHelper.setupReplyButton(mActivity);

						RedPacketDialogV2.RedPacketHelper.checkRedPacketSucceed(mActivity.oppositeUid, new Response.Listener<Integer>() {
							@Override
							public void onResponse(Integer response) {
								if (response == 0) {
									mActivity.showEditText();
								} else if (response == 1) {
									mActivity.canWriteCard = false;

									// 移除写信说明消息
									if (mAdapter != null) {
										mAdapter.removeWriteCardDescMessage();
									}
								}
							}
						});
					}

					//显示评价框状态
					showRedEvaluateDialog(response.getEvaluateDialogFlag());
				}
			} else {
				// Any other object is treated as a failed send.
				mAdapter.setSendMsgType(3);
			}

			// After any send reply, polling resumes after 1000 ms so the other side's answer shows
			// up quickly.
			intervalTime = UPDATE_MESSAGE_INTERVAL_TIME;
			startUpdateTimer();

		} else if ("/msg/sendVoiceMsg".equals(apiName)) {
			// 发送语音信息
			if (object instanceof SendVoiceMsgResponse) {
				// Handles errors the same way as text sends. Success skips the senior-member,
				// recommended-reply and red-packet steps, and adds the reply button when
				// getUseTextChat() is 1.
				SendVoiceMsgResponse response = (SendVoiceMsgResponse) object;
				// 0：失败，1成功
				int isSucceed = response.getIsSucceed();
				String msg = response.getMsg();
				if (isSucceed == 0) {
					int errType = response.getErrType();
					if (errType == 9) {
						realNnamePhone(msg);
					} else if (errType == 15) {
						Intent intent1 = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
						intent1.putExtra("errorCode", -21);
						intent1.putExtra("errorMsg", msg);
						YYApplication.getInstance().sendBroadcast(intent1);
					} else if (errType == 11) {
						Intent intent = new Intent(YYApplication.getInstance(),
								PerfectInformationToLetter.class);
						intent.putExtra("userBase", YYApplication.getInstance().getCurrentUser());
						mActivity.startActivity(intent);
					} else if (errType == 50) {
						realNameIdentification(msg);
					} else {
						if (!StringUtils.isEmpty(msg)) {
							ToastUtil.showToast(msg);
						}
					}

					String receiveUrl = response.getUrl();
					if (!StringUtils.isEmpty(receiveUrl)) {
						mActivity.showWebViewActivity(receiveUrl, "升级会员");
						mAdapter.setSendMsgType(3);
					} else {
						mAdapter.setSendMsgType(3);
					}
				} else {
					if (mAdapter != null) {
						mAdapter.setSendMsgType(2);
					}
					// 用户发送消息个数
					if (mWriteCardCount > -1) {
						--mWriteCardCount;
					}

					if (mWriteCardCount == 0) {
						mWriteCardCount = -1;
						if (mActivity.getWriteCardCount() == 1) {
							mActivity.showBottleSendHint(mActivity.getString(R.string.str_bottle_send_hint));
							GetConfigInfoResponse configInfoResponse = YYApplication.getInstance().getConfigInfo();
							if (configInfoResponse != null) {
								PayUrlCfg payUrlCfg = configInfoResponse.getPayUrlCfg();
								if (payUrlCfg != null) {
									mActivity.showReplyBtn("", payUrlCfg.getSimpleInfoUrl());
								}
							}

						} else {
							GetConfigInfoResponse configInfoResponse = YYApplication.getInstance().getConfigInfo();
							if (configInfoResponse != null) {
								PayUrlCfg payUrlCfg = configInfoResponse.getPayUrlCfg();
								if (payUrlCfg != null) {
									mActivity.showReplyBtn("", payUrlCfg.getSimpleInfoUrl());
								}
							}

						}
					}

					if (response.getUseTextChat() == 1) {
						GetConfigInfoResponse configInfoResponse = YYApplication.getInstance().getConfigInfo();
						if (configInfoResponse != null) {
							PayUrlCfg payUrlCfg = configInfoResponse.getPayUrlCfg();
							if (payUrlCfg != null) {
								mActivity.showReplyBtn("", payUrlCfg.getSimpleInfoUrl());
							}
						}
					}

					EventBusHelper.getInstance().post(new EventHideChatTips(1));

					//显示评价框状态
					showRedEvaluateDialog(response.getEvaluateDialogFlag());
				}
			} else {
				mAdapter.setSendMsgType(3);
			}

			intervalTime = UPDATE_MESSAGE_INTERVAL_TIME;
			startUpdateTimer();

		} else if ("/ugcMsg/sendUnlockMsg".equals(apiName)) {
			// 解锁发送聊天消息
			if (object instanceof SendUnlockMsgResponse) {
				// Handles errors the same way as text sends; on success it calls unLockShowHead
				// instead of setting state 2.
				SendUnlockMsgResponse response = (SendUnlockMsgResponse) object;
				int isSucceed = response.getIsSucceed();
				String msg = response.getMsg();
				if (isSucceed == 0) {
					int errType = response.getErrType();
					if (errType == 9) {
						realNnamePhone(msg);
					} else if (errType == 15) {
						Intent intent1 = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
						intent1.putExtra("errorCode", -21);
						intent1.putExtra("errorMsg", msg);
						YYApplication.getInstance().sendBroadcast(intent1);
					} else if (errType == 11) {
						Intent intent = new Intent(YYApplication.getInstance(),
								PerfectInformationToLetter.class);
						intent.putExtra("userBase", YYApplication.getInstance().getCurrentUser());
						mActivity.startActivity(intent);
					} else if (errType == 50) {
						realNameIdentification(msg);
					} else {
						if (!StringUtils.isEmpty(msg)) {
							ToastUtil.showToast(msg);
						}
					}

					String receiveUrl = response.getUrl();
					if (!StringUtils.isEmpty(receiveUrl)) {
						mActivity.showWebViewActivity(receiveUrl, "升级会员");
						mAdapter.setSendMsgType(3);
					} else {
						mAdapter.setSendMsgType(3);
					}

					// 隐藏系统键盘
					mActivity.hideSystemSoftInputKeyboard();
				} else {
					if (mAdapter != null) {
						mAdapter.unLockShowHead();
					}

					if (mWriteCardCount > -1) {
						--mWriteCardCount;
					}

					if (mWriteCardCount == 0) {
						mWriteCardCount = -1;
						if (mActivity.getWriteCardCount() == 1) {
							mActivity.showBottleSendHint(mActivity.getString(R.string.str_bottle_send_hint));
							GetConfigInfoResponse configInfoResponse = YYApplication.getInstance().getConfigInfo();
							if (configInfoResponse != null) {
								PayUrlCfg payUrlCfg = configInfoResponse.getPayUrlCfg();
								if (payUrlCfg != null) {
									mActivity.showReplyBtn("", payUrlCfg.getSimpleInfoUrl());
								}
							}

						} else {
							GetConfigInfoResponse configInfoResponse = YYApplication.getInstance().getConfigInfo();
							if (configInfoResponse != null) {
								PayUrlCfg payUrlCfg = configInfoResponse.getPayUrlCfg();
								if (payUrlCfg != null) {
									mActivity.showReplyBtn("", payUrlCfg.getSimpleInfoUrl());
								}
							}

						}
					}
					
					EventBusHelper.getInstance().post(new EventHideChatTips(1));
				}
			} else {
				mAdapter.setSendMsgType(3);
			}

			intervalTime = UPDATE_MESSAGE_INTERVAL_TIME;
			startUpdateTimer();

		}

		// Every response except sponsorVideo dismisses the activity's loading dialog.
		if (!"/onlineDating/sponsorVideo".equals(apiName)) {
			mActivity.dismissLoadingDialog();
		}
		// Finished requests are force-cancelled, except getMsgList, which the polling chain
		// reuses.
		if (!"/msg/getMsgList".equals(apiName)) {

			ApiClient.getInstance().forceCancelTask(this, apiName);
		}
	}

	/**
	 * 设置ListView显示位置
	 *
	 * @param pos
	 */
	private void setListViewTopBottom(final int pos) {
		if (mListView != null) {
			// The negative offset places the row's top 50 dp above the list's top edge. For
			// example, at density 2 that is -100 px.
			mListView.setSelectionFromTop(pos, -ToastUtil.dip2px(50.0F));
		}
	}

	/**
	 * 实名认证提示
	 */
	private void realNnamePhone(final String msg) {

		// When the dialog is allowed, the -6 broadcast waits for OK. Otherwise it is sent at once.
		if (ToastUtil.isShowRealNameDialog()) {
			CommonDiaLog.newInstance(12,
					new String[] { getActivity().getResources().getString(R.string.real_name_identification_title_2),
							getActivity().getResources().getString(R.string.real_name_identification_hint_2) },
					new CommonDiaLog.DialogActionListener() {

						@Override
						public void onClickOk() {
							Intent intent1 = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
							intent1.putExtra("errorCode", -6);
							intent1.putExtra("errorMsg", msg);
							YYApplication.getInstance().sendBroadcast(intent1);
						}

						@Override
						public void onClickCancal() {

						}
					}).showDialog(getActivity().getSupportFragmentManager());
		} else {
			Intent intent1 = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
			intent1.putExtra("errorCode", -6);
			intent1.putExtra("errorMsg", msg);
			YYApplication.getInstance().sendBroadcast(intent1);
		}
	}

	/**
	 * 实名认证提示弹框
	 */
	private void realNameIdentification(final String msg) {
		// Unlike realNnamePhone, nothing happens when the dialog is not allowed, and a different
		// hint string is used.
		if (ToastUtil.isShowRealNameDialog()) {
			CommonDiaLog.newInstance(12,
					new String[] { getActivity().getResources().getString(R.string.real_name_identification_title_2),
							getActivity().getResources().getString(R.string.real_name_identification_hint_1) },
					new CommonDiaLog.DialogActionListener() {

						@Override
						public void onClickOk() {
							Intent intent1 = new Intent("com.yy.SHOW_SAYHELLO_ERROR");
							intent1.putExtra("errorCode", -6);
							intent1.putExtra("errorMsg", msg);
							YYApplication.getInstance().sendBroadcast(intent1);
						}

						@Override
						public void onClickCancal() {

						}
					}).showDialog(getActivity().getSupportFragmentManager());
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		boolean isNull = StringUtils.isEmpty(strMsg);
		// The server text is always shown. For getMsgList, the extra generic toast appears only
		// when no poll is scheduled and that text is empty.
		ToastUtil.showToast(strMsg);
		if ("/msg/sendMsg".equals(apiName) || "/msg/sendVoiceMsg".equals(apiName) || "/ugcMsg/sendUnlockMsg".equals(apiName)) {
			if (mAdapter != null) {
				mAdapter.setSendMsgType(3);
			}
		} else if ("/msg/getMsgList".equals(apiName) && !isAutoUpdateNewMessage && isNull) {
			ToastUtil.showToast("获取消息列表失败！" + (Logger.enabled ? "：" + strMsg : ""));
		}

		// Any failure reschedules the poll at the default interval, so the polling chain survives
		// errors.
		intervalTime = UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME;
		startUpdateTimer();
		mActivity.dismissLoadingDialog();
		ApiClient.getInstance().forceCancelTask(this, apiName);
	}

	@Override
	public void onRefresh() {

		MessageStore db = MessageStore.getInstance(mActivity);
		// Pre-increments to the next older page, for example 2 after the first page.
		db.getUserMsgList(mUid, ++lastIndex, pageNum, new MessageStore.ResultCallback<List<Message>>() {

			@Override
			public void callBack(List<Message> list) {
				if (null != list && list.size() > 0) {
					loadDbMsgCount += list.size();
					if (mListView != null && loadDbMsgCount >= dbAllMsgCount) {
						mListView.setPullRefreshEnable(false);
					}
					mAdapter.loadMore(list);
					mAdapter.notifyDataSetChanged();
				}

				// The refresh indicator is stopped even when the page comes back empty.
				mListView.stopRefresh();
			}
		});
	}

	/**
	 * Pull-up loading is turned off in initView, so this callback has no work.
	 */
	@Override
	public void onLoadMore() {
	}

	/**
	 * 启动消息自动更新功能
	 */
	private void startUpdateTimer() {
		if (Logger.enabled) {
			Throwable ti = new Throwable();
			StackTraceElement[] stackTraceElements = ti.getStackTrace();
			// Element 1 of the stack trace is the caller, so the log names where the restart came
			// from.
			Logger.logVerbose(String.format("[%s] %s", stackTraceElements[1].getFileName() + "->" + stackTraceElements[1].getMethodName() + "->" + stackTraceElements[1].getLineNumber() + ":", "startUpdateTimer 是否关闭与当前用户的聊天界面：" + isOnDestroy));
		}
		// Does nothing after onDestroy. The Handler is created lazily on the calling thread's
		// looper.
		if (!isOnDestroy) {
			if (mUpdateMessageHandler == null) {
				mUpdateMessageHandler = new Handler();
			}
			isAutoUpdateNewMessage = true;

			if (Logger.enabled) {
				Logger.logError("开启自动更新功能 = " + intervalTime);
			}

			// Removing before posting keeps at most one poll pending; each call restarts the
			// countdown.
			mUpdateMessageHandler.removeCallbacks(mUpdateMessageRun);
			mUpdateMessageHandler.postDelayed(mUpdateMessageRun, intervalTime);

		}
	}

	private void closeUpdateTimer() {
		if (mUpdateMessageHandler != null) {
			// Also read by onFailure to tell whether a poll is scheduled. The Handler is dropped,
			// so the next start creates a fresh one.
			isAutoUpdateNewMessage = false;
			if (Logger.enabled) {
				Logger.logError("关闭自动获取新消息");
			}
			mUpdateMessageHandler.removeCallbacks(mUpdateMessageRun);
			mUpdateMessageHandler = null;
		}
	}

	/**
	 * Fires a single poll. Its response handler schedules the next one, giving the chain poll →
	 * reply → schedule.
	 */
	private Runnable mUpdateMessageRun = new Runnable() {
		@Override
		public void run() {
			getNewMessage();
		}
	};

	/**
	 * 高级会员额外发送一次消息
	 */
	private void seniorMemberSendMessage(Message msg) {
		// Resends the content of tempMessage as a SendMessageRequest with final argument 2; the
		// reply lands in the /setting/sendMassage branch.
		String toUid = msg.getUid();
		String content = msg.getContent();
		String version = YYApplication.getInstance().getVersion();
		String fid = YYApplication.getInstance().getFid();
		// getMaxClick must be a decimal integer string, because Integer.parseInt throws
		// NumberFormatException otherwise.
		int maxNum = Integer.parseInt(YYApplication.getInstance().getMaxClick());
		String appLabel = YYApplication.getInstance().getAppLabel();
		ApiClient.getInstance().request(
				new SendMessageRequest(toUid, content, version, fid, maxNum, appLabel, 2),
				SendMessageResponse.class, this);
	}
	
	private String getCurrentDate() {
		Date date = new Date();
        // Gives eight digits, year then month then day, in the default time zone. It is compared
        // with the date part of the stored pair.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(date);
	}
	
	/**
	 * 显示评价弹框
	 * @param flag
	 */
	private void showRedEvaluateDialog(int flag) {
		// Only flag 1 opens the dialog; any other value does nothing.
		if (flag == 1) {
			com.wbtech.ums.a_2.a(mActivity, "redEvaluateShowDialog");
			RedPacketEvaluateDialog dialog = RedPacketEvaluateDialog.newInstance(mUserBase);
			dialog.show(mActivity.getSupportFragmentManager(), "");
		}
	}
	
	public void onEvent(EventPushMsgSuccess event) {
		// Only pushes for this conversation matter. The first page is reread and replaces the
		// adapter contents through isClear.
		if (event.getUid().equals(mUid+"")) {
			lastIndex = 1;
			MessageStore.getInstance().getUserMsgList(mUid, lastIndex, pageNum, new MessageStore.ResultCallback<List<Message>>() {

				@Override
				public void callBack(List<Message> list) {
					if (null != list && list.size() > 0) {
						Logger.logError("MSG_TYPE", "新消息更新adapter");
						loadDbMsgCount += list.size();
						isClear = true;
						onSuccess("/msg/getMsgList", list);
					} else {
						intervalTime = UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME;
						Logger.logVerbose("getUserMsgList intervalTime 1");
					}
				}
			});
			
		}
	}
	
	
	/**
	 * 颜文字发送回调
	 * @param event
	 */
	public void onEvent(SendFaceEvent event){
		// Adds a type-508 face message locally with sendType 2 and saves it. No server request is
		// made and the poll timer is left as is.
		if (mAdapter != null && mListView != null) {
			/************************* 列表中填充发送的颜文字消息 ********************************/

			tempMessage = new Message();
			tempMessage.setId(mUid + System.currentTimeMillis());
			tempMessage.setCreateDate(DateUtil.formatNow("yyyy-MM-dd HH:mm"));
			Logger.logInfo("xwt", "content = " + event.getContent());
			tempMessage.setContent(event.getContent());
			tempMessage.setMsgType(508);
			tempMessage.setUid(mUid);
			tempMessage.setSendType(2);
			tempMessage.setLocationText(true);

			mAdapter.sendMsg(tempMessage);

			// 添加记录到本地数据库
			MessageStore db = MessageStore.getInstance();
			db.saveMessage(tempMessage);

			setListViewTopBottom(mListView.getCount() - 1);

			if (mActivity instanceof MessageContentActivity) {
				mActivity.clearEditText();
			}
		}
	}

	/**
	 * 收到聊天设置过背景
	 * 
	 * @param datas
	 */
	private void setChatBg(List<Message> datas) {
		boolean clear = AppPreferences.getInstance().getBoolean(
				AppPreferences.getInstance().getCurrentUid() + mUid + "clear_chat_bg", false);
		// Skipped entirely once the clear flag is set for this user pair. When not skipped,
		// SetChatEvent is posted even if no background message was found.
		if (!clear) {
			for (Message msg_m : datas) {
				// Type 611 stores both time and content, while type 610 stores only the send time.
				// Later matches overwrite earlier ones because the loop runs in list order.
				if (msg_m.getMsgType() == 611) {
					AppPreferences.getInstance().saveLong(
							AppPreferences.getInstance().getCurrentUid() + mUid + "com_set_chat_bg_time",
							DensityUtil.dateToMillis(msg_m.getCreateDate()));
					AppPreferences.getInstance().saveString(
							AppPreferences.getInstance().getCurrentUid() + mUid + "com_set_chat_bg", msg_m.getContent());

					com.wbtech.ums.a_2.b(YYApplication.getInstance(), "receive_chat_bg");
				}
				if (msg_m.getMsgType() == 610) {
					AppPreferences.getInstance().saveLong(
							AppPreferences.getInstance().getCurrentUid() + mUid + "send_set_chat_bg_time",
							DensityUtil.dateToMillis(msg_m.getCreateDate()));
				}
			}

			EventBusHelper.getInstance().post(new SetChatEvent());
		}
	}

	/**
	 * 聊天设置了背景
	 * 
	 * @param event
	 */
	public void onEvent(SetChatBgEvent event) {
		if (mAdapter != null && mListView != null) {
			/************************* 列表中填充发送颜色背景的消息 ********************************/

			tempMessage = new Message();
			tempMessage.setId(mUid + System.currentTimeMillis());
			tempMessage.setCreateDate(DateUtil.formatNow("yyyy-MM-dd HH:mm"));
			tempMessage.setContent("");
			tempMessage.setMsgType(610);
			tempMessage.setUid(mUid);
			tempMessage.setSendType(2);
			tempMessage.setLocationText(true);

			mAdapter.sendMsg(tempMessage);

			// 添加记录到本地数据库
			MessageStore db = MessageStore.getInstance();
			db.saveMessage(tempMessage);

			setListViewTopBottom(mListView.getCount() - 1);

			if (mActivity instanceof MessageContentActivity) {
				mActivity.clearEditText();
			}
		}

	}
	
	/**
	 * 新的表情
	 * 
	 * @param datas
	 */
	private void playFace(List<Message> datas) {
		if (datas != null && datas.size() > 0) {
			// Works on a reversed copy, so gifs lists the type-509 contents in the reverse of the
			// input order, and the caller's list is untouched.
			List<Message> list = new ArrayList<>();
			list.addAll(datas);
			Collections.reverse(list);

			List<String> gifs = new ArrayList<>();
			for (Message msg_m : list) {
				if (msg_m.getMsgType() == 509) {
					gifs.add(msg_m.getContent());
					com.wbtech.ums.a_2.b(YYApplication.getInstance(), "receive_face");
				}
			}
			
			if (gifs != null && gifs.size() > 0) {
				EventBusHelper.getInstance().post(new SVGListEvent(gifs));
			}
		}
	}
	
	
	/**
	 * 处理聊天列表
	 * @param msgs
	 */
	private void checkListByTime(List<Message> msgs){
		if (msgs != null && msgs.size() > 0) {
			List<Message> list = new ArrayList<>();
			long lastFaceTime = AppPreferences.getInstance().getLong(
					AppPreferences.getInstance().getCurrentUid() + mUid + "face_page_finished_time", 0L);
			// Keeps only messages newer than the stored time, then saves the time of the last
			// message in msgs. For example, stored 1000 with messages at 900, 1100 and 1200 plays
			// 1100 and 1200 and stores 1200.
			for (Message msg : msgs) {
				
				long faceTime = DensityUtil.dateToMillis(msg.getCreateDate());
				if (faceTime > lastFaceTime) {
					list.add(msg);
				}
			}
			playFace(list);
			long finishedTime = DensityUtil.dateToMillis(msgs.get(msgs.size() - 1).getCreateDate());
			AppPreferences.getInstance().saveLong(
					AppPreferences.getInstance().getCurrentUid() + mUid + "face_page_finished_time", finishedTime);
		}
	}

	/**
	 * 查找第一条类型为58或57的消息位置
	 * @return
	 */
	private int checkPosition(List<Message> msgs) {
		// Returns the first index whose type is 58 or 57, or -1 when none match.
		int size = msgs.size();
		for (int i = 0;i < size;i++) {
			Message msg = msgs.get(i);
			if (msg.getMsgType() == 58 || msg.getMsgType() == 57) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 接收服务端主动推送的消息
	 */
	private BroadcastReceiver mPushMsgReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Push messages with no payload, or that arrive before the adapter exists, are
			// ignored. Only messages whose uid matches this conversation are appended and scrolled
			// to, and nothing is written to the store here.
			if ("com.yy.PUSH_PRIVATE_MSG".equals(intent.getAction())) {
				Message pushMsg = (Message) intent.getSerializableExtra("privateMsg");
				if (Logger.enabled) {
					Logger.logVerbose("mPushMsgReceiver privateMsg " + pushMsg);
				}
				if (pushMsg == null || mAdapter == null) {
					return;
				}

				if (pushMsg.getUid().equals(mUid)) {
					/************************* 列表中填充收到的文本消息 ********************************/
					mAdapter.sendMsg(pushMsg);

					int count = mAdapter.getCount();
					setListViewTopBottom(count - 1);

					isOnReceiverMsg = true;
				}
			}
		}
	};


}
