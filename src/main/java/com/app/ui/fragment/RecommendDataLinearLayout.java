/*
 * Builds a horizontal strip of recommended users from a list of Search entries, one inflated item
 * per entry, each with an avatar and a say-hello button. The avatar image comes from Volley's
 * ImageLoader, which retries a few times on error and falls back to a default icon chosen by
 * gender. Tapping either the avatar or the button sends a SayHelloRequest. The reply, or a
 * SayHelloEvent posted elsewhere, goes through changeStatus to mark that row's user as greeted.
 * Callers must call setListUser before bindData, and onDestroy to undo the event-bus registration
 * made on construction.
 */
package com.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.event.SayHelloEvent;
import com.app.model.Image;
import com.app.model.Search;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

public class RecommendDataLinearLayout extends LinearLayout {

	/**
	 * Set by setListUser and read by index in bindData and changeStatus, so its order must match
	 * the inflated children. bindData needs it to be non-null.
	 */
	private ArrayList<Search> listUser;

	/**
	 * Inner container holding one child per user. It is found in bindData and stays null until
	 * then, which changeStatus checks for.
	 */
	private LinearLayout layout;

	/**
	 * Taken from the context when that is a YYBaseActivity, or set through setYYActivity. It may
	 * be null, so every dialog call is guarded.
	 */
	private YYBaseActivity mActivity;

	private View rootView;

	public void setYYActivity(YYBaseActivity activity) {
		this.mActivity = activity;
	}

	public void setListUser(ArrayList<Search> listUser) {
		this.listUser = listUser;
	}

	public void clearListUser() {
		// setListUser stores the caller's reference, so clearing here empties the caller's list as
		// well.
		if (listUser != null) {
			listUser.clear();
		}
	}

	public RecommendDataLinearLayout(Context context) {
		super(context);
		if (context instanceof YYBaseActivity) {
			this.mActivity = (YYBaseActivity) context;
		}
		initView();
	}

