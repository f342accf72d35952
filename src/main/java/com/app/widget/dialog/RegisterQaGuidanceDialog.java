/*
 * Shows a frameless dialog whose head image and two message lines depend on the gender argument
 * given to newInstance. It then tries to replace that image with a processed bitmap decoded from
 * the "location_url" path in the host activity's intent. The bitmap is kept in a field so that
 * onDestroy can recycle it. A single button dismisses the dialog. show does nothing when the
 * dialog is already added, and falls back to a state-loss commit when the normal show throws.
 */
package com.app.widget.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.util.LayoutWrapper;
import com.yy.util.image.ImageUtil;

public class RegisterQaGuidanceDialog extends DialogFragment {

    /**
     * Decoded and processed image shown in the head view, held here only so onDestroy can recycle
     * it.
     */
    private Bitmap bitmap;

    /**
     * The gender is stored in the arguments so it survives fragment recreation: 1 selects the girl
     * assets and any other value selects the man assets.
     */
    public static RegisterQaGuidanceDialog newInstance(int gender){
        RegisterQaGuidanceDialog registerQaGuidanceDialog = new RegisterQaGuidanceDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("gender",gender);
        registerQaGuidanceDialog.setArguments(bundle);
        return registerQaGuidanceDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for the frameless theme
        // to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(YYApplication.getInstance(), R.layout.register_qa_guidance_layout,null);
        ImageView head = (ImageView) view.findViewById(R.id.head);
        TextView tx2 = (TextView)view.findViewById(R.id.message_next);
        TextView tx3 = (TextView)view.findViewById(R.id.message_next_1);
        LayoutWrapper.Helper.apply((ViewGroup)view);
        // Needs the arguments set by newInstance; a Bundle without "gender" reads as 0 and takes
        // the else branch.
        if (getArguments().getInt("gender") == 1){
            head.setImageResource(R.drawable.space_girl_head);
            tx2.setText(getActivity().getString(R.string.str_register_ok_desc_g_2));
            tx3.setText(getActivity().getString(R.string.str_register_ok_desc_g_3));
        }else{
            head.setImageResource(R.drawable.space_man_head);
            tx2.setText(getActivity().getString(R.string.str_register_ok_desc_2));
            tx3.setText(getActivity().getString(R.string.str_register_ok_desc_3));
        }

        // If decoding gives null, the drawable chosen above stays in place.
        String path = getActivity().getIntent().getStringExtra("location_url");
        bitmap = ImageUtil.decodeSampledBitmap(path,head.getWidth(),head.getHeight());
        if (bitmap != null){
            // The processed bitmap replaces the field reference, so onDestroy recycles the bitmap
            // that is actually displayed.
            bitmap = ImageUtil.processBitmap(bitmap);
            head.setImageBitmap(bitmap);
        }

        Button btnIknow = (Button)view.findViewById(R.id.btn_i_know);
        btnIknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    public void showDialog(FragmentManager manager){
        // Always uses the fixed tag "dialog".
        show(manager, "dialog");
    }

    @Override
    public void show(android.support.v4.app.FragmentManager fragmentManager, String tag) {
        try {
            // Skipping when already added prevents the same fragment instance from being added
            // twice.
            if(!isAdded())
                super.show(fragmentManager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // super.show threw IllegalStateException, so the fragment is added with a commit that
            // tolerates losing state.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null and isRecycled checks keep recycle to a single call; clearing the field drops
        // the reference.
        if (bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
    }
}
