/*
 * Shows a red-packet dialog built from a RedPacketInfo passed as a Parcelable argument, and asks
 * the server through ApiClient.isRecharge when the open button is tapped. The dialog is its own
 * response listener. On start it shows the host's loading dialog; on success it closes that and
 * itself and toasts the server message; on failure it only closes the loading dialog and shows a
 * fixed toast. The callbacks cast getActivity() to YYBaseActivity, so the host must be one.
 * PayStatusChecker is a separate static helper that checks payment for a recharge number and
 * either passes on a paid result or opens the configured purchase page.
 */
package com.app.widget.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.R;
import com.app.YYApplication;
import com.app.model.PayUrlCfg;
import com.app.model.request.IsPayRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.IsPayResponse;
import com.app.model.response.IsRechargeResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;

public class RedPacketDialog extends DialogFragment implements ResponseListener{
	private ImageView avatarView ;//头像
	private TextView nameView ;//用户名字
	private TextView contentView ;//红包内容
	private ImageView openView ;//打开按钮
	private ImageView closeView ;//关闭按钮


	public static class PayStatusChecker {
		/**
		 * The callbacks drive the given activity's loading dialog. hasPay 1 hands the response to
		 * payListener, if there is one. Any other value opens the PayUrlCfg simple info page,
		 * which is skipped when the config or PayUrlCfg is null. A result of another type only
		 * closes the loading dialog.
		 */
		public static void checkPayStatus(String rechargeNo, final YYBaseActivity activity, final Response.Listener<IsPayResponse> payListener) {
			ApiClient.getInstance().isPay(new IsPayRequest(rechargeNo),
					IsPayResponse.class, new ResponseListener() {
						@Override
						public void onResponeStart(String tag) {
							activity.showLoadingDialog("加载中...");
						}

						@Override
						public void onLoading(String tag, long total, long current) {
						}

						@Override
						public void onSuccess(String tag, Object result) {
							activity.dismissLoadingDialog();
							if (result instanceof IsPayResponse) {
								IsPayResponse isPayResponse = (IsPayResponse) result;
								if (isPayResponse.getHasPay() == 1) {// 1表示已支付
									if (payListener != null) {
										payListener.onResponse(isPayResponse);
									}
								} else {//未支付
									GetConfigInfoResponse configInfoResponse = YYApplication.getInstance().getConfigInfo();
									if (configInfoResponse != null) {
										PayUrlCfg payUrlCfg = configInfoResponse.getPayUrlCfg();
										if (payUrlCfg != null) {
											activity.showWebViewActivity(payUrlCfg.getSimpleInfoUrl(), "购买服务");
										}
									}
								}
							}
						}

						@Override
						public void onFailure(String tag, Throwable error, int errorNo, String strMsg) {
							activity.dismissLoadingDialog();
							// A failed status query does not retry; it only closes the loading
							// dialog and shows a fixed toast.
							DensityUtil.showToast("领取失败");
						}
					});
		}
	}

	/**
	 * The fields are public and may be null. writeToParcel and the Parcel constructor must keep
	 * the same avatarUrl, title, content order, or values land in the wrong fields after
	 * unparcelling.
	 */
	public static class RedPacketInfo implements Parcelable {
		public String avatarUrl ;//头像
		public String title; //标题
		public String content ;//内容

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(avatarUrl);
			dest.writeString(title);
			dest.writeString(content);
		}

		public RedPacketInfo() {
		}

		protected RedPacketInfo(Parcel in) {
			this.avatarUrl = in.readString();
			this.title = in.readString();
			this.content = in.readString();
		}

		public static final Creator<RedPacketInfo> CREATOR = new Creator<RedPacketInfo>() {
			public RedPacketInfo createFromParcel(Parcel source) {
				return new RedPacketInfo(source);
			}

			public RedPacketInfo[] newArray(int size) {
				return new RedPacketInfo[size];
			}
		};
	}

	/**
	 * info may be null. showInfo then leaves the layout's own texts and image in place.
	 */
	public static RedPacketDialog newInstance(RedPacketInfo info){
		RedPacketDialog f = new RedPacketDialog();
		Bundle bundle = new Bundle();
		bundle.putParcelable("info" , info);

		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are bound here because onCreateView only inflates the layout. bindViews must come
		// before showInfo, which fills the fields it sets.
		bindViews(view);
		showInfo();
	}

	//绑定控件
	private void bindViews(View view){
		closeView = (ImageView) view.findViewById(R.id.iv_close);
		avatarView = (ImageView) view.findViewById(R.id.iv_userhead);
		nameView = (TextView) view.findViewById(R.id.tv_name);
		contentView = (TextView) view.findViewById(R.id.tv_content);
		openView = (ImageView) view.findViewById(R.id.iv_open);

		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		openView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog itself is passed as the listener, so the result arrives in
				// onResponeStart, onSuccess and onFailure below.
				ApiClient.getInstance().isRecharge(IsRechargeResponse.class, RedPacketDialog.this);
			}
		});
	}


	private void showInfo(){
		Bundle args = getArguments();
		if (args != null) {
			RedPacketInfo info = args.getParcelable("info");
			if (info != null) {
				// The title goes into the name view.
				nameView.setText(info.title);
				contentView.setText(info.content);
				String avatarUrl = info.avatarUrl;
				if (!TextUtils.isEmpty(avatarUrl)) {
					// The placeholder bitmap is decoded only when there is a URL to load. The size
					// passed is the avatar view's measured size at the moment this runs.
					Bitmap loadingBmp = BitmapFactory.decodeResource(getResources(), R.drawable.woman_user_icon_default);
					YYApplication.getInstance().getImageLoader().loadImage(avatarUrl, ImageOptions.build(avatarView,loadingBmp,loadingBmp),avatarView.getMeasuredWidth(),avatarView.getMeasuredHeight(),true,15.0F);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// getDialog() already exists when onCreateView runs. The no-title feature has to be
		// requested before the dialog's content is set, and the transparent background lets only
		// the layout's own drawing show.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return View.inflate(getActivity(),R.layout.redpacket_layout, null);
	}

	@Override
	public void onResponeStart(String tag) {
		YYBaseActivity activity = (YYBaseActivity) getActivity();
		if (activity != null) {
			activity.showLoadingDialog("加载中...");
		}
	}

	@Override
	public void onLoading(String tag, long total, long current) {

	}

	@Override
	public void onSuccess(String tag, Object result) {
		// getActivity() is null once the fragment is detached. In that case neither the loading
		// dialog nor this dialog is closed, but the toast below is still shown.
		YYBaseActivity activity = (YYBaseActivity) getActivity();
		if (activity != null) {
			activity.dismissLoadingDialog();
			dismiss();
		}
		// The instanceof test alone already rules out null.
		if (result != null && result instanceof IsRechargeResponse) {
			IsRechargeResponse isRechargeResponse = (IsRechargeResponse) result;
			DensityUtil.showToast(isRechargeResponse.getMsg());
		}
	}

	@Override
	public void onFailure(String tag, Throwable error, int errorNo, String strMsg) {
		YYBaseActivity activity = (YYBaseActivity) getActivity();
		if (activity != null) {
			activity.dismissLoadingDialog();
		}
		// Unlike onSuccess, a failure leaves this dialog open, so the open button can be tapped
		// again.
		DensityUtil.showToast("领取失败");
	}

}
