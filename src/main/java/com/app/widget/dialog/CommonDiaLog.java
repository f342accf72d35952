/*
 * Shows one of many dialogs from a single DialogFragment, choosing the layout by an integer type
 * stored in the arguments Bundle. The newInstance factories put the type, a text payload under
 * "objs" (either a String array or a single String) and an optional dialogType into the arguments,
 * and attach the listener directly. createView reads these back and hands off to one builder
 * method; most builders fill texts from the payload and wire buttons that dismiss the dialog and
 * then notify the listener. The current type, the title icon and the item listener are static, so
 * every instance shares them, and dismiss, onCancel and onDestroy reset them.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.util.ShapeDrawables;
import com.app.util.prefs.AppPreferences;
import com.yy.util.DensityUtil;
import com.yy.util.strings.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonDiaLog extends DialogFragment {
	
	/**
	 * Receives OK/cancel clicks; set by the factories, read by the button handlers, and cleared in
	 * onDestroy.
	 */
	private DialogActionListener actionListener;
	/**
	 * Static, so each call to the ItemClickListener factory replaces the listener for all
	 * instances; ItemClickHandler reads it when an item is tapped.
	 */
	private static ItemClickListener itemListener;
	/**
	 * Static icon drawn left of the title by the question, text, quick-reply and real-name
	 * builders when non-null; dismiss and onDestroy set it back to null.
	 */
	private static Drawable titleIcon;
	/**
	 * Static copy of the type of the most recently built dialog, written in createView and set to
	 * -1 by dismiss and onCancel, so any instance's actions change what others read.
	 */
	private static int type = 0;
	/**
	 * Selects which preference key onCancel writes for type 10; it stays 0 unless setFilterType is
	 * called, and 0 matches no case.
	 */
	private int filterType;
	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}
	/**
	 * The array payload is later split by index in fillDialogTexts, fillQuickReplyView,
	 * fillRealNameView or createQuestionView, depending on type.
	 */
	public static CommonDiaLog newInstance(int type, String[] objs, DialogActionListener listener) {
		CommonDiaLog dialog = new CommonDiaLog();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putStringArray("objs", objs);
		dialog.setArguments(bundle);
		dialog.actionListener = listener;
		return dialog;
	}
	
	/**
	 * Unlike the other factories, this stores the listener in the static field rather than on the
	 * new instance.
	 */
	public static CommonDiaLog newInstance(int type, String[] objs, ItemClickListener listener) {
		CommonDiaLog dialog = new CommonDiaLog();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putStringArray("objs", objs);
		dialog.setArguments(bundle);
		itemListener = listener;
		return dialog;
	}
	
	/**
	 * Stores a single String under "objs", which createPersonalLetterView reads with getString;
	 * the array readers get no array from this key.
	 */
	public static CommonDiaLog newInstance(int type, String obj, DialogActionListener listener) {
		CommonDiaLog dialog = new CommonDiaLog();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("objs", obj);
		dialog.setArguments(bundle);
		dialog.actionListener = listener;
		return dialog;
	}
	
	/**
	 * Fixed type 18 with no payload, which routes to createOneYuanView.
	 */
	public static CommonDiaLog newInstance(DialogActionListener listener) {
		CommonDiaLog dialog = new CommonDiaLog();
		Bundle bundle = new Bundle();
		bundle.putInt("type", 18);
		dialog.setArguments(bundle);
		dialog.actionListener = listener;
		return dialog;
	}
	
/**
 * dialogType is only read by type 10, where it picks between the plain and the filter
 * personal-letter layout.
 */
