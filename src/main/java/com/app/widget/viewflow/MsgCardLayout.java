/*
 * Inflates a message card layout and fills it from a user and a MsgCard: the user's thumbnail
 * through the app image loader, the nickname, and four texts from the card, three of them parsed
 * as HTML. inflateLayout runs in every constructor, so bindCard can look up the child views at
 * once.
 */
package com.app.widget.viewflow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.MsgCard;
import com.app.model.UserBase;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

public class MsgCardLayout extends LinearLayout {
	private View contentView;
	private OnMsgCardClickListener clickListener;
	private Bitmap defaultHead = null;

	public MsgCardLayout(Context context) {
		super(context);
		inflateLayout();
	}

	public MsgCardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
	}

	@SuppressLint("NewApi")
	public MsgCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateLayout();
	}

	/**
	 * The inflated root gets full width and content height when it has no params, and it is
	 * detached from any parent before being added here.
	 */
	private void inflateLayout() {
		if (contentView == null) {
			contentView = View.inflate(getContext(), R.layout.msg_card_layout, null);
		}
		ViewGroup.LayoutParams params = contentView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		contentView.setLayoutParams(params);
		ViewGroup group = (ViewGroup) contentView.getParent();
		if (group != null) {
			group.removeView(contentView);
		}
		this.defaultHead = BitmapFactory.decodeResource(getResources(), R.drawable.default_head);
		addView(contentView);
	}

	/**
	 * The view lookups run on each call; both userBase and msgCard must be non-null, or nothing is
	 * changed.
	 */
	public void bindCard(UserBase userBase, MsgCard msgCard) {
		ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_msg_card_head);
		TextView nicknameTxt = (TextView) contentView.findViewById(R.id.tv_msg_card_name);
		TextView baseDesTxt = (TextView) contentView.findViewById(R.id.tv_msg_card_des);
		TextView speedTitleTxt = (TextView) contentView.findViewById(R.id.tv_msg_card_speed_title);
		TextView exposureTxt = (TextView) contentView.findViewById(R.id.tv_msg_card_content);
		TextView matchTxt = (TextView) contentView.findViewById(R.id.tv_msg_card_title);
		if (userBase != null && msgCard != null) {
			Image imageI = userBase.getImage();
			if (imageI != null) {
				String imageUrl = imageI.getThumbnailUrl();
				// Only a thumbnail URL that is non-empty and starts with "http" is loaded, and the
				// URL is stored as the view tag before the load.
				if (!StringUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
					imageView.setTag(imageUrl);
					ImageOptions options = ImageOptions.forView(imageView);
					YYApplication.getInstance().getImageLoader()
							.load(imageUrl, options, imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), true);
				}
			}

			// The texts are set in a fixed order: nickname, speed title, base text, exposure text,
			// match text. If any step throws, the exception is caught and printed, and the views
			// after it keep their earlier text.
			try {
				String nickname = userBase.getNickName();
				String baseDes = msgCard.getBaseContent();
				String exposureDes = msgCard.getExposureContent();
				String matchDes = msgCard.getMatchContent();
				String speedTitle = msgCard.getSpeedDatingContent();

				nicknameTxt.setText(nickname);
				speedTitleTxt.setText(Html.fromHtml(speedTitle));
				baseDesTxt.setText(baseDes);
				// Html.fromHtml 解析  p等html标签
				exposureTxt.setText(Html.fromHtml(exposureDes));
				matchTxt.setText(Html.fromHtml(matchDes));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setMiguOnClickListener(OnMsgCardClickListener l) {
		clickListener = l;
	}

	public interface OnMsgCardClickListener {
	}

}
