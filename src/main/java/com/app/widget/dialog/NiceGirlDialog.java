/*
 * Shows a frameless dialog whose text and main button depend on a user type from 1 to 4, filled
 * from the info object held by the NiceGirlCfg singleton. A caller builds it with the type, a
 * token count, an id and a listener, then calls show. The type, count and id survive recreation
 * through the saved-state bundle, while the listener lives in a static field. onViewCreated picks
 * the branch, formats the id into the content text and wires the buttons. Each OK button dismisses
 * the dialog before calling one listener method, and the close icon only dismisses.
 */
package com.app.widget.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.NiceGirlCfg;
import com.app.model.NiceGirlInfo;
import com.yy.util.Logger;
import com.yy.util.strings.StringUtils;

import java.lang.reflect.Field;

public class NiceGirlDialog extends DialogFragment {

    private View rootView;
    /**
     * Static, so it is shared by every instance and replaced whenever the four-argument
     * constructor runs; it is not written to the bundle, so a recreated dialog uses whatever was
     * set last.
     */
    private static NiceGirlActionListener listener;
    private TextView contentTextView1;
    private TextView contentTextView2;
    private TextView tokenTextView;
    private TextView tokenTextView2;
    private Button okButton;
    private Button okButton1;
    /**
     * Selects the branch in onViewCreated; a value other than 1 to 4 leaves the layout's default
     * texts in place and gives okButton no click listener.
     */
    private int userType;
    /**
     * Appended after the token label in types 2 and 4.
     */
    private int tokenNum;
    /**
     * Turned into a string and inserted into the content text through String.format.
     */
    private int girlId;

    /**
     * Used when the system recreates the fragment; the fields are then restored from the bundle in
     * onCreate rather than set here.
     */
    public NiceGirlDialog() {
    }

    public NiceGirlDialog(int userType, int tokenNum, int girlId,NiceGirlActionListener listener) {
        this.listener = listener;
        this.userType = userType;
        this.tokenNum = tokenNum;
        this.girlId = girlId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-null only on recreation; the keys must match those written in onSaveInstanceState,
        // and a missing key reads as 0.
        if (savedInstanceState != null) {
            userType = savedInstanceState.getInt("userType");
            tokenNum = savedInstanceState.getInt("tokenNum");
            girlId = savedInstanceState.getInt("girlId");
        }
        // The style must be set here, before the dialog window is built, for the frameless theme
        // to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("userType", userType);
        outState.putInt("tokenNum", tokenNum);
        outState.putInt("girlId", girlId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nice_girl_dialog_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NiceGirlInfo info = NiceGirlCfg.getInstance().getNiceGirlInfo();
        // When the config has no info, no texts are set and neither OK button gets a listener;
        // only the close icon below is wired.
        if (info != null) {
            contentTextView1 = (TextView) view.findViewById(R.id.content_txt1);
            contentTextView2 = (TextView) view.findViewById(R.id.content_txt2);
            tokenTextView = (TextView) view.findViewById(R.id.token_txt);
            tokenTextView2 = (TextView) view.findViewById(R.id.token_txt2);
            okButton1 = (Button) view.findViewById(R.id.btn_ok1);
            okButton = (Button) view.findViewById(R.id.btn_ok);

            // This second OK button calls onClickOk5 whatever the user type is.
            okButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if(listener != null)  listener.onClickOk5();
                }
            });

