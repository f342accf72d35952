/*
 * Shows a follow-up dialog after a super say-hello, with a message and buttons that depend on a
 * pay type fetched from the server. getInstance keeps one shared fragment and replaces the static
 * listener on each call. onViewCreated binds the views and sends the request only when the
 * say-hello config has totalFlag 1, and onSuccess passes a non-zero pay type and the token count
 * to showPayType. showPayType fills the title, texts and buttons from the config, and each button
 * closes the dialog before reporting its choice to the listener.
 */
package com.app.widget.dialog;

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
import com.app.model.SuperSayHelloCfg;
import com.app.model.SuperSayHelloInfo;
import com.app.model.response.GetSuperSayHelloTypeResponse;
import com.app.net.ApiClient;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.lang.reflect.Field;

/**
 * 超级招呼之后弹出框
 *
 */
public class SuperSayHelloDialog2 extends DialogFragment implements ResponseListener{

    private View rootView;
    private TextView titleView;
    private TextView content1View;
    private TextView content2View;
    private TextView tokenView;
    private Button okButton;
    private Button okButton2;

    /**
     * Both fields are static: each getInstance call overwrites the listener, and the first
     * fragment created is returned from then on.
     */
    private static SayHelloActionListener listener;
    private static SuperSayHelloDialog2 instance;

    // 选择之后的回调
    public interface SayHelloActionListener {
        // 按钮1操作
        void onClickOk1();
        // 按钮2操作
        void onClickOk2();
        // 按钮3操作
        void onClickOk3();
        // 按钮4操作
        void onClickOk4();
        // 按钮5操作
        void onClickOk5();
    }

    /**
     * Creates the single fragment lazily. The listener is replaced even when the instance already
     * exists, so the latest caller receives the button callbacks.
     */
    public static SuperSayHelloDialog2 getInstance(SayHelloActionListener _listener) {
        listener = _listener;
        if (instance == null) {
            instance = new SuperSayHelloDialog2();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Frameless style with AgePickerTheme, set in onCreate before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.get_super_sayhello_dialog_layout2, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SuperSayHelloInfo superSayHelloInfo = SuperSayHelloCfg.getInstance().getSuperSayHelloInfo();
        // View fields are bound only in this branch, and the type request is sent only after
        // binding. showPayType, which is reached only from that request's reply, therefore finds
        // its views set. Without the config, or with any other totalFlag, the dialog keeps its
        // layout defaults and only the close button acts.
        if (null != superSayHelloInfo) {
            int totalFlag = superSayHelloInfo.getTotalFlag();
            if (totalFlag == 1) {
                titleView = (TextView) view.findViewById(R.id.dialog_title);
                content1View = (TextView) view.findViewById(R.id.content_txt1);
                content2View = (TextView) view.findViewById(R.id.content_txt2);
                tokenView = (TextView) view.findViewById(R.id.token_txt);
                okButton = (Button) view.findViewById(R.id.btn_ok);
                okButton2  = (Button) view.findViewById(R.id.btn_ok2);

                ApiClient.getInstance().getSuperSayHelloType(GetSuperSayHelloTypeResponse.class, this);
            }
        }

        // Close dismisses without calling any listener method.
        ImageView btn_close = (ImageView) view.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /***
     * 关闭弹出框
     */
    @Override
    public void dismiss() {
        // Every dismiss goes through dismissAllowingStateLoss, so closing after the host has saved
        // its state commits without a state check.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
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

    @Override
    public void onDestroyView() {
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

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onLoading(String url, long count, long current) {
    }

    @Override
    public void onSuccess(String url, Object responseObj) {
        if ("/pay/getSuperSayHelloType".equals(url)) {
            if (responseObj instanceof GetSuperSayHelloTypeResponse) {
                GetSuperSayHelloTypeResponse response = (GetSuperSayHelloTypeResponse)responseObj;
                if (null != response) {
                    // A pay type of 0 changes nothing. Any other value goes to showPayType, where
                    // values outside 1 to 4 only set the title.
                    int type = response.getPayType(); // 弹框类型
                    int token = response.getTokenNum(); // 令牌数

                    Logger.logInfo("kestrel", "类型 = " + type + "，令牌数 = " + token);

                    if (type != 0) { // 类型不为0时再显示
                        showPayType(type, token);
                    }
                } else {
                    Logger.logInfo("kestrel", "没有数据");
                }
            }
        }
    }

    /**
     * Failures are ignored, so on an error the dialog keeps its layout defaults.
     */
    @Override
    public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
    }

    private void showPayType(int type, int token) {
        // The title is set before the switch for every type, as long as the config exists at this
        // point.
        SuperSayHelloInfo superSayHelloInfo = SuperSayHelloCfg.getInstance().getSuperSayHelloInfo();
        if (null != superSayHelloInfo) {
            String totalTitleStr = superSayHelloInfo.getTotalTitle();
            titleView.setText(totalTitleStr);

            switch (type) { // 根据类型显示不同的文案和按钮
                case 1:
                    String contentTxt1 = superSayHelloInfo.getOneContentTxt();
                    String btnTxt1 = superSayHelloInfo.getOneBtnTxt();

                    // Type 1 needs both the content and button texts non-empty; otherwise the
                    // views keep their layout text and okButton gets no listener here.
                    if (!StringUtils.isEmpty(contentTxt1) && !StringUtils.isEmpty(btnTxt1)) {
                        content1View.setText(contentTxt1);
                        okButton.setText(btnTxt1);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes first, then reports onClickOk1. Every option button
                                // follows this order.
                                dismiss();
                                if (null != listener) {
                                    listener.onClickOk1();
                                }
                            }
                        });
                    }
                    break;
                case 2:
                    String contentTxt2 = superSayHelloInfo.getTwoContentTxt();
                    String twoTokenTxt = superSayHelloInfo.getTwoTokenTxt();
                    String btnTxt2 = superSayHelloInfo.getTwoBtnTxt();

                    if (!StringUtils.isEmpty(contentTxt2) && !StringUtils.isEmpty(twoTokenTxt) && !StringUtils.isEmpty(btnTxt2)) {
                        tokenView.setVisibility(View.VISIBLE);
                        content1View.setText(contentTxt2);
                        // The token count is appended directly to the label; for example, the
                        // label "Tokens: " with token 3 gives "Tokens: 3".
                        tokenView.setText(twoTokenTxt + token);
                        okButton.setText(btnTxt2);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                if (null != listener) {
                                    listener.onClickOk2();
                                }
                            }
                        });
                    }
                    break;
                case 3:
                    String contentTxt3 = superSayHelloInfo.getThreeContentTxt();
                    String threeTokenTxt = superSayHelloInfo.getThreeTokenTxt();
                    String btnTxt3 = superSayHelloInfo.getThreeBtnTxt();

