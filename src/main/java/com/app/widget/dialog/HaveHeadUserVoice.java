/*
 * Offer dialog with a struck-through original price, a button that opens TranscribeVoiceActivity
 * and a button that only closes it. Its show and dismiss overrides fall back to
 * state-loss-tolerant calls instead of throwing.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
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

public class HaveHeadUserVoice extends DialogFragment
{

    /**
     * Takes no arguments; the dialog needs nothing from its caller.
     */
    public static HaveHeadUserVoice newInstance()
    {
        HaveHeadUserVoice downloadDialog = new HaveHeadUserVoice();
        return downloadDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // After inflating, setFlags replaces the price view's paint flags with exactly
        // strike-through and anti-alias, dropping any flags it had before.
        View rootView = inflater.inflate(R.layout.fragment_have_head, container, false);
        ((TextView) rootView.findViewById(R.id.ori_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);
        Button button = (Button) rootView.findViewById(R.id.first_experience);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes "hasHeadChoiceGo" to UmsAgent.a, then opens TranscribeVoiceActivity with
                // from set to avoidHasHead and closes the dialog; getActivity() must be non-null
                // when this runs.
                UmsAgent.a(getActivity(), "hasHeadChoiceGo");
                Intent intent = new Intent(getActivity(), TranscribeVoiceActivity.class);
                intent.putExtra("from", "avoidHasHead");
                getActivity().startActivity(intent);
                dismiss();
            }
        });
        // This second button only closes the dialog.
        Button button1 = (Button) rootView.findViewById(R.id.detel);
        button1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }

        });
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
    }

    /**
     * Prefers dismissAllowingStateLoss so that closing after the host saved state does not throw;
     * plain dismiss is the fallback.
     */
    @Override
    public void dismiss()
    {
        try
        {
            super.dismissAllowingStateLoss();
        } catch (Exception e)
        {
            e.printStackTrace();
            super.dismiss();
        }

    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
    }

    /**
     * There is no already-added check before showing; if the normal commit throws
     * IllegalStateException, the fragment is added with commitAllowingStateLoss.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag)
    {
        try
        {
            super.show(fragmentManager, tag);
        } catch (IllegalStateException e)
        {
            e.printStackTrace();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }
}