            int textColor = YYApplication.getInstance().getResources().getColor(R.color.white);
            // Example: girlId 42 gives "42"; a content template "No.%s" becomes "No.42", and "42"
            // is passed to StringUtils.highlight as the part to mark, together with the white
            // color.
            String str = String.valueOf(girlId);
            Logger.logInfo("neo"," 用户类型 = " + userType);
            switch (userType) {
                case 1:
                    String content = info.getOneContentTxt1();
                    String subContent = info.getOneContentTxt2();
                    String btnTxt = info.getOneBtnTxt();

                    // All three strings must be non-empty; otherwise this branch sets nothing and
                    // okButton keeps no click listener.
                    if(!StringUtils.isEmpty(content) && !StringUtils.isEmpty(subContent) && !StringUtils.isEmpty(btnTxt) ){
                        content = String.format(content,str);
                        Spannable spannable = StringUtils.highlight(content, null, str, -1, textColor);
                        contentTextView1.setText(spannable);
                        contentTextView2.setVisibility(View.VISIBLE);
                        contentTextView2.setText(subContent);
                        okButton.setText(btnTxt);

                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                                if(listener != null) listener.onClickOk1();
                            }
                        });
                    }
                    break;
                case 2:
                    String content2 = info.getTwoContentTxt();
                    String tokenTxt = info.getTwoTokenTxt();
                    String btnTxt2 = info.getTwoBtnTxt();

                    if(!StringUtils.isEmpty(content2) &&
                            !StringUtils.isEmpty(tokenTxt) &&
                            !StringUtils.isEmpty(btnTxt2)){
                        tokenTextView.setVisibility(View.VISIBLE);
                        content2 = String.format(content2,str);
                        Spannable spannable2 = StringUtils.highlight(content2, null, str, -1, textColor);
                        contentTextView1.setText(spannable2);
                        // Label and count are joined directly, so "Tokens: " and 5 give "Tokens:
                        // 5".
                        tokenTextView.setText(tokenTxt+tokenNum);
                        okButton.setText(btnTxt2);

                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                                if(listener != null) listener.onClickOk2();
                            }
                        });
                    }
                    break;
                case 3:
                    String content3 = info.getThreeContentTxt1();
                    String subContent3 = info.getThreeContentTxt2();
                    String btnTxt3 = info.getThreeBtnTxt();
                    String serviceId3 = info.getThreeServiceid();
                    String url3 = info.getThreeUrl();

                    // The service id and url are only checked here and never displayed, yet an
                    // empty one skips the whole branch.
                    if(!StringUtils.isEmpty(content3) && !StringUtils.isEmpty(subContent3) && !StringUtils.isEmpty(btnTxt3)
                            && !StringUtils.isEmpty(serviceId3) && !StringUtils.isEmpty(url3)){
                        content3 = String.format(content3,str);
                        Spannable spannable3 = StringUtils.highlight(content3, null, str, -1, textColor);
                        contentTextView1.setText(spannable3);
                        contentTextView2.setVisibility(View.VISIBLE);
                        contentTextView2.setText(subContent3);

                        // Bold and red spans cover the whole button text, from index 0 to its
                        // length; the button also gets its own background selector below.
                        SpannableString sp3 = new SpannableString(btnTxt3);
                        sp3.setSpan(new StyleSpan(Typeface.BOLD),0,btnTxt3.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        sp3.setSpan(new ForegroundColorSpan(Color.RED), 0, btnTxt3.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        okButton.setText(sp3);
                        Drawable ke_drawable = getResources().getDrawable(
                                R.drawable.common_dialog_right_btn_selector3);
                        okButton.setBackground(ke_drawable);

                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                                if(listener != null) listener.onClickOk3();
                            }
                        });
                    }
                    break;
                case 4:
                    String content4 = info.getFourContentTxt();
                    String tokenTxt4 = info.getFourTokenTxt();
                    String tokenTxt42 = info.getFourTokenTxt2();
                    String btnTxt4 = info.getFourBtnTxt();
                    String serviceId4 = info.getFourServiceid();

                    // Both token views are shown in this branch; serviceId4 must be non-empty even
                    // though it is not displayed.
                    if(!StringUtils.isEmpty(content4) &&
                            !StringUtils.isEmpty(tokenTxt4) &&
                            !StringUtils.isEmpty(btnTxt4) &&
                            !StringUtils.isEmpty(serviceId4) &&
                            !StringUtils.isEmpty(tokenTxt42)){
                        tokenTextView.setVisibility(View.VISIBLE);
                        tokenTextView2.setVisibility(View.VISIBLE);
                        content4 = String.format(content4,str);
                        Spannable spannable4 = StringUtils.highlight(content4, null, str, -1, textColor);
                        contentTextView1.setText(spannable4);
                        tokenTextView.setText(tokenTxt4+tokenNum);
                        tokenTextView2.setText(tokenTxt42);
                        okButton.setText(btnTxt4);

                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                                if(listener != null) listener.onClickOk4();
                            }
                        });
                    }
                    break;
            }
        }


        // Wired whether or not info exists, so the dialog can be closed even when no content was
        // filled in.
        ImageView closeBtn = (ImageView) view.findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing if this fragment is already added. If the normal show throws
        // IllegalStateException, for example when the host has already saved its state, the
        // fragment is added in a transaction committed with state loss allowed, so the dialog can
        // still appear.
        try {
            if (!isAdded()) {
                super.show(manager, tag);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (!isAdded()) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 点击事件回调
     */
    public interface NiceGirlActionListener {
        /**
         * Called by okButton for user type 1; onClickOk2 to onClickOk4 match types 2 to 4 in the
         * same way.
         */
        void onClickOk1();
        void onClickOk2();
        void onClickOk3();
        void onClickOk4();
        /**
         * Called by okButton1, which is wired for every type once info exists.
         */
        void onClickOk5();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the base view teardown, sets the Fragment base class's private
        // mChildFragmentManager field to null by reflection; if the field cannot be found or set,
        // the exception is printed and teardown continues.
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