	public RecommendDataLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof YYBaseActivity) {
			this.mActivity = (YYBaseActivity) context;
		}
		initView();
	}

	@SuppressLint("NewApi")
	public RecommendDataLinearLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (context instanceof YYBaseActivity) {
			this.mActivity = (YYBaseActivity) context;
		}
		initView();
	}

	private void initView() {
		// rootView is null only on the first call, so each instance registers with the event bus
		// and inflates its layout once.
		if (rootView == null) {
			EventBusHelper.getInstance().register(this);
			rootView = View.inflate(getContext(),
					R.layout.recommmend_layout, null);
		}
		ViewGroup.LayoutParams params = rootView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The width is forced to the stored screen width, whatever the parent would give.
		params.width = AppPreferences.getInstance()
				.getScreenWidth();
		rootView.setLayoutParams(params);
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		addView(rootView);
	}

	public void bindData() {
		layout = (LinearLayout) rootView
				.findViewById(R.id.layout);
		// Old children are removed before rebuilding, so child indices line up with listUser
		// positions again.
		if (layout.getChildCount() > 0) {
			layout.removeAllViews();
		}
		int size = listUser.size();
		for (int i = 0; i < size; i++) {
			View view = View.inflate(getContext(),
					R.layout.horizontal_list_view_item_layout,
					null);
			layout.addView(view);
			ImageView recommmendImg = (ImageView) view
					.findViewById(R.id.recommend_img);
			// Gender 0 picks the woman default icon and any other value picks the man icon. The
			// same rule is used when an image arrives without a bitmap.
			if (AppPreferences
					.getInstance().getGender() == 0) {
				recommmendImg.setImageResource(R.drawable.woman_user_icon_default);
			} else {
				recommmendImg.setImageResource(R.drawable.man_user_icon_default);
			}

			View rightDivider = view
					.findViewById(R.id.right_divider);
			// Only the last item shows its right divider; with 5 users that is the item at i == 4.
			if (i == size - 1) {
				rightDivider.setVisibility(View.VISIBLE);
			} else {
				rightDivider.setVisibility(View.GONE);
			}
			final ImageView sayHelloView = (ImageView) view
					.findViewById(R.id.sayhello);
			// The avatar forwards taps to the button, so it only sends a greeting when the button
			// has a listener.
			recommmendImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					sayHelloView.performClick();
				}
			});
			Search search = listUser.get(i);
			if (search != null) {
				UserBase userBase = search.getUserBase();
				if (userBase != null) {
					Image image = userBase.getImage();
					if (image != null) {
						final String url = image.getImageUrl();
						if (!StringUtils.isEmpty(url)) {
							getBitmap(url, new ImgImageListener(recommmendImg,
									url,i));
						}
					}

					// An entry already greeted (1) gets the completed icon and no listener. Any
					// other value binds a SayHelloOnclick to this index and user id.
					if (search.getIsSayHello() == 1) {
						sayHelloView.setImageResource(R.drawable.recommend_sayhello_complelted);
						sayHelloView.setOnClickListener(null);
					} else {
						sayHelloView.setOnClickListener(new SayHelloOnclick(i,
								userBase.getId()));
						sayHelloView.setImageResource(R.drawable.recommend_sayhello_default);
					}
				}
			}
		}
	}

	private void getBitmap(String url, ImageLoader.ImageListener listener) {
		// The target size is 64dp in pixels; at density 2.0 that gives 128 by 128. If the
		// conversion yields 0, the dimension resources are used instead.
		int maxH = 0, maxW = 0;
		try {
			maxH = dipToPixels(64);
			maxW = maxH;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (maxH == 0 || maxW == 0) {
			maxW = (int) getResources().getDimension(
					R.dimen.yf_item_width);
			maxH = (int) getResources().getDimension(
					R.dimen.yf_item_height);
		}

		if (Logger.enabled) {
			Logger.logDebug(" imageLoader.get = maxW " + maxW + ", maxH "
					+ maxH);
		}

		YYApplication.getInstance().getImageLoader()
				.get(url, listener, maxW, maxH, true, 12.0F);

	}

	private int dipToPixels(int dipValue) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dipValue, metrics);
	}

	public void onEventMainThread(SayHelloEvent event) {
		// Only events with a user id are handled. The position is taken as a child index in this
		// layout and is not matched against the id.
		if (event instanceof SayHelloEvent) {
			if (!StringUtils.isEmpty(event.getUserId())) {
				int position = event.getPosition();
				Logger.logDebug("position ====onEventMainThread===== "
						+ position);
				if (event.isSayHello()) {
					changeStatus(position, 1);
				} else {
					changeStatus(position, 0);
				}
			}
			
		}
	}

	private void changeStatus(int poistion, int status) {
		if (layout != null) {
			// Positions beyond the rendered children are ignored.
			if (poistion < layout.getChildCount()) {
				View view = layout.getChildAt(poistion);
				if (view != null) {
					ImageView sayHelloView = (ImageView) view
							.findViewById(R.id.sayhello);
					if (sayHelloView != null) {
						// Only status 1 changes anything: it flags the user as greeted in
						// listUser, swaps the icon and removes the listener. Status 0 leaves the
						// row clickable.
						if (status == 1) {
							if (listUser != null && listUser.size() > 0) {
								UserBase userBase = listUser.get(poistion)
										.getUserBase();
								userBase.setSayHello(true);
							}
							sayHelloView.setImageResource(R.drawable.recommend_sayhello_complelted);
							sayHelloView.setOnClickListener(null);
						}
					}
				}
			}
		}
		// The completion dialog is shown for status 1 even if the row itself was out of range.
		if (status == 1 && mActivity != null) {
			mActivity
					.onCompleteLoadingDialog(getResources().getString(
							R.string.str_sayed_hello_message),
							getResources().getDrawable(R.drawable.say_hello_completed_icon));
		}
	}

	class SayHelloOnclick implements OnClickListener {

		private int position;

		private String userId;

		public SayHelloOnclick(int position, String userId) {
			super();
			this.position = position;
			this.userId = userId;
		}

		@Override
		public void onClick(View v) {
			if (!StringUtils.isEmpty(userId)) {
				ApiClient.getInstance().sendRequest(
						new SayHelloRequest(userId, 14),
						SayHelloResponse.class, new ResponseListener() {

							@Override
							public void onSuccess(String url, Object obj) {
								// Replies for any other URL, or of another type, are ignored.
								if ("/msg/sayHello".equals(url)
										&& obj instanceof SayHelloResponse) {
									SayHelloResponse response = (SayHelloResponse) obj;
									if (Logger.enabled) {
										Logger.logError("打招呼是否成功："
												+ response.getIsSucceed());
									}
									// A result of 0 shows the server's message. Any result other
									// than 1 closes the loading dialog here, while on 1
									// changeStatus calls onCompleteLoadingDialog.
									if (response.getIsSucceed() == 0) {
										ToastUtil.showToast(response.getMsg());
									}
									if (response.getIsSucceed() != 1
											&& mActivity != null) {
										mActivity.dismissLoadingDialog();
									}
									changeStatus(position,
											response.getIsSucceed());
								}
							}

							@Override
							public void onResponeStart(String url) {
								if (mActivity != null) {
									mActivity.showLoadingDialog("打招呼中...");
								}
							}

							@Override
							public void onLoading(String url, long count,
									long current) {

							}

							@Override
							public void onFailure(String url, Throwable error,
									int stateCode, String errorInfo) {
								if (mActivity != null) {
									mActivity.dismissLoadingDialog();
								}
								ToastUtil.showToast(errorInfo);
							}
						});
			}
		}

	}

	class ImgImageListener implements ImageLoader.ImageListener {

		private ImageView imageView;

		private String url;
		
		private int position;
		/** 失败后 重复下载次数 */
		private int againCount = 1;

		public ImgImageListener(ImageView imageView, String url,int position) {
			this.imageView = imageView;
			this.url = url;
			this.position = position;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			if (error != null) {
				Logger.logDebug("position ===onErrorResponse== " +position +" ===>> url ==== "+url);
				String msg  = error.getMessage();
				if(StringUtils.isEmpty(msg)){
					Throwable throwable = error.getCause();
					if(throwable!=null){
						throwable.printStackTrace();
					}else {
						error.printStackTrace();
					}
				}else {
					Logger.logDebug("msg ==onErrorResponse=== " + msg);
				}
			}
			// 失败后再次重试
			Logger.logDebug("msg ==onErrorResponse==="+" 重复下载  "  + againCount +"次");
			// Trace: failures at counts 1, 2 and 3 each retry, raising the count to 4. The fourth
			// failure stops, giving at most three retries and four requests in all.
			if (againCount<=3) {
				againCount++;
				getBitmap(url, this);
			}

		}

		@SuppressWarnings("static-access")
		@Override
		public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
			if (container != null) {
				// Only a container whose request URL matches this listener's url may change the
				// image view.
				boolean isRun = container.getRequestUrl().equals(url) ? true : false;
				if (imageView != null && isRun) {
					Bitmap bitmap = container.getBitmap();
					// Volley calls onResponse at once with a null bitmap when the image is not
					// cached, so the default avatar shows until the real bitmap arrives.
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						if (AppPreferences
								.getInstance().getGender() == 0) {
							imageView
									.setImageResource(R.drawable.woman_user_icon_default);
						} else {
							imageView
									.setImageResource(R.drawable.man_user_icon_default);
						}
					}
				}

			}
		}
	}

	/**
	 * Must be called by the owner to unregister the event-bus subscription made in initView.
	 */
	public void onDestroy() {
		EventBusHelper.getInstance().unregister(this);
	}

}
