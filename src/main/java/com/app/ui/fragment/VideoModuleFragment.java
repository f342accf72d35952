/*
 * Shows a paged, pull-to-refresh list of short-video rows, where each row holds up to two users
 * with a GIF preview, avatar, name, age and follow icon. initView wires the list to
 * ShortVideoAdapter and requests page 1. Results come back through onResponeStart, onSuccess and
 * onFailure, which replace or append adapter data, switch between the list and the error view, and
 * step loadPageNum back when a later page fails. A broadcast receiver passes follow changes into
 * the adapter's pending videoSpaceUser, which is applied when a matching user is next bound.
 * Follow-icon taps call the follow or canFollow API and flip that user's isFollow.
 */
package com.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.R;
import com.app.YYApplication;
import com.app.model.AdapterVideoModeUser;
import com.app.model.Image;
import com.app.model.NearbyUser;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.CanFollowRequest;
import com.app.model.request.FollowRequest;
import com.app.model.request.ShortVideoRequest;
import com.app.model.response.CanFollowResponse;
import com.app.model.response.FollowResponse;
import com.app.model.response.ShortVideoResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.VideoSpaceActivity;
import com.app.ui.adapter.NearbyPersonListAdapter;
import com.app.util.GifImageLoader;
import com.app.util.ToastUtil;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.date.DateUtil;
import com.yy.util.strings.StringUtils;
import com.yy.util.image.ImageOptions;
import com.yy.widget.LoadingDialog;
import com.yy.widget.pullrefresh.TowHeadRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 视频模式Fragment
 */
public class VideoModuleFragment extends MyFragment implements View.OnClickListener, ResponseListener, TowHeadRefreshListView.XListViewListener {

	/**
	 * Sent with every request as the page size. Load-more is enabled by the size check in
	 * onSuccess, not by this value.
	 */
	private final int PAGE_SIZE = 20;

	private HomeActivity mContext;
	private YYBaseActivity mActivity;
	private View view;
	private ShortVideoAdapter shortVideoAdapter;
	private TowHeadRefreshListView lv_video_module_list;
	private TextView net_error;
	/**
	 * 1-based page to request next. refreshData resets it to 1, onLoadMore increments it, and
	 * empty or failed results on pages above 1 decrement it so the same page is requested again.
	 */
	private int loadPageNum = 1;
	private LayoutInflater inflater = null;

	/**
	 * Only used for postDelayed in onPullDownRefresh, so handleMessage has nothing to process.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be both a YYBaseActivity and a HomeActivity, or one of these casts throws
		// ClassCastException.
		mActivity = (YYBaseActivity) getActivity();
		mContext = (HomeActivity) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// The inflated view is kept in a field and reused when the fragment's view is recreated,
		// so list state and adapter survive.
		if (view == null) {
			view = inflater.inflate(R.layout.video_module_fragment_layout, container, false);
		}
		ViewGroup viewGroup = (ViewGroup) view.getParent();
		// A reused view may still be attached to its old container. A view can have only one
		// parent, so it is detached here before being returned to be attached again.
		if (viewGroup != null) {
			viewGroup.removeView(view);
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public boolean isSaveState() {
		return false;
	}

	/**
	 * 设置Fragment可见时调用
	 */
	@Override
	protected void onVisible(boolean isFirstCreateView) {
	}

