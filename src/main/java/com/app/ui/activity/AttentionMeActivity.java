/*
 * Shows the users returned by the follow-list API in a paged pull-to-load list. Tapping a row
 * opens MemberSpaceActivity, and the result is used to drop or update that row; SayHelloEvent
 * messages from the event bus also update rows. The activity owns adapterList, and the inner
 * adapter reads and appends to it directly. After a successful page, when syncTime is 0, the code
 * chains getServiceType, then isNoPassword, then showPayDialog1. onSuccess uses adapter and
 * listView, which initView and initData set right after the first request is sent, so that
 * response must not arrive before onCreate returns.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.event.SayHelloEvent;
import com.app.model.GeneralInfo;
import com.app.model.Image;
import com.app.model.PayDialogCfg;
import com.app.model.Search;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.GetFollowListRequest;
import com.app.model.response.GetFollowListResponse;
import com.app.model.response.GetServiceTypeResponse;
import com.app.model.response.IsNoPasswordResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.viewflow.SayHelloView;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;
import com.yy.widget.pullrefresh.PullRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Two ResponseListener roles: the activity itself receives the service-type and password
 * responses, while the httpRespone field receives follow-list pages.
 */
public class AttentionMeActivity extends YYBaseActivity implements
		ResponseListener, PullRefreshListView.OnRefreshListener {
	private PullRefreshListView listView;
	/**
	 * Request code sent with startActivityForResult when a row is tapped; onActivityResult handles
	 * only results carrying this code.
	 */
	private final int REQUEST_ATTENTION_ME_CODE = 311;
	private TextView emptyView;
	private ArrayList<Search> adapterList;
	private MyListAdapter adapter;
	/**
	 * Set from each list response's pageNum; loadMoreData asks for pageNum + 1, so a reply with
	 * pageNum 1 leads the next load to request page 2.
	 */
	private int pageNum = 1;
	private int pageSize = 20;	
	/**
	 * totalCount from the latest list response; showPayDialog1 compares it with the signing
	 * thresholds.
	 */
	private int limitCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visitor_me);
		// Registration is paired with the unregister in onDestroy, so that onEventMainThread stops
		// receiving events once the activity is gone.
		EventBusHelper.getInstance().register(this);
		initActionBarView();
		showLoadingDialog("正在加载中...");
		ApiClient.getInstance().getFollowList(
				new GetFollowListRequest(pageNum, pageSize),
				GetFollowListResponse.class, httpRespone);
		initView();
		initData();
	}	

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHelper.getInstance().unregister(this);
	}
	
	/**
	 * Updates only the first row whose user id matches the event. The user base takes the event's
	 * flag, while the row's isSayHello is set to 1; bindData rebuilds the user's flag from
	 * isSayHello whenever the row is redrawn.
	 */
	public void onEventMainThread(SayHelloEvent event) {
		if (adapter==null || adapterList ==null) {
			return;
		}
		String userId = event.getUserId();
		for (int i = 0; i < adapterList.size(); i++) {
			if (adapterList.get(i).getUserBase().getId()
					.equals(userId)) {
				adapterList.get(i).getUserBase()
				.setSayHello(event.isSayHello());
				adapterList.get(i).setIsSayHello(1);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void initView() {
		listView = (PullRefreshListView) findViewById(R.id.list_view);
		// Pull-to-refresh stays off (onRefresh is empty). Load-more starts off and is enabled only
		// by onSuccess once the server reports more rows than are shown.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setDivider(null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UmsAgent.onEvent(mContext,"listItemClick");
				if (parent.getAdapter() != null) {
					Search data = (Search) parent.getAdapter()
							.getItem(position);
					if (data != null) {
						Intent intent = new Intent(AttentionMeActivity.this,
								MemberSpaceActivity.class);
						// The same "userBase" extra is read back from the result intent in
						// onActivityResult.
						intent.putExtra("userBase", data.getUserBase());
						intent.putExtra("position", position);
						intent.putExtra("from", UmsAgent.a());
						startActivityForResult(intent, REQUEST_ATTENTION_ME_CODE);
					}				
				}
						
			}
		});
		emptyView = (TextView) findViewById(R.id.empty);
	}

	private void initData() {
		adapterList = new ArrayList<Search>();
		adapter= new MyListAdapter();
		listView.setAdapter(adapter);
	}

	private void initActionBarView() {
		ActionBarFragment fragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		fragment.setHomeVisibility(View.GONE);
		fragment.setTitle(getText(R.string.str_attent_me_title).toString());
		fragment.setLeftIcon(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.onEvent(mContext, "btnBack");
				finish();
			}
		});
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Skips the load when isFastClick(500) reports a recent call, so repeated load-more
		// triggers close together do not send duplicate page requests.
		if (!ToastUtil.isFastClick(500))
			loadMoreData();
	}

	/**
	 * Requests the page after the last one received; onSuccess appends its rows to the existing
	 * list.
	 */
	private void loadMoreData() {
		ApiClient.getInstance().getFollowList(
				new GetFollowListRequest(pageNum + 1, pageSize),
				GetFollowListResponse.class, httpRespone);
	}

	@Override
	protected boolean canShowHeadMenu() {
		// The header menu is hidden when the stored syncTime is 1 and shown for any other value.
		if (AppPreferences.getInstance().getSyncTime()==1) {
			return false;
		}
		return true;
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requires a successful result for this request code and an adapter that has already been
		// built, because both passes below change adapterList.
		if (resultCode==RESULT_OK && requestCode == REQUEST_ATTENTION_ME_CODE && adapter !=null && adapterList!=null) {
			User user=(User) data.getSerializableExtra("userBase");
			if (user!=null) {
				int isAttention=user.getIsFollow();
				// isFollow of 0 removes the matching row. The loop breaks right after remove, so
				// the iterator never advances past the structural change, which would otherwise
				// throw ConcurrentModificationException.
				if(isAttention==0) {
					String userId=user.getId();
					for (Iterator<Search> iterator = adapterList.iterator(); iterator.hasNext();) {
						Search search=iterator.next();
						if (userId.equals(search.getUserBase().getId())) {
							adapterList.remove(search);
							break;
						}
					}
				}
			}
			// Runs only if the row is still present. It sets isSayHello to 1 when the user reports
			// a greeting and never resets it to 0.
			if(user!=null) {
				String userId=user.getId();
				for (Iterator<Search> iterator = adapterList.iterator(); iterator.hasNext();) {
					Search search=iterator.next();
					if (userId.equals(search.getUserBase().getId())) {
						if (user.isSayHello()) {
							search.setIsSayHello(1);
						}
						break;
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode,resultCode, data);
	}

	/**
	 * Handles follow-list responses for both the first page and load-more pages.
	 */
	ResponseListener httpRespone = new ResponseListener() {

		@Override
		public void onResponeStart(String url) {
		}

		@Override
		public void onLoading(String url, long total, long current) {
		}

		@Override
		public void onSuccess(String url, Object obj) {
			if (obj != null && obj instanceof GetFollowListResponse) {
				GetFollowListResponse mGetVistListResponse2 = (GetFollowListResponse) obj;
				if (mGetVistListResponse2 != null) {
					// Page number and size come from the server, so later requests follow its
					// paging rather than the initial values 1 and 20.
					pageNum = mGetVistListResponse2.getPageNum();
					pageSize = mGetVistListResponse2.getPageSize();
					int totalCount = mGetVistListResponse2.getTotalCount();
					if (mGetVistListResponse2 != null
							&& mGetVistListResponse2.getListFollow() != null) {
						// Rows are appended, not replaced.
						adapter.setData(mGetVistListResponse2
								.getListFollow());
						adapter.notifyDataSetChanged();
					}
					// With totalCount 45 and 20 rows, load-more is turned on; after the third page
					// 45 equals 45 and it is turned off. If the row count ever exceeds the total,
					// neither branch runs and the setting stays as it was.
					if (totalCount > adapter.getCount()) {
						listView.setPullLoadEnable(true);
					}
					if (totalCount == adapter.getCount()) {
						listView.setPullLoadEnable(false);
					}
					// The empty message is shown only when no rows exist at all. The list is
					// hidden in that case.
					if (adapter.getCount() <= 0) {
						listView.setVisibility(View.GONE);
						emptyView.setText("遇到喜欢的，记得及时加关注哦！");
						emptyView.setVisibility(View.VISIBLE);
					}
					limitCount = totalCount;
					int syncTime = AppPreferences.getInstance().getSyncTime();
					// The activity is passed as the listener, so the getServiceType reply goes to
					// the activity's onSuccess and not to this object.
					if (syncTime == 0) {
						ApiClient.getInstance().getServiceType(
								GetServiceTypeResponse.class,
								AttentionMeActivity.this);
					}
				}
			}
			// Runs after any success, whatever the payload, so the dialog opened in onCreate is
			// closed.
			dismissLoadingDialog();
		}

		@Override
		public void onFailure(String url, Throwable error, int errno,
				String errmsg) {
			// Shows the server's message when one is given, otherwise a generic failure text.
			if (!StringUtils.isEmpty(errmsg)) {
				ToastUtil.showToast(errmsg);
			} else {
				ToastUtil.showToast("加载失败");
			}
			dismissLoadingDialog();
		}
	};

	@Override
	public void onResponeStart(String url) {
	}

	@Override
	public void onLoading(String url, long total, long current) {
	}

	@Override
	public void onSuccess(String url, Object response) {
		// Both chained calls share the activity's listener, so replies are told apart by request
		// path.
		if ("/pay/isNoPassword".equals(url)) {// 是否设置支付密码
			if (response instanceof IsNoPasswordResponse) {
				IsNoPasswordResponse isNoPasswordResponse = (IsNoPasswordResponse) response;
				if (isNoPasswordResponse != null) {
					boolean status = isNoPasswordResponse.isStatus();
					showPayDialog1(status);
				}
			}
		} else if ("/setting/getServiceType".equals(url)) {
			if (response instanceof GetServiceTypeResponse) {
				GetServiceTypeResponse getServiceTypeResponse = (GetServiceTypeResponse) response;
				if (getServiceTypeResponse != null) {
					String isUserReadmsg = getServiceTypeResponse
							.getIsUserReadmsg();
					String isUserBeans = getServiceTypeResponse
							.getIsUserBeans();
					// An empty value stops the chain. Integer.valueOf throws NumberFormatException
					// on a non-numeric string.
					if (StringUtils.isEmpty(isUserReadmsg)
							|| StringUtils.isEmpty(isUserBeans))
						return;
					int userReadmsg = Integer.valueOf(isUserReadmsg);
					int userBeans = Integer.valueOf(isUserBeans);
					// Only when both values are 0 is the password status requested. Its reply
					// returns here under "/pay/isNoPassword" and reaches showPayDialog1.
					if (userReadmsg == 0 && userBeans == 0) {
						// 判断用户是否设置支付密码
						ApiClient.getInstance().isNoPassword(
								IsNoPasswordResponse.class, this);
					}
				}
			}
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int errno, String errmsg) {

	}

	private class MyListAdapter extends BaseAdapter {
		/**
		 * Decoded once per adapter and used as both the placeholder and the failure image for
		 * every head photo.
		 */
		final Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vist_my_space_bg);
		private DataPool yyDataPool;

		public MyListAdapter() {

			yyDataPool = DataPool
					.getInstance(AttentionMeActivity.this.mContext);
		}

		@Override
		public int getCount() {
			if (adapterList != null) {
				return adapterList.size();
			}
			return 0;
		}

		/**
		 * Appends at the end of the list and keeps the rows already shown. If adapterList is null,
		 * the list is ignored.
		 */
		public void setData(ArrayList<Search> list) {
			if (AttentionMeActivity.this.adapterList != null) {
				AttentionMeActivity.this.adapterList.addAll(
						AttentionMeActivity.this.adapterList.size(), list);
			}
		}

		@Override
		public Object getItem(int position) {

			return adapterList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		class ViewHolder {
			ImageView userHeadPhoto;
			TextView userNickName;
			TextView userAge;
			TextView userArea;
			TextView userPhotos;
			TextView userHeight;
			TextView userIncome;
			TextView userHobby;
			TextView userCharacter;
			SayHelloView mSayHelloView;
		}

		/**
		 * Views are reused through the holder tag, but initViewHolder looks up every child again
		 * on each call before binding.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (view == null) {
				view = View
						.inflate(AttentionMeActivity.this,
								R.layout.attention_me_item, null);
				viewHolder = new ViewHolder();
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			initViewHolder(viewHolder, view, position);
			return view;
		}

		private void initViewHolder(ViewHolder mViewHolder, View view,
				int position) {
			mViewHolder.userHeadPhoto = (ImageView) view
					.findViewById(R.id.search_list_item_user_headphoto);
			mViewHolder.userNickName = (TextView) view
					.findViewById(R.id.search_list_item_user_nickname);
			mViewHolder.userAge = (TextView) view
					.findViewById(R.id.search_list_item_user_age);
			mViewHolder.userArea = (TextView) view
					.findViewById(R.id.search_list_item_user_area);
			mViewHolder.userPhotos = (TextView) view
					.findViewById(R.id.search_list_item_user_photos);
			mViewHolder.userHeight = (TextView) view
					.findViewById(R.id.search_list_item_user_height);
			mViewHolder.userIncome = (TextView) view
					.findViewById(R.id.search_list_item_user_income);
			mViewHolder.userHobby = (TextView) view
					.findViewById(R.id.search_list_item_user_hobby);
			mViewHolder.userCharacter = (TextView) view
					.findViewById(R.id.search_list_item_user_chracter);
			mViewHolder.mSayHelloView=(SayHelloView) view.findViewById(R.id.search_list_item_user_hello);

			bindData(mViewHolder, position);
		}

		private void bindData(ViewHolder mViewHolder, int position) {
			if (adapterList.get(position) == null
					|| adapterList.get(position).getUserBase() == null)
				return;
			setUserHeadPhoto(mViewHolder.userHeadPhoto, position);
			UserBase userBase = adapterList.get(position).getUserBase();
			// The row's isSayHello value is the source of the user's greeting flag on each bind: 1
			// means true, and any other value means false.
			if(adapterList.get(position).getIsSayHello()==1) {
				userBase.setSayHello(true);
			} else {
				userBase.setSayHello(false);
			}
			String title = userBase.getNickName();
			mViewHolder.userNickName.setText(StringUtils.isEmpty(title) ? ""
					: title);
			String age = userBase.getAge() + "岁";
			mViewHolder.userAge.setText(age);
			String area = userBase.getArea().getProvinceName();
			mViewHolder.userArea.setText(StringUtils.isEmpty(area) ? "" : area);
			int photoCount = adapterList.get(position).getImgCount();
			if (photoCount > 0) {
				mViewHolder.userPhotos.setText(photoCount + "");
				mViewHolder.userPhotos.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.userPhotos.setText("");
				mViewHolder.userPhotos.setVisibility(View.GONE);
			}
			String height = userBase.getHeight();
			// An empty or "0" height shows nothing; "170" shows as "170cm".
			height = StringUtils.isEmpty(height) || "0".equals(height) ? "" : height+"cm";
			mViewHolder.userHeight.setText(height);
			String incomeId = userBase.getIncome();
			// The income id is turned into display text through DataPool's list; when no name is
			// found, the field is blank.
			String incomeName = yyDataPool.getNameById(yyDataPool.getDataList(),
					incomeId);
			mViewHolder.userIncome.setText(StringUtils.isEmpty(incomeName) ? ""
					: incomeName);
			bindLable(mViewHolder, position);
			
			// A new listener is set on every bind. It writes the returned user base and flag into
			// the row at the index the view reports, which bind receives below as position.
			mViewHolder.mSayHelloView.setOnCompleteListener(new SayHelloView.OnCompleteListener() {
				
				@Override
				public void onSuccess(int index, UserBase AddLetterUserBaseResponse) {
					Search mSearch = adapterList.get(index);
					mSearch.setUserBase(AddLetterUserBaseResponse);
					if (AddLetterUserBaseResponse.isSayHello()) {
						mSearch.setIsSayHello(1);
					} else {
						mSearch.setIsSayHello(0);
					}
				}
			});
			mViewHolder.mSayHelloView.bind(position, userBase, AttentionMeActivity.this, 11);
		}

		/**
		 * Only the first two labels are shown. INVISIBLE is used instead of GONE, so a missing
		 * label still keeps its space in the row.
		 */
		private void bindLable(ViewHolder mViewHolder, int position) {
			ArrayList<String> listLabel = adapterList.get(position)
					.getListLabel();
			if (listLabel != null && listLabel.size() > 0) {
				String label1 = listLabel.get(0);
				if (StringUtils.isEmpty(label1)) {
					mViewHolder.userHobby.setVisibility(View.INVISIBLE);
				} else {
					mViewHolder.userHobby.setText(label1);
					mViewHolder.userHobby.setVisibility(View.VISIBLE);
				}
				if (listLabel.size() > 1) {
					String label2 = listLabel.get(1);
					if (StringUtils.isEmpty(label2)) {
						mViewHolder.userCharacter.setVisibility(View.INVISIBLE);
					} else {
						mViewHolder.userCharacter.setText(label2);
						mViewHolder.userCharacter.setVisibility(View.VISIBLE);
					}
				} else {
					mViewHolder.userCharacter.setVisibility(View.INVISIBLE);
				}
			} else {
				mViewHolder.userHobby.setVisibility(View.INVISIBLE);
				mViewHolder.userCharacter.setVisibility(View.INVISIBLE);
			}
		}

		private void setUserHeadPhoto(ImageView imageView, int position) {
			Image image = adapterList.get(position).getUserBase().getImage();
			imageView.setTag(null);
			// The placeholder is set before loading, so a recycled row does not keep the previous
			// row's photo while the new thumbnail loads.
			imageView.setImageBitmap(defaultBitmap);
			if (image != null) {
				int width = imageView.getLayoutParams().width;
				int height = imageView.getLayoutParams().height;
				String icon = image.getThumbnailUrl();
				if (!StringUtils.isEmpty(icon)) {
					imageView.setTag(icon);
					YYApplication.getInstance()
							.getImageLoader()
							.loadImage(
									icon,
									ImageOptions.create(imageView,
											defaultBitmap, defaultBitmap), width,
									height, true, 12);
				}
			}
		}

	}

    /**
     * 充值
     */
    private void showPayDialog1(boolean status) {
        // All seven config strings must be non-empty, or nothing happens. parseInt throws on a
        // non-numeric value.
        PayDialogCfg payDialogCfg = PayDialogCfg.getInstance();
        GeneralInfo generalInfo1 = payDialogCfg.getGeneralInfo1();
        if (generalInfo1 != null) {
            String secondFlag = generalInfo1.getSecondFlag();
            String txt1 = generalInfo1.getTxt1();
            String txt2 = generalInfo1.getTxt2();
            String url = generalInfo1.getUrl();
            String signingFlag = generalInfo1.getSigningFlag();
            String signingNum = generalInfo1.getSigningNum();
            String noSigningFlag = generalInfo1.getNoSigningFlag();
            String noSigningNum = generalInfo1.getNoSigningNum();

            if (TextUtils.isEmpty(secondFlag) || TextUtils.isEmpty(txt1) || TextUtils.isEmpty(txt2) || TextUtils.isEmpty(signingFlag)
                    || TextUtils.isEmpty(signingNum) || TextUtils.isEmpty(noSigningFlag) || TextUtils.isEmpty(noSigningNum)) {

            } else {
                int secondFlagIntger = Integer.parseInt(secondFlag);
                int signingFlagIntger = Integer.parseInt(signingFlag);
                int signingNumIntger = Integer.parseInt(signingNum);
                int noSigningFlagIntger = Integer.parseInt(noSigningFlag);
                int noSigningNumIntger = Integer.parseInt(noSigningNum);
                // secondFlag must be 1. status chooses the signing branch or the no-signing
                // branch. For example, with signingNum 10 and limitCount 12, the dialog opens if
                // the preference is still true.
                if (secondFlagIntger == 1) {
                    if (status) {// 已经支付密码

                        if (signingFlagIntger == 1 && limitCount > signingNumIntger) {
                            //仅首次弹出

                            boolean generalInfo1_Signing = AppPreferences.getInstance().getBooleanOr("generalInfo1_Signing", true);
                            if (generalInfo1_Signing) {
                                UmsAgent.onEvent(mContext, "signing_1");
                                // The preference is committed as false before the dialog opens, so
                                // each branch shows its dialog at most once across launches.
                                AppPreferences.getInstance().commitBoolean("generalInfo1_Signing", false);
                                showWebViewDialogActivity(url, "支付弹层", txt1, txt2);
                            }

                        }
                    } else {// 未支付密码

                        if (noSigningFlagIntger == 1 && limitCount > noSigningNumIntger) {
                            //仅首次弹出

                            boolean generalInfo1_noSigning = AppPreferences.getInstance().getBooleanOr("generalInfo1_noSigning", true);
                            if (generalInfo1_noSigning) {
                                UmsAgent.onEvent(mContext, "no_signing_1");
                                AppPreferences.getInstance().commitBoolean("generalInfo1_noSigning", false);
                                showWebViewDialogActivity(url, "支付弹层", txt1, txt2);
                            }
                        }
                    }
                }
            }
        }
    }

}
