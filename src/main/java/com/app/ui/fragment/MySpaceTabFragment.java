/*
 * Shows the signed-in user's own profile tab: an avatar header with nickname, ID and badge icons,
 * body rows with counts and "not set" hints, a horizontal photo strip, and several ad slots.
 * onAttach caches the host activity and sizes, onCreateView inflates the layout, and onVisible
 * binds the views once and requests /space/myInfo. That response replaces the shared `user` field,
 * chains a /ugc2/userData request for the counters and rebinds everything; a /photo/uploadImg
 * response prepends the new photo. Event-bus handlers, registered in onCreate, refresh single
 * parts, and `isUploadHead` carries the avatar-or-photo choice from the upload click to its
 * response.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.event.AttentionNumberEvent;
import com.app.event.ChangeInfoEvent;
import com.app.event.ChangeMatcherEvent;
import com.app.event.DeleteItemNotifyEvent;
import com.app.event.EventPhoneAuth;
import com.app.event.MatchingQaEvent;
import com.app.event.NearbyMenuClose;
import com.app.model.Advert;
import com.app.model.Area;
import com.app.model.CareAbout;
import com.app.model.IdNamePair;
import com.app.model.Image;
import com.app.model.MatcherInfo;
import com.app.model.OtherCfg;
import com.app.model.SignCfg;
import com.app.model.SignInfo;
import com.app.model.Topic;
import com.app.model.User;
import com.app.model.request.UploadImgRequest;
import com.app.model.request.UserDataRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.MyInfoResponse;
import com.app.model.response.UploadImgResponse;
import com.app.model.response.UserDataResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.CompleteInfoActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.ImagePreviewActivity;
import com.app.ui.activity.IntegrityAuthActivity;
import com.app.ui.activity.MatcherConditionActivity;
import com.app.ui.activity.MemberCenterActivity;
import com.app.ui.activity.MyMatchingQaActivity;
import com.app.ui.activity.MyTagActivity;
import com.app.ui.activity.MyTweetActivity;
import com.app.ui.activity.QAAskActivity;
import com.app.ui.activity.SettingActivity;
import com.app.ui.activity.TranscribeVoiceActivity;
import com.app.ui.activity.VisitorMeActivity;
import com.app.ui.adapter.MyspaceImageListAdapter;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.ScrollViewExtend;
import com.app.widget.viewflow.AdLayout;
import com.app.widget.viewflow.AuthTextView;
import com.app.widget.viewflow.Layout58;
import com.app.widget.viewflow.MiGuReadLayout;
import com.app.widget.viewflow.WithDrawLayout;
import com.app.widget.viewflow.YuanFenBannerAdLayout;
import com.wbtech.ums.a.b_2;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.image.ImageOptions;
import com.yy.util.image.ImageUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 我的空间.
 */
public class MySpaceTabFragment extends MyFragment implements View.OnClickListener, ScrollViewExtend.OnScrollListener, ResponseListener {

	/**
	 * Request code that showBigImagePreview passes to startActivityForResult when opening the
	 * photo preview.
	 */
	private static final int REQUESTCODE_IMAGE_PREVIEW = 300;

	/**
	 * 横向滚动的列表
	 */
	private RecyclerView recyclerView;
	private View rootView;// 根视图
	private ScrollViewExtend scrollView;
	/**
	 * Profile being displayed; loaded from the application on the first visible call, replaced by
	 * each myInfo response and re-read on change events. Most bind methods skip their work while
	 * it is null.
	 */
	private User user; // 用户
	/**
	 * Also acts as the "views already looked up" marker: initView only searches the view tree
	 * while this is still null.
	 */
	private LinearLayout mBodyLayout; // 滚动的视图
	private RelativeLayout mHeaderLayout1; // 头布局视图
	private LinearLayout topDynamicMenu;// 动态顶部菜单
	private LinearLayout llRecyclerView;// 展示添加图片列表整个的大布局
	/**
	 * Created on the first non-empty photo list and reused afterwards, so later lists are swapped
	 * into the same adapter instead of replacing it.
	 */
	private RecyclerView.Adapter<?> adapter;

	private RelativeLayout noImageGuideLayout;// 无图片引导

	/**
	 * 公告广告位
	 */
	private AdLayout adLayout;
	/**
	 * Layout58 广告位
	 */
	private Layout58 layout58;

	/**
	 * 轮播广告位
	 */
	private YuanFenBannerAdLayout banner;
	/**
	 * 检测图标
	 */
	private Drawable checkImgCircle = null;

	private DataPool pool;

	/**
	 * 默认显示的图片宽度和高度
	 */
	private int defaultWidth = 0;
	/**
	 * Both preview sizes are read once in onAttach and only forwarded as extras to the image
	 * preview screen.
	 */
	private int defaultHeight = 0;

	/**
	 * Holds the same activity as mContext under a narrower type; the cast in onAttach throws
	 * ClassCastException unless the host is a HomeActivity.
	 */
	private HomeActivity hContext;

	private YYBaseActivity mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Host must extend YYBaseActivity; the dialogs, loading indicator, web view and top-menu
		// calls all go through this reference.
		mContext = (YYBaseActivity) activity;
		hContext = (HomeActivity) activity;
		pool = DataPool.getInstance(mContext);
		// Badge drawn over the avatar while the head image is under review (isMain == 10), either
		// alone as a placeholder or as the top layer of a LayerDrawable.
		checkImgCircle = mContext.getResources().getDrawable(R.drawable.check_head_big_g);

