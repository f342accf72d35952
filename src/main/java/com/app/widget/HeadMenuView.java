/*
 * Shows a dismissable strip of menu rows, one per DBHeadMenu, that scrolls itself up and down
 * through them. refresh rebuilds the rows, jumps the scroll to the last row and starts
 * autoScrollRunnable, which then reposts itself on the shared handler and rests at each row
 * boundary. Tapping a row reports it and removes it, then either restarts scrolling or hides the
 * view once no rows remain. Attaching to a window restarts the cycle and detaching stops it. The
 * view starts GONE and refresh makes it visible only when it adds at least one row.
 */
package com.app.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.R;
import com.app.event.NearbyMenuClose;
import com.app.model.db.DBHeadMenu;
import com.app.util.EventBusHelper;
import com.wbtech.ums.UmsAgent;
import com.yy.util.Logger;
import com.yy.util.strings.StringUtils;

import java.util.List;

/***
 * 附近页面顶部item
 */
public class HeadMenuView extends RelativeLayout {
	private Context context;
	
	// 每个item的高度
	private int itemHeight = 60;

	// 滚动的方向：1为向下滚动，-1为向上滚动
	private int scrollDirection = -1;
	// 每次滚动的步长，数值越大滚动时越不平滑，数值越小所需要的滚动频率越高,当该数值为itemHeight的因子时滚动效果比较好
	private int scrollStep = 1;
	// 滚动的间隔时间，单位为毫秒
	private int scrollDelay = 40;
	// 滚动暂停时间，単位为毫秒
	private int pauseDelay = 4000;

	private LinearLayout menuContainer;
	private ScrollView scrollView;
	/**
	 * Created by whichever of refresh, the click listener or the runnable runs first. All
	 * scrolling posts go through it, so clearing its queue stops the cycle.
	 */
	private Handler handler = null;