public static CommonDiaLog newInstance(int type, int dialogType, String obj, DialogActionListener listener) {
		
		CommonDiaLog dialog = new CommonDiaLog();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("objs", obj);
		bundle.putInt("dialogType", dialogType);
		dialog.setArguments(bundle);
		dialog.actionListener = listener;
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The frameless style and theme are set here so they are already in place when the dialog
		// window is built.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView();
	}
	
	/**
	 * Returns null when detached from an activity or when the type matches no branch.
	 */
	private View createView(){
		if(getActivity() == null){
			return null;
		}
		View view = null;
		// Overwrites the shared static type; a missing dialogType reads as 0, which
		// createPersonalLetterView treats like 1.
		type = getArguments().getInt("type");
		int dialogType = getArguments().getInt("dialogType");
		if(type == 1 || type == 2 || type == 4 || type == 5 || type == 6 || type == 8 || type == 17
				|| type == 9 || type == 11 || type == 15 || type == 19 || type == 20 || type == 21){
			view = createMemberPullView();
		}else if(type == 3){//客服对话框
			view=createCustomerServiceView();
		}else if(type == 7){//快速回复
			view=createQuickReplyView();
		}else if(type == 10){//个人私信对话框
			view = createPersonalLetterView(dialogType);
		}else if(type == 12){//实名认证
			view=createRealNameView();
		}else if(type == 13 || type == 14){//问题类型和问题内容选择
			view=createQuestionView();
		}else if(type == 24){//找回密码出错
			view = createFindPasswordErrorView();
		}else if(type == 25){//关注引导界面dialog
			view = createAttentionGuideView();
			if(view!=null){
				// The guide view is a bare ImageView, so the outside-touch listener below finds no
				// child to test; tapping anywhere on the image is what closes it.
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CommonDiaLog.this.dismiss();
					}
				});
			}
		}else if(type == 16){//删除提示
			view = createDeleteNoticeView();
		}else if(type == 18){//1元购买增值服务
			view = createOneYuanView();
		}else if(type == 23){//匹配页遮罩
			view = createMaskingView();
		}
		// Types 9, 10, 17 and 18 get no outside-tap dismissal, so they close only through their
		// own buttons or back.
		if(view != null && ( type != 10 && type != 17 && type != 18 && type != 9)){// 点击内容区域外关闭
			view.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The root view fills the window and its first child is the visible card;
					// touch coordinates are relative to the root, so they can be compared with the
					// child's bounds directly. For example, with the card at left 40, top 300,
					// right 680, bottom 900, a touch at (20, 100) lies outside and dismisses.
					if(v instanceof ViewGroup){
						View dialogContent = ((ViewGroup)v).getChildAt(0);
						if(dialogContent != null){
							float y = event.getY();  
				            float x = event.getX();  
				            Rect rect = new Rect(dialogContent.getLeft(), dialogContent.getTop(), dialogContent.getRight(), dialogContent.getBottom());  
				            // Checked on every touch action, not only ACTION_UP, so the first
				            // event outside the card already dismisses.
				            if(!rect.contains((int) x, (int) y)){  
				               CommonDiaLog.this.dismiss();
				            }  
				            rect.setEmpty();  
						}
					}
					// Returning false leaves the event unconsumed, so the views underneath still
					// get clicks.
					return false;
				}
			});
		}
		return view;
	}
	
	/**
	 * 匹配页遮罩，点击关闭
	 */
	private View createMaskingView(){
		View view = View.inflate(getActivity(), R.layout.qa_matching_mytag_layout, null);
		ImageView maskingImageview = (ImageView)view.findViewById(R.id.id_imageview_masking);
		maskingImageview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonDiaLog.this.dismiss();
			}
		});
		return view;
	}
	
	/**
	 * Builds a vertical list of tappable choices, one row per non-empty string in "objs".
	 */
	private View createQuestionView() {
		View view = View.inflate(getActivity(), R.layout.disturb_list_layout_dialog, null);
		TextView titleTextview = (TextView) view.findViewById(R.id.age_dialog_title);
		if (titleIcon != null) {
			titleTextview.setCompoundDrawablesWithIntrinsicBounds(titleIcon, null, null, null);
			titleTextview.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dialog_title_icon_padding));
		}
		// Types 13 and 14 reach this builder and override the layout's title; another type would
		// keep the layout's text.
		if(type == 13){
			titleTextview.setText("问题类型");
		}else if(type == 14){
			titleTextview.setText("问题内容");
		}
		String[] objs = getArguments().getStringArray("objs");
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.content_layout);
		// Cleared first so only the rows added below appear.
		layout.removeAllViews();
		if (objs != null && objs.length > 0) {
			for (int i = 0; i < objs.length; i++) {
				// Empty entries are skipped, but the indices stay those of the full array, so
				// positions reported to the listener can have gaps, e.g. {"A", "", "C"} shows two
				// rows reporting 0 and 2.
				if(!StringUtils.isEmpty(objs[i])){
					View itemView = View.inflate(getActivity(), R.layout.disturb_list_item_layout_dialog, null);
					View lineView1 = itemView.findViewById(R.id.line_1);
					View lineView2 = itemView.findViewById(R.id.line_2);
					// The top divider goes only on index 0 and the bottom divider is hidden only
					// on the last index, so a skipped first or last entry leaves its row without
					// that edge line.
					if(i==0){
						lineView1.setVisibility(View.VISIBLE);
					}else{
						lineView1.setVisibility(View.GONE);
					}
					if(i == objs.length -1 ){
						lineView2.setVisibility(View.GONE);
					}else{
						lineView2.setVisibility(View.VISIBLE);
					}
					TextView textView = (TextView) itemView.findViewById(R.id.textview);
					textView.setText(objs[i]);
					textView.setOnClickListener(new ItemClickHandler(i, objs[i]));
					// Shows a pressed colour on down and restores it on up or cancel; returning
					// false lets the click listener still fire.
					textView.setOnTouchListener(new OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction() == MotionEvent.ACTION_DOWN){
								textView.setTextColor(getResources().getColor(R.color.white));
							}else if(MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()){
								textView.setTextColor(getResources().getColor(R.color.rednquestions_q2_answer_text_color));
							}
							return false;
						}
					});
					layout.addView(itemView);
				}
			}
		}
		return view;
	}
	
	private View createPersonalLetterView(int dialogType){
		
		View view = null;
		
		// Cases 2 to 5 use the filter layout; 1 and any other value use the plain one.
		switch (dialogType) {
		case 1:
			view = View.inflate(getActivity(), R.layout.personal_letter_dialog_layout, null);
			break;

		case 2:
		case 3:
		case 4:
		case 5:
			view = View.inflate(getActivity(), R.layout.personal_letter_filter_dialog_layout, null);
			break;
		default:
			view = View.inflate(getActivity(), R.layout.personal_letter_dialog_layout, null);
			break;
		}
		
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This class's dismiss does not clear actionListener, so the callback below still
				// runs after dismissing.
				CommonDiaLog.this.dismiss();
				if(actionListener != null){
					actionListener.onClickCancal();
				}
			}
		});
		Button ok = (Button) view.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDiaLog.this.dismiss();
				if(actionListener != null){
					actionListener.onClickOk();
				}
			}
		});
		TextView message = (TextView)view.findViewById(R.id.dialog_message);
		// The message is a single HTML String; when it is missing or empty the view is hidden
		// instead of showing layout text.
		String obj = getArguments().getString("objs");
		if (!StringUtils.isEmpty(obj)) {
			message.setText(Html.fromHtml(obj));
			message.setVisibility(View.VISIBLE);
		}else{
			message.setVisibility(View.GONE);
		}
		return view;
	}
	
	/**
	 * Used by many types that share one two-button layout; fillDialogTexts supplies their texts.
	 */
	private View createMemberPullView(){
		
		View view = View.inflate(getActivity(), R.layout.member_sapce_pull_black_dialog, null);
		
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDiaLog.this.dismiss();
				if(actionListener != null){
					actionListener.onClickCancal();
				}
			}
		});
		Button ok = (Button) view.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDiaLog.this.dismiss();
				if(actionListener != null){
					actionListener.onClickOk();
				}
			}
		});
		fillDialogTexts(view);
		return view;
	}
	//客服对话框
	private View createCustomerServiceView(){
		View view = View.inflate(getActivity(), R.layout.customer_service, null);
		TextView ok = (TextView) view.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDiaLog.this.dismiss();
				if(actionListener != null){
					actionListener.onClickOk();
				}
			}
		});
		fillDialogTexts(view);
		return view;
	}
	
	private View createFindPasswordErrorView(){
		
		View view = View.inflate(getActivity(), R.layout.find_password_error_dialog, null);
		
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDiaLog.this.dismiss();
				if(actionListener != null){
					actionListener.onClickCancal();
				}
			}
		});
		Button ok = (Button) view.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDiaLog.this.dismiss();
				if(actionListener != null){
					actionListener.onClickOk();
				}
			}
		});
		fillDialogTexts(view);
		return view;
	}
	
	private View createAttentionGuideView(){
		
		// Builds the guide as a plain ImageView whose background is the decoded image.
		ImageView imageView = new ImageView(getActivity());
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving memory at the cost
		// of alpha; inSampleSize 1 keeps full resolution.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		Bitmap image = BitmapFactory.decodeResource(getResources(),R.drawable.bg_attention_guide_dialog,opts);
		Drawable background = new BitmapDrawable(image);
		imageView.setBackgroundDrawable(background);
		return imageView;
	}
	
	private View createOneYuanView(){
		
		View view = View.inflate(getActivity(), R.layout.one_yuan_service_dialog_layout, null);
		
		TextView cancel = (TextView) view.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel here only dismisses and does not call onClickCancal.
				CommonDiaLog.this.dismiss();
			}
		});
		TextView ok = (TextView) view.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDiaLog.this.dismiss();
				if(actionListener != null){
					actionListener.onClickOk();
				}
			}
		});
		// The OK button's background comes from ShapeDrawables with the same colour passed twice
		// and a 30dp value in pixels; the padding is 45dp horizontally and 12dp vertically.
		ok.setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#1aa2e6"), Color.parseColor("#1aa2e6"), DensityUtil.dipToPx(30.0F)));
		ok.setPadding(DensityUtil.dipToPx(45.0F), DensityUtil.dipToPx(12.0F), DensityUtil.dipToPx(45.0F), DensityUtil.dipToPx(12.0F));
		return view;
	}
	
	/**
	 * Maps "objs" by index: 0 title, 1 upper body (HTML), 2 lower body (HTML), 3 OK label, 4
	 * cancel label. For example, {"Block", "<b>Sure?</b>"} sets the title, shows the bold upper
	 * body, hides the lower body and keeps the layout's button labels. A null array changes
	 * nothing, leaving every view as the layout defines it.
	 */
	private void fillDialogTexts(View view){
		TextView ageTextview = (TextView) view.findViewById(R.id.age_dialog_title);
		TextView upBodyTextview = (TextView) view.findViewById(R.id.dialog_body_up);
		TextView bottomBodyTextview = (TextView) view.findViewById(R.id.dialog_body_bottom);
		if (titleIcon != null) {
			ageTextview.setCompoundDrawablesWithIntrinsicBounds(titleIcon, null, null, null);
			ageTextview.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dialog_title_icon_padding));
		}
		String[] objs = getArguments().getStringArray("objs");
		if (objs != null) {
			if (objs.length > 0 && !StringUtils.isEmpty(objs[0])) {
				String title = objs[0];
				if(!StringUtils.isEmpty(title)){
					ageTextview.setText(title);
				}
			}
			if (objs.length > 1 && !StringUtils.isEmpty(objs[1])) {
				String body = objs[1];
				if(!StringUtils.isEmpty(body)){
					upBodyTextview.setText(Html.fromHtml(body));
				}else{
					upBodyTextview.setVisibility(View.GONE);
				}
			}else{
				upBodyTextview.setVisibility(View.GONE);
			}
			if (objs.length > 2 && !StringUtils.isEmpty(objs[2])) {
				String body = objs[2];
				if(!StringUtils.isEmpty(body)){
					bottomBodyTextview.setText(Html.fromHtml(body));
					bottomBodyTextview.setVisibility(View.VISIBLE);
				}else{
					bottomBodyTextview.setVisibility(View.GONE);
				}
			}else{
				bottomBodyTextview.setVisibility(View.GONE);
			}
			if (objs.length > 3 && !StringUtils.isEmpty(objs[3])) {
				String ok = objs[3];
				if(!StringUtils.isEmpty(ok)){
					// The button is looked up only when a label is given, so a layout without this
					// id is touched only when index 3 or 4 is supplied.
					TextView okBtn = (TextView) view.findViewById(R.id.btn_ok);
					okBtn.setText(ok);
				}
			}
			if (objs.length > 4 && !StringUtils.isEmpty(objs[4])) {
				String cancal = objs[4];
				if(!StringUtils.isEmpty(cancal)){
					TextView cancalBtn = (TextView) view.findViewById(R.id.btn_cancel);
					cancalBtn.setText(cancal);
				}
			}
		}
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		// Skips showing when this fragment is already added, being removed or visible, so repeated
		// calls do not add it twice.
		try {
			if(isAdded() || isRemoving() || isVisible()){
				return ;
			}
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			
			if(isAdded() || isRemoving() || isVisible()){
				return ;
			}
			e.printStackTrace();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(this, tag);
			transaction.commitAllowingStateLoss();
		}
	}
	
	public void showDialog(FragmentManager supportFragmentManager) {
		// Always uses the tag "dialog".
		show(supportFragmentManager, "dialog");
	}
	
	
	@Override
	public void dismiss() {
		if(titleIcon != null){
			titleIcon = null;
		}
		// Resets the shared static type, which also changes what other instances read in onCancel
		// or createQuestionView.
		type = -1;
		try {
			// dismissAllowingStateLoss is tried first; on failure, super.dismiss() calls
			// DialogFragment's version, not this override, so there is no recursion.
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(actionListener != null){
			actionListener = null;
		}
		if(titleIcon != null){
			titleIcon = null;
		}

	}

	/**
	 * The layout supplies the reply rows; fillQuickReplyView fills them from "objs".
	 */
	private View createQuickReplyView() {
		View view = View.inflate(getActivity(), R.layout.quick_reply_layout, null);
		fillQuickReplyView(view);
		return view;
	}

	/**
	 * Index 0 of "objs" is the title, and each later string i fills the existing child at i-1 of
	 * content_layout. For example, {"Replies", "Hi", "Thanks"} puts "Hi" in child 0 reporting
	 * position 1 and "Thanks" in child 1 reporting position 2.
	 */
	private void fillQuickReplyView(View view) {
		TextView ageTextview = (TextView) view.findViewById(R.id.age_dialog_title);
		if (titleIcon != null) {
			ageTextview.setCompoundDrawablesWithIntrinsicBounds(titleIcon, null, null, null);
			ageTextview.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dialog_title_icon_padding));
		}
		final String[] objs = getArguments().getStringArray("objs");
		if (objs != null && objs.length > 0) {
			if (objs.length > 0 && !StringUtils.isEmpty(objs[0])) {
				String title = objs[0];
				if(!StringUtils.isEmpty(title)){
					ageTextview.setText(title);
				}
			}
			LinearLayout msgView = (LinearLayout) view.findViewById(R.id.content_layout);
			for (int i = 1; i < objs.length; i++) {
				// getChildAt returns null past the last child, so strings beyond the number of
				// rows are ignored.
				TextView textView = (TextView) msgView.getChildAt(i-1);
				if(textView != null){
					final TextView textview = textView;
					String msg = objs[i];
					// An empty string leaves that row with its layout text and no click handler.
					if (!StringUtils.isEmpty(msg)) {
						textView.setText(msg);
						textView.setOnClickListener(new ItemClickHandler(i, msg));
						textView.setOnTouchListener(new OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if(event.getAction() == MotionEvent.ACTION_DOWN){
									textview.setTextColor(getResources().getColor(R.color.white));
								}else if(MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()){
									textview.setTextColor(getResources().getColor(R.color.rednquestions_q2_answer_text_color));
								}
								return false;
							}						
						});
					}
				}
			}
		}
	}
	
	private View createRealNameView() {
		View view = View.inflate(getActivity().getApplicationContext(), R.layout.real_name_identification, null);
		fillRealNameView(view);
		return view;
	}

	/**
	 * Index 0 of "objs" is the title, 1 the HTML hint, 2 the confirm label. A missing or empty
	 * hint hides the hint view, but a null or empty array leaves it showing the layout text.
	 */
	private void fillRealNameView(View view) {
		TextView ageTextview = (TextView) view.findViewById(R.id.age_dialog_title);
		if (titleIcon != null) {
			ageTextview.setCompoundDrawablesWithIntrinsicBounds(titleIcon, null, null, null);
			ageTextview.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dialog_title_icon_padding));
		}
		TextView confirmTextview = (TextView) view.findViewById(R.id.btn_ok);
		confirmTextview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonDiaLog.this.dismiss();
				if(actionListener != null){
					actionListener.onClickOk();
				}
			}
		});
		TextView hintTextview = (TextView) view.findViewById(R.id.dialog_hint);
		String[] objs = getArguments().getStringArray("objs");
		if (objs != null && objs.length > 0) {
			if (objs.length > 0 && !StringUtils.isEmpty(objs[0])) {
				String title = objs[0];
				if(!StringUtils.isEmpty(title)){
					ageTextview.setText(title);
				}
			}
			if (objs.length > 1 && !StringUtils.isEmpty(objs[1])) {
				String hint = objs[1];
				if (!StringUtils.isEmpty(hint)) {
					hintTextview.setText(Html.fromHtml(hint));
				}
			}else{
				hintTextview.setVisibility(View.GONE);
			}
			if (objs.length > 2 && !StringUtils.isEmpty(objs[2])) {
				String buttonText = objs[2];
				if (!StringUtils.isEmpty(buttonText)) {
					confirmTextview.setText(buttonText);
				}
			}
		}
	}
	
	/**
	 * The only wired control is delete, which reports onClickOk; dismissing by an outside tap
	 * reports nothing.
	 */
	private View createDeleteNoticeView(){
		View view = View.inflate(getActivity().getApplicationContext(), R.layout.delete_notice_layout, null);
		View deleteButton = view.findViewById(R.id.delete);
		deleteButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonDiaLog.this.dismiss();
				if(actionListener != null){
					actionListener.onClickOk();
				}
			}
		});
		return view;
	}
	
	/**
	 * onClickOk fires after dismissal from the confirm-style buttons; onClickCancal only from
	 * cancel buttons that are wired to it.
	 */
	public interface DialogActionListener{
		void onClickOk();
		void onClickCancal();
	}
	
	public interface ItemClickListener{
		void onItemClickListener(int position,String content);
	}
	
	/**
	 * Carries the index and text of one row, so a tap reports which entry was chosen.
	 */
	class ItemClickHandler implements View.OnClickListener {
		private int position;
		private String text;

		public ItemClickHandler(int position, String text) {
			this.position = position;
			this.text = text;
		}

		@Override
		public void onClick(View v) {
			// Does nothing, not even dismiss, when no static item listener is set.
			if (itemListener != null) {
				CommonDiaLog.this.dismiss();
				itemListener.onItemClickListener(position, text);
			}
		}

	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Only type 10 records anything; because type is static, a later dismiss on any instance
		// leaves -1 here.
		if(type == 10){
			String oldDataInfo = null;
			// When getServiceTop() is 1, the stored value is the current time as "yyyy-MM-dd
			// HH:mm"; otherwise null is saved. The key is the float type plus a suffix chosen by
			// filterType, e.g. "x_notImgMsgFilter" for float type "x" and filterType 2.
			String typeStr = AppPreferences.getInstance().getFloatType();
			if(1 == AppPreferences.getInstance().getServiceTop()){
				Date date = new Date();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				oldDataInfo = formatter.format(date);
			}
			switch (filterType) {
			case 1://打招呼
				AppPreferences.getInstance().saveString(typeStr+"_sayHelloMsgFilter", oldDataInfo);
				break;
			case 2://无头像，无相册
				AppPreferences.getInstance().saveString(typeStr+"_notImgMsgFilter", oldDataInfo);
				break;
			case 3://不同省份用户提醒
				AppPreferences.getInstance().saveString(typeStr+"_diffprovincesMsgFilter", oldDataInfo);
				break;
			case 4://不符合年龄提醒
				AppPreferences.getInstance().saveString(typeStr+"_notConformAgeMsgFilter", oldDataInfo);	
				break;
			case 5://未认证实名提醒
				AppPreferences.getInstance().saveString(typeStr+"_notVerifyIdentityMsgFilter", oldDataInfo);	
				break;
			default:
				break;
			}
		}
        // Both are reset after cancelling, so a later cancel will not write again until they are
        // set again.
        type=-1;
		filterType=-1;
		super.onCancel(dialog);
	}
}
