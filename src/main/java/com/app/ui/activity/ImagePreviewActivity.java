/*
 * Shows a member's images full screen in a swipeable pager and lets the viewer delete an image,
 * make it the avatar, or say hello, depending on whose images they are. onCreate reads the image
 * list and display options from Intent extras, drops a trailing or leading "empty" placeholder,
 * and wires the pager, buttons and tap-to-close handling. The pager adapter reads the same
 * listImage the activity edits: each page first shows a cached thumbnail, then loads the full
 * image at a size derived from the screen width. Actions go through ApiClient with this activity
 * as listener. onResponeStart shows a loading dialog, onSuccess updates listImage, the current
 * user, the title and the buttons, and onDestroy posts a change event and cancels pending work.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.event.ChangeInfoEvent;
import com.app.event.SayHelloEvent;
import com.app.model.Image;
import com.app.model.ReplyCfg;
import com.app.model.User;
import com.app.model.request.DeleteImgRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.SetHeadImgRequest;
import com.app.model.response.DeleteImgResponse;
import com.app.model.response.SayHelloResponse;
import com.app.model.response.SetHeadImgResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.widget.GalleryViewPager;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.VoiceRecordingDialog;
import com.yy.CommonSettings;
import com.yy.async.AsyncTaskCompat;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.image.ImageUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * function : 大图预览
 */
public class ImagePreviewActivity extends YYBaseActivity implements ResponseListener {
	/**
	 * 加载大图request的tag标示
	 */
	private static final String LOAD_IMG_TAG = "ImagePreviewActivity";

	private PicPageAdapter adapter;

	private TextView title;

	private String memberId; // 用户Id

	private TextView setUserImg; // 设置头像
	private TextView sayHelloView; // 打招呼

	/**
	 * Drives changeSayHelloButton; set to true once a hello succeeds, which disables the button.
	 */
	private boolean isSayHello = false; // 是否已经打招呼

	private boolean isFromUserTweet = false; // 是否是个人圈子详情页进入

	private GalleryViewPager mPager;

	/**
	 * Starts from the "imagePosition" extra; the dialog handlers re-read it from the pager before
	 * acting.
	 */
	private int currentImagePosition = 0; // 当前图片位置

	/**
	 * Start from dimension resources, then each page's onPostExecute overwrites both with values
	 * computed from the screen width.
	 */
	private int defaultWidth; // 默认图片宽度
	private int defaultHeight; // 默认图片高度

	/**
	 * Stay 0 when the caller passes no size; used both as the cache lookup size and as the
	 * thumbnail's minimum size.
	 */
	private int thumbnailImageWidth = 0; // 缩略图宽度
	private int thumbnailImageHeight = 0; // 缩略图高度
	/**
	 * A value above 0 makes the adapter ask the cache for a rounded thumbnail instead of a plain
	 * one.
	 */
	private int roundAdius = 0; // 缩略图圆角半径

