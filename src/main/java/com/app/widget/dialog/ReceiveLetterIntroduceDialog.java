/*
 * Shows a full-screen introduction dialog that closes from its OK button or from a touch that
 * lands outside the layout's first child. onCreateView inflates the layout, and bindViews wires
 * both ways of closing. The outside-touch check acts only when the layout root is a ViewGroup
 * whose first child is the visible panel. show and dismiss are wrapped so that calls made after
 * the host has saved its state fall back to state-loss commits instead of crashing.
 */
package com.app.widget.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;

public class ReceiveLetterIntroduceDialog extends DialogFragment{

    public static ReceiveLetterIntroduceDialog newInstance(){
        return new ReceiveLetterIntroduceDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle must run before the dialog is created, so it is called ahead of super.onCreate.
        setStyle(STYLE_NO_FRAME,R.style.AgePickerTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The returned root is the view that later receives the
        // outside-touch listener.
        View contentView = inflater.inflate(R.layout.receiving_letter_introduce,null);
        if (contentView != null){
            bindViews(contentView);
        }
        return contentView;
    }

    private void bindViews(View contentView) {
        contentView.findViewById(R.id.btn_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );

        bindTouchDismiss(contentView);
    }

    private void bindTouchDismiss(View root) {
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The child's left, top, right and bottom are in the root's coordinates, the same
                // space as event.getX and getY on the root. For example, a panel spanning 100 to
                // 500 horizontally dismisses on a touch at x=50 but not at x=300.
                if (v instanceof ViewGroup) {
                    final ViewGroup rootView = (ViewGroup)v ;
                    final View contentView = rootView.getChildAt(0);
                    if(contentView != null){
                        final float y = event.getY();
                        final float x = event.getX();

                        Rect rect = new Rect(contentView.getLeft(),contentView.getTop(),
                                contentView.getRight(),contentView.getBottom());
                        if(!rect.contains((int)x,(int)y)){
                            dismiss();
                        }
                        rect.setEmpty();
                    }
                }
                // Returning false leaves the event unconsumed, so the root's normal touch handling
                // still runs. The check runs for every touch action, down included.
                return false;
            }
        });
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

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            try {
                ft.commitAllowingStateLoss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {

        // -1 means the commit was refused with IllegalStateException and the dialog was not added.
        int result = -1;
        try {
            result = super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return result;
    }
}
