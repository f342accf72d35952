/*
 * Dialog base whose show skips when already added, removing or visible and retries with a
 * state-loss commit after IllegalStateException; its dismiss prefers dismissAllowingStateLoss.
 */
package com.app.widget.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FixedDialogFragment extends DialogFragment
{

    @Override
    public void show(FragmentManager fragmentManager, String tag)
    {
        try
        {
            if (!isAdded() && !isRemoving() && !isVisible())
                super.show(fragmentManager, tag);
        } catch (IllegalStateException e)
        {
            // The state is checked again after the failed commit, so the fallback never adds the
            // fragment a second time.
            if (isAdded() || isRemoving() || isVisible())
                return;
            e.printStackTrace();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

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

}
