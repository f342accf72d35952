/*
 * Shows a bottom-anchored dialog offering a password-free payment, with a countdown of a random 50
 * to 56 seconds after which it closes and finishes the host activity. newInstance passes a
 * Parcelable DialogInfo through the arguments, and onCreateDialog builds the views, fills them
 * from it and starts the countdown. The close text, the timer end and a successful payment each
 * dismiss the dialog and finish the activity. The pay button stops the countdown and calls
 * requestNoPasswordPay, whose failure path starts it again; onDestroy cancels it.
 */
package com.app.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.model.response.DoNoPasswordPayResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.DialogActivity;
import com.app.util.ShapeDrawables;
import com.app.util.ToastUtil;
import com.app.widget.viewflow.CircleImageView;
import com.wbtech.ums.UmsAgent;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener;

import java.util.Random;

public class BottomDialog extends FixedDialogFragment
{

	/**
	 * Strings are read back by position, so writeToParcel and the Parcel constructor must keep the
	 * same order: title, buttonText, imageUrl, name.
	 */
	public static class DialogInfo implements Parcelable
	{
		public String title;
		public String buttonText;
		public String imageUrl;
		public String name;

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(title);
			dest.writeString(buttonText);
			dest.writeString(imageUrl);
			dest.writeString(name);
		}

		public DialogInfo()
		{
		}

		protected DialogInfo(Parcel in)
		{
			this.title = in.readString();
			this.buttonText = in.readString();
			this.imageUrl = in.readString();
			this.name = in.readString();
		}

