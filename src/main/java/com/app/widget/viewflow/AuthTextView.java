/*
 * Provides a rounded badge that shows whether a user has verified a mobile number, plus a
 * confirmation dialog. The badge starts GONE. updateAuthState shows it and picks its text,
 * background and left icon from the verification state and from the simple name of the calling
 * activity. AuthDialog keeps its confirm callback in a static field set by newInstance, so the
 * callback survives the fragment being recreated. onViewCreated styles the dialog, centres its two
 * buttons after the first layout pass and wires their clicks. onDestroy drops the callback unless
 * the activity is only changing configuration.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.UserBase;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.util.ShapeDrawables;
import com.yy.util.DensityUtil;

public class AuthTextView extends TextView {

    public AuthTextView(Context context) {
        super(context);
        initView();
    }

    public AuthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Padding and text size are fixed in dp, and the view stays hidden until updateAuthState
     * decides to show it.
     */
    private void initView() {
        setGravity(Gravity.CENTER);
        setPadding(DensityUtil.dpToPx(15.0F), DensityUtil.dpToPx(3.0F), DensityUtil.dpToPx(15.0F), DensityUtil.dpToPx(3.0F));
        setCompoundDrawablePadding(DensityUtil.dpToPx(3.0F));
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        setVisibility(View.GONE);
    }

    public void updateAuthState(UserBase user, String className) {

        // The badge is shown only when the application's font scale is non-zero and a user is
        // given; otherwise it is hidden.
        if (YYApplication.getInstance().getFontScale() != 0 && user != null) {

            setVisibility(View.VISIBLE);

            // Only a value of exactly 1 counts as verified; any other value gets the visitor text
            // and styling.
            if (user.getIsVerifyMobile() == 1) {
                setText("已认证用户");
                // Only HomeActivity and MemberSpaceActivity get a background and icon. For any
                // other class name only the text changes, and earlier styling stays.
                if (HomeActivity.class.getSimpleName().equals(className)) {

                    setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#7f000000"),
                            0, DensityUtil.dpToPx(15.0F)));
                    setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.auth1),
                            null, null, null);

                } else if (MemberSpaceActivity.class.getSimpleName().equals(className)) {

                    setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#FE7454"),
                            Color.parseColor("#FE7454"), DensityUtil.dpToPx(15.0F)));
                    setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.auth2),
                            null, null, null);
                }
            } else {

                setText("游客用户");
                if (HomeActivity.class.getSimpleName().equals(className)) {

                    setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#7f000000"),
                            0, DensityUtil.dpToPx(15.0F)));
                    setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tourist1),
                            null, null, null);

                } else if (MemberSpaceActivity.class.getSimpleName().equals(className)) {

                    setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#C1C1C1"),
                            Color.parseColor("#C1C1C1"), DensityUtil.dpToPx(15.0F)));
                    setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tourist2),
                            null, null, null);
                }
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    public static class AuthDialog extends DialogFragment {

        /**
         * Static so the listener set in newInstance is still present when the system recreates the
         * fragment with its no-argument constructor. All AuthDialog instances share it, so the
         * most recent newInstance call wins.
         */
        private static View.OnClickListener confirmListener;


        public static AuthDialog newInstance(View.OnClickListener listener) {
            confirmListener = listener;
            return new AuthDialog();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Clears the window background and title, so only the inflated layout's own rounded
            // root is visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

            return View.inflate(getContext(), R.layout.dialog_auth, null);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            final View rootView = view.findViewById(R.id.root_view);
            rootView.setBackgroundDrawable(ShapeDrawables.createShape(Color.WHITE, Color.WHITE, DensityUtil.dpToPx(10.0F)));

            final View cancelButton = view.findViewById(R.id.btn_cancel);
            cancelButton.setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#D0D0D0"),
                    Color.parseColor("#D0D0D0"), DensityUtil.dpToPx(35.0F)));

            final View okButton = view.findViewById(R.id.btn_ok);
            okButton.setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#F25E3D"),
                    Color.parseColor("#F25E3D"), DensityUtil.dpToPx(35.0F)));

            // Button widths are known only after layout, so the margins are computed in the first
            // global layout callback.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Splits the spare width evenly outside the two buttons and leaves 15dp
                    // between them. For example, a 900px root with two 300px buttons and 15dp =
                    // 45px gives (900 - 600 - 45) / 2 = 127px on each side, using integer
                    // division.
                    int margin = (rootView.getMeasuredWidth() - cancelButton.getMeasuredWidth() - okButton.getMeasuredWidth()
                            - DensityUtil.dpToPx(15.0F)) / 2;

                    ((RelativeLayout.LayoutParams) cancelButton.getLayoutParams()).leftMargin = margin;
                    ((RelativeLayout.LayoutParams) okButton.getLayoutParams()).rightMargin = margin;


                    // Removed after one pass so later layouts do not recompute the margins.
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the callback runs.
                    dismiss();

                    if (confirmListener != null) {
                        confirmListener.onClick(view);
                    }
                }
            });
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // During a configuration change the listener is kept, so the recreated dialog still
            // has it. In every other destroy, including when no activity is attached, the static
            // field is cleared.
            if (confirmListener != null && (getActivity() == null || !getActivity().isChangingConfigurations())) {
                confirmListener = null;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The frameless translucent style lets the custom layout fill the window without a
            // default dialog frame.
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        }
    }
}
