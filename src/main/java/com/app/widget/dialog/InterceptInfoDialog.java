/*
 * Prompt that sends the current user to CompleteInfoActivity or just closes. The confirm view
 * opens that screen only when a current user exists and then dismisses either way. The cancel view
 * and touches outside the content both dismiss. Its show and dismiss overrides fall back to
 * state-loss-tolerant calls instead of throwing.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.User;
import com.app.ui.activity.CompleteInfoActivity;

public class InterceptInfoDialog extends DialogFragment
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.dialog_intercept_info, container, false);
        TextView cancel = (TextView) rootView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        TextView sure = (TextView) rootView.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // With no current user, the click only closes the dialog. Otherwise the User
                // object is passed under "userBase" along with from set to memberSpaceInfo.
                User user = YYApplication.getInstance().getCurrentUser();
                if (user != null)
                {
                    Intent intent = new Intent(getActivity(), CompleteInfoActivity.class);
                    intent.putExtra("from", "memberSpaceInfo");
                    intent.putExtra("userBase", user);
                    startActivity(intent);

                }
                dismiss();
            }
        });
        // Dismiss when a touch lands outside the dialog's content view
        rootView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // The touch point and the first child's bounds are in the same coordinates: getX
                // and getY are relative to the view receiving the event, and getLeft and getTop
                // are relative to that same parent. A root that is not a ViewGroup, or has no
                // children, ignores touches.
                if (v instanceof ViewGroup)
                {
                    View child = ((ViewGroup) v).getChildAt(0);
                    if (child != null)
                    {
                        float eventY = event.getY();
                        float eventX = event.getX();
                        Rect rect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                        // This check runs for every event action, not only the first press, so a
                        // move or release outside the child also dismisses.
                        if (!rect.contains((int) eventX, (int) eventY))
                            dismiss();
                        rect.setEmpty();
                    }
                }
                // Returning false leaves the event unconsumed, so it continues through normal
                // dispatch.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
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
     * If the normal commit throws IllegalStateException, the fragment is added with
     * commitAllowingStateLoss; there is no already-added check first.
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
