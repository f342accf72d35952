/*
 * Shows a user's self-description in a profile row, with an underlined "more" button that can
 * reveal a longer text. bind stores the user and fills the short text. A click on "more" leads to
 * one of three results: the one-yuan pay dialog, an intercept dialog, or memberDetailInfo, which
 * swaps in the long text. The holder is registered with EventBus only while its row is attached,
 * so a ChangeInfoEvent can also reveal the long text once the current user's info level reaches
 * 25.
 */
package com.app.ui.adapter.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.YYApplication;
import com.app.R;
import com.app.event.ChangeInfoEvent;
import com.app.model.User;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.widget.dialog.InterceptInfoDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.util.Logger;
import com.yy.util.strings.StringUtils;

import de.greenrobot.event.EventBus;

//自我描述信息
public class UserInfoHolder extends RecyclerView.ViewHolder {
	private TextView tvContent;
	private Context context;
	private TextView moreButton;
	private User user;
	private TextView memberInfoTextMore;

	/**
	 * The context must be an activity, because the click path casts it to both YYBaseActivity and
	 * FragmentActivity.
	 */
	public UserInfoHolder(Context context) {
		super(View.inflate(context, R.layout.mem_user_info, null));

		this.context = context;
		tvContent = (TextView) itemView.findViewById(R.id.tv_content);
		memberInfoTextMore = (TextView) itemView.findViewById(R.id.member_info_text_more);
		moreButton = (TextView) itemView.findViewById(R.id.more_button);

		//下划线
		moreButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		//抗锯齿
		moreButton.getPaint().setAntiAlias(true);
		// Registration follows window attachment, so onEventMainThread runs only while the row is
		// on screen, and each attach is paired with an unregister on detach.
		itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				EventBus.getDefault().register(UserInfoHolder.this);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				EventBus.getDefault().unregister(UserInfoHolder.this);
			}
		});
	}

	/**
	 * A null user changes nothing, and an empty info text returns before any view is touched, so a
	 * reused row keeps its earlier content and visibility.
	 */
	public void bind(final User user) {
		if (user != null) {
			this.user = user;
			String infoText =user.getInfoText();
			if (StringUtils.isEmpty(infoText)) {
				return;
			}
			tvContent.setVisibility(View.VISIBLE);
			// The long text is hidden on every bind, so a row reused after an expanded user starts
			// collapsed.
			memberInfoTextMore.setVisibility(View.GONE);
			if (StringUtils.isEmpty(user.getMoreInfoText()))
				moreButton.setVisibility(View.GONE);
			else {
				moreButton.setVisibility(View.VISIBLE);
				moreButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						UmsAgent.onEvent(context, "tagMoreButtonClick");
						// Order matters here. With the video switch on and payments enabled, a
						// non-video user (flag 0) gets only the pay dialog. Otherwise, a current
						// user below info level 25 gets the intercept dialog. Anyone else sees the
						// long text, including when no current user is known.
						if (UserVideoHolder.toggle() && ToastUtil.isPayEnabled()) {
							if (user.getIsVideoUser() == 0) {
								UserVideoHolder.showOneyuanPay("dfkj02", ((YYBaseActivity) context));
								return;
							}
						}
						User currentUser = YYApplication.getInstance().getCurrentUser();
						if (currentUser != null && currentUser.getInfoLevel() < 25) {
							new InterceptInfoDialog().show(((FragmentActivity) context).getSupportFragmentManager(), "show");
						} else {
							memberDetailInfo();
						}
					}
				});
			}
			tvContent.setText(infoText);
		}
	}

	/**
	 * Replaces the more button with the long text. It does nothing before bind has stored a user
	 * or when the long text is empty.
	 */
	public void memberDetailInfo() {
		if (user != null) {
			String moreInfoText = user.getMoreInfoText();
			if (StringUtils.isEmpty(moreInfoText)) {
				return;
			}
			memberInfoTextMore.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.GONE);
			memberInfoTextMore.setText(moreInfoText);
		}
	}

	/**
	 * Only an event with isFishUpdate set expands the text, and only when the current user now has
	 * info level 25 or more, the same threshold the click path uses.
	 */
	public void onEventMainThread(ChangeInfoEvent event) {
		if (event == null) {
			return;
		}
		if (event.isFishUpdate()) {
			User currentUser = YYApplication.getInstance().getCurrentUser();
			if (currentUser != null) {
				Logger.logVerbose("currentUser.getInfoLevel() ==========>>>>>>>> " + currentUser.getInfoLevel());
				if (currentUser.getInfoLevel() >= 25) {
					memberDetailInfo();
				}
			}
		}
	}
}
