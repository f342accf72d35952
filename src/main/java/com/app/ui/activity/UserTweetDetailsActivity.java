/*
 * Shows one tweet's detail screen: the author header, a horizontal image strip, the comment list,
 * and praise, comment, reply and delete actions. onCreate inflates the header and the bars, may
 * fill the screen at once from an Intent tweet, then always fetches fresh details. Every server
 * call reports back to this activity as the ResponseListener, and onSuccess routes each result by
 * its URL path and type. The `tweet` field, the comment list shared with CommentFreshAdapter, and
 * the reply state (isReply, toUid, toName) are the state that the click handlers and the response
 * handler read and change. Who may comment, reply or open a profile is decided by comparing the
 * current user's gender with the author's or commenter's gender.
 */
package com.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageStore;
import com.app.event.EventDeteltComment;
import com.app.event.EventPraise;
import com.app.event.EventSendComment;
import com.app.model.Image;
import com.app.model.Tag;
import com.app.model.Tweet;
import com.app.model.TweetComment;
import com.app.model.UGCCfg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.CommentTweetRequest;
import com.app.model.request.DelTweetRequest;
import com.app.model.request.GetTweetDetailRequest;
import com.app.model.request.PraiseTweetRequest;
import com.app.model.response.CommentTweetResponse;
import com.app.model.response.DelTweetResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetTweetDetailResponse;
import com.app.model.response.PraiseTweetResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.TweetDetailImageAdapter;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.CommentDeteleDialog;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.MessageCardDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.date.DateUtil;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class UserTweetDetailsActivity extends YYBaseActivity implements
		View.OnClickListener, ResponseListener {

	private ActionBarFragment actionBarFragment;
	/**
	 * Created on the first setDataImage call and reused after that, so later refreshes replace its
	 * data instead of building a new adapter.
	 */
	private RecyclerView.Adapter<?> adapter;
	private RecyclerView recyclerView;

	private View headerLine;
	private ListView listview;
	/**
	 * Shares its list with `listComment` after each detail response, so what the list shows and
	 * the delete-button check read the same comments.
	 */
	private CommentFreshAdapter commentAdapter;

	private boolean isShowSayHiBtn = true;// 缺省显示招呼按钮

	private ImageView freshHeadImg;// 用户头像
	private TextView userFreshName; // 用户名
	private TextView userFreshAge; // 用户年龄
	private TextView userFreshArea; // 用户地区
	private TextView userFreshTime; // 发表时间
	private TextView userFreshTagName;// 话题
	private TextView userFreshHeaderPraise;// 点赞按钮
	private TextView userFreshHeaderComment;// 评论按钮
	private TextView userFreshSignature;// 个性签名
	private TextView userFreshPraise;// 底部点赞按钮
	private TextView userFreshComment;// 评论按钮
	private ImageView newThingSelected;

	// 底部评论框
	private LinearLayout bottomBar;
	private LinearLayout commentBar;
	private TextView sendBtn;
	private EditText editText;
	private ImageView controlIv;

	private View headView;
	private Tweet tweet;

	/**
	 * Placeholder avatar used both while a head photo loads and when it fails; it is decoded in
	 * onCreate before any refleshView call can use it.
	 */
	private Bitmap defaultBitmap;

	/**
	 * Image size passed on to ImagePreviewActivity; it stays 0 until setDataImage has run for a
	 * tweet that has images.
	 */
	private int defaultWidth = 0;
	private int defaultHeight = 0;

	private ArrayList<TweetComment> listComment;
	/**
	 * 是否为回复某个用户
	 */
	private boolean isReply = false;;
	private String tweetId;// 帖子ID
	/**
	 * Sent as the first argument of the detail, comment and praise requests; it is null when the
	 * Intent has no "tweetUserId" extra.
	 */
	private String tweetUserId;// 推送点击进来的用户tweetId
	private User user;// 当前用户
	private String toName = null;// 被回复人nickName
	private String toUid = null;// 被回复人ID
	private String fromTag = null;// 区分从哪个界面进来的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_tweet_details);

		// Must run before anything touches the header views or calls addHeaderView, because all of
		// them come from the inflated headView.
		getHeadView();
		
		user = YYApplication.getInstance().getCurrentUser();

		// A push message supplies the tweet id here; a "tweet" extra read further down overrides
		// it with that tweet's own id.
		if (getIntent().hasExtra("pushMsgId")) {
			tweetId = getIntent().getStringExtra("pushMsgId");
		}

		if (getIntent().hasExtra("tweetUserId")) {
			tweetUserId = getIntent().getStringExtra("tweetUserId");
		}

		fromTag = getIntent().getStringExtra("from");
		
		// Runs before refleshView, which toggles the action bar's right button and would fail on a
		// null actionBarFragment.
		initActionBarView();
		defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.user_icon_default);
		
		
		bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
		
		userFreshPraise = (TextView) findViewById(R.id.user_fresh_praise);
		userFreshComment = (TextView) findViewById(R.id.user_fresh_comment);
		userFreshPraise.setOnClickListener(this);
		userFreshComment.setOnClickListener(this);

		commentBar = (LinearLayout) findViewById(R.id.comment_bar);
		sendBtn = (TextView) findViewById(R.id.send_btn);
		sendBtn.setOnClickListener(this);

		controlIv = (ImageView) findViewById(R.id.send_control_iv);
		controlIv.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.edit_text);
		editText.setOnClickListener(this);
		// Input is capped at 140 characters by the length filter.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				140) });
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Hides the keyboard on the search action or on Enter or D-pad centre. Returning
				// false leaves the event to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
					hintKeyBord();
				}
				return false;
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null && s.length() > 0) {
					int length = editText.getText().toString().length();
					if (length > 140) {
						DensityUtil.showToast("您输入的字数超限");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		// The header has to be added before setAdapter so it appears above the comment rows.
		listview = (ListView) findViewById(R.id.listview);

		listview.addHeaderView(headView);
		listview.setHeaderDividersEnabled(false);
		listComment = new ArrayList<TweetComment>();
		commentAdapter = new CommentFreshAdapter(listComment);
		listview.setAdapter(commentAdapter);

		// When the caller passes the whole tweet, the screen is filled at once from it;
		// requestData below still runs and replaces it with the server's copy.
		if (getIntent().hasExtra("tweet")) {
			tweet = (Tweet) getIntent().getSerializableExtra("tweet");
			tweetId = tweet.getId();
			refleshView(tweet);
		}
		requestData();
	}

	private void hintKeyBord() {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * The answer arrives in onSuccess under "/ugcTweet2/tweet", which replaces `tweet` and the
	 * comment list.
	 */
	private void requestData() {
		GetTweetDetailRequest request = new GetTweetDetailRequest(tweetUserId,
				tweetId);
		ApiClient.getInstance().getTweetDetail(request,
				GetTweetDetailResponse.class, this);
	}

	/**
	 * Reads the image dimensions for the preview every time. The first call builds the adapter and
	 * its click listener; later calls clear and refill the same adapter and scroll back to the
	 * first image.
	 */
	private void setDataImage(ArrayList<Image> listImage) {
		defaultWidth = (int) getResources().getDimension(
				R.dimen.member_space_list_image_item_width);
		defaultHeight = (int) getResources().getDimension(
				R.dimen.member_space_list_image_item_height);
		if (adapter == null) {
			adapter = new TweetDetailImageAdapter(listImage, this);
			((TweetDetailImageAdapter) adapter)
					.setOnItemListener(new ItemListener() {
						@Override
						public void onItemClick(View view, int position) {
							showBigImagePreview(position);
						}
					});
			recyclerView.setAdapter(adapter);
		} else {
			((TweetDetailImageAdapter) adapter).clearData();
			((TweetDetailImageAdapter) adapter).addListImage(listImage);
			((TweetDetailImageAdapter) adapter).notifyDataSetChanged();
			recyclerView.scrollToPosition(0);
		}
	}

	/**
	 * Copies the tweet's images into a new ArrayList so the extra always holds a list, empty when
	 * the tweet has none. It passes the tapped position and the list image size to the preview
	 * screen.
	 */
	private void showBigImagePreview(final int position) {
		if (tweet != null) {
			Intent intent = new Intent(this, ImagePreviewActivity.class);
			intent.putExtra("extra_open_anim_in", R.anim.zoom_enter);
			intent.putExtra("extra_close_anim_out", R.anim.zoom_exit);
			// 点击图片位置
			intent.putExtra("imagePosition", position);
			// 设置图片宽度
			intent.putExtra("imageWidth", defaultWidth);
			// 设置图片高度
			intent.putExtra("imageHeight", defaultHeight);
			// 区分从那个界面跳转过来
			intent.putExtra("userTweetDetailsActivity", true);
			ArrayList<Image> listImage = new ArrayList<Image>();
			if (tweet.getListImage() != null) {
				listImage.addAll(tweet.getListImage());
			}
			intent.putExtra("listImage", listImage);
			startActivity(intent);
		}
	}

	/**
	 * Opens the profile only when the user's gender differs from the current user's; tapping a
	 * same-gender avatar does nothing.
	 */
	private void intoMemberSpace(UserBase userBase) {
		if (userBase != null) {
			if (userBase.getGender() != user.getGender()) {
				Intent intent = new Intent(this, MemberSpaceActivity.class);
				intent.putExtra("userBase", userBase);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		// The comment button starts a comment on the tweet itself, so isReply is cleared in case
		// an earlier reply tap left it set.
		if (arg0.getId() == R.id.user_fresh_comment) {
			editText.requestFocus();
			ToastUtil.showSoftInput(editText);
			showCommentView(true);
			isReply = false;
		} else if (arg0.getId() == R.id.send_btn) {
			hintKeyBord();
			// A reply goes to the tapped commenter. A plain comment is sent only when the tweet's
			// author is of the opposite gender, so a same-gender send does nothing.
			if (isReply) {
				replyUser();
			} else {
				if (tweet != null && tweet.getUserBase() != null) {
					if (tweet.getUserBase().getGender() != user.getGender()) {
						commentTweet();
						//评论
						UmsAgent.onEvent(getApplicationContext(), "commentBtnClick");
					}
				}
			}

			// On the user's own tweet both bars are hidden after sending; this check does not test
			// getUserBase for null as the earlier check does.
			if (tweet != null && tweet.getUserBase().getId().equals(user.getId())) {
				if (commentBar != null) {
					commentBar.setVisibility(View.GONE);
				}
				if (bottomBar != null) {
					bottomBar.setVisibility(View.GONE);
				}
			}
		} else if (arg0.getId() == R.id.send_control_iv) {
			showCommentView(false);
			hintKeyBord();
		} else if (arg0.getId() == R.id.user_fresh_praise) {
			// Praise is sent only while isPraise is not 1. The praised state is set locally only
			// after the server reports success, so repeated taps before then each send a request.
			if (tweet != null) {
				if (tweet.getIsPraise() != 1){
					//点赞
					UmsAgent.onEvent(getApplicationContext(), "praiseBtnClick");
					onClickPraiseTweet();
				}
			}
		}
	}

	/**
	 * Comments on the tweet with its author as the recipient. Empty text only shows a toast, and
	 * the result is handled in onSuccess under "/ugc2/comment".
	 */
	private void commentTweet() {
		String commentText = editText.getText().toString();
		if (StringUtils.isEmpty(commentText)) {
			DensityUtil.showToast("您没有输入评论内容哦");
		} else {
			CommentTweetRequest request = new CommentTweetRequest(tweetUserId, tweetId, commentText,tweet.getUserBase().getId());
			ApiClient.getInstance().commentTweet(request, CommentTweetResponse.class, this);
		}
	}

	
	/**
	 * Same request as commentTweet, but the recipient is toUid, the commenter picked through a
	 * row's reply button.
	 */
	private void replyUser() {
		String commentText = editText.getText().toString();
		if (StringUtils.isEmpty(commentText)) {
			DensityUtil.showToast("您没有输入评论内容哦");
		} else {
			CommentTweetRequest request = new CommentTweetRequest(tweetUserId,tweetId, commentText, toUid);
			ApiClient.getInstance().commentTweet(request, CommentTweetResponse.class,this);
			UmsAgent.onEvent(getApplicationContext(), "replyBtnClick");
		}
	}

	private void onClickPraiseTweet() {
		PraiseTweetRequest request = new PraiseTweetRequest(tweetUserId, tweetId);
		ApiClient.getInstance().praiseTweet(request, PraiseTweetResponse.class,this);
	}

	/**
	 * Opening shows the input bar in place of the praise/comment bar. Closing brings the bottom
	 * bar back only for an opposite-gender author; otherwise both bars stay hidden.
	 */
	private void showCommentView(boolean isShow) {
		if (isShow) {
			commentBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.GONE);
		} else {
			commentBar.setVisibility(View.GONE);
			if (tweet != null && tweet.getUserBase() != null && user.getGender() != tweet.getUserBase().getGender()) {
				bottomBar.setVisibility(View.VISIBLE);
			}
		}
	}


	/**
	 * Skipped when the activity is finishing. The card appears only while the app config's UGC
	 * hasCard flag is 1, and confirming it opens the comment input.
	 */
	private void showMessageCard() {
		if (!isFinishing()) {
			GetConfigInfoResponse response = YYApplication.getInstance().getConfigInfo();
			if (response != null) {
				if (response.getUgcCfg() != null&& response.getUgcCfg().getHasCard() == 1) {
					MessageCardDialog dialog = new MessageCardDialog(
							new MessageCardDialog.ConfirmCallback() {
								@Override
								public void onClick() {
									showCommentView(true);
								}
							});
					dialog.show(getSupportFragmentManager(), "dialog");
				}
			}
		}
	}

	private void initActionBarView() {
		actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setLeftButton(R.drawable.btn_back_selector,
				new ActionBarFragment.ActionBarClickListener() {
					@Override
					public void onClick(View v) {
						UserTweetDetailsActivity.this.onBackPressed();
						UmsAgent.onEvent(UserTweetDetailsActivity.this.mContext, "btnBack");
					}
				});
		actionBarFragment.setTitleName("详情");
		// The right button deletes the tweet. With comments loaded it shows CommentDeteleDialog
		// instead of deleting, and with none it calls deleteComment directly.
		actionBarFragment.setRightButton(R.drawable.tweet_detele,
				new ActionBarFragment.OnRightClickListener() {
					@Override
					public void onClick(View view) {
						if (listComment != null && listComment.size() > 0) {
							CommentDeteleDialog
									.newInstance()
									.show(UserTweetDetailsActivity.this
											.getSupportFragmentManager(),
											"dialog");
						} else {
							deleteComment();
						}
					}
				});
	}

	/**
	 * Despite its name, it sends a delete request for the whole tweet, keyed by the author id and
	 * tweet id; success is handled under "/ugcTweet2/delete".
	 */
	public void deleteComment() {
		if (tweet != null && tweet.getUserBase() != null) {
			DelTweetRequest request = new DelTweetRequest(tweet.getUserBase()
					.getId(), tweet.getId());
			ApiClient.getInstance().deleteTweet(request, DelTweetResponse.class,
					this);
			//删除
			UmsAgent.onEvent(mContext, "deleteThemeBtnClick");
		}
	}

	/**
	 * 设置view的数据
	 * 
	 * @param tweet
	 */
	private void refleshView(Tweet tweet) {
		// The parameter shadows the field, and setPraiseButtonBg reads the field, so callers
		// assign the field first, as onCreate and onSuccess both do.
		if (tweet != null) {
			if (tweet.getIsSelect() == 1) {
				newThingSelected.setVisibility(View.VISIBLE);
			} else {
				newThingSelected.setVisibility(View.GONE);
			}

			setPraiseButtonBg(tweet.getIsPraise(), tweet.getPraiseNum());
			setCommentButtonState(tweet);

			if (StringUtils.isEmpty(tweet.getText())) {
				userFreshSignature.setVisibility(View.GONE);
			} else {
				userFreshSignature.setVisibility(View.VISIBLE);
				userFreshSignature.setText(tweet.getText());
			}
			// Time format depends on age: today gives "HH:mm", earlier this year gives "MM-dd
			// HH:mm", anything older gives "yy-MM-dd HH:mm".
			String friendlyTime = "yy-MM-dd HH:mm";
			String time = tweet.getTime();
			if (DateUtil.isToday(time)) {
				friendlyTime = "HH:mm";
			} else if (DateUtil.isThisYear(time)) {
				friendlyTime = "MM-dd HH:mm";
			}
			userFreshTime.setText(DateUtil.format(time, friendlyTime));
			Tag tag = tweet.getTag();
			if (tag != null) {
				userFreshTagName.setText(tag.getText());
			}
			final UserBase userBase = tweet.getUserBase();

			if (userBase != null) {
				// The user's own tweet loses the button that collapses the comment bar.
				if (user.getId().equals(userBase.getId())) {
					controlIv.setVisibility(View.GONE);
				}

				userFreshName.setText(userBase.getNickName());
				setUserHeadPhoto(freshHeadImg, userBase);
				freshHeadImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						intoMemberSpace(userBase);
					}
				});
				userFreshAge.setText(String.valueOf(userBase.getAge()) + "岁");
				if ((null != userBase.getArea())
						&& !StringUtils.isEmpty(userBase.getArea().getProvinceName())) {
					userFreshArea.setText(userBase.getArea().getProvinceName());
					userFreshArea.setVisibility(View.VISIBLE);
				} else {
					userFreshArea.setVisibility(View.GONE);
				}
			}

			// 设置图片列表
			if (tweet.getListImage() != null && tweet.getListImage().size() > 0) {
				recyclerView.setVisibility(View.VISIBLE);
				setDataImage(tweet.getListImage());
			} else {
				recyclerView.setVisibility(View.GONE);
			}
			
			// Repeats the enabled state already set by setCommentButtonState: comments are
			// disabled for a same-gender author.
			if(tweet != null && tweet.getUserBase() != null && tweet.getUserBase().getGender() == user.getGender()){
				userFreshComment.setEnabled(false);
			}else{
				userFreshComment.setEnabled(true);
			}
			
			//自己的新鲜事显示删除按钮
			if(tweet.getUserBase() != null && tweet.getUserBase().getId().equals(user.getId())){
				actionBarFragment.setRightButtonVisibility(View.VISIBLE);
			}else{
				actionBarFragment.setRightButtonVisibility(View.GONE);
			}

			//不能评论性别相同的新鲜事
			if (tweet.getUserBase() != null && user.getGender() == tweet.getUserBase().getGender()) {
				commentBar.setVisibility(View.GONE);
				bottomBar.setVisibility(View.GONE);
			} else {
				showCommentView(false);
			}
		} else {
			// Without a tweet both bars are hidden and the header counts read 0.
			commentBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			userFreshHeaderPraise.setText(String.valueOf(0));
			userFreshHeaderComment.setText(String.valueOf(0));
		}
	}

	/**
	 * An opposite-gender author gives the active icon, the orange text and an enabled button; a
	 * missing author or the same gender gives the grey, disabled state. Either way the header
	 * shows the comment count.
	 */
	private void setCommentButtonState(Tweet tweet) {
		UserBase userBase = tweet.getUserBase();
		if (userBase != null && userBase.getGender() != user.getGender()) {
			//异性可以评论
			userFreshComment.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.user_fresh_comment_s, 0, 0, 0);
			userFreshComment.setTextColor(Color.parseColor("#f25e3d"));
			userFreshComment.setEnabled(true);
		}else{
			//同性不可以评论
			userFreshComment.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.user_fresh_comment_n, 0, 0, 0);
			userFreshComment.setTextColor(Color.parseColor("#c0c0c0"));
			userFreshComment.setEnabled(false);
		}
		userFreshHeaderComment.setText(String.valueOf(tweet.getCommentNum()));
	}

	/**
	 * 根据是否点过赞和点赞数量设置不同的背景和数量
	 * 
	 * @param isPraise
	 * @param praiseCount
	 */
	private void setPraiseButtonBg(int isPraise, long praiseCount) {
		// The count is always shown. The style is grey when praise was already given or when there
		// is no tweet or author, and orange when praise is still possible.
		userFreshHeaderPraise.setText(String.valueOf(praiseCount));
		if (tweet != null && tweet.getUserBase() != null) {
			if (isPraise == 1) {
				//不可点赞
				userFreshPraise.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.user_fresh_praise_n, 0, 0, 0);
				userFreshPraise.setTextColor(Color.parseColor("#c0c0c0"));
			} else {
				//可点赞
				userFreshPraise.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.user_fresh_praise_s, 0, 0, 0);
				userFreshPraise.setTextColor(Color.parseColor("#f25e3d"));
			}
		}else{
			userFreshPraise.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.user_fresh_praise_n, 0, 0, 0);
			userFreshPraise.setTextColor(Color.parseColor("#c0c0c0"));
		}
	}

	/**
	 * Keeps a reference to the list rather than a copy. setCommentData only swaps that reference,
	 * so every caller follows it with notifyDataSetChanged.
	 */
	class CommentFreshAdapter extends BaseAdapter {
		private ArrayList<TweetComment> listComment;

		public CommentFreshAdapter(ArrayList<TweetComment> listComment) {
			this.listComment = listComment;
		}

		public void setCommentData(ArrayList<TweetComment> listComment) {
			this.listComment = listComment;
		}

		public ArrayList<TweetComment> getArrayList() {
			return listComment;
		}

		@Override
		public int getCount() {
			return listComment.size();
		}

		@Override
		public TweetComment getItem(int position) {
			return listComment.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids; the id is the position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup cat) {
			ViewHolder holder;
			// Inflates a row only when there is no recycled view; otherwise it reuses the holder
			// stored in the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(UserTweetDetailsActivity.this,R.layout.fresh_comment_view, null);
				holder.userImg = (ImageView) convertView.findViewById(R.id.view_head_img);
				holder.nickNameTextView = (TextView) convertView.findViewById(R.id.view_user_name);
				holder.userComment = (TextView) convertView.findViewById(R.id.user_comment);
				holder.time = (TextView) convertView.findViewById(R.id.user_comment_time);
				holder.reply = (TextView) convertView.findViewById(R.id.user_comment_reply);
				holder.line = convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 判断显示横线
			if (listComment.size() == 1) {
				holder.line.setVisibility(View.INVISIBLE);
			} else if (listComment.size() == 2) {
				if (position == 0) {
					holder.line.setVisibility(View.VISIBLE);
				} else {
					holder.line.setVisibility(View.INVISIBLE);
				}
			} else {
				if (position < listComment.size() - 1) {
					holder.line.setVisibility(View.VISIBLE);
				} else {
					holder.line.setVisibility(View.INVISIBLE);
				}
			}

			TweetComment comment = listComment.get(position);
			if (comment != null) {
				final UserBase userBase = comment.getUserBase();
				// Reset first because rows are recycled. It is then shown only when the current
				// user wrote the tweet and the commenter is of the opposite gender.
				holder.reply.setVisibility(View.GONE);
				
				String tweetUserId = "";
				if (tweet != null && tweet.getUserBase() != null) {
					tweetUserId = tweet.getUserBase().getId();
					if (user != null && user.getId().equals(tweetUserId)) {
						if (comment.getUserBase().getGender() != user.getGender()) {
							holder.reply.setVisibility(View.VISIBLE);
						}
					}
				}
				
				
				if (userBase != null) {
					String nickName = comment.getUserBase().getNickName();
					String toName = comment.getToName();
					// A reply renders as "nickname 回复 toName". The span covers the three
					// characters after the nickname: for "Ann" that is 3 to 6, the space plus
					// "回复".
					StringBuilder commentName = new StringBuilder(nickName);
					if (StringUtils.isEmpty(toName) == false) {
						int length = 0;
						commentName.append(" 回复 ").append(toName);
						String fresh_comment = commentName.toString();
						if (!TextUtils.isEmpty(nickName)) {
							length = nickName.length();
						}
						SpannableStringBuilder builder = new SpannableStringBuilder(fresh_comment);
						ForegroundColorSpan blackSpan = new ForegroundColorSpan(getResources().getColor(R.color.black));
						builder.setSpan(blackSpan, length, length + 3,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						holder.nickNameTextView.setText(builder);
					} else {
						holder.nickNameTextView.setText(commentName.toString());
					}

					// A user never gets a reply button on their own comment.
					if (userBase.getId().equals(user.getId())) {
						holder.reply.setVisibility(View.GONE);
					}

					setUserHeadPhoto(holder.userImg, userBase);

					// Only an opposite-gender commenter's avatar gets a profile click listener.
					if (user != null) {
						if (userBase.getGender() != user.getGender()) {
							holder.userImg.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									intoMemberSpace(userBase);
								}
							});
						}
					}
				}
				holder.userComment.setText(comment.getText());
				String friendlyTime = "yy-MM-dd HH:mm";
				String time = comment.getTime();
				if (DateUtil.isToday(time)) {
					friendlyTime = "HH:mm";
				} else if (DateUtil.isThisYear(time)) {
					friendlyTime = "MM-dd HH:mm";
				}
				holder.time.setText(DateUtil.format(time, friendlyTime));

				// The commenter is stored on the button so the shared listener knows whom to reply
				// to. A tap fills toUid, toName and isReply, sets the hint, and opens the input
				// with the keyboard.
				holder.reply.setTag(userBase);
				holder.reply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View replyView) {
						Object obj = replyView.getTag();
						if (obj instanceof UserBase) {
							UserBase userBase = (UserBase) obj;
							toUid = userBase.getId();
							isReply = true;
							toName = userBase.getNickName();
							editText.setHint("回复 " + toName);
							editText.requestFocus();
							ToastUtil.showSoftInput(editText);
							showCommentView(true);
						}
					}
				});
			}
			return convertView;
		}
	}

	class ViewHolder {
		TextView reply;
		TextView nickNameTextView;
		TextView userComment;
		TextView time;
		ImageView userImg;
		View line;
	}

	/**
	 * 获取头布局
	 */
	private void getHeadView() {
		headView = View.inflate(this, R.layout.head_user_fresh_detail, null);
		headerLine = headView.findViewById(R.id.header_line);
		freshHeadImg = (ImageView) headView.findViewById(R.id.fresh_head_img);
		userFreshName = (TextView) headView.findViewById(R.id.user_fresh_name);
		userFreshAge = (TextView) headView.findViewById(R.id.user_age);
		userFreshArea = (TextView) headView.findViewById(R.id.user_area);
		userFreshTime = (TextView) headView.findViewById(R.id.user_fresh_time);
		userFreshTagName = (TextView) headView.findViewById(R.id.user_fresh_tag_name);
		userFreshHeaderPraise = (TextView) headView.findViewById(R.id.user_fresh_header_praise);
		userFreshHeaderComment = (TextView) headView.findViewById(R.id.user_fresh_header_comment);
		userFreshSignature = (TextView) headView.findViewById(R.id.user_fresh_signature);
		newThingSelected = (ImageView)headView.findViewById(R.id.new_thing_selected_iv);

		recyclerView = (RecyclerView) headView.findViewById(R.id.recycler);
		// Sets a horizontal linear layout on the image strip only if the layout defines none.
		if (recyclerView.getLayoutManager() == null) {
			LinearLayoutManager manager = new LinearLayoutManager(this);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL); // 设置 recyclerview 布局方式为横向布局
			recyclerView.setLayoutManager(manager);
		}
	}

	/**
	 * Loads the thumbnail at the view's layout-param size, with defaultBitmap for both loading and
	 * error. Nothing is requested when there is no image or the thumbnail URL is empty.
	 */
	private void setUserHeadPhoto(ImageView userImg, UserBase userBase) {
		if (userBase != null && userBase.getImage() != null) {
			Image image = userBase.getImage();
			int imgWidth = userImg.getLayoutParams().width;
			int imgHeight = userImg.getLayoutParams().height;
			String thumbnailUrl = image.getThumbnailUrl();
			if (!StringUtils.isEmpty(thumbnailUrl)) {
				// The URL is stored as the view's tag before the load request.
				userImg.setTag(thumbnailUrl);
				YYApplication
						.getInstance()
						.getImageLoader()
						.get(thumbnailUrl,
								ImageOptions.getImageListener(userImg, defaultBitmap,
										defaultBitmap), imgWidth, imgHeight,
										true);
			}
		}
	}

	@Override
	public void onResponeStart(String url) {
		// The loading dialog opened here is closed at the end of onSuccess or onFailure.
		showLoadingDialog("正在加载中...");
	}

	@Override
	public void onLoading(String url, long arg1, long arg2) {
	}

	@Override
	public void onSuccess(String url, Object result) {
		// Dispatch is by request path plus result type. A result for another path, or a null
		// result, changes nothing except closing the loading dialog.
		if (result != null) {
			if (url.equals("/ugcTweet2/tweet")
					&& result instanceof GetTweetDetailResponse) {
				GetTweetDetailResponse response = (GetTweetDetailResponse) result;
				if(response != null){
					int isSucceed = response.getIsSucceed();
					tweet = response.getTweet();
					// A null tweet with isSucceed 0 means the tweet is gone. OK posts
					// EventDeteltComment with this id and closes the screen.
					if(tweet == null && isSucceed == 0){
						CommonDiaLog.newInstance(3, new String[]{"提示","该新鲜事已被删除"}, new CommonDiaLog.DialogActionListener() {
							@Override
							public void onClickOk() {
								EventBusHelper.getInstance().post(new EventDeteltComment(tweetId));
								UserTweetDetailsActivity.this.finish();
							}
							@Override
							public void onClickCancal() {
							}
						}).showDialog(getSupportFragmentManager());
					}else{
						// The activity's list field now points at the response list, which the
						// adapter shares. A null list leaves the adapter with its old rows.
						listComment = response.getListComment();
						if (listComment != null) {
							commentAdapter.setCommentData(listComment);
							commentAdapter.notifyDataSetChanged();
						}
						refleshView(tweet);
	
						// Before caching, the tweet's type is set from the default screening
						// preference; then it is saved to MessageStore and EventPraise is posted
						// with count 0.
						if (tweet != null) {
							// 设置对应的展示地
							tweet.setType(AppPreferences.getInstance().getDefaultScreeningCondition());
							// 把查询到的报错到本地本地数据库，做缓存处理
							MessageStore.getInstance().saveNewTweet(tweet);
	
							EventBusHelper.getInstance().post(new EventPraise(0, true, tweet));
						}

						if (listComment != null && listComment.size() > 0) {
							headerLine.setVisibility(View.GONE);
						}

						// Only an opposite-gender author triggers the comment card, which checks
						// the config flag itself.
						if (tweet != null && user != null && tweet.getUserBase() != null) {
							UserBase userBase = tweet.getUserBase();
							if (userBase.getGender() != user.getGender()) {
								// 显示评论卡
								showMessageCard();
							}
						}
					}
				}

			} else if ("/ugcTweet2/delete".equals(url)&& result instanceof DelTweetResponse) {
				DelTweetResponse deleteSucceedResponse = (DelTweetResponse) result;
				if(deleteSucceedResponse != null){
					// Only isSucceed 1 counts as deleted: it posts the delete event, toasts, and
					// closes; any other value just reports failure.
					if (deleteSucceedResponse.getIsSucceed() == 1) {
						EventBusHelper.getInstance().post(new EventDeteltComment(tweetId));
						DensityUtil.showToast("删除成功");
						finish();
					} else {
						DensityUtil.showToast("删除失败");
					}
				}
			} else if ("/ugcTweet2/praise".equals(url)
					&& result instanceof PraiseTweetResponse) {
				PraiseTweetResponse response = (PraiseTweetResponse) result;
				if(response != null){
					if (response.getIsSucceed() == 1) {
						if (tweet != null) {
							// The count is raised locally rather than re-fetched, so 5 praises
							// become 6, and the stored tweet and the EventPraise event both carry
							// 6.
							int praiseCount = (int) (tweet.getPraiseNum() + 1);
							tweet.setIsPraise(1);
							tweet.setPraiseNum(praiseCount);
							tweet.setType(AppPreferences.getInstance().getDefaultScreeningCondition());
							
							setPraiseButtonBg(tweet.getIsPraise(),tweet.getPraiseNum());
							// 更新本地数据库中的记录
							MessageStore.getInstance().saveNewTweet(tweet);
							EventBusHelper.getInstance().post(new EventPraise(praiseCount, true,tweet));
						}
					}
				}
			} else if ("/ugc2/comment".equals(url)
					&& result instanceof CommentTweetResponse) {
				// The result is checked with no null test, unlike the other branches.
				hintKeyBord();
				CommentTweetResponse commentResponse = (CommentTweetResponse) result;
				if (commentResponse.getIsSucceed() == 1) {
					EventBusHelper.getInstance().post(new EventSendComment());
					TweetComment comment = new TweetComment();
					comment.setText(editText.getText().toString());
					comment.setTime(getCurrentTime());
					if (StringUtils.isEmpty(toName) == false) {
						comment.setToName(toName);
					}
					comment.setUserBase(user);

					// Appends to the adapter's own list and scrolls to it. When the activity has
					// no list yet, a new one is created and handed to the adapter.
					if (listComment != null && commentAdapter != null) {
						ArrayList<TweetComment> arry = commentAdapter.getArrayList();
						if (arry != null) {
							headerLine.setVisibility(View.GONE);
							arry.add(comment);
							commentAdapter.setCommentData(arry);
							commentAdapter.notifyDataSetChanged();
							listview.setSelection(commentAdapter.getCount() - 1);
						}
					} else {
						listComment = new ArrayList<TweetComment>();
						listComment.add(comment);
						headerLine.setVisibility(View.GONE);
						commentAdapter.setCommentData(listComment);
						commentAdapter.notifyDataSetChanged();
					}

					// Clears the reply target so the next send goes to the tweet's author again.
					toName = null;
					toUid = null;
					isReply = false;
					GetConfigInfoResponse infoResponse = YYApplication
							.getInstance().getConfigInfo();
					if (infoResponse != null) {
						UGCCfg ugcCfg = infoResponse.getUgcCfg();
						if (ugcCfg != null) {
							// Clears hasCard on the config object so showMessageCard, which checks
							// that flag, skips the card when it reads this object.
							if (ugcCfg.getHasCard() == 1) {
								ugcCfg.setHasCard(0);
							}
						}
					}
					editText.setText("");
					ToastUtil.showToast("评论信发送成功，请等待回复");
				} else {
					// On failure the server message is shown, and a purchase dialog opens if the
					// response carries a pay URL.
					DensityUtil.showToast(commentResponse.getMsg());
					showPayUrl(commentResponse.getPayUrl());
				}
			}
		}

		dismissLoadingDialog();
	}

	/**
	 * Used as a new comment's time; java.sql.Date extends java.util.Date, so SimpleDateFormat
	 * accepts it.
	 */
	private String getCurrentTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		String currentTime = simpleDateFormat.format(date);
		return currentTime;
	}

	@Override
	public void onFailure(String url, Throwable error, int statusCode,
			String msg) {
		// Shows the server's message, or a generic load-failure text when it is empty.
		if (!StringUtils.isEmpty(msg)) {
			ToastUtil.showToast(msg);
		} else {
			ToastUtil.showToast("加载失败");
		}
		dismissLoadingDialog();
	}

	@Override
	public void onBackPressed() {
		// The keyboard is hidden before leaving so it does not stay open over the previous screen.
		hintKeyBord();
		super.onBackPressed();
	}

	private void showPayUrl(final String payUrl) {
		// The purchase dialog appears only when a pay URL exists, and OK opens that URL in the web
		// view activity.
		if (!StringUtils.isEmpty(payUrl)) {
			CommonDiaLog.newInstance(5,
					new String[] { "提示", "购买包月写信后才可以无限沟通！", "", "立即购买", "取消" },
					new CommonDiaLog.DialogActionListener() {
						@Override
						public void onClickOk() {
							showWebViewActivity(payUrl, "写信包月");
						}

						@Override
						public void onClickCancal() {
						}
					}).show(getSupportFragmentManager(), "dialog");
		}
	}
}
