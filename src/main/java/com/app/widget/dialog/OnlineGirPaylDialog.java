/*
 * Shows a frameless dialog of greeting payment options whose texts come from the OnlineGirlInfo in
 * the OnlineGirlCfg singleton. When that config exists with total flag 1, onViewCreated binds the
 * views and asks ApiClient for the greeting pay type, with this dialog as the ResponseListener.
 * onSuccess reads the pay type and token count. For a nonzero type, showPayOptions sets the title,
 * fills one of four layouts and wires its buttons to the matching listener option. Each click
 * dismisses first and then calls the static listener, and the close image only dismisses.
 */
package com.app.widget.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.OnlineGirlCfg;
import com.app.model.OnlineGirlInfo;
import com.app.model.response.GetSuperSayHelloTypeResponse;
import com.app.net.ApiClient;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.lang.reflect.Field;

@SuppressLint("ValidFragment")
public class OnlineGirPaylDialog extends DialogFragment implements ResponseListener {

    private View rootView;
    /**
     * Static, so one listener serves every instance. Each callback is null-checked.
     */
    private static OnlineGirlPayListener listener;
    private TextView titleTextView;
    private TextView contentTextView;
    private TextView contentTextView2;
    private TextView tokenTextView;
    private Button okButton;
    private Button okButton2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.online_girl_pay_dialog_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OnlineGirlInfo info = OnlineGirlCfg.getInstance().getOnlineGirlInfo();
        // Views are bound only here, before the request is sent. showPayOptions is reached only
        // from that request's response, so it finds them set. Without config, or with any other
        // flag, nothing is requested and only the close image works.
        if(info != null && info.getTotalFlag() == 1){
            titleTextView = (TextView) view.findViewById(R.id.dialog_title);
            contentTextView = (TextView) view.findViewById(R.id.content_txt1);
            contentTextView2 = (TextView) view.findViewById(R.id.content_txt2);
            tokenTextView = (TextView) view.findViewById(R.id.token_txt);
            okButton = (Button) view.findViewById(R.id.btn_ok);
            okButton2 = (Button) view.findViewById(R.id.btn_ok2);

            // The result comes back in onSuccess or onFailure, tagged with the request path.
            ApiClient.getInstance().getSuperSayHelloType(GetSuperSayHelloTypeResponse.class, this);
        }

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
        // Adds only when the fragment is not yet added, and falls back to a state-loss commit of
        // the same add on IllegalStateException.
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
     * Start and progress events are not used.
     */
    @Override
    public void onResponeStart(String path) {

    }

    @Override
    public void onLoading(String path, long bytesWritten, long totalSize) {

    }

    @Override
    public void onSuccess(String path, Object object) {
        // Filters by path and by response type, because the listener receives each result tagged
        // only with its path.
        if ("/pay/getSuperSayHelloType".equals(path)
                && object instanceof GetSuperSayHelloTypeResponse) {
            GetSuperSayHelloTypeResponse response = (GetSuperSayHelloTypeResponse) object;
            if (response != null) {
                int type = response.getPayType();
                int token = response.getTokenNum();
                Logger.logInfo("neo", "类型 = " + type + "，令牌数 = " + token);

                // Type 0 leaves the dialog as laid out. Types above 4 reach showPayOptions but
                // match no case there, so only the title changes.
                if (type != 0) {
                    showPayOptions(type,token);
                }
            } else {
                Logger.logInfo("neo", "没有数据");
            }
        }
    }

    /**
     * Failures are ignored, and the dialog keeps its layout texts.
     */
    @Override
    public void onFailure(String path, Throwable error, int status, String content) {

    }