	/**
	 * Owned by the activity and read directly by PicPageAdapter, so every removal here changes
	 * what the pager shows.
	 */
	private List<Image> listImage = new ArrayList<Image>(); // 图片列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag is already in place when the base class's
		// onCreate runs.
		setIsInitViewShowMenu(false);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_space_image_prview_layout);
		onRestoreInstanceState(savedInstanceState);

		title = (TextView) findViewById(R.id.title_name);
		findViewById(R.id.leftButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		String from = getIntent().getStringExtra("from"); // 图片来源：如TA的空间等
		@SuppressWarnings("unchecked")
		List<Image> listI = (List<Image>) getIntent().getSerializableExtra(
				"listImage");
		if (listI != null) {
			// The extra's elements are copied into this activity's own list, so later removals do
			// not change the list taken from the Intent.
			listImage.addAll(listI);
		}
		currentImagePosition = getIntent().getIntExtra("imagePosition", 0);
		memberId = getIntent().getStringExtra("memberId");
		isSayHello = getIntent().getBooleanExtra("isSayHello", false);
		isFromUserTweet = getIntent().getBooleanExtra(
				"userTweetDetailsActivity", false);

		thumbnailImageWidth = getIntent().getIntExtra("imageWidth", 0);
		thumbnailImageHeight = getIntent().getIntExtra("imageHeight", 0);
		roundAdius = getIntent().getIntExtra("roundAdius", 0);

		// Defaults to true, so the hello button is shown unless the caller passes false.
		boolean showSayHello = getIntent().getBooleanExtra("showSayHello", true);

		defaultWidth = (int) getResources().getDimension(R.dimen.image_preview_big_img_width);
		defaultHeight = (int) getResources().getDimension(R.dimen.image_preview_big_img_height);

		sayHelloView = (TextView) findViewById(R.id.say_hello_anim_view);
		sayHelloView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// 打招呼统计
				com.wbtech.ums.a_2.a(mContext, "sayHello");

				SayHelloRequest sayHello = new SayHelloRequest(memberId, 4);
				// The result comes back in onSuccess under "/msg/sayHello".
				ApiClient.getInstance().sayHello(sayHello, SayHelloResponse.class, ImagePreviewActivity.this);
			}
		});
		// Nothing later sets the view back to VISIBLE, so once hidden here it stays hidden.
		if (!showSayHello) {
			sayHelloView.setVisibility(View.GONE);
		}

		changeSayHelloButton();

		// 图片预览
		mPager = (GalleryViewPager) findViewById(R.id.pager);
		// Only one end is checked: the first image when coming from "mySpace", otherwise the last.
		// It is removed only if its thumbnail URL is the literal "empty". For example, four images
		// with the last one "empty" give three pages.
		if (listImage != null) { // 若首张(我的空间)或最后一张是空图片,则需要移除
			int size = listImage.size();
			if (size > 0) {
				Image image = null;
				if ("mySpace".equals(from)) {
					image = listImage.get(0);
				} else {
					image = listImage.get(size - 1);
				}
				if ("empty".equals(image.getThumbnailUrl())) {
					listImage.remove(image);
				}
			}
		}
		adapter = new PicPageAdapter();
		mPager.setAdapter(adapter);
		// The page listener is attached after this call, so the first page gets no onPageSelected;
		// the title and buttons are set by hand further down instead.
		mPager.setCurrentItem(currentImagePosition);
		mPager.setOnPageChangeListener(new PicPageChangeListener());

		// 删除当前图片
		((TextView) findViewById(R.id.btn_delete_image)).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonDiaLog
								.newInstance(
										20,
										new String[] { "删除照片", "确定要删除此照片吗?" },
										new CommonDiaLog.DialogActionListener() {
											@Override
											public void onClickOk() {
												 // The user may have swiped since the dialog opened,
												 // so the position is taken from the pager again.
												 currentImagePosition = mPager
												 .getCurrentItem();
												 
												 if (listImage != null &&
														 listImage.size() > currentImagePosition) {
													 Image image = listImage.get(currentImagePosition);
													 if (image != null) {
														 // Nothing is removed locally here; listImage only
														 // changes in onSuccess once the server reports
														 // success.
														 ApiClient.getInstance().deleteImg(
																	new DeleteImgRequest(image.getId()), DeleteImgResponse.class,
																	ImagePreviewActivity.this);
													 }
												 }
											 }

											@Override
											public void onClickCancal() {
											}
										}).showDialog(getSupportFragmentManager());
					}
				});

		// 设置为用户头像
		setUserImg = (TextView) findViewById(R.id.btn_set_user_image);
		// Title is 1-based; for example, position 2 of 5 images reads "3/5". If the position is
		// out of range, the title and buttons keep their layout defaults.
		if (listImage != null && listImage.size() > currentImagePosition) {
			Image image = listImage.get(currentImagePosition);
			title.setText(currentImagePosition + 1 + "/" + adapter.getCount());
			setHead(image);
		}
		setUserImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDiaLog
						.newInstance(
								19,
								new String[] {
										getResources()
												.getString(
														R.string.str_set_user_img),
										"确定要设置为头像吗?" },
								new CommonDiaLog.DialogActionListener() {
									@Override
									public void onClickOk() {
										 currentImagePosition = mPager.getCurrentItem();
										 
										 if (listImage != null && 
												 listImage.size() > currentImagePosition) {
											 Image image = listImage.get(currentImagePosition);
											 if (image != null) {
												 int state = image.getIsMain();
												 // States 3, 9 and 10 only show a toast; any other
												 // state sends the set-avatar request.
												 if (state == 3) {
													 ToastUtil.show("已设置头像");
												 } else if (state == 9) {
													 ToastUtil.show("不允许设置头像");
												 } else if (state == 10) {
													 ToastUtil.show("审核中");
												 } else {
													 ApiClient.getInstance().setHeadImg(
																new SetHeadImgRequest(image.getId()),
																SetHeadImgResponse.class,
																ImagePreviewActivity.this);
												 }
											 }
										 }
									}

									@Override
									public void onClickCancal() {
									}
								}).showDialog(getSupportFragmentManager());
			}
		});

		// A tap closes the preview. The x value at ACTION_DOWN is kept in lengthCurrent, and at
		// ACTION_UP a horizontal move under 8 px calls finish(). For example, down at 100 and up
		// at 105 closes the screen, while up at 300 counts as a swipe. Returning false lets the
		// pager still receive the events.
		mPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int beginInt = (int) event.getX();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lengthCurrent = beginInt;
					break;
				case MotionEvent.ACTION_UP :
					if (Math.abs(beginInt - lengthCurrent) < 8) {
						finish();
					} else {
						lengthCurrent = beginInt;
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
		
		// The voice recording dialog opens only when the current user views someone else's images,
		// the user's gender is 1, and the reply config has an empty voice URL with photoVoice set
		// to 1.
		if (YYApplication.getInstance().getCurrentUser() != null) {
			User user = YYApplication.getInstance().getCurrentUser();
			if (!StringUtils.isEmpty(memberId)) {
				if (!memberId.equals(user.getId())) {
					if (user.getGender() == 1) {
						ReplyCfg replyCfg = ToastUtil.getReplyCfg();
						if (replyCfg != null && TextUtils.isEmpty(replyCfg.getVoiceUrl()) && replyCfg.getPhotoVoice() == 1) {
							VoiceRecordingDialog.newInstance("otherSpaceImage").show(
			        				getSupportFragmentManager(), "dialog");
						}
					}
				}
			}
		}
	}

	/**
	 * 设置头像
	 */
	private void setHead(Image image) {
		// Only the owner of the images sees the delete and set-avatar controls.
		if (isMe(memberId)) {
			findViewById(R.id.my_imge_manage_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.my_imge_manage_layout).setVisibility(View.GONE);
		}
		if (image != null) {
			// 3为已设置头像、9是无权限设置为头像、10是图片审核中
			int state = image.getIsMain(); 
			Logger.logVerbose("state ======= 图片状态===>>>>>>>>> " + state);
			// States 9, 3 and 10 all get the same disabled grey style. State 10 also hides the
			// owner's manage layout. Every other state re-enables the button.
			if (state == 9) {
				setUserImg.setBackgroundResource(R.drawable.image_prview_del_img_bg);
				setUserImg.setEnabled(false);
				setUserImg.setTextColor(Color.parseColor("#343434"));
			} else if (state == 3) {
				setUserImg.setEnabled(false);
				setUserImg.setBackgroundResource(R.drawable.image_prview_del_img_bg);
				setUserImg.setTextColor(Color.parseColor("#343434"));
			} else if (state == 10) {
				setUserImg.setEnabled(false);
				setUserImg.setBackgroundResource(R.drawable.image_prview_del_img_bg);
				findViewById(R.id.my_imge_manage_layout).setVisibility(View.GONE);
				setUserImg.setTextColor(Color.parseColor("#343434"));
			} else {
				setUserImg.setEnabled(true);
				setUserImg.setTextColor(getResources().getColor(R.color.image_prview_btn_text_color));
				setUserImg.setBackgroundResource(R.drawable.image_prview_set_img_bg);
			}
		}
	}
	
	private void changeSayHelloButton() {
		// When opened from the tweet detail page the button is hidden; otherwise its background
		// and enabled state follow isSayHello.
		if (isFromUserTweet) {
			sayHelloView.setVisibility(View.GONE);
		} else {
			int imageResource = isSayHello ? R.drawable.member_space_hi_p
					: R.drawable.member_space_hi_bg;
			sayHelloView.setBackgroundResource(imageResource);
			if (isSayHello) {
				sayHelloView.setEnabled(false);
			} else {
				sayHelloView.setEnabled(true);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 是否是当前登录用户
	 */
	private boolean isMe(String memberId) {
		// Returns false for an empty id or when no user is logged in.
		if (!StringUtils.isEmpty(memberId)) {
			User user = YYApplication.getInstance().getCurrentUser();
			if (user != null) {
				if (memberId.equals(user.getId())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Listeners hear about a deletion only here, once, after at least one delete succeeded;
		// the flag is then cleared.
		if (isDeleteImage) {
			EventBusHelper.getInstance().post(new ChangeInfoEvent(true));
			isDeleteImage = false;
		}
		// 取消所有未完成的网络请求
		ApiClient.getInstance().cancelAllTasks();
		// 清除缓存请求
		YYApplication.getInstance().getImageCache()
				.clearCache(LOAD_IMG_TAG);
		// Swaps in an empty layout and drops the view references so the pager and its pages can be
		// released.
		setContentView(R.layout.view_null);
		
		if (mPager != null) {
			mPager.removeAllViews();
			mPager = null;
		}
		adapter = null;
		title = null;
		memberId = null;
		setUserImg = null;
		sayHelloView = null;
	}

	/**
	 * 获取图片加载监听
	 */
	public ImageLoader.ImageListener getImageListener(final View view, final Bitmap defaultImage, final Bitmap errorImage) {
		// Used for network loads of full images. On error, the error bitmap is shown if one was
		// given, and the progress view in the image's FrameLayout parent is hidden. A cast or
		// lookup failure there is caught and only printed.
		return new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorImage != null) {
					setImage(view, errorImage);
				}
				try {
					((FrameLayout) view.getParent()).findViewById(R.id.image_progress).setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				Bitmap bitmap = response.getBitmap();
				if (bitmap != null) {
					// The tag holds the original URL set in instantiateItem. A tagged view takes
					// the bitmap only when ImageOptions.matches accepts the tag against the
					// response URL; an untagged view takes any bitmap.
					String tag = (String) view.getTag();
					if (!StringUtils.isEmpty(tag)) {
						if(ImageOptions.matches(tag, response.getRequestUrl())) {
							setImage(view, bitmap);
						}
					} else {
						setImage(view, bitmap);
					}
					try {
						((FrameLayout) view.getParent()).findViewById(R.id.image_progress).setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					view.setMinimumHeight(defaultHeight);
					view.setMinimumWidth(defaultWidth);
				} else if (defaultImage != null) {
					setImage(view, defaultImage);
				}
			}

			@SuppressWarnings("deprecation")
			private void setImage(View v, Bitmap bitmap) {
				// ImageViews get the bitmap as their content; any other view gets it as a
				// background drawable.
				if (v instanceof ImageView) {
					((ImageView) v).setImageBitmap(bitmap);
				} else {
					v.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
		};
	}

	@Override
	public void onResponeStart(final String apiName) {

		// These API names must match the ones onSuccess branches on, or no loading text is shown
		// for that call.
		if ("/msg/sayHello".equals(apiName)) {
			showLoadingDialog("打招呼中...");
		} else if ("/photo/deleteImg".equals(apiName)) {
			showLoadingDialog("正在删除当前图片...");
		} else if ("/photo/setHeadImg".equals(apiName)) {
			showLoadingDialog("正设置头像...");
		}

		LoadingDialog loadingDialog = getLoadingDialog();
		if (loadingDialog != null) {
			// Pressing back on the dialog cancels the pending request, but only for the three APIs
			// this screen starts.
			loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
						@Override
						public void onBackCancel(DialogInterface dialog) {
							if ("/photo/deleteImg".equals(apiName) ||
									"/photo/setHeadImg".equals(apiName) ||
									"/msg/sayHello".equals(apiName)) {
								ApiClient.getInstance().cancelTasks(ImagePreviewActivity.this, apiName);
							}
						}
					});
		}
	}

	@Override
	public void onLoading(String cacheKey, long count, long current) {
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/* 大图左右滑动事件相关 */

	private int lengthCurrent = 0; // 记录当前横坐标位置

	// 是否删除过图片
	private boolean isDeleteImage = false;

    /**
     * Dispatches on apiName, and each branch checks the response type before casting. Delete and
     * set-avatar always dismiss the dialog themselves, while say-hello either completes it or
     * dismisses it.
     */
    @Override
	public void onSuccess(String apiName, Object data) {
		// 打招呼
		if ("/msg/sayHello".equals(apiName)) {
			if (data instanceof SayHelloResponse) {
				SayHelloResponse response = (SayHelloResponse) data;
				// Success needs a non-empty memberId and isSucceed equal to 1. The posted event
				// carries the "position" extra, or -1 when the caller gave none.
				if (!StringUtils.isEmpty(memberId) && response.getIsSucceed() == 1) {

					SayHelloEvent helloEvent = new SayHelloEvent(true, memberId, getIntent().getIntExtra("position", -1));
					EventBusHelper.getInstance().post(helloEvent);

					isSayHello = true;
					changeSayHelloButton();
					onCompleteLoadingDialog(
									getResources().getString(R.string.str_sayed_hello_message),
									mContext.getResources().getDrawable(R.drawable.say_hello_completed_icon));
				} else {
					ToastUtil.show(response.getMsg());
					dismissLoadingDialog();
				}
			}
		}  else if ("/photo/deleteImg".equals(apiName)) {
			if (data instanceof DeleteImgResponse) {
				DeleteImgResponse response = (DeleteImgResponse) data;
				ToastUtil.show(response.getMsg());
				Logger.logInfo("dbg", "是否删除成功：" + response.getIsSucceed());
				if (response.getIsSucceed() == 1) {
					if (adapter != null && mPager != null) {
						if (listImage != null) {
							isDeleteImage = true;
							// The pager's current item is the one removed. For example, with 5
							// images and position 2: the size drops to 4, the title becomes "2/4"
							// and the pager moves to item 1. At position 0 it shows "1/4" on item
							// 0. At the last position (4 of 5) the new size equals the position,
							// so the screen closes.
							int position = mPager.getCurrentItem();
							if (listImage.size() > position) {
								listImage.remove(position);

								// 同步修改当前用户的图片list
								YYApplication application = YYApplication.getInstance();
								User user = application.getCurrentUser();
								if (user != null) {
									// The user object is given this activity's own list, not a
									// copy.
									user.setListImage(listImage);
									application.setCurrentUser(user);
								}
								// 通知信息已修改
								EventBusHelper.getInstance().post(new ChangeInfoEvent(Boolean.valueOf(true), false));

								if (listImage.size() == 0 || listImage.size() == position) {
									finish();
								} else {
									// Setting the adapter again, together with POSITION_NONE,
									// rebuilds every page so the remaining images shift into
									// place.
									mPager.setAdapter(adapter); // 重新设置下adapter
									adapter.notifyDataSetChanged();
									
									if (listImage.size() > 1) {
										if (position == 0) {
											title.setText("1/" + (listImage.size()));
											mPager.setCurrentItem(0);
										} else {
											title.setText(position + "/" + (listImage.size()));
											mPager.setCurrentItem(position - 1);
										}
									} else {
										title.setText("1/" + (listImage.size()));
										mPager.setCurrentItem(0);
									}
								}
							}
						}
					}
				}
			}
			
			dismissLoadingDialog();
		} else if ("/photo/setHeadImg".equals(apiName)) {
			if (data instanceof SetHeadImgResponse) {
				SetHeadImgResponse response = (SetHeadImgResponse) data;
				ToastUtil.show(response.getMsg());
				if (response.getIsSucceed() == 1) {
					int position = mPager.getCurrentItem();
					if (listImage != null && listImage.size() > position) {
						// The copy is a new list, but it holds the same Image objects, so the
						// isMain changes below also show in listImage.
						List<Image> listI = new ArrayList<Image>();
						listI.addAll(listImage);
						Image head = listI.get(position);
						
						YYApplication application = YYApplication.getInstance();
						User user = application.getCurrentUser();
						if (user != null && head != null) {
							// 3为已设置头像
							int oldState = head.getIsMain();
							for (Image img : listI) {
								if (img != null && img != head && img.getIsMain() == 3) {
									img.setIsMain(oldState);
								}
							}
							head.setIsMain(3);
							user.setImage(head);
							user.setListImage(listI);
							application.setCurrentUser(user);
							
							// Refreshes the buttons; the head is now state 3, so set-avatar is
							// disabled.
							setHead(head);
							
							// 通知信息已修改
							EventBusHelper.getInstance().post(new ChangeInfoEvent(true));
						}
					}
				}
			}
			
			dismissLoadingDialog();
		}
		
		// Runs after every branch, including API names that none of the branches handle.
		ApiClient.getInstance().cancelTasks(this, apiName);
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		// Shows the server message only when there is one, then cancels the task and dismisses the
		// dialog.
		if (!StringUtils.isEmpty(strMsg)) {
			ToastUtil.show(strMsg);
		}
		ApiClient.getInstance().cancelTasks(this, apiName);
		
		dismissLoadingDialog();
	}

	/**
	 * 大图滑动监听
	 */
	private class PicPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the 1-based title and the set-avatar button state in step with the page shown.
			title.setText(position + 1 + "/" + adapter.getCount());
			Image image = adapter.getItem(position);
			if (image != null) {
				// 设置头像
				setHead(image);
			}
		}
	}

	/**
	 * 大图切换adapter
	 */
	@SuppressWarnings("deprecation")
	public class PicPageAdapter extends PagerAdapter {

		@Override
		public int getItemPosition(Object object) {
			// Every page counts as changed, so the pager recreates all pages after a deletion
			// shifts the list.
			return PagerAdapter.POSITION_NONE;
		}

		public Image getItem(int pos) {
			// Returns null past the end of the list rather than throwing.
			return (listImage != null && pos < listImage.size()) ? listImage.get(pos) : null;
		}

		@Override
		public int getCount() {
			return (listImage != null) ? listImage.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view is added to the pager even when the image is null or the layout has no
			// image_view; in that case nothing is loaded into it.
			final View imageLytout = View.inflate(mContext, R.layout.image_item, null);
			final ImageView imageView = (ImageView) imageLytout
					.findViewById(R.id.image_view);
			final Image image = getItem(position);
			if (imageView != null && image != null) {
				final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
				AsyncTaskCompat<Void, Void, Bitmap> task = new AsyncTaskCompat<Void, Void, Bitmap>() {
					@Override
					protected Bitmap doInBackground(Void... params) {
						// 从cache中获取缩略图
						String imageUrl = image.getThumbnailUrl(); // 缩略图URL

						Bitmap bitmap = null;
						// Runs off the main thread and only reads the image cache at the thumbnail
						// size; it does not fetch from the network.
						if (roundAdius > 0) {
							bitmap = YYApplication.getInstance().getImageCache().getRoundBitmap(imageUrl,
									thumbnailImageWidth, thumbnailImageHeight, roundAdius);
						} else {
							bitmap = YYApplication.getInstance().getImageCache().getBitmap(imageUrl,
									thumbnailImageWidth, thumbnailImageHeight);
						}
						if (Logger.enabled) {
							Logger.logError("缓存中是否有该图片：" + bitmap + ", thumbnailImageWidth " + thumbnailImageWidth
									+ ", thumbnailImageHeight " + thumbnailImageHeight);
						}
						return bitmap;
					}

					@Override
					protected void onPostExecute(Bitmap bitmap) {
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
							if (params != null) {
								imageView.setMinimumHeight(thumbnailImageHeight);
								imageView.setMinimumWidth(thumbnailImageWidth);
							}
						} else {
							// If the thumbnail is not cached, a bundled placeholder bitmap is
							// shown instead.
							bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.download_image_bg_0);
							
							imageView.setImageBitmap(bitmap);
							if (params != null) {
								imageView.setMinimumHeight(thumbnailImageHeight);
								imageView.setMinimumWidth(thumbnailImageWidth);
							}
						}

						int screenWidth = CommonSettings.getInstance().getScreenWidth();
						float padding = getResources().getDimension(R.dimen.image_preview_left_right_padding) * 2;
						int imageViewWidth = (int) (screenWidth - padding);
						if (Logger.enabled) {
							Logger.logError("screenWidth === " + screenWidth + ", padding " + padding + imageViewWidth);
						}
						if (imageViewWidth > 0) {
							// Sizes are rounded down to a multiple of 9 with a 9:11 ratio. For
							// example, an image view width of 1000 gives 111 per unit, so 999 x
							// 1221. These shared fields then set the size for later full-image
							// loads.
							defaultWidth = (imageViewWidth / 9) * 9;
							defaultHeight = (imageViewWidth / 9) * 11;
						}

						if (Logger.enabled) {
							Logger.logError("imageViewWidth === "
									+ imageView.getWidth() + "defaultWidth ==== " + defaultWidth
									+ ", defaultHeight ==== " + defaultHeight);
						}
						// 加载原图
						final String originImageUrl = image.getImageUrl();
						// The listener compares this tag with the response URL before it shows a
						// bitmap.
						imageView.setTag(originImageUrl);

						if (!StringUtils.isEmpty(originImageUrl)) {
							// HTTP(S) URLs load through the image cache under LOAD_IMG_TAG, which
							// onDestroy clears. The thumbnail or placeholder serves as both the
							// default and the error image. Any other string is decoded as a local
							// path on the main thread, and a failure there is only printed.
							if (originImageUrl.startsWith("http://") || originImageUrl.startsWith("https://")) {
								YYApplication.getInstance().getImageCache().loadImage(originImageUrl,
										LOAD_IMG_TAG, getImageListener(imageView, bitmap, bitmap), defaultWidth, defaultHeight);
							} else {
								try {
									Bitmap bit = ImageUtil.loadBitmap(originImageUrl, defaultWidth, defaultWidth);
									imageView.setImageBitmap(bit);
									try {
										((FrameLayout) imageView.getParent()).findViewById(R.id.image_progress).setVisibility(View.GONE);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				};
				task.execute();
			}

			((ViewPager) container).addView(imageLytout);
			return imageLytout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key returned by instantiateItem is the inflated view itself.
			return view.equals(object);
		}
	}
}
