/*
 * Shows a frameless prompt whose title and message depend on the "from" argument. Its confirm
 * button logs a UmsAgent event and opens TranscribeVoiceActivity for the two recognized sources,
 * then closes the prompt. The other button only closes it, and show and dismiss fall back to paths
 * that tolerate a saved host state.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.R;
import com.app.ui.activity.TranscribeVoiceActivity;
import com.wbtech.ums.UmsAgent;

public class VoiceRecordingDialog extends DialogFragment {
	private String from;
	public static VoiceRecordingDialog newInstance(String from) {
		VoiceRecordingDialog dialog = new VoiceRecordingDialog();
		Bundle bundle = new Bundle();
		bundle.putString("from", from);
		dialog.setArguments(bundle);
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.voice_recording_dialog,container,false);
		
		// Only "otherSpaceImage" gets its own text; null and every other value get the general
		// recording strings.
		from = getArguments().getString("from");
		TextView title_Tv =(TextView) view.findViewById(R.id.title);
		TextView message_Tv =(TextView) view.findViewById(R.id.message);
		if(from!=null&&from.equals("otherSpaceImage")){
			title_Tv.setText("提示");
			message_Tv.setText(getString(R.string.str_like_send_voice));
		}else{
			title_Tv.setText(getString(R.string.str_recording1));
			message_Tv.setText(getString(R.string.str_recording_message));
		}
		
		
		
		
		((Button)view.findViewById(R.id.first_experience)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			// The same source string is forwarded as the activity's "from" extra. A value matching
			// neither branch opens nothing and just dismisses.
			if	(from.equals("otherSpaceImage")){
				 UmsAgent.onEvent(getActivity(), "previewPictureGo");
			Intent intent = new Intent(getActivity(),TranscribeVoiceActivity.class);
			intent.putExtra("from","otherSpaceImage");
			getActivity().startActivity(intent);
			}else if (from.equals("yuanfenvoice")){
				UmsAgent.onEvent(getActivity(), "yuanfenVoiceGo");
					Intent intent = new Intent(getActivity(),
						TranscribeVoiceActivity.class);
						intent.putExtra("from","yuanfenvoice");
						getActivity().startActivity(intent);
						}
			VoiceRecordingDialog.this.dismiss();			
			}
		});
		
		((Button)view.findViewById(R.id.detel)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				VoiceRecordingDialog.this.dismiss();
				
			}
		});
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME,R.style.AgePickerTheme);
	}
	
	/**
	 * Tries the state-loss variant first so a click after the host saved state does not throw. If
	 * that still fails, it falls back to a regular dismiss.
	 */
	public void dismiss() {
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}
	
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}
	
	@Override
	public void show(FragmentManager fm, String tag) {
		try {
			// When state is already saved super.show throws IllegalStateException, so the fragment
			// is added through commitAllowingStateLoss instead.
			super.show(fm, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(this, tag);
			transaction.commitAllowingStateLoss();
		}
	}
}