    private void showPayOptions(int type, int tokenNum) {
        // The config is read again here rather than passed in. If it is null, everything is
        // skipped, including the title.
        OnlineGirlInfo info = OnlineGirlCfg.getInstance().getOnlineGirlInfo();
        if (info != null) {
            String title = info.getTotalTitle();
            // The title is set for every type, even when the selected case has empty texts.
            titleTextView.setText(title);

            switch (type) {
                case 1:
                    String content = info.getOneContentTxt();
                    String btnTxt = info.getOneBtnTxt();

                    if(!StringUtils.isEmpty(content) &&
                            !StringUtils.isEmpty(btnTxt) ){
                        contentTextView.setText(content);
                        okButton.setText(btnTxt);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                                if(listener !=null) listener.onOption1();
                            }
                        });
                    }
                    break;
                case 2:
                    String content2 = info.getTwoContentTxt();
                    String tokenTxt2 = info.getTwoTokenTxt();
                    String btnTxt2 = info.getTwoBtnTxt();

                    if(!StringUtils.isEmpty(content2) &&
                            !StringUtils.isEmpty(tokenTxt2) &&
                            !StringUtils.isEmpty(btnTxt2)){
                        tokenTextView.setVisibility(View.VISIBLE);
                        contentTextView.setText(content2);
                        // Type 2 appends the response's token count, so label X with 3 tokens
                        // shows X3. Type 3 below shows its token label without the count.
                        tokenTextView.setText(tokenTxt2 + tokenNum);
                        okButton.setText(btnTxt2);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                                if(listener !=null) listener.onOption2();
                            }
                        });
                    }
                    break;
                case 3:
                    String content3 = info.getThreeContentTxt();
                    String tokenTxt3 = info.getThreeTokenTxt();
                    String btnTxt3 = info.getThreeBtnTxt();

                    if(!StringUtils.isEmpty(content3) &&
                            !StringUtils.isEmpty(tokenTxt3) &&
                            !StringUtils.isEmpty(btnTxt3)){
                        tokenTextView.setVisibility(View.VISIBLE);
                        contentTextView.setText(content3);
                        tokenTextView.setText(tokenTxt3);
                        okButton.setText(btnTxt3);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                                if(listener !=null) listener.onOption3();
                            }
                        });
                    }
                    break;
                case 4:
                    String content4 = info.getFourContentTxt1();
                    String btnTxt4 = info.getFourBtnTxt1();
                    String serviceID4 = info.getFourServiceid1();
                    String content42 = info.getFourContentTxt2();
                    String btnTxt42 = info.getFourBtnTxt2();
                    String serviceID42 = info.getFourServiceid2();

                    // Type 4 offers two independent options. Each appears only when its text,
                    // button label and service id are all non-empty, and the service ids are
                    // checked but never shown.
                    if(!StringUtils.isEmpty(content4) &&
                            !StringUtils.isEmpty(btnTxt4) &&
                            !StringUtils.isEmpty(serviceID4)){
                        contentTextView.setText(content4);
                        okButton.setText(btnTxt4);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                                if(listener !=null) listener.onOption4();
                            }
                        });
                    }
                    if(!StringUtils.isEmpty(content42) &&
                            !StringUtils.isEmpty(btnTxt42) &&
                            !StringUtils.isEmpty(serviceID42)){
                        // The second text and button are made visible only on this path.
                        contentTextView2.setVisibility(View.VISIBLE);
                        okButton2.setVisibility(View.VISIBLE);
                        contentTextView2.setText(content42);
                        okButton2.setText(btnTxt42);
                        okButton2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                                if(listener !=null) listener.onOption5();
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * 打招呼方式回调
     */
    public interface OnlineGirlPayListener {
        /**
         * onOption1 to onOption4 match pay types 1 to 4 through the main button, and onOption5 is
         * type 4's second button.
         */
        void onOption1();
        void onOption2();
        void onOption3();
        void onOption4();
        void onOption5();
    }

    @Override
    public void onDestroyView() {
        // Sets Fragment's private mChildFragmentManager field to null by reflection after the view
        // is destroyed. Any failure is printed and ignored.
        super.onDestroyView();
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
