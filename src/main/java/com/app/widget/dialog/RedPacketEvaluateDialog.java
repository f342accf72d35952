/*
 * Asks the user whether a chat partner was sincere. The partner's UserBase arrives as a serialized
 * argument, and populateViews shows the nickname, a highlighted prompt and the avatar. The yes row
 * sends an evaluate request with "1" and the no row sends "2". The dialog is its own
 * ResponseListener: it shows a loading dialog on start, then closes and toasts the server's
 * message on success, or toasts a fixed message on failure.
 */
package com.app.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.UserBase;
import com.app.model.request.EvaluateRequest;
import com.app.model.response.EvaluateResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

public class RedPacketEvaluateDialog extends DialogFragment implements ResponseListener {

	private ImageView headView;
	private TextView nameView;
	private TextView contentView;
	private LinearLayout noLayout;
	private LinearLayout yesLayout;

	/**
	 * Set in populateViews; submitEvaluation reads its id, so the arguments must have held a user
	 * before either row is tapped.
	 */
	private UserBase userBase;

	public static RedPacketEvaluateDialog newInstance(UserBase userBase) {

		RedPacketEvaluateDialog fragment = new RedPacketEvaluateDialog();
		Bundle args = new Bundle();
		args.putSerializable("mUserBase", userBase);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT)); // 去掉dialog白色边框
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(getActivity(),
				R.layout.redpacket_evaluate_layout, null);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		bindViews(view);
		populateViews();

	}

	private void bindViews(View view) {

		this.headView = (ImageView) view
				.findViewById(R.id.iv_red_evaluate_head);
		this.nameView = (TextView) view
				.findViewById(R.id.tv_red_evaluate_name);
		this.contentView = (TextView) view
				.findViewById(R.id.tv_red_evaluate_content);
		this.noLayout = (LinearLayout) view
				.findViewById(R.id.ll_red_evaluate_no);
		this.yesLayout = (LinearLayout) view
				.findViewById(R.id.ll_red_evaluate_yes);

		noLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				submitEvaluation("2");

			}
		});

		yesLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				submitEvaluation("1");

			}
		});
	}

	private void populateViews() {
		Bundle args = getArguments();
		if (args != null) {
			userBase = (UserBase) args.getSerializable("mUserBase");
			if (userBase != null) {

				nameView.setText(userBase.getNickName());
				// The resolved colour int goes into both font tags, so the nickname and the
				// closing question share one highlight colour.
				int color = getResources().getColor(
						R.color.color_f25e3d);
				String value = "你与" + "<font color=" + color + ">"
						+ userBase.getNickName() + "</font>" + "的聊天中，你认为她的交友态度"
						+ "<font color=" + color + ">" + "是否真诚?"
						+ "</font>";
				contentView.setText(Html.fromHtml(value));
				// Needs the user to carry an image object. An empty thumbnail URL skips loading
				// and leaves the layout's default head image.
				String imageUrl = userBase.getImage().getThumbnailUrl();
				if (!StringUtils.isEmpty(imageUrl)) {
					headView.setTag(imageUrl);
					YYApplication
							.getInstance()
							.getImageLoader()
							.loadImage(imageUrl,
									ImageOptions.createListener(headView),
									65, 65, true);// 获取用户头像
				}
			}
		}
	}

	/**
	 * isSincere is "1" for the yes row and "2" for the no row, and each tap sends a new request.
	 */
	private void submitEvaluation(String isSincere) {
		EvaluateRequest request = new EvaluateRequest(userBase.getId(),
				isSincere);
		ApiClient.getInstance().evaluate(request, EvaluateResponse.class, this);
	}

	// 评价两个按钮回调
	@Override
	public void onResponeStart(String tag) {
		((YYBaseActivity) getActivity()).showLoadingDialog("评价中...");
	}

	@Override
	public void onLoading(String tag, long count, long current) {

	}

	@Override
	public void onSuccess(String tag, Object result) {
		// The dialog closes only while it is attached to an activity. The toast with the server's
		// message is shown either way.
		if (getActivity() != null) {
			((YYBaseActivity) getActivity()).dismissLoadingDialog();
			dismiss();
		}
		if (result != null && result instanceof EvaluateResponse) {
			EvaluateResponse response = (EvaluateResponse) result;
			String message = response.getMsg();
			DensityUtil.showToast(message);

		}

	}

	@Override
	public void onFailure(String tag, Throwable error, int errorNo,
			String strMsg) {

		if (getActivity() != null) {
			((YYBaseActivity) getActivity()).dismissLoadingDialog();
		}
		// Failure leaves the dialog open, so the user can tap a row again.
		DensityUtil.showToast("评价失败");

	}

}