		// getDimension returns pixels as a float; the int cast truncates the fraction, e.g. 120.75
		// becomes 120.
		defaultWidth = (int) mContext.getResources().getDimension(R.dimen.member_space_list_image_item_width);
		defaultHeight = (int) mContext.getResources().getDimension(R.dimen.member_space_list_image_item_height);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so the onEventMainThread handlers
		// keep receiving events while the view is destroyed and recreated.
		EventBusHelper.getInstance().register(this);
	}

	/**
	 * Set in the click handlers before an upload and read in onSuccess: true makes the returned
	 * image the new avatar as well as a list photo.
	 */
	private boolean isUploadHead; // 是否是上传的头像

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the framework attaches the returned view to the container
		// itself.
		rootView = View.inflate(mContext, R.layout.my_space_layout_new, null);
		// The lookup runs only while the field is null, so on later calls the RecyclerView and its
		// wrapper from the first inflation are kept.
		if (recyclerView == null) {
			recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
			llRecyclerView = (LinearLayout) rootView.findViewById(R.id.ll_recycler);
		}
		noImageGuideLayout = (RelativeLayout) rootView.findViewById(R.id.no_image_hint);
		// The horizontal layout manager is attached only once; a second setLayoutManager would
		// reset the list's scroll state.
		if (recyclerView.getLayoutManager() == null) {
			LinearLayoutManager layoutManager = new LinearLayoutManager(mContext.getApplicationContext());
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置LinearLayoutManager水平显示
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setHasFixedSize(true);
		}
		// Makes sure the returned view has no parent, because the framework cannot add a view that
		// is still attached elsewhere.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Closes the activity's head menu only when the event asks for it; a non-close event is
	 * ignored.
	 */
	public void onEventMainThread(NearbyMenuClose nearbyMenuClose) {
		if (nearbyMenuClose != null && nearbyMenuClose.isClose()) {
			mContext.closeHeadMenuHome();
		}
	}

	@Override
	public void onScrollChanged(ScrollViewExtend whichView, int l, int t, int oldl, int oldt) {

	}

	/**
	 * On the preparing call the user comes from the application cache, so the first bind shows
	 * cached data. The myInfo request then brings fresh data that onSuccess binds again, and
	 * setChangeTab resets the menu and scroll position.
	 */
	@Override
	protected void onVisible(boolean isPrepareMethod) {
		if (isPrepareMethod) {
			user = YYApplication.getInstance().getCurrentUser();
		}

		initView();
		ApiClient.getInstance().getMyInfo(MyInfoResponse.class, this);
		setChangeTab();
	}

	/**
	 * With no rootView nothing happens. The view lookups and listener wiring run once, and the
	 * header, body and photo list are bound with whatever user is present; when user is still null
	 * those binds skip and wait for the myInfo response.
	 */
	private void initView() {
		if (rootView != null) {
			if (mBodyLayout == null) {
				scrollView = (ScrollViewExtend) rootView.findViewById(R.id.scrollView);
				topDynamicMenu = (LinearLayout) rootView.findViewById(R.id.top_dynamic_menu_view);

				mHeaderLayout1 = (RelativeLayout) rootView.findViewById(R.id.my_space_header_layout_1_new);
				mBodyLayout = (LinearLayout) rootView.findViewById(R.id.my_space_body_layout_new);

				initHeaderLayout1();
				initBodyLayoutView();
				setListImage();

				// 自定义排期广告
				layout58 = (Layout58) rootView.findViewById(R.id.layout_58);
				// Records an "ubt_client_ad_click" event carrying the ad URL before acting on the
				// advert. If building the parameter throws JSONException, param stays empty and
				// the event is still recorded. A null advert does nothing.
				layout58.setOnItemClickListener(new Layout58.OnItemClickListener<Advert>(){
					@Override
					public void onItemClick(Advert data, View view) {
						if (data != null) {
							Map<String,String> map = new HashMap<String, String>();
							map.put("adUrl",data.getUrl());
							String param = "";
							try {
								param = b_2.a(map);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							com.wbtech.ums.a_2.c(mContext, "ubt_client_ad_click", param);
							Advert.Tool.execAdvert(data, view, (HomeActivity) getActivity());
						}
					}
				});
				// 消息公告
				adLayout = (AdLayout) rootView.findViewById(R.id.ad_layout);
			}
		}
	}

	/**
	 * 初始化头像列表
	 */
	private void initHeaderLayout1() {
		// Binds the avatar, the complete-info link, nickname, ID, badge row and auth mark; without
		// a user only the upload listener is attached.
		if (mHeaderLayout1 != null) {
			// 头像更换
			LinearLayout uplaodPicLayout = (LinearLayout) mHeaderLayout1.findViewById(R.id.uplaod_pic);
			uplaodPicLayout.setOnClickListener(this);

			if (user != null) {
				setHeaderImage();
				TextView rightMenu = (TextView) mHeaderLayout1.findViewById(R.id.right_member_info);
				// Below 100 the complete-info link shows and takes clicks; from 100 upward it
				// turns INVISIBLE, which keeps its space in the layout.
				if (user.getInfoLevel() < 100) {// 小于100显示完善资料,大于等于100隐藏完善资料
					rightMenu.setVisibility(View.VISIBLE);
					rightMenu.setOnClickListener(this);
				} else {
					rightMenu.setVisibility(View.INVISIBLE);
				}

				TextView nickName = (TextView) mHeaderLayout1.findViewById(R.id.nick_name);
				TextView userId = (TextView) mHeaderLayout1.findViewById(R.id.user_id);

				String id = user.getId();
				String nick;

				// 昵称申请
				if (StringUtils.isEmpty(user.getNameState())) {
					nick = user.getNickName();
				} else {
					nick = user.getNameState() + "(审核中)";
				}
				Logger.logVerbose("nickName ========>>>>>>>>>>> " + nick);
				nickName.setText(nick);
				userId.setText("ID：" + id);

				LinearLayout payIconList = (LinearLayout) mHeaderLayout1.findViewById(R.id.pay_icon_list);
				// setPayIcon relies on the badge row's child order; the row as a whole opens the
				// integrity screen, like body item 2.
				setPayIcon(payIconList);
				payIconList.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						com.wbtech.ums.a_2.a(mContext, "integrityUpgradeClick");
						Intent intent = new Intent(getActivity(), IntegrityAuthActivity.class);
						intent.putExtra("from", "mySpace");
						getActivity().startActivity(intent);
					}
				});

				// 头像右下角认证标志
				AuthTextView authTextView = (AuthTextView) mHeaderLayout1.findViewById(R.id.authTextView);
				authTextView.updateAuthState(user, HomeActivity.class.getSimpleName());
			}
		}
	}

	/**
	 * 设置头像
	 */
	private void setHeaderImage() {
		// The view's tag is set to the chosen URL so that getBitmap's callbacks can tell whether a
		// finished download still belongs to this view.
		ImageView headerImg = (ImageView) mHeaderLayout1.findViewById(R.id.header_view);
		headerImg.setOnClickListener(this);
		Image image = user.getImage();
		String thumbnailUrl = null;
		if (image != null) {
			thumbnailUrl = image.getThumbnailUrl();
		}
		// 没有缩略图时使用原图地址
		if (StringUtils.isEmpty(thumbnailUrl) && image != null) {
			thumbnailUrl = image.getImageUrl();
		}

		headerImg.setTag(thumbnailUrl);

		// isMain 为 10 时叠加审核图标
		if (image != null && image.getIsMain() == 10) {
			headerImg.setImageDrawable(checkImgCircle);
			if (thumbnailUrl != null && (thumbnailUrl.contains("headcheck.jpg") || thumbnailUrl.contains("checking.jpg"))) {
				thumbnailUrl = AppPreferences.getInstance().getImageUrl();
			}

			// Remote URLs go through getBitmap with one retry allowed and the badge overlay
			// requested.
			if (thumbnailUrl.startsWith("http://") || thumbnailUrl.startsWith("https://")) {
				getBitmap(headerImg, thumbnailUrl, headerImg.getWidth(), headerImg.getHeight(), true, true);
			} else {
				// Any other value is treated as a local file path and decoded to roughly the
				// view's current size.
				Bitmap croppedImage = ImageUtil.decodeBitmap(thumbnailUrl, headerImg.getWidth(), headerImg.getHeight());
				if (croppedImage != null) {
					BitmapDrawable drawranVisitor = new BitmapDrawable(ImageUtil.toRoundBitmap(croppedImage));
					// toRoundBitmap builds a separate bitmap, so the decoded source is recycled
					// right after to free its memory.
					if (!croppedImage.isRecycled()) {
						croppedImage.recycle();
					}
					croppedImage = null;
					// Layer order matters: the photo is drawn first and the review badge on top.
					Drawable[] array = new Drawable[2];
					array[0] = drawranVisitor;
					array[1] = checkImgCircle;
					LayerDrawable layerDrawable = new LayerDrawable(array);
					headerImg.setImageDrawable(layerDrawable);
				}
			}
		} else {
			// Normal avatar: the shared loader fills the view, with the default user icon as
			// placeholder and error image.
			YYApplication.getInstance().getImageLoader().loadImage(thumbnailUrl, ImageOptions.forView(headerImg, R.drawable.user_icon_default, R.drawable.user_icon_default), headerImg.getWidth(), headerImg.getHeight(), true);
		}
	}

	/**
	 * 关于付费IconList设置
	 * 
	 * @param payIconList
	 *            PayIconList
	 */
	private void setPayIcon(LinearLayout payIconList) {
		// 金币
		ImageView goldenIcon = (ImageView) payIconList.getChildAt(0);
		// Badges are found by position, so the row needs at least five ImageView children in the
		// order gold, VIP, monthly, star, authentication. Each turns to its lit icon when its
		// condition holds, otherwise to the grey one; gold lights if any one of its three
		// conditions is met.
		if (user.getIsBeanUser() == 1 || user.getBeanCurrencyCount() > 0 || user.getVideoDiamondCount() > 0) {
			goldenIcon.setImageResource(R.drawable.medal_icons_doubi);
		} else {
			goldenIcon.setImageResource(R.drawable.medal_icons_doubi_hui);
		}
		// vip
		ImageView vipIcon = (ImageView) payIconList.getChildAt(1);
		if (user.getIsVipUser() == 1) {
			vipIcon.setImageResource(R.drawable.medal_icons_vip);
		} else {
			vipIcon.setImageResource(R.drawable.medal_icons_vip_hui);
		}
		// Monthly
		ImageView monthlyIcon = (ImageView) payIconList.getChildAt(2);
		if (user.getIsMonthly() == 1) {
			monthlyIcon.setImageResource(R.drawable.medal_icons_mail_member);
		} else {
			monthlyIcon.setImageResource(R.drawable.medal_icons_mail_hui);
		}
		// star
		ImageView starIcon = (ImageView) payIconList.getChildAt(3);
		if (user.getLevel() > 0) {
			starIcon.setImageResource(R.drawable.medal_icons_star);
		} else {
			starIcon.setImageResource(R.drawable.medal_icons_star_hui);
		}
		// 认证状态
		ImageView authentication = (ImageView) payIconList.getChildAt(4);
		if (user.getIsAuthentication() == 1) {
			authentication.setImageResource(R.drawable.real_name_ico);

		} else {

			authentication.setImageResource(R.drawable.real_name_ico_hui);
		}

	}

	/**
	 * Needs both the body layout and a user; otherwise nothing is bound.
	 */
	private void initBodyLayoutView() {
		if (mBodyLayout != null && user != null) {

			RelativeLayout newThingPhoneLayout = (RelativeLayout) mBodyLayout.findViewById(R.id.new_thing_phone);
			// The sign-in row shows only when showSignItem allows it; its click opens the sign-in
			// URL.
			newThingPhoneLayout.setVisibility(showSignItem() ? View.VISIBLE : View.GONE);
			newThingPhoneLayout.setOnClickListener(this);

			// 会员中心
			RelativeLayout leftMemberCenterLayout = (RelativeLayout) mBodyLayout.findViewById(R.id.left_member_center);// 会员中心
			leftMemberCenterLayout.setOnClickListener(this);
			// The member center row shows only when both the application and ToastUtil allow it.
			if (YYApplication.getInstance().isShowMemberCenter() && ToastUtil.isMemberCenterAllowed()) {
				leftMemberCenterLayout.setVisibility(View.VISIBLE);
			} else {
				leftMemberCenterLayout.setVisibility(View.GONE);
			}

			// 语音
			RelativeLayout qaItemView = (RelativeLayout) mBodyLayout.findViewById(R.id.rl_self_introduction);
			qaItemView.setOnClickListener(this);
			// 广告位
			banner = (YuanFenBannerAdLayout) mBodyLayout.findViewById(R.id.banner);
			// 填写择偶条件
			String setting = "未设置";
			// The match-condition row starts with "未设置" and is cleared once any single condition
			// below counts as set.
			final View itemView1 = mBodyLayout.findViewById(R.id.body_item_1);

			itemView1.setOnClickListener(this);

			TextView setting_btn = (TextView) mBodyLayout.findViewById(R.id.setting_btn);
			setting_btn.setText(setting);
			MatcherInfo matcherInfo = user.getMatcherInfo();
			// The checks run in order (province, age range, height range, diploma, income,
			// care-about type, care-about option) and stop at the first that passes.
			boolean matcherFlag = false; // 没有设置择偶条件
			if (matcherInfo != null) {
				Area area = matcherInfo.getArea();
				if (area != null && area.getProvinceId() != 0) {
					ArrayList<IdNamePair> provinceList = pool.getProvinceList();
					if (provinceList != null) {
						for (int i = 0; i < provinceList.size(); i++) {
							// Pool ids are strings, so the numeric province id is converted first,
							// e.g. 11 is compared as "11"; a province missing from the pool list
							// does not count.
							if (String.valueOf(area.getProvinceId()).equals(provinceList.get(i).getId())) {
								matcherFlag = true;
								break;
							}
						}
					}
				}
			}
			// 没有设置省份时检查年龄
			if (!matcherFlag && matcherInfo != null) {
				// An age range counts only when both bounds are non-zero; a minimum alone leaves
				// the row unset. The height check below uses the same rule.
				if (matcherInfo.getMinAge().intValue() != 0 && matcherInfo.getMaxAge().intValue() != 0) {
					matcherFlag = true;
				}
			}

			if (!matcherFlag && matcherInfo != null) {
				if (matcherInfo.getMaxHeight().intValue() != 0 && matcherInfo.getMinHeight().intValue() != 0) {
					matcherFlag = true;
				}
			}

			if (!matcherFlag && matcherInfo != null) {
				// The diploma code counts as set only when the pool can name it; an unknown code,
				// such as 0 when the list has no entry for it, is treated as unset.
				String dipStr = "" + matcherInfo.getMinimumDiploma();
				String temp = pool.getNameById(pool.getDiplomaList(), dipStr);
				if (!StringUtils.isEmpty(temp)) {
					matcherFlag = true;
				}
			}

			if (!matcherFlag && matcherInfo != null) {
				String incomeNum = "" + matcherInfo.getIncome();
				String incomeStr = pool.getNameById(pool.getIncomeList(), incomeNum);
				if (!StringUtils.isEmpty(incomeStr)) {
					matcherFlag = true;
				}
			}

			// The care-about check runs even when matcherInfo is null, so it alone can mark the
			// row as set.
			if (!matcherFlag) {
				CareAbout ca = user.getCareAbout();
				if (ca != null) {
					String type = String.valueOf(ca.getType());
					ArrayList<IdNamePair> idNamePairArray = pool.getCareAboutTypeList();
					if (idNamePairArray != null && idNamePairArray.size() > 0) {
						// The labeled break leaves the loop at the first id match with a non-empty
						// name; the second loop reuses label A in its own scope.
						A: for (IdNamePair idNamePair : idNamePairArray) {
							if (type.equals(idNamePair.getId())) {
								String name = idNamePair.getName();
								if (!StringUtils.isEmpty(name)) {
									matcherFlag = true;
									break A;
								}
							}
						}
					}
					if (!matcherFlag) {
						// Option names depend on the care-about type, so the option list is
						// fetched for that type and matched against the option value.
						idNamePairArray = pool.getCareAboutOptionList(ca.getType());
						type = String.valueOf(ca.getOptions());

						if (idNamePairArray != null && idNamePairArray.size() > 0) {
							A: for (IdNamePair idNamePair : idNamePairArray) {
								if (type.equals(idNamePair.getId())) {
									String name = idNamePair.getName();
									if (!StringUtils.isEmpty(name)) {
										matcherFlag = true;
										break A;
									}
								}
							}
						}
					}
				}
			}

			if (matcherFlag) {
				setting_btn.setText("");// 已设置
			}
			// 诚信值、提升等级
			View itemView2 = mBodyLayout.findViewById(R.id.body_item_2);

			itemView2.setOnClickListener(this);
			// 诚信值等级星星
			LinearLayout integrityLayout = (LinearLayout) mBodyLayout.findViewById(R.id.integrity_layout);

			// Lights the first getLevel() star children, e.g. level 3 lights children 0, 1 and 2;
			// the level must not exceed the number of children in the layout.
			if (user.getLevel() > 0) {
				for (int i = 0; i < user.getLevel(); i++) {
					ImageView img = (ImageView) integrityLayout.getChildAt(i);
					img.setImageResource(R.drawable.grade_ico_focus_new);
				}
			}

			setFollowNumCount(user.getFollowNum()); // 关注交友请求数量

			mBodyLayout.findViewById(R.id.body_item_7).setOnClickListener(this); // 谁看过我

			// 立即领取
			View gotNow = mBodyLayout.findViewById(R.id.body_item_8);
			GetConfigInfoResponse info = YYApplication.getInstance().getConfigInfo();
			if (info != null) {
				OtherCfg coupon = info.getOtherCfg();
				if (coupon != null) {
					// Coupon row states: 0 hides it, 1 shows "立即领取", 2 shows an icon and no text;
					// any other value shows the row with whatever text it already has.
					int couponState = coupon.getCouponState();
					View couponLayout = mBodyLayout.findViewById(R.id.body_item_8_layout);
					if (couponState == 0) {
						couponLayout.setVisibility(View.GONE);
					} else {
						couponLayout.setVisibility(View.VISIBLE);
						TextView couponText = (TextView) mBodyLayout.findViewById(R.id.body_item_8_text);
						if (couponState == 2) {
							couponText.setText("");
							couponText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.new_tweet_icon, 0);
						} else if (couponState == 1) {
							couponText.setText("立即领取");
						}
					}
				}
			}
			// The coupon row takes clicks even when hidden or when config is missing; the click
			// handler checks the config again.
			gotNow.setOnClickListener(this);

			mBodyLayout.findViewById(R.id.body_item_6).setOnClickListener(this); // 设置

			mBodyLayout.findViewById(R.id.body_item_4).setOnClickListener(this); // 我的朋友圈（我的动态）

			mBodyLayout.findViewById(R.id.body_item_9).setOnClickListener(this); // 我的标签
			TextView myTagTxt = (TextView) mBodyLayout.findViewById(R.id.setting_btn_9); // 我的标签设置

			// A label flag of 0 shows "未设置"; any other value clears the text.
			if (user.getIsSetLabel() == 0) {
				myTagTxt.setText("未设置");
			} else {
				myTagTxt.setText("");
			}
		}
	}

	/**
	 * 动态展示广告栏目
	 * 
	 * @param response 我的信息
	 */
	private void bindMiguReadLayout(MyInfoResponse response) {
		// Binds the title and URL only when this layout variant contains the read ad view.
		if (mBodyLayout != null) {
			if (mBodyLayout.findViewById(R.id.miguRead) != null) {
				MiGuReadLayout miguReadLayout = (MiGuReadLayout) mBodyLayout.findViewById(R.id.miguRead);
				miguReadLayout.bindAd(response.getChuangYiReadTitle(), response.getChuangYiReadUrl());
			}
		}
	}

	/**
	 * 提现入口
	 *
	 * @param response 我的信息
	 */
	private void bindWithDrawLayout(MyInfoResponse response) {
		// Same pattern as the read ad: the withdraw entry is bound only when the layout contains
		// it.
		if (mBodyLayout != null) {
			if (mBodyLayout.findViewById(R.id.withDraw) != null) {
				WithDrawLayout withDrawLayout = (WithDrawLayout) mBodyLayout.findViewById(R.id.withDraw);
				withDrawLayout.bindWithdraw(response.getWithdrawBtnMsg(), response.getWithdrawUrl());
			}
		}
	}


	/**
	 * 展示无图或者有图
	 */
	private void setListImage() {
		// Both strip views are hidden first, so with no user the tab shows neither the strip nor
		// the guide.
		recyclerView.setVisibility(View.GONE);
		llRecyclerView.setVisibility(View.GONE);
		if (user != null) {
			List<Image> listImage = user.getListImage();
			// 图片为空
			if (listImage == null || listImage.size() == 0) {
				noImageGuideLayout.setVisibility(View.VISIBLE);
				TextView noImgGuideText = (TextView) noImageGuideLayout.findViewById(R.id.no_img_guide_text);
				// 展示引导文字
				String resultStr = user.getGender() != 0 ? "他" : "她";
				noImgGuideText.setText(String.format(YYApplication.getInstance().getString(R.string.str_my_space_no_image_guide), resultStr));
				recyclerView.setVisibility(View.GONE);
				llRecyclerView.setVisibility(View.GONE);
			} else {
				noImageGuideLayout.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				llRecyclerView.setVisibility(View.VISIBLE);
				// On later calls the existing adapter is emptied, refilled with the new list and
				// scrolled back to the start, so a newly prepended upload is visible.
				if (adapter == null) {
					adapter = new MyspaceImageListAdapter(listImage, mContext.getApplicationContext());
					((MyspaceImageListAdapter) adapter).setOnItemListener(new ItemListener() {
						@Override
						public void onItemClick(View view, int position) {
							// Opens the preview at the tapped position, which indexes the same
							// list user.getListImage() returns.
							showBigImagePreview(position);
						}
					});
					recyclerView.setAdapter(adapter);
				} else {
					((MyspaceImageListAdapter) adapter).clearData();
					((MyspaceImageListAdapter) adapter).addListImage(listImage);
					((MyspaceImageListAdapter) adapter).notifyDataSetChanged();
					recyclerView.scrollToPosition(0);
				}
			}
		}
	}

	/**
	 * 设置问答、动态和访客数量
	 *
	 * @param response 用户数据
	 */
	private void setQANewthing(UserDataResponse response) {
		// Fills three counters from one user-data response; the post count is the sum of commented
		// and released posts, e.g. 3 + 2 shows 5. A count of zero or less leaves its label blank.
		long qaCount = response.getQaNum();
		Logger.logVerbose("count = 匹配问答= " + qaCount);
		setQaCount(response, qaCount);
		// 动态
		long newThingCount = response.getCommentTweetNum() + response.getReleaseTweetNum();
		setNewThingCount(newThingCount);

		// 谁看过我
		if (mBodyLayout != null) {
			long count = response.getSeeMeNum();
			TextView seeMeCount = (TextView) mBodyLayout.findViewById(R.id.body_item_7_text);
			if (count > 0) {
				seeMeCount.setText(String.valueOf(count));
			} else {
				seeMeCount.setText("");
			}
		}
	}

	/**
	 * 匹配问答数量设置
	 *
	 * @param response 用户数据
	 * @param qaCount 问答数量
	 */
	private void setQaCount(UserDataResponse response, long qaCount) {
		// Also attaches the click listener for the matching Q&A row, which sends the user to
		// MyMatchingQaActivity.
		if (mBodyLayout != null) {
			final View itemView3 = mBodyLayout.findViewById(R.id.body_item_3);
			itemView3.setOnClickListener(this); // 匹配问答
			TextView myQaCount = (TextView) mBodyLayout.findViewById(R.id.body_item_3_text);
			if (qaCount > 0) {
				myQaCount.setText(String.valueOf(response.getQaNum()));
			} else {
				myQaCount.setText("");
			}
		}
	}

	/**
	 * Expects mBodyLayout to be set; setQANewthing calls it without checking.
	 */
	private void setNewThingCount(long newThingCount) { // 我的朋友圈
		final View itemView4_text = mBodyLayout.findViewById(R.id.body_item_4_text);
		TextView myNewThing = (TextView) itemView4_text;
		if (newThingCount > 0) {
			myNewThing.setText(String.valueOf(newThingCount));
		} else {
			myNewThing.setText("");
		}
	}

	/**
	 * Expects mBodyLayout to be set; it is called from initBodyLayoutView and from the
	 * follow-count event.
	 */
	private void setFollowNumCount(long followNumCount) { // 关注、交友请求数量
		TextView followNum = (TextView) mBodyLayout.findViewById(R.id.body_item_5_text);
		if (followNumCount > 0) {
			followNum.setText(String.valueOf(followNumCount));
		} else {
			followNum.setText("");
		}
	}

	/**
	 * Gives the activity this tab's top menu and its height, then scrolls the page back to the
	 * top.
	 */
	private void setChangeTab() {
		if (topDynamicMenu != null) {
			mContext.setHeadMenuLinear(topDynamicMenu);
			mContext.initTopMenuHeight(topDynamicMenu);
		}
		if (scrollView != null) {
			scrollView.smoothScrollTo(0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by id; every clickable row in this tab registers this fragment as
		// its listener.
		int id = v.getId();
		if (id == R.id.header_view) {
			// Avatar tap: after cropping, the file is uploaded with type 1. The flag is set only
			// when the stream opened and the request was issued; if opening the file throws,
			// nothing is sent and the flag keeps its old value.
			mContext.showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageListener() {
				@Override
				public void onAddImageFinish(String imgUrl, Bitmap uploadBitmap) {
					com.wbtech.ums.a_2.a(mContext, "userImageClick");
					if (!StringUtils.isEmpty(imgUrl) && user != null) {
						String name = FileNameUtil.getFileName(imgUrl);
						try {
							FileInputStream fis = new FileInputStream(new File(imgUrl));
							ApiClient.getInstance().uploadImg(new UploadImgRequest(1, fis, name, "header_view_btn"), UploadImgResponse.class, MySpaceTabFragment.this);
							isUploadHead = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else if (id == R.id.left_member_center) {// 会员中心
			// Records a pay-intercept event with an empty oppositeUid, then opens the member
			// center, passing along whichever ad slots setAd has stored.
			Map<String, String> map = new HashMap<>();
			map.put("oppositeUid", "");
			String param = "";
			try {
				param = b_2.a(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			com.wbtech.ums.a_2.c(YYApplication.getInstance(), "ubt_client_pay_intercept", param);//支付拦截
			Intent intent = new Intent(getActivity(), MemberCenterActivity.class);
			if (null != advCenterMigu) { // 将广告位传递到会员中心页面
				intent.putExtra("advCenterMigu", advCenterMigu);
			}
			if (null != advSpecialDisplay) { // 将广告位传递到会员中心页面
				intent.putExtra("advSpecialDisplay", advSpecialDisplay);
			}
			getActivity().startActivity(intent);

		} else if (id == R.id.right_member_info || id == R.id.right_member_info_2) {
			// The current user object goes along so the complete-info screen can start from the
			// existing data.
			Intent intent = new Intent(getActivity(), CompleteInfoActivity.class);
			intent.putExtra("userBase", user);
			getActivity().startActivity(intent);
		} else if (id == R.id.uplaod_pic) {
			// Photo upload with type 2. By default the photo only joins the list, but when the
			// list is empty and ToastUtil.isDefaultHeadUrl is false for the head URL, it also
			// becomes the avatar. The head URL stays null when there is no head image or it is
			// under review.
			mContext.showInsertSinglePictureDialog(new InsertPictureDialog.OnAddImageListener() {
				@Override
				public void onAddImageFinish(String imgUrl, Bitmap uploadBitmap) {
					com.wbtech.ums.a_2.a(mContext, "userImageClick");
					if (!StringUtils.isEmpty(imgUrl) && user != null) {
						String name = FileNameUtil.getFileName(imgUrl);
						isUploadHead = false;
						try {
							// This local variable shadows the field and reads the application's
							// current user.
							User user = YYApplication.getInstance().getCurrentUser();
							String headUrl = null;
							if (user != null) {
								Image headImage = user.getImage();
								if (headImage != null && headImage.getIsMain() != 10) {
									headUrl = headImage.getThumbnailUrl();
								}
							}
							if (user.getListImage() == null || user.getListImage().size() == 0) {// 图片列表为空
								// 当前头像不可用时，这张图同时作为头像
								if (!ToastUtil.isDefaultHeadUrl(headUrl)) {
									isUploadHead = true;
								}
							}
							FileInputStream fis = new FileInputStream(new File(imgUrl));
							ApiClient.getInstance().uploadImg(new UploadImgRequest(2, fis, name, "uplaod_pic_btn"), UploadImgResponse.class, MySpaceTabFragment.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else if (id == R.id.rl_self_introduction) { // 语音
			// 会员自我介绍
			Intent intent = new Intent(mContext, TranscribeVoiceActivity.class);
			// The "from" extra tells the voice screen that it was opened from the profile tab.
			intent.putExtra("from", "mySpaceVoice");
			startActivity(intent);
		} else if (id == R.id.matching_qa) { // 您还没有发起匹配问答,点击发起
			// Starts the Q&A ask screen with an empty Topic and the life-habit fragment class to
			// show.
			Intent intent = new Intent(mContext, QAAskActivity.class);
			intent.putExtra("topic", new Topic());
			intent.putExtra("clas", QaAskLifeHabitFragment.class);
			mContext.startActivity(intent);
		} else if (id == R.id.new_thing_phone) { // 点击聊天签到
			// Opens the sign-in page only when a sign URL is configured.
			if (!TextUtils.isEmpty(SignCfg.getInstance().getSignInfo().getUrl())) {
				YYBaseActivity activityContext = mContext;
				activityContext.showWebViewActivity(SignCfg.getInstance().getSignInfo().getUrl(), "wym06", "话费签到支付页");
			}
		} else if (id == R.id.body_item_1) {
			// 择偶条件
			startActivity(new Intent(mContext, MatcherConditionActivity.class));
		} else if (id == R.id.body_item_2) {
			// 信用等级
			com.wbtech.ums.a_2.a(mContext, "integrityUpgradeClick");
			Intent intent = new Intent(getActivity(), IntegrityAuthActivity.class);
			intent.putExtra("from", "mySpace");
			getActivity().startActivity(intent);
		} else if (id == R.id.body_item_3) {
			// 匹配问答
			Intent intent = new Intent(getActivity(), MyMatchingQaActivity.class);
			getActivity().startActivity(intent);
		} else if (id == R.id.body_item_4) {
			// 朋友圈
			Intent intent = new Intent(getActivity(), MyTweetActivity.class);
			getActivity().startActivity(intent);
		} else if (id == R.id.body_item_7) {
			// 谁看过我
			Intent intent = new Intent(getActivity(), VisitorMeActivity.class);
			intent.putExtra("currentMember", user);// 谁看过我
			getActivity().startActivity(intent);
		} else if (id == R.id.body_item_6) {
			// 设置
			com.wbtech.ums.a_2.a(mContext, "settingBtnClick");
			startActivity(new Intent(mContext, SettingActivity.class));
		} else if (id == R.id.body_item_8) {
			// 立即领取
			GetConfigInfoResponse info = YYApplication.getInstance().getConfigInfo();
			if (info != null) {
				OtherCfg coupon = info.getOtherCfg();
				if (coupon != null) {
					String mCouponUrl = coupon.getCouponUrl();
					mContext.showWebViewActivity(mCouponUrl, "");
				}
			}
		} else if (id == R.id.body_item_9) {
			// 我的标签
			startActivity(new Intent(getActivity(), MyTagActivity.class));
		}
	}

	/**
	 * <pre>
	 *     判断聊天签到是否显示
	 * </pre>
	 *
	 * @return true 显示
	 */
	private boolean showSignItem() {
		// 拿到返回数据
		SignInfo info = SignCfg.getInstance().getSignInfo();
		// 没有签到信息就不显示
		if (info == null) {
			// Without sign-in info the row is hidden.
			return false;
		}

		// The row shows only when the stored gender is 0, the total flag is 1 and a URL is set;
		// every other case returns false.
		if (AppPreferences.getInstance().getGender() == 0) {
			if (info.getTotalFlag() == 1) {
				return !TextUtils.isEmpty(info.getUrl());
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public void onResponeStart(String requestUrl) {
		// Loading dialogs appear only for the profile and upload paths; onSuccess and onFailure
		// close them.
		if ("/space/myInfo".equals(requestUrl)) {
			mContext.showLoadingDialog("正在加载...");
		} else if ("/photo/uploadImg".equals(requestUrl)) {
			mContext.showLoadingDialog("正在上传...");
		}
	}

	@Override
	public void onLoading(String path, long total, long current) {

	}

	@Override
	public void onSuccess(String path, Object response) {
		// The dialog is closed before the path is checked, so the user-data response also closes
		// any dialog still open.
		mContext.dismissLoadingDialog();
		if ("/space/myInfo".equals(path)) {
			if (response instanceof MyInfoResponse) {
				MyInfoResponse myInfo1 = (MyInfoResponse) response;
				// The new user replaces the field before the chained user-data request and the
				// rebinds, so all of them see the fresh data.
				user = myInfo1.getUser();
				UserDataRequest request = new UserDataRequest(user.getId());
				ApiClient.getInstance().getUserData(request, UserDataResponse.class, MySpaceTabFragment.this);
				initHeaderLayout1();
				initBodyLayoutView();
				bindMiguReadLayout(myInfo1);
				bindWithDrawLayout(myInfo1);
				setAd(myInfo1);
			}
		} else if ("/ugc2/userData".equals(path)) {
			if (response instanceof UserDataResponse) {
				setQANewthing((UserDataResponse) response);
			}

		} else if ("/photo/uploadImg".equals(path)) {
			if (response instanceof UploadImgResponse) {
				UploadImgResponse photoResponse = (UploadImgResponse) response;
				// The returned image becomes the avatar when isUploadHead is set. Its thumbnail is
				// saved to preferences, which setHeaderImage reads when the avatar is under
				// review, and it is added to the photo list of both this fragment's user and the
				// application's current user before the strip refreshes.
				if (photoResponse != null && photoResponse.getImage() != null) {
					Image image = photoResponse.getImage();
					if (image != null) {
						if (isUploadHead) {
							user.setImage(image);
							// 设置
							setHeaderImage();
						}
						List<Image> imageList = user.getListImage();
						if (imageList == null) {
							imageList = new ArrayList<Image>();
						}
						// Inserted at index 0 so the newest photo comes first; preview positions
						// of the older photos move up by one.
						imageList.add(0, image);

						AppPreferences.getInstance().setImageUrl(image.getThumbnailUrl());
						ToastUtil.showToast("上传成功");
						if (user != null) {
							user.setListImage(imageList);
							try {
								YYApplication.getInstance().getCurrentUser().setListImage(imageList);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// 设置
						setListImage();
					}
				}
			}
		}
	}

	/**
	 * Rotation is stopped and started again so the banner picks up the new adverts and interval.
	 * The member center ad slots are kept for the next member center click.
	 */
	private void setAd(MyInfoResponse myInfo) {
		YuanFenBannerAdLayout.AdResponse adResponse = new YuanFenBannerAdLayout.AdResponse();
		adResponse.setAdverts(myInfo.getListAdv());
		adResponse.setInterval(myInfo.getInterval());
		if (banner != null) {
			banner.setAdResponse(adResponse);
			banner.stopRotation();
			banner.startRotation();
		}
		// 显示公告
		if (adLayout != null) {
			adLayout.setAdvert(myInfo.getInfoAdv());
		}
		// 自定义排期广告
		if (layout58 != null) {
			layout58.bindAdList(myInfo.getSpAdList());
		}
		// 会员中心广告位
		advCenterMigu = myInfo.getAdvCenterMigu();
		advSpecialDisplay = myInfo.getAdvSpecialDisplay();
	}

	@Override
	public void onFailure(String path, Throwable error, int statusCode, String msgCn) {
		// Every failure closes the dialog and shows the server's message.
		mContext.dismissLoadingDialog();
		ToastUtil.showToast(msgCn);
	}

	/**
	 * The preview receives the photo list, member id and greeting flag only when a list exists;
	 * the cast requires that getListImage returns an ArrayList.
	 */
	private void showBigImagePreview(int position) {
		Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
		intent.putExtra("extra_open_anim_in", R.anim.zoom_enter);
		intent.putExtra("extra_close_anim_out", R.anim.zoom_exit);
		intent.putExtra("imagePosition", position);
		intent.putExtra("imageWidth", defaultWidth);
		intent.putExtra("imageHeight", defaultHeight);
		intent.putExtra("userTweetDetailsActivity", true);

		if (user != null && user.getListImage() != null) {
			intent.putExtra("listImage", (ArrayList<Image>) user.getListImage());
			intent.putExtra("memberId", user.getId());
			intent.putExtra("isSayHello", user.isSayHello());
		}
		startActivityForResult(intent, REQUESTCODE_IMAGE_PREVIEW);
	}

	/**
	 * 加载头像图片，加载失败且 tag 未变时重试一次。
	 *
	 * @param imageView 目标控件
	 * @param thumbnailUrl 图片地址
	 * @param defaultWidth 宽度
	 * @param defaultHeight 高度
	 * @param isAgain 失败时是否重试
	 * @param isCheck 是否叠加审核图标
	 */
	private void getBitmap(final ImageView imageView, final String thumbnailUrl, final int defaultWidth, final int defaultHeight, final boolean isAgain, final boolean isCheck) {
		// Volley ImageLoader may call onResponse immediately with a null bitmap before the
		// download finishes, so null bitmaps are skipped. On error, a download is retried only
		// while isAgain is true and the view's tag still equals the URL; the retry passes false,
		// which allows at most one retry.
		if (Logger.enabled) {
			Logger.logDebug(" imageLoader.get = defaultWidth " + defaultWidth + ", defaultHeight " + defaultHeight + ", isCheck " + isCheck);
		}
		YYApplication.getInstance().getImageLoader().get(thumbnailUrl,
		        new ImageLoader.ImageListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {

				        if (error != null) {
					        String msg = error.getMessage();
					        if (Logger.enabled) {
						        Logger.logDebug("msg ==onErrorResponse=== " + msg);
					        }
					        if (StringUtils.isEmpty(msg)) {
						        Throwable throwable = error.getCause();
						        if (throwable != null) {
							        throwable.printStackTrace();
						        } else {
							        error.printStackTrace();
						        }
					        }
				        }
				        // tag 未变时重新下载一次
				        if (!StringUtils.isEmpty(thumbnailUrl) && imageView != null) {
					        final String tag = (String) imageView.getTag();
					        if (Logger.enabled) {
						        Logger.logDebug("thumbnailUrl ==onErrorResponse===  " + thumbnailUrl + "tag ===== " + tag);
					        }
					        boolean isEquals = thumbnailUrl.equals(tag);
					        if (Logger.enabled) {
						        Logger.logDebug("msg ==onErrorResponse=== 重复下载  " + isAgain + "isEquals ===== " + isEquals);
					        }
					        if (isAgain && isEquals) {
						        getBitmap(imageView, thumbnailUrl, defaultWidth, defaultHeight, false, isCheck);
					        }
				        }
			        }

			        @Override
			        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

				        if (response != null && imageView != null) {
					        final String thumbnailUrlTemp = response.getRequestUrl();
					        final String tag = (String) imageView.getTag();
					        // Compares the finished request URL with the view's current tag so
					        // that a late download cannot overwrite an avatar that has since been
					        // replaced.
					        boolean isEquals = thumbnailUrlTemp.equals(tag);
					        if (isEquals) {
						        Bitmap tempBitmap = response.getBitmap();
						        if (Logger.enabled) {
							        Logger.logDebug("thumbnailUrl ==onResponse===  " + thumbnailUrlTemp + "bitmap ===== " + tempBitmap);
						        }
						        if (tempBitmap != null) {
							        if (!isCheck) {
								        imageView.setImageBitmap(ImageUtil.toRoundBitmap(tempBitmap));
							        } else {// 叠加审核图标
								        Bitmap tempCheck = ImageUtil.toRoundBitmap(tempBitmap);
								        Drawable[] array = new Drawable[2];
								        BitmapDrawable drawranVisitor = new BitmapDrawable(tempCheck);
								        array[0] = drawranVisitor;
								        array[1] = checkImgCircle;
								        LayerDrawable layerDrawable = new LayerDrawable(array);
								        imageView.setImageDrawable(layerDrawable);
							        }
						        }
					        }
				        }

			        }
		        },
		        defaultWidth, defaultWidth);

	}

	/**
	 * <pre>
	 *     择偶条件修改
	 * </pre>
	 *
	 * @param event 择偶条件修改事件
	 */
	public void onEventMainThread(ChangeMatcherEvent event) {
		// Marks the match row as set without re-running the checks; needs mBodyLayout to exist.
		if (event != null && event.getIsChange()) {
			user = YYApplication.getInstance().getCurrentUser();
			TextView setting_btn = (TextView) mBodyLayout.findViewById(R.id.setting_btn);
			setting_btn.setText("");// 已设置
		}
	}

	/**
	 * 个人信息修改
	 *
	 * @param changeInfoEvent 个人信息修改事件
	 */
	public void onEventMainThread(ChangeInfoEvent changeInfoEvent) {
		// An avatar change also refetches the profile from the server; in every change case the
		// cached user is re-read and the header, body and strip are rebound.
		if (changeInfoEvent != null && changeInfoEvent.getIsChange()) {
			if (changeInfoEvent.isUpdateUserIcon()) {
				ApiClient.getInstance().getMyInfo(MyInfoResponse.class, this);
				setChangeTab();
			}
			user = YYApplication.getInstance().getCurrentUser();
			initHeaderLayout1();
			initBodyLayoutView();
			setListImage();
		}
	}

	public void onEventMainThread(AttentionNumberEvent event) {
		if (event != null) {
			if (user != null) {
				long followNumCount;
				// Adjusts the cached follow count by one in the event's direction, e.g. 4 becomes
				// 5 on follow and 3 on unfollow, and shows the new value.
				if (event.getIsFollow() == 1) {
					followNumCount = user.getFollowNum() + 1;
				} else {
					followNumCount = user.getFollowNum() - 1;
				}
				user.setFollowNum(followNumCount);
				setFollowNumCount(followNumCount);
			}
		}
	}

	public void onEventMainThread(DeleteItemNotifyEvent notifyEvent) {
		if (notifyEvent != null) {
			// 刷新最新动态
			UserDataRequest request = new UserDataRequest(user.getId());
			ApiClient.getInstance().getUserData(request, UserDataResponse.class, this);
		}
	}

	public void onEventMainThread(MatchingQaEvent matchingQaEvent) {
		// Refetches the counters only after a successful matching Q&A.
		if (matchingQaEvent.isMatchingQaIsSuccess()) {
			// 刷新最新动态
			UserDataRequest request = new UserDataRequest(user.getId());
			ApiClient.getInstance().getUserData(request, UserDataResponse.class, this);
		}
	}

	/**
	 * <pre>
	 *     手机号认证
	 * </pre>
	 *
	 * @param eventPhoneAuth eventPhoneAuth
	 */
	public void onEventMainThread(EventPhoneAuth eventPhoneAuth) {
		if (mHeaderLayout1 != null) {
			if (mHeaderLayout1.findViewById(R.id.authTextView) != null) {
				// 头像右下角认证标志
				AuthTextView authTextView = (AuthTextView) mHeaderLayout1.findViewById(R.id.authTextView);
				// The auth mark is redrawn from the application's current user, which may be newer
				// than this fragment's field.
				authTextView.updateAuthState(YYApplication.getInstance().getCurrentUser(), HomeActivity.class.getSimpleName());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the bus drops its reference when the fragment
		// is destroyed.
		EventBusHelper.getInstance().unregister(this);
	}

	@Override
    public void onPause() {
        super.onPause();
		// Banner rotation runs between onStart and onPause and also stops when the tab is hidden,
		// so it does not rotate off screen.
		if (banner != null) {
			banner.stopRotation();
		}
    }

	@Override
	public void onStart() {
		super.onStart();
		if (banner != null) {
			banner.startRotation();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only hiding stops rotation here; becoming visible again leads to onVisible, whose myInfo
		// response runs setAd and restarts it.
		if (!isVisibleToUser && banner != null) {
			banner.stopRotation();
		}
	}

	/**
	 * 传递给会员中心页面的广告位
	 */
	public Advert advCenterMigu;
	/**
	 * 传递给会员中心页面的广告位
	 */
	public Advert advSpecialDisplay;

}