	/**
	 * Registers the follow receiver, binds the error view and list, and starts the first request
	 * with loadPageNum still 1. Load-more starts disabled and is only turned on by onSuccess.
	 */
	private void initView(View view) {
		registFollowReceiver();
		net_error = (TextView) view.findViewById(R.id.tv_video_module_error);
		net_error.setOnClickListener(this);

		lv_video_module_list = (TowHeadRefreshListView) view.findViewById(R.id.video_module_list_view);
		shortVideoAdapter = new ShortVideoAdapter();
		lv_video_module_list.setAdapter(shortVideoAdapter);
		lv_video_module_list.setPullRefreshEnable(true);
		lv_video_module_list.setPullLoadEnable(false);
		lv_video_module_list.setXListViewListener(this);
		lv_video_module_list.setRefreshTime(DateUtil.format("yyyy-MM-dd HH:mm"));
		lv_video_module_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UmsAgent.onEvent(mContext, "listItemClick");
				NearbyUser nearbyUser = null;
				// The ClassCastException that a tag of another holder type would raise is caught,
				// so the click only records the event.
				try {
					nearbyUser = ((NearbyPersonListAdapter.ViewHolderNearbyItem) view.getTag()).nearbyUser;
				} catch (Exception e) {
				}
			}
		});
		getShortVideoLists();
	}

	// 跳转到会员详情界面
	private void toMemberSpace(UserBase userBase, int position) {
		// Does nothing for a null user. Otherwise it opens the member page with the list position
		// and user as extras.
		if (userBase != null) {
			Intent intent = new Intent(mActivity, MemberSpaceActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("userBase", userBase);
			mActivity.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_video_module_error) { // 加载出错，点击重试
			// A retry tap that ToastUtil.isFastClick flags within 1500 ms is dropped.
			if (ToastUtil.isFastClick(1500L)) {
				return;
			}
			refreshData();
			Logger.logInfo("Test", "点击刷新重试");
		}
	}

	private void getShortVideoLists() {
		// Uses the current loadPageNum, so callers set the page before calling. The response is
		// delivered to this fragment's ResponseListener methods.
		ShortVideoRequest shortVideoRequest = new ShortVideoRequest(loadPageNum, PAGE_SIZE);
		ApiClient.getInstance().getShortVideo(shortVideoRequest, ShortVideoResponse.class, this);
	}

	// 注册广播接收，更新关注状态
	private void registFollowReceiver() {
		IntentFilter intentFilter = new IntentFilter("com.videoM.updateFollow");
		mActivity.registerReceiver(followReceiver, intentFilter);
	}

	/**
	 * Needs both userId and followType. A followType of "0" means not followed, and any other
	 * non-empty value means followed. Only the id and follow flag are set on the User, and the
	 * adapter copies them onto the matching card the next time it is bound.
	 */
	private final BroadcastReceiver followReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			// 收到广播，更新关注状态
			if ("com.videoM.updateFollow".equals(intent.getAction())) {
				String Id = intent.getStringExtra("userId");
				String followType = intent.getStringExtra("followType");
				if (!StringUtils.isEmpty(Id) && !StringUtils.isEmpty(followType)) {
					User user = new User();
					user.setId(Id);
					if ("0".equals(followType)) {
						user.setIsFollow(0);
					} else {
						user.setIsFollow(1);
					}
					shortVideoAdapter.setVideoSpaceUser(user);
					shortVideoAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Wrapped because unregisterReceiver throws IllegalArgumentException when the receiver is
		// not registered.
		try {
			mActivity.unregisterReceiver(this.followReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	public void onRefresh() {
		Logger.logInfo("Test", "onRefresh");
		// A pull that ToastUtil.isFastClick flags within 1000 ms is dropped.
		if (ToastUtil.isFastClick(1000L)) {
			return;
		}
		onPullDownRefresh();
	}

	public void onPullDownRefresh() {
		// The reload starts 1000 ms after the pull, so the refresh header stays visible for at
		// least that long.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshData();
			}
		}, 1000L);
	}

	/**
	 * Ends both the refresh and load-more states and stamps the current time as the last refresh,
	 * so it can be called for either kind of request.
	 */
	private void onRefreshFinish() {
		lv_video_module_list.stopRefresh();
		lv_video_module_list.stopLoadMore();
		lv_video_module_list.setRefreshTime(DateUtil.format("yyyy-MM-dd HH:mm"));
		mActivity.dismissLoadingDialog();
	}

	private void refreshData() {
		loadPageNum = 1;
		getShortVideoLists();
	}

	@Override
	public void onLoadMore() {
		// Move to the next page only if this is not a fast repeat. Page 2 is requested after page
		// 1, and a failure moves loadPageNum back to 1.
		if (ToastUtil.isFastClick(500L)) {
			return;
		}
		loadPageNum++;
		getShortVideoLists();
	}

	@Override
	public void onResponeStart(final String apiName) {
		// The blocking loading dialog appears only for the video list API while nothing is shown
		// yet. Later pages rely on the list's own refresh indicator.
		if (!isHaveData() && "/search/getShortVideo".equals(apiName)) {
			mActivity.showLoadingDialog("加载中...");
		}
		LoadingDialog dialog = mActivity.getLoadingDialog();
		if (dialog != null) {
			// Whichever loading dialog exists gets a back-key handler that cancels the pending
			// task for this apiName.
			dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dialog) {
					ApiClient.getInstance().forceCancelTask(VideoModuleFragment.this, apiName);
				}
			});
		}
	}

	@Override
	public void onLoading(String arg0, long arg1, long arg2) {
	}

	@Override
	public void onSuccess(String apiName, Object response) {
		mActivity.dismissLoadingDialog();
		onRefreshFinish();
		if ("/search/getShortVideo".equals(apiName)) {
			ShortVideoResponse tmpResponse = (ShortVideoResponse) response;
			if (tmpResponse != null) {
				tmpResponse.parse();
				// Each element is one row holding two users, so getCount counts rows, not users.
				List<AdapterVideoModeUser> videoModeCardList = tmpResponse.getListGroup();
				if (videoModeCardList != null && videoModeCardList.size() > 0) {
					// Page 1 replaces the old rows, and later pages are appended after them.
					if (loadPageNum == 1) {
						shortVideoAdapter.clearData();
					}
					shortVideoAdapter.setData(videoModeCardList);
					shortVideoAdapter.notifyDataSetChanged();
					lv_video_module_list.setVisibility(View.VISIBLE);
					net_error.setVisibility(View.GONE);
					// Load-more is enabled only when exactly 10 rows arrive. For example, 10 rows
					// keep pull-up available, and 9 or 11 disable it.
					if (videoModeCardList.size() == 10) { // 可能还有更多数据
						lv_video_module_list.setPullLoadEnable(true);
					} else {
						lv_video_module_list.setPullLoadEnable(false);
					}
				} else { // 无数据
					lv_video_module_list.setPullLoadEnable(false);
					if (isHaveData()) {
						ToastUtil.showToast("加载完成");
					} else {
						lv_video_module_list.setVisibility(View.GONE);
						net_error.setVisibility(View.VISIBLE);
					}
					// Undo the increment from onLoadMore, so an empty page 3 leaves loadPageNum at
					// 2 and the next pull-up asks for page 3 again.
					if (loadPageNum > 1) {
						loadPageNum--;
					}
					onRefreshFinish();
				}
			} else {
				if (isHaveData()) {
					ToastUtil.showToast("加载失败");
				} else {
					lv_video_module_list.setVisibility(View.GONE);
					net_error.setVisibility(View.VISIBLE);
				}
				if (loadPageNum > 1) {
					loadPageNum--;
				}
				onRefreshFinish();
			}
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int statusCode, String hint) {
		mActivity.dismissLoadingDialog();
		if ("/search/getShortVideo".equals(apiName)) {
			onRefreshFinish();
			if (isHaveData()) {
				ToastUtil.showToast("加载失败");
			} else {
				lv_video_module_list.setVisibility(View.GONE);
				net_error.setVisibility(View.VISIBLE);
			}
			// Page 1 is never decremented, so a failed first load retries page 1.
			if (loadPageNum > 1) {
				loadPageNum--;
			}
		}
	}

	private boolean isHaveData() {
		// True only when the adapter exists and holds at least one row.
		return shortVideoAdapter == null || shortVideoAdapter.getCount() == 0 ? false : true;
	}

	public void listTopAction() {
		// Null until initView has run, so the call is ignored before the view exists.
		if (lv_video_module_list != null) {
			lv_video_module_list.setSelection(0);
		}
	}

	/**
	 * Each row binds two users from a row's item map under the keys "memberMode1" and
	 * "memberMode2". The adapter also handles taps on the follow icons.
	 */
	private class ShortVideoAdapter extends BaseAdapter implements View.OnClickListener {

		private List<AdapterVideoModeUser> listMembers = new ArrayList<AdapterVideoModeUser>();

		private int mItemWidth = 0;
		private int mItemHeight = 0;

		private Drawable sayHelloDefaultDrawable = null;
		private Drawable sayHelloFocusedDrawable = null;
		private Drawable itemDefaultDrawable = null;
		/**
		 * A follow state pushed by the receiver, waiting to be copied onto the matching card
		 * during bindItem.
		 */
		private User videoSpaceUser;
		private LayoutInflater inflater;

		public ShortVideoAdapter() {
			inflater = LayoutInflater.from(mContext);
			YYApplication app = YYApplication.getInstance();
			sayHelloDefaultDrawable = app.getResources().getDrawable(R.drawable.short_follow_d);
			sayHelloFocusedDrawable = app.getResources().getDrawable(R.drawable.short_follow_p);
			itemDefaultDrawable = app.getResources().getDrawable(R.drawable.user_icon_default);
			// mItemHeight stays 0 here, so setLayoutParams does not resize anything until
			// setItemWidthHeight provides a nonzero height.
			mItemWidth = (int) getResources().getDimension(R.dimen.video_mode_image_wh);
		}

		public void setVideoSpaceUser(User user) {
			videoSpaceUser = user;
		}

		private void setData(List<AdapterVideoModeUser> listGroup) {
			// Appends rather than replaces, so callers clear first when loading page 1.
			listMembers.addAll(listGroup);
		}

		private void clearData() {
			listMembers.clear();
		}

		@Override
		public int getCount() {
			return listMembers != null ? listMembers.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for positions beyond the list instead of throwing.
			return listMembers == null || position >= getCount() ? null : listMembers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// When the item is null, convertView is returned as passed in, without binding.
			AdapterVideoModeUser memberVideoMode= (AdapterVideoModeUser) getItem(position);
			if (memberVideoMode != null) {
				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.short_video_item_layout, null);
					holder.rv_short_item_1 = (RelativeLayout) convertView.findViewById(R.id.rv_short_item_1);
					holder.gifView_1 = (GifImageView) convertView.findViewById(R.id.gif_short_item_1);
					holder.follow1 = (ImageView) convertView.findViewById(R.id.iv_short_item_follow_1);
					holder.iv_play_1 = (ImageView) convertView.findViewById(R.id.iv_short_item_play_1);
					holder.head1 = (ImageView) convertView.findViewById(R.id.iv_short_item_head_1);
					holder.name1 = (TextView) convertView.findViewById(R.id.tv_short_item_name_1);
					holder.age1 = (TextView) convertView.findViewById(R.id.tv_short_item_age_1);
					holder.rv_short_item_2 = (RelativeLayout) convertView.findViewById(R.id.rv_short_item_2);
					holder.iv_play_2 = (ImageView) convertView.findViewById(R.id.iv_short_item_play_2);
					holder.gifView_2 = (GifImageView) convertView.findViewById(R.id.gif_short_item_2);
					holder.follow2 = (ImageView) convertView.findViewById(R.id.iv_short_item_follow_2);
					holder.head2 = (ImageView) convertView.findViewById(R.id.iv_short_item_head_2);
					holder.name2 = (TextView) convertView.findViewById(R.id.tv_short_item_name_2);
					holder.age2 = (TextView) convertView.findViewById(R.id.tv_short_item_age_2);
					// Applied only when a row is first inflated. Recycled rows keep the sizes they
					// already have.
					setLayoutParams(holder.rv_short_item_1.getLayoutParams(), holder.rv_short_item_2.getLayoutParams());
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				HashMap<String, User> itemMap = memberVideoMode.getItemMap();
				if (itemMap != null) {
					User user = itemMap.get("memberMode1");	
					// The GIF view carries the row position and its map key as tags, so a row can
					// be traced back to the card it shows.
					holder.gifView_1.setTag(R.id.member_position, position);
					holder.gifView_1.setTag(R.id.member_map_key, "memberMode1");	
					// A missing user for either key leaves that half of the row unbound, since
					// bindItem ignores null users.
					bindItem(holder.gifView_1, holder.iv_play_1, holder.follow1, holder.head1, holder.name1, holder.age1, user);		
					User user2 = itemMap.get("memberMode2");	
					holder.gifView_2.setTag(R.id.member_position, position);
					holder.gifView_2.setTag(R.id.member_map_key, "memberMode2");	
					bindItem(holder.gifView_2, holder.iv_play_2, holder.follow2, holder.head2, holder.name2, holder.age2, user2);		
				}
			}
			return convertView;
		}

		 /**
		 * 绑定数据到image和text
		 */
		private void bindItem(final GifImageView itemLayout,ImageView play_iconImageView, ImageView follow,ImageView headImageView, TextView nameTextView, TextView ageTextView,
				final User user) {
			 if(user!=null){
				// The pending follow state is applied once, to the first bound card whose id
				// matches, and then cleared. If no matching card is bound, it stays pending.
				if (videoSpaceUser != null && videoSpaceUser.getId().equals(user.getId())) { // 关注状态同视频空间页一致
					user.setIsFollow(videoSpaceUser.getIsFollow());
					videoSpaceUser = null;
				}
				
				itemLayout.setTag(R.id.member_obj, user);
				// Loads the GIF bytes asynchronously and, when they arrive, sets a GifDrawable and
				// attaches a MediaController that uses that drawable as its player. Bad data
				// throws inside the try and leaves the view's current image in place.
				GifImageLoader.loadGif(user.getGif(), new Response.Listener<byte[]>() {
					@Override
					public void onResponse(byte[] response) {
						try {
							GifDrawable gas = new GifDrawable(response);
							itemLayout.setImageDrawable(gas);
							MediaController mediaController = new MediaController(getActivity());
							mediaController.setMediaPlayer((GifDrawable) itemLayout.getDrawable());
							mediaController.show();
						} catch (Exception e) {

						}
					}
				});

				// 短视频跳转视频界面
				itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(user!=null){
							UmsAgent.onEvent(mContext, "short_gif_click");
							Intent intent = new Intent(mContext, VideoSpaceActivity.class);
							intent.putExtra("userBase", user);
							startActivity(intent);
						}
					}
				});
				// 短视频跳转视频界面
				play_iconImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(user!=null){
							UmsAgent.onEvent(mContext, "short_gif_click");
							Intent intent = new Intent(mContext, VideoSpaceActivity.class);
							intent.putExtra("userBase", user);
							startActivity(intent);
						}
					}
				});
				
				// Reset to the default icon first, so a recycled row does not keep the previous
				// user's avatar when this user has no image URL.
				headImageView.setBackgroundDrawable(itemDefaultDrawable);			
				Image image = user.getImage();
				if(image!=null){
					String imageUrl = image.getImageUrl();
					if (!StringUtils.isEmpty(imageUrl)) {
						// The URL is also stored as the view's tag.
						headImageView.setTag(imageUrl);
						YYApplication.getInstance().getImageLoader().displayImage(imageUrl,
								ImageOptions.create(headImageView, R.drawable.user_icon_default, R.drawable.user_icon_default),
								headImageView.getWidth(), headImageView.getHeight(), true);

					}
				}
				nameTextView.setText(user.getNickName());
				// Age is shown with the 岁 suffix, so 25 becomes "25岁".
				ageTextView.setText(user.getAge() + "岁");
				// 0 shows the not-followed icon, and any other value shows the followed icon.
				if (user.getIsFollow() == 0) {
					follow.setBackgroundDrawable(sayHelloDefaultDrawable);
				} else {
					follow.setBackgroundDrawable(sayHelloFocusedDrawable);
				}
				// 关注图标点击
				follow.setTag(user);
				follow.setOnClickListener(this);
			 }
		}	

		public class ViewHolder {
			private RelativeLayout rv_short_item_1;
            private GifImageView gifView_1;
			private ImageView iv_play_1;
			private ImageView follow1;
			private TextView name1;
			private TextView age1;
			private ImageView head1;
			private RelativeLayout rv_short_item_2;
            private ImageView iv_play_2;
			private GifImageView gifView_2;
			private ImageView follow2;
			private TextView name2;
			private TextView age2;
			private ImageView head2;
		}

		/**
		 * 设置布局宽高
		 */
		@SuppressWarnings("deprecation")
		private void setLayoutParams(ViewGroup.LayoutParams params1, ViewGroup.LayoutParams params2) {
			// Both dimensions must be nonzero, yet only the width is used. Each cell becomes a
			// square of mItemWidth by mItemWidth.
			if (mItemWidth == 0 || mItemHeight == 0) {
				return;
			}

			if (params1 != null) {
				params1.width = mItemWidth;
				params1.height = mItemWidth;
				Logger.logDebug("params1.width == " + params1.width);
			}

			if (params2 != null) {
				params2.width = mItemWidth;
				params2.height = mItemWidth;
				Logger.logDebug("params2.width == " + params2.width);
			}
		}

		/**
		 * Only later inflations use these values, since setLayoutParams runs only when a row is
		 * first inflated.
		 */
		public void setItemWidthHeight(int w, int h) {
			this.mItemWidth = w;
			this.mItemHeight = h;

		}

		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			// Ignores views whose tag is not a User, so only follow icons set up in bindItem
			// trigger a request.
			if (obj == null || !(obj instanceof User)) {
				return;
			}
			final User user = (User) obj;
			if (user == null) {
				return;
			}
			// A value of 1 sends an unfollow request through canFollow, and any other value sends
			// follow. The local flag changes only when the server reports getIsSucceed() == 1, and
			// the server message is shown either way.
			if (user.getIsFollow() == 1) { // 已关注，可以取消
				ApiClient.getInstance().canFollow(new CanFollowRequest(user.getId()), CanFollowResponse.class, new ResponseListener() {
					@Override
					public void onResponeStart(String apiName) {
						mActivity.showLoadingDialog("正在取消关注中...");
					}

					@Override
					public void onLoading(String arg0, long arg1, long arg2) {

					}

					@Override
					public void onSuccess(String apiName, Object response) {
						mActivity.dismissLoadingDialog();
						if (response == null || !(response instanceof CanFollowResponse)) {
							return;
						}
						CanFollowResponse tmpResponse = (CanFollowResponse) response;
						// On success the flag changes on the same User object the row holds, so
						// notifyDataSetChanged redraws its icon.
						if (tmpResponse.getIsSucceed() == 1) {
							if (user != null) { 
								user.setIsFollow(0);
								notifyDataSetChanged();
							}
						}
						ToastUtil.showToast(tmpResponse.getMsg());
					}

					@Override
					public void onFailure(String apiName, Throwable error, int statusCode, String hint) {
						mActivity.dismissLoadingDialog();
						ToastUtil.showToast("取消关注失败！");
					}
				});
			} else { // 未关注，可以关注
				ApiClient.getInstance().follow(new FollowRequest(user.getId()), FollowResponse.class, new ResponseListener() {
					@Override
					public void onResponeStart(String apiName) {
						mActivity.showLoadingDialog("关注中...");
					}

					@Override
					public void onLoading(String arg0, long arg1, long arg2) {

					}

					@Override
					public void onSuccess(String apiName, Object response) {
						mActivity.dismissLoadingDialog();
						if (response instanceof FollowResponse) {
							FollowResponse tmpResponse = (FollowResponse) response;
							// Success sets the flag to 1. Any other result leaves the icon
							// unchanged but still shows the server message.
							if (tmpResponse.getIsSucceed() == 1) {
								if (user != null) { 
									user.setIsFollow(1);
									notifyDataSetChanged();
								}
							}
							ToastUtil.showToast(tmpResponse.getMsg());
						}
					}

					@Override
					public void onFailure(String apiName, Throwable error, int statusCode, String hint) {
						mActivity.dismissLoadingDialog();
						ToastUtil.showToast("取消关注失败！");
					}
				});
			}
		}		
		
	}
	
	
}
