/*
 * Shows a title bar built from the yy_action_bar_fragment layout, with a left button, a centred
 * title, and a right button that is either an icon or a text. The view is inflated in onCreate
 * rather than onCreateView, so the setters work as soon as the fragment exists; onCreateView then
 * hands back that same view. Many public methods are alternative names that forward to one
 * implementation. The right icon and the right text hide each other when either one is set. Icon
 * buttons also carry a caption chosen by wordOf.
 */
package com.yy.ui.fragment;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.R;

/**
 * 标题栏：左边返回按钮、中间标题、右边图标按钮或文字按钮
 */
public class ActionBarFragment extends Fragment {

	/**
	 * 左边按钮点击
	 */
	public interface ActionBarClickListener extends View.OnClickListener {
	}

	/**
	 * 右边按钮点击
	 */
	public interface OnRightClickListener extends View.OnClickListener {
	}

	/**
	 * Created once per fragment instance in onCreate and reused by every later onCreateView call.
	 */
	private View rootView;
	private TextView leftButton;
	private TextView titleView;
	private TextView rightIcon;
	private TextView rightText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在onCreate中建好视图，布局中的fragment一找到就可以设置标题栏
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.yy_action_bar_fragment, null);
		leftButton = (TextView) rootView.findViewById(R.id.yy_action_bar_left);
		titleView = (TextView) rootView.findViewById(R.id.yy_action_bar_title);
		rightIcon = (TextView) rootView.findViewById(R.id.yy_action_bar_right_icon);
		rightText = (TextView) rootView.findViewById(R.id.yy_action_bar_right_text);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On a repeated onCreateView the view can still sit in its old parent. Adding a view that
		// already has a parent throws, so it is detached first.
		if (rootView.getParent() instanceof ViewGroup) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	/**
	 * 整个标题栏的可见性
	 */
	public void setVisibility(int visibility) {
		rootView.setVisibility(visibility);
	}

	/******************** 标题 ********************/

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setTitleName(CharSequence title) {
		setTitle(title);
	}

	public void setTitleName(int resId) {
		setTitle(resId);
	}

	public void setTitleRes(int resId) {
		setTitle(resId);
	}

	/**
	 * 标题字号（像素）
	 */
	public void setTitleSize(float size) {
		// Pixel values are used as given, with no scaling for the user's font size.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setTitleStyle(int style) {
		titleView.setTextAppearance(getActivity(), style);
	}

	/**
	 * 标题栏样式：样式中的背景用于整个标题栏，文字样式用于标题
	 */
	public void setTitleBarStyle(int style) {
		// A style of 0 means no style and leaves the bar unchanged.
		if (style == 0) {
			return;
		}
		applyBackground(rootView, style);
		titleView.setTextAppearance(getActivity(), style);
	}

	public void setStyle(int style) {
		setTitleBarStyle(style);
	}

	public void setBarStyle(int style) {
		setTitleBarStyle(style);
	}

	/******************** 左边按钮 ********************/

	public void setLeftButton(int iconRes, ActionBarClickListener listener) {
		// The icon goes to the left of the text, and the text is the caption from wordOf. For
		// example, an icon not listed there is labelled 返回.
		leftButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		leftButton.setText(wordOf(iconRes));
		leftButton.setOnClickListener(listener);
		leftButton.setVisibility(View.VISIBLE);
	}

	public void setLeftBtn(int iconRes, ActionBarClickListener listener) {
		setLeftButton(iconRes, listener);
	}

	public void setLeftIcon(int iconRes, ActionBarClickListener listener) {
		setLeftButton(iconRes, listener);
	}

	public void setLeftIconClick(int iconRes, ActionBarClickListener listener) {
		setLeftButton(iconRes, listener);
	}

	public void setBackButton(int iconRes, ActionBarClickListener listener) {
		setLeftButton(iconRes, listener);
	}

	public void hideLeftButton() {
		leftButton.setVisibility(View.GONE);
	}

	public void setLeftVisibility(int visibility) {
		leftButton.setVisibility(visibility);
	}

	public void setHomeVisibility(int visibility) {
		setLeftVisibility(visibility);
	}

	/******************** 右边按钮 ********************/

	public void setRightButton(int iconRes, OnRightClickListener listener) {
		// getResourceTypeName throws for an id that is not a resource, such as 0. A string id is
		// sent to the text button, so this one method accepts both icons and texts.
		if ("string".equals(getResources().getResourceTypeName(iconRes))) {
			// 也有传文字的（保存）
			setRightTextButton(iconRes, listener);
			return;
		}
		// Only one of the two right-hand views is shown at a time.
		rightText.setVisibility(View.GONE);
		rightIcon.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		rightIcon.setText(wordOf(iconRes));
		rightIcon.setOnClickListener(listener);
		rightIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * 图标按钮上配的字：图标只是一块色块
	 */
	private static String wordOf(int iconRes) {
		// Matching is by resource id. Four known icons get their own caption, and every other id
		// falls back to 返回.
		if (iconRes == R.drawable.btn_refresh_selector) {
			return "刷新";
		} else if (iconRes == R.drawable.tweet_detele) {
			return "删除";
		} else if (iconRes == R.drawable.pen) {
			return "发布";
		} else if (iconRes == R.drawable.right_close_btn) {
			return "关闭";
		}
		return "返回";
	}

	/**
	 * 文字的右边按钮
	 */
	public void setRightButton(CharSequence text, OnRightClickListener listener) {
		setRightText(text, listener);
	}

	public void setRightBtn(int iconRes, OnRightClickListener listener) {
		setRightButton(iconRes, listener);
	}

	public void setRightIconButton(int iconRes, OnRightClickListener listener) {
		setRightButton(iconRes, listener);
	}

	public void setRightText(CharSequence text, OnRightClickListener listener) {
		// The icon is hidden so the text replaces it in the same spot.
		rightIcon.setVisibility(View.GONE);
		rightText.setText(text);
		rightText.setOnClickListener(listener);
		rightText.setVisibility(View.VISIBLE);
	}

	public void setRightText(CharSequence text) {
		rightText.setText(text);
		// Unlike the two-argument form, this leaves the icon and the click listener untouched, and
		// it hides the text when it is null or empty.
		rightText.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setRightTextButton(int textRes, OnRightClickListener listener) {
		setRightText(getString(textRes), listener);
	}

	/**
	 * The listener is set on both views, so the click works whichever of them is showing.
	 */
	public void setRightClickListener(View.OnClickListener listener) {
		rightIcon.setOnClickListener(listener);
		rightText.setOnClickListener(listener);
	}

	/**
	 * 右边文字字号（像素）
	 */
	public void setRightTextSize(float size) {
		rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setRightTextStyle(int style) {
		rightText.setTextAppearance(getActivity(), style);
	}

	/**
	 * 右边文字按钮的样式（文字样式和背景）
	 */
	public void setRightButtonStyle(int style) {
		rightText.setTextAppearance(getActivity(), style);
		// The text attributes always apply, but the background only changes if the style defines
		// one.
		applyBackground(rightText, style);
	}

	/**
	 * Only the right padding changes; the other three sides are read back and kept.
	 */
	public void setRightPadding(int padding) {
		rightText.setPadding(rightText.getPaddingLeft(), rightText.getPaddingTop(), padding,
				rightText.getPaddingBottom());
		rightIcon.setPadding(rightIcon.getPaddingLeft(), rightIcon.getPaddingTop(), padding,
				rightIcon.getPaddingBottom());
	}

	public void setRightMargin(int margin) {
		setRightMargin(rightText, margin);
		setRightMargin(rightIcon, margin);
	}

	private static void setRightMargin(View view, int margin) {
		// The cast requires these views to sit in a RelativeLayout. Setting the params back makes
		// the new margin take effect on the next layout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.rightMargin = margin;
		view.setLayoutParams(params);
	}

	/**
	 * 右边按钮（图标和文字）的可见性
	 */
	public void setRightVisibility(int visibility) {
		// A request for VISIBLE only shows a view that has content: the icon needs a left drawable
		// and the text at least one character, otherwise that view is set GONE. Any other value
		// applies as given.
		rightIcon.setVisibility(visibility == View.VISIBLE && rightIcon.getCompoundDrawables()[0] == null ? View.GONE : visibility);
		rightText.setVisibility(visibility == View.VISIBLE && rightText.length() == 0 ? View.GONE : visibility);
	}

	public void setRightButtonVisibility(int visibility) {
		// Only the icon is affected here, unlike setRightVisibility, which also handles the text.
		rightIcon.setVisibility(visibility);
	}

	private void applyBackground(View view, int style) {
		// Only the background attribute is read from the style resource, and the TypedArray is
		// recycled as soon as the drawable has been taken out.
		TypedArray array = getActivity().obtainStyledAttributes(style, new int[] {android.R.attr.background});
		Drawable background = array.getDrawable(0);
		array.recycle();
		// A style without a background leaves the view's current background in place.
		if (background != null) {
			view.setBackgroundDrawable(background);
		}
	}
}