                    if (!StringUtils.isEmpty(contentTxt3) && !StringUtils.isEmpty(threeTokenTxt) && !StringUtils.isEmpty(btnTxt3)) {
                        tokenView.setVisibility(View.VISIBLE);
                        content1View.setText(contentTxt3);
                        // Unlike type 2, the token label is shown without the count.
                        tokenView.setText(threeTokenTxt);
                        okButton.setText(btnTxt3);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                if (null != listener) {
                                    listener.onClickOk3();
                                }
                            }
                        });
                    }
                    break;
                case 4:
                    String contentTxt41 = superSayHelloInfo.getFourContentTxt1();
                    String btnTxt41 = superSayHelloInfo.getFourBtnTxt1();
                    String serviceid1 = superSayHelloInfo.getFourServiceid1();
                    String contentTxt42 = superSayHelloInfo.getFourContentTxt2();
                    String btnTxt42 = superSayHelloInfo.getFourBtnTxt2();
                    String serviceid2 = superSayHelloInfo.getFourServiceid2();

                    // Type 4 offers two independent options, and each needs its content, button
                    // text and service id non-empty. The service ids are only checked, not passed
                    // on. The first option uses okButton and reports onClickOk4.
                    if (!StringUtils.isEmpty(contentTxt41) && !StringUtils.isEmpty(btnTxt41) && !StringUtils.isEmpty(serviceid1)) {
                        content1View.setText(contentTxt41);
                        okButton.setText(btnTxt41);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                if (null != listener) {
                                    listener.onClickOk4();
                                }
                            }
                        });
                    }

                    // The second option's text and button are made visible only here, and its
                    // button reports onClickOk5.
                    if (!StringUtils.isEmpty(contentTxt42) && !StringUtils.isEmpty(btnTxt42) && !StringUtils.isEmpty(serviceid2)) {
                        content2View.setVisibility(View.VISIBLE);
                        okButton2.setVisibility(View.VISIBLE);

                        content2View.setText(contentTxt42);
                        okButton2.setText(btnTxt42);
                        okButton2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                if (null != listener) {
                                    listener.onClickOk5();
                                }
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