	private Runnable autoScrollRunnable = new Runnable() {
		public void run() {
			if (scrollView == null) {
				scrollView = (ScrollView) findViewById(R.id.scroll_view);
			}
			if (menuContainer == null || scrollView == null) {
				return;
			}
			if (handler == null) {
				handler = new Handler();
			}
			try {
				// Example with itemHeight 60 and three rows: refresh starts at scrollY 120, and
				// each tick moves 1 px every 40 ms. The view rests 4 s at 60 and again at 0, where
				// the direction flips to downward.
				if (scrollDirection == -1) {
					scrollView.scrollBy(0, scrollStep * -1);
					if (scrollView.getScrollY() == 0) {
						scrollDirection = 1;
					}
				} else {
					scrollView.scrollBy(0, scrollStep * 1);
					// Moving down reverses once the visible bottom reaches the last row's bottom.
					if (scrollView != null && menuContainer != null
							&& menuContainer.getChildAt(menuContainer.getChildCount()-1) != null) {
						if ((scrollView.getScrollY() + scrollView.getHeight()) >= menuContainer
								.getChildAt(menuContainer.getChildCount()-1).getBottom()) {
							scrollDirection = -1;
						}
					}
				}

				// 要判断当前scrollview滚动的位置为整item的倍数，如果不是就要持续滚动
				if (scrollView.getScrollY() % itemHeight == 0) {
					handler.postDelayed(this, pauseDelay);
				} else {
					handler.postDelayed(this, scrollDelay);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
 
	private OnClickListener itemClickListener = new OnClickListener() {
		
		public void onClick(View v) {
			// Only rows built by refresh carry a DBHeadMenu tag, so clicks without one are
			// ignored.
			if(v.getTag() instanceof DBHeadMenu) {
				UmsAgent.onEvent(context, "headMenuClick");
				com.app.model.db.DBHeadMenu.Tool.click(context, (DBHeadMenu) v.getTag());

				if (handler == null) {
					handler = new Handler();
				}
				
				if (menuContainer == null) {
					menuContainer = (LinearLayout) findViewById(R.id.mbx_contnet);
				}
				
				// Clears every pending post on the handler before the row is removed, so the
				// restarted runnable is the only copy queued.
				handler.removeCallbacksAndMessages(null);
				
				menuContainer.removeView(v);
				
				if(menuContainer.getChildCount() == 0) {
					HeadMenuView.this.setVisibility(View.GONE);
				}else{
					handler.post(autoScrollRunnable);
				}

			}
		}
	};
	
	public HeadMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HeadMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HeadMenuView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Hidden until refresh finds at least one row to show.
		setVisibility(GONE);
		View view = LayoutInflater.from(context).inflate(
				R.layout.head_menu_layout, null, false);
		addView(view);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only once refresh or a click has created the handler and rows exist. Removing
		// first keeps a second copy of the runnable out of the queue.
		if (handler != null && menuContainer != null && menuContainer.getChildCount() > 0) {
			handler.removeCallbacks(autoScrollRunnable);
			handler.post(autoScrollRunnable);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (handler != null) {
			handler.removeCallbacks(autoScrollRunnable);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 刷新内容
	 */
	public void refresh(int unreadCount, List<DBHeadMenu> listHeadMeun) {
		LayoutInflater inflater = LayoutInflater.from(context);
		
		if (handler == null) {
			handler = new Handler();
		}
		
		if(Logger.enabled){
			Logger.logDebug("refreshHeadMenu listHeadMeun " + (listHeadMeun!=null?listHeadMeun.size():"null")); 
			Logger.logDebug("refreshHeadMenu 未读消息数 " + unreadCount);
		}
		
		if (listHeadMeun != null) {
			int size = listHeadMeun.size();
			if (size > 0) {
				
				// getDimension返回的是像素值(float)
				int px = (int) getResources().getDimension(R.dimen.head_menu_height);
				itemHeight = px;
				
				menuContainer = (LinearLayout) findViewById(R.id.mbx_contnet);
				
				ImageView closeMenu = (ImageView) findViewById(R.id.msg_close);
				closeMenu.setVisibility(GONE);
				// Old rows are dropped before each rebuild, so refresh replaces the rows rather
				// than adding to them.
				menuContainer.removeAllViews();

				// 加到容器中
				for (int i = 0; i < size; i++) {
					DBHeadMenu menu = listHeadMeun.get(i);
					if (menu != null) {
						LinearLayout child = (LinearLayout) inflater.inflate(
								R.layout.head_menu_item, null);
						child.setTag(menu);
						child.setOnClickListener(itemClickListener);
 
						TextView menuInfo = (TextView) child.findViewById(R.id.head_menu_text);
						ImageView menuIcon = (ImageView) child.findViewById(R.id.head_menu_icon);

						// 闪烁图标
						AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
						alphaAnimation.setDuration(1000);
						alphaAnimation.setRepeatCount(Animation.INFINITE);
						alphaAnimation.setRepeatMode(Animation.RESTART);
						menuIcon.setAnimation(alphaAnimation);
						alphaAnimation.start();
						
						String text = menu.getText();
						
						// Type 1 uses the text as a format string for the unread count, and nulls
						// the text when nothing is unread. If formatting throws, the unformatted
						// text is kept.
						switch (menu.getTypeInt()) {
						case 1: // 消息
							menuIcon.setBackgroundResource(R.drawable.head_menu_icon_message);
							if (unreadCount > 0) {
								try {
									text = String.format(text, unreadCount);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								text = null;
							}
							break;
						case 2: // 访客
							menuIcon.setBackgroundResource(R.drawable.head_menu_icon_visitor);
							break;
						default:
							menuIcon.setBackgroundResource(R.drawable.head_menu_icon_notification);
							break;
						}
						// Rows whose text is null or empty are not added, so childCount below can
						// be smaller than size.
						if (!StringUtils.isEmpty(text)) {
							menuInfo.setText(Html.fromHtml(text));
							menuContainer.addView(child);
						}
					}
				}
				
				final int childCount = menuContainer.getChildCount();

				if(childCount > 0){
					closeMenu.setVisibility(VISIBLE);
					closeMenu.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							UmsAgent.onEvent(context,"deleteBtnClick");
							HeadMenuView.this.setVisibility(GONE);
							// Closing hides the strip, calls DBHeadMenu.Tool.close and posts a
							// NearbyMenuClose event on the event bus.
							DBHeadMenu.Tool.close();
							EventBusHelper.getInstance().post(new NearbyMenuClose(true));
						}
					});
					
					scrollView = (ScrollView) findViewById(R.id.scroll_view);
					scrollView.setVerticalScrollBarEnabled(false);
					
					// Posted so the jump happens after the new rows are laid out. toY is one row
					// per earlier row, e.g. three rows of 60 px give 120.
					scrollView.post(new Runnable() {
						
						public void run() {
							int toY = itemHeight * (childCount -1);
							
							scrollView.scrollTo(0, toY);
							handler.removeCallbacksAndMessages(null);
							handler.post(autoScrollRunnable);
						}
					});
					// An INVISIBLE strip stays INVISIBLE. The return skips the GONE at the end.
					if(this.getVisibility() != View.INVISIBLE){
						this.setVisibility(VISIBLE);
					}
					return;
				}
			}
		}
		// Reached on a null list, an empty list, or when every row was skipped.
		this.setVisibility(GONE);
	}
}
