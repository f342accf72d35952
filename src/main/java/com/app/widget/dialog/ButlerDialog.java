/*
 * Shows a full-screen dialog with ok and cancel buttons and reports the pick to
 * LayoutWrapper.handleButlerChoice, 1 for ok and 0 for cancel. Closing it any other way, such as
 * with the back arrow, reports 1 when the fragment is destroyed.
 */
package com.app.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.app.R;
import com.app.util.LayoutWrapper;

public class ButlerDialog extends DialogFragment
{
	/**
	 * Set by a button press so that onDestroy does not report a second choice.
	 */
	private boolean actionTaken=false;
	private void initViews(View root)
	{
		root.findViewById(R.id.msg_manager_ok).setOnClickListener(
				new ActionClickListener(1));
		root.findViewById(R.id.msg_manager_cancel).setOnClickListener(
				new ActionClickListener(0));
		TextView left = (TextView) root
				.findViewById(R.id.btn_left);
		left.setVisibility(View.VISIBLE);
		TextView title = (TextView) root
				.findViewById(R.id.title_name);
		title.setText("");
		left.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.btn_back_selector,
				0);
		// The back arrow only dismisses; the choice is then reported as 1 from onDestroy.
		left.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without a button press the closed dialog counts as the ok choice, value 1.
		if(!actionTaken){
		LayoutWrapper.handleButlerChoice(1);
		}
	}

	public static ButlerDialog newInstance()
	{
		ButlerDialog d = new ButlerDialog();
		return d;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View
				.inflate(getActivity(), R.layout.dialog_sayhello_butler, null);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Listeners are attached here, once onCreateView has returned the inflated root.
		initViews(view);
	}

	class ActionClickListener implements View.OnClickListener
	{
		private int actionType=1;
		public ActionClickListener(int actionType) {
			this.actionType=actionType;
		}
		@Override
		public void onClick(View v)
		{
			actionTaken=true;
			LayoutWrapper.handleButlerChoice(actionType);
			// Clicks run on the main thread, so this Handler posts to it; after 300 ms the dialog
			// is dismissed with state loss allowed, so it still closes if the host saved its state
			// in the meantime.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					dismissAllowingStateLoss();
				}
			}, 300);
		}
	}
}