		public static final Parcelable.Creator<DialogInfo> CREATOR = new Parcelable.Creator<DialogInfo>()
		{
			@Override
			public DialogInfo createFromParcel(Parcel source)
			{
				return new DialogInfo(source);
			}

			@Override
			public DialogInfo[] newArray(int size)
			{
				return new DialogInfo[size];
			}
		};
	}

	/**
	 * Shared by onCreateDialog, the click handlers, the payment callbacks and onDestroy; null
	 * until onCreateDialog runs.
	 */
	private CountDownTimer countDownTimer;

	public static BottomDialog newInstance(DialogInfo info)
	{
		BottomDialog f = new BottomDialog();
		Bundle bundle = new Bundle();
		// The key is the class's simple name, and onCreateDialog reads the info back under the
		// same key.
		bundle.putParcelable(DialogInfo.class.getSimpleName(), info);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = new Dialog(getActivity(),
				R.style.BottomFragmentDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View root = View
				.inflate(getActivity(), R.layout.bottom_dialog, null);
		final CircleImageView avatarView = (CircleImageView) root.findViewById(R.id.circleImageView);
		avatarView.setImageDrawable(YYApplication.getInstance().getResources().getDrawable(R.drawable.user_icon_default));
		final Button button = (Button)root.findViewById(R.id.btn_ok);
		button.setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#ff8b6f"), Color.parseColor("#ff8b6f"), DensityUtil.dip2px(25.0F)));
		final TextView contentView = (TextView) root
				.findViewById(R.id.tv_content);
		final TextView nameView = (TextView) root
				.findViewById(R.id.tv_name); 
		final TextView countdownView = (TextView) root
						.findViewById(R.id.tv_countdown);
		// nextInt(7) gives 0 to 6, so the countdown lasts 50 to 56 seconds; for example 3 gives (3
		// + 50) * 1000 = 53000 ms, with a tick every 1000 ms.
		final int randomNumber = new Random().nextInt(7);
		countDownTimer = new CountDownTimer((randomNumber + 50)*1000, 1000)
		{

			@Override
			public void onTick(long millisUntilFinished)
			{
				// Integer division drops the fraction, so 52999 ms left shows as 52.
				final int seconds = (int) (millisUntilFinished / 1000);
				countdownView.setText(seconds + "");
			}

			@Override
			public void onFinish()
			{
				// getActivity is null once the fragment is detached, so it is checked before
				// dismissing and finishing.
				if (getActivity() != null && !getActivity().isFinishing())
				{
					dismiss();
					getActivity().finish();
				}
			}
		};
		countDownTimer.start();
		root.findViewById(R.id.tv_close).setOnClickListener(
				new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (countDownTimer != null)
							countDownTimer.cancel();
						if (getActivity() != null && !getActivity().isFinishing())
						{
							dismiss();
							getActivity().finish();
						}
					}
				});
		button.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The timer is cancelled before the request so it cannot finish the activity while
				// the payment runs; the failure path starts it again.
				if(!ToastUtil.isFastClick(1000L)){
					if (countDownTimer != null)
						countDownTimer.cancel();
					UmsAgent.a(getActivity(), "");
					requestNoPasswordPay();
					
				}
			}
		});
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			DialogInfo info = bundle.getParcelable(DialogInfo.class.getSimpleName());
			if (info != null)
			{
				contentView.setText(info.title);
				button.setText(info.buttonText);
				nameView.setText(info.name + "保留呼叫等待中... ...");
				// Volley can report a response whose bitmap is still null, such as an immediate
				// call before the fetch completes, so the default avatar stays until a bitmap
				// arrives, and stays for good on error.
				if(!TextUtils.isEmpty(info.imageUrl))
					YYApplication
					.getInstance()
					.getImageLoader()
					.get(info.imageUrl, new ImageLoader.ImageListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}

						@Override
						public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
							if (response != null) {
								if(response.getBitmap() != null)
									avatarView.setImageBitmap(response.getBitmap()
										);
							}
						}
					});
			}

		}
		dialog.setContentView(root);
		// With cancel disabled, outside touches ignored and the back key consumed below, only the
		// close text, the pay flow or the timer end the dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event)
			{
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// Anchors the window to the bottom edge at full width and content height.
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);
		return dialog;
	}

	/**
	 * 免密支付 预支付
	 */
	private void requestNoPasswordPay()
	{
		// Captured once, so the callbacks still reach the activity after the fragment detaches.
		final YYBaseActivity activity = (YYBaseActivity) getActivity();
		if (activity != null)
			activity.showLoadingDialog("");
		ApiClient.getInstance().doNoPasswordPay(DoNoPasswordPayResponse.class,
				new ResponseListener.RequestCallbackAdapter()
				{
					@Override
					public void onSuccess(String tag, Object rst)
					{
						super.onSuccess(tag, rst);
						if (activity != null && !activity.isFinishing())
							activity.dismissLoadingDialog();
						if (rst!=null&& rst instanceof DoNoPasswordPayResponse) {
							//免密支付 支付成功弹出支付成功的弹窗
							if (activity!=null&&!activity.isFinishing())
							{
								dismiss();
							}
							// Started from the application context, which needs
							// FLAG_ACTIVITY_NEW_TASK; DialogActivity gets type 2 and the server
							// message, and the host activity then finishes.
							final Intent intent = new Intent(YYApplication.getInstance(), DialogActivity.class);
							intent.putExtra("type", 2);
							intent.putExtra("msg", ((DoNoPasswordPayResponse) rst).getMsg());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							YYApplication.getInstance().startActivity(intent);
							activity.finish();
						}else {
							// A success without a DoNoPasswordPayResponse is handled as a failure
							// with error number -1 and an empty message.
							onFailure(tag, null, -1, "");
						}

					}

					@Override
					public void onFailure(String tag, Throwable error,
							int errorNo, String errorMsg)
					{
						super.onFailure(tag, error, errorNo, errorMsg);
						if (activity != null && !activity.isFinishing())
							activity.dismissLoadingDialog();
						DensityUtil.showToast(TextUtils.isEmpty(errorMsg)?"":errorMsg);
						if(countDownTimer!=null){
							// start begins again from the full duration chosen when the dialog was
							// built, so after a failed payment the user gets the whole 50 to 56
							// seconds again.
							countDownTimer.start();
						}
					}
				});
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancelling here keeps onTick and onFinish from running after the fragment is gone.
		if (countDownTimer != null)
			countDownTimer.cancel();
	}

}
