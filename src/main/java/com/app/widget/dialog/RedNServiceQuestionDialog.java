/*
 * Offers a two-button prompt: one button closes it, and the other opens RedNQuestionsActivity and
 * then closes it. getInstance keeps one shared instance in a static field, so showSafely checks
 * isAdded before adding it to avoid adding the same fragment twice. A refused show is retried with
 * a state-loss commit.
 */
package com.app.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.R;
import com.app.ui.activity.RedNQuestionsActivity;

public class RedNServiceQuestionDialog extends DialogFragment implements View.OnClickListener{

	/**
	 * Created lazily by getInstance and never cleared in this class, so every caller gets the same
	 * fragment object.
	 */
	private static RedNServiceQuestionDialog instance=null;
	private Button cancelButton;
	private Button okButton;
	
	public static RedNServiceQuestionDialog getInstance(){
		if(instance==null){
			instance=new RedNServiceQuestionDialog();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.redn_service_question_dialog, null);
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		cancelButton=(Button) view.findViewById(R.id.redn_dialog_cancle);
		okButton=(Button) view.findViewById(R.id.redn_dialog_ok);
		
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(R.id.redn_dialog_cancle == v.getId()){
			dismiss();
		}else if(R.id.redn_dialog_ok == v.getId()){
			goToQuestions();
		}
	}

	private void goToQuestions() {
		// The activity starts first and the dialog is dismissed afterwards, while getActivity()
		// still returns the host.
		startActivity(new Intent(getActivity(), RedNQuestionsActivity.class));
		dismiss();
	}

	public void showSafely(FragmentManager manager,Context context){
		try{
			// Showing a fragment that is already added would throw, so a second call while it is
			// on screen does nothing.
			if(!this.isAdded()){
				this.show(manager,"dialog");
			}
		}catch(IllegalStateException e){
			e.printStackTrace();
			if(!this.isAdded()) {
				FragmentTransaction ft = manager.beginTransaction();
				ft.add(this, "dialog");
				ft.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public void dismiss() {
		try{
			super.dismissAllowingStateLoss();
		}catch(Exception e){
			e.printStackTrace();
			super.dismiss();
		}
	}
}
