/*
 * Shows one reusable full-screen dialog fragment whose content depends on an integer type. The
 * types cover a chain of guide panels, a custom greeting editor, a form for withdrawing red and
 * yellow rose counts, a plugin download prompt, a no-password payment guide and a photo upload
 * prompt. Callers get the shared instance from an obtain overload, which stores the type and any
 * texts or counts, and then show it; onCreateView inflates the static root layout and setupView
 * puts the matching content into it. Some types lead into others through slide animations: type 6
 * leads to 5, type 5 leads to 4 when showNext is set, and types 1 and 2 lead to 4 when a greeting
 * sample is configured. Each network request passes this fragment as its listener, so the response
 * callbacks drive the next step, the host activity's loading dialog, toasts and dismissal.
 * Destroying the view clears the shared instance and the root, so the next obtain builds a new
 * dialog.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.CustomSayHelloEvent;
import com.app.event.RefreshVideoPalEvent;
import com.app.event.RefreshYuanFenAdvertEvent;
import com.app.model.Image;
import com.app.model.PayMaleCfg;
import com.app.model.SayHelloCfg;
import com.app.model.User;
import com.app.model.request.AliPayAgencyRequest;
import com.app.model.request.RecordPayMaleRequest;
import com.app.model.request.SetSayHelloRequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.request.WithdrawDepositRequest;
import com.app.model.response.AliPayAgencyResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GoNoPasswordPayResponse;
import com.app.model.response.ObtainMsgHelperResponse;
import com.app.model.response.SetSayHelloResponse;
import com.app.model.response.UploadImgResponse;
import com.app.model.response.WithdrawDepositResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

/**
 * Implements ResponseListener so that every ApiClient call made here reports back to
 * onResponeStart, onSuccess and onFailure, which branch on the request path. Only one instance is
 * meant to exist at a time, kept in the static instance field.
 */
public class CustomDialog extends DialogFragment implements ResponseListener {
    /**
     * Called from onSuccess with the text "payOk" when the no-password payment status carries the
     * flag "1".
     */
    public interface ResultListener {
        public void onResult(String text);
    }

    /**
     * Selects which content setupView builds. onDestroy resets it to 0, and a type with no case in
     * the switch adds no new content of its own.
     */
    private int dialogType;
    private View contentView = null;
    /**
     * Duration in milliseconds of most of the slide and scale animations here; slideInFromLeft
     * uses its own 200 ms.
     */
    private final int animDuration = 500;
    /**
     * Texts passed from obtain to onCreateView. title fills the dialog title, buttonText is passed
     * on as the body text and lastButtonText as the button label of types 1 to 3.
     */
    private String title;
    private String buttonText;
    private String lastButtonText;
    /**
     * Read when the type 5 panel finishes sliding out: true moves on to type 4 and false
     * dismisses. It defaults to true, is changed only by the two-argument obtain, and is set to
     * false when the view is destroyed.
     */
    private boolean showNext = true;
    /**
     * Static container for the current content. It is null before onCreateView and after
     * onDestroyView, and setupView returns without doing anything while it is null.
     */
    private static RelativeLayout rootLayout;
    /**
     * Shared dialog returned by every obtain overload and cleared in onDestroyView.
     */
    private static CustomDialog instance;
    /**
     * Set by show and cleared by onCancel, dismiss and onDestroy. dismissAllowingStateLoss is not
     * overridden, so after that call the flag stays true until onDestroy runs.
     */
    private boolean shown = false;
    private ResultListener listener;
    /**
     * Owned counts stored by obtain(type, red, yellow). Type 9 uses both as hints and upper
     * limits, and type 10 displays roseCount.
     */
    private int roseCount;
    private int yellowCount;
    /**
     * Greeting last sent with setSayHello. It is copied into the cached greeting config once the
     * server reports success.
     */
    private String sayHelloText;

    /**
     * Reuses the shared instance or creates it, then sets only the type and showNext. Texts and
     * counts from earlier calls stay on the instance.
     */
    public static CustomDialog obtain(int type, boolean showNext) {
        if (instance == null) {
            instance = new CustomDialog();
        }
        instance.showNext = showNext;
        instance.dialogType = type;
        return instance;
    }

    /**
     * Sets only the type. showNext and any earlier texts or counts keep their values on the shared
     * instance.
     */
    public static CustomDialog obtain(int type) {
        if (instance == null) {
            instance = new CustomDialog();
        }
        instance.dialogType = type;
        return instance;
    }

    /**
     * Returns null before any obtain call and after the view has been destroyed.
     */
    public static CustomDialog getInstance() {
        return instance;
    }

    /**
     * For the text-driven types. All three strings are applied when onCreateView calls setupView,
     * not here.
     */
    public static CustomDialog obtain(int type, String title,
                                      String buttonText, String lastButtonText) {
        if (instance == null) {
            instance = new CustomDialog();
        }
        instance.dialogType = type;
        instance.title = title;
        instance.buttonText = buttonText;
        instance.lastButtonText = lastButtonText;
        return instance;
    }

    /**
     * Stores the owned counts that types 9 and 10 read while building their views.
     */
    public static CustomDialog obtain(int type, int red_rose,int yellow_rose) {
        if (instance == null) {
            instance = new CustomDialog();
        }
        instance.roseCount = red_rose;
        instance.yellowCount = yellow_rose;
        instance.dialogType = type;
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame plus the given theme, so the inflated root layout makes up the whole dialog
        // window.
        setStyle(DialogFragment.STYLE_NO_FRAME,
                R.style.AgePickerTheme);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Forwards the bundle to the superclass only when it is non-null.
        if (outState != null)
            super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Assigned to the static field before setupView runs, because setupView returns early
        // while the root is null.
        rootLayout = (RelativeLayout) View.inflate(getActivity(),
                R.layout.custom_layout, null);
        // 根据type设置不同的View
        setupView(this.dialogType, this.title, this.buttonText,
                this.lastButtonText);
        // Every type except 4, 5, 6, 11 and 12 can be closed by touching outside its content.
        // Those five get no outside-touch handler and close through their own buttons or request
        // results.
        if (this.dialogType != 4 && this.dialogType != 5 && this.dialogType != 6 && this.dialogType != 11 && this.dialogType != 12) {
            rootLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The root's first child is the content view. A touch that tests as outside
                    // its bounds dismisses the dialog. Returning false leaves the event for other
                    // handlers.
                    if (v instanceof ViewGroup) {
                        ViewGroup root = (ViewGroup) v;
                        View v1 = root.getChildAt(0);
                        if (v1 != null) {
                            float pointX = event.getY();
                            float pointY = event.getX();
                            Rect displayRect = new Rect(v1.getLeft(), v1.getTop(),v1.getRight(), v1.getBottom());
                            if (!displayRect.contains((int) pointY, (int) pointX)) {
                                dismiss();
                            }
                            displayRect.setEmpty();
                        }
                    }
                    return false;
                }
            });
        }
        return rootLayout;
    }

    /**
     * Rebuilds the dialog as another type with no texts. The animation chains use it for types 4
     * and 5.
     */
    public void showStep(int step) {
        setupView(step, null, null, null);
    }

    /**
     * Stores the type and texts, empties the root and builds the content for the type. Where a
     * case has a report code, it sends a RecordPayMaleRequest with that code. The new content is
     * attached only after the switch. Returns at once if onCreateView has not yet created the
     * root.
     */
    public void setupView(final int type, String title, final String text, final String buttontext) {
        if (rootLayout == null) {
            Logger.logVerbose("return cause rootView is null.");
            return;
        }
        this.dialogType = type;
        this.title = title;
        // text is shown as the body and buttontext as the button label, so both stored button
        // fields end up holding the label.
        this.buttonText = buttontext;
        this.lastButtonText = buttontext;
        // Removes the previous step so that only one content view is attached at a time.
        rootLayout.removeAllViews();
        this.dialogType = type;

        switch (type) {
            // Types 1 and 2 share one layout and one OK flow; they differ only in the code they
            // report when built.
            case 1:
            case 2: {
                contentView = View.inflate(getActivity(), R.layout.more_letter_dialog_layout, null);
                // Slides in from the right with no field to focus.
                slideInAndFocus(contentView, null);
                ((TextView) contentView.findViewById(R.id.dialog_title)).setText(title);
                ((TextView) contentView.findViewById(R.id.textview_2)).setText(text);
                Button okButton = (Button) contentView.findViewById(R.id.btn_ok);
                okButton.setText(buttontext);
                // OK slides the panel out. slideOutAndPrompt then opens type 4 if a greeting
                // sample is configured.
                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        slideOutAndPrompt(contentView);
                    }
                });

                // Type 1 reports 9 and type 2 reports 11. Both branches assign act, so a report is
                // sent for both types.
                int act = -1;
                if (type == 1) {
                    act = 9;
                } else {
                    act = 11;
                }
                if (act > -1) {
                    RecordPayMaleRequest request = new RecordPayMaleRequest(AppPreferences.getInstance().getRecordPayMaleId(), act);
                    ApiClient.getInstance().recordPayMale(request, this);
                }
                break;
            }
            // Greeting guide: reports 7 when built and 8 when its button is pressed, and plays the
            // robot animation before showing the hint.
            case 3: {
                contentView = View.inflate(getActivity().getApplicationContext(), R.layout.no_sayhello_guide_layout, null);
                ((TextView) contentView.findViewById(R.id.dialog_title)).setText(title);
                ((TextView) contentView.findViewById(R.id.textview)).setText(text);

                ((Button) contentView.findViewById(R.id.btn_ok)).setText(buttontext);
                ImageView robotImage = (ImageView) contentView.findViewById(R.id.robot_image);
                ((Button) contentView.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RecordPayMaleRequest request = new RecordPayMaleRequest(
                                AppPreferences.getInstance().getRecordPayMaleId(), 8);
                        ApiClient.getInstance().recordPayMale(request, CustomDialog.this);
                        // Dismisses right after starting the report request. The result still
                        // comes back through this fragment's callbacks.
                        dismiss();
                    }
                });
                View hintLayout = contentView.findViewById(R.id.hint_layout);
                // The hint stays invisible until the robot animation ends; showHintAnimation then
                // scales it up.
                showHintAnimation(robotImage, hintLayout);
                RecordPayMaleRequest request = new RecordPayMaleRequest(
                        AppPreferences.getInstance().getRecordPayMaleId(), 7);
                ApiClient.getInstance().recordPayMale(request, this);
                break;
            }
            // Custom greeting editor: slides in and then focuses the edit field. It reports 5 when
            // built and 6 on every button press, before the input is validated.
            case 4: {
                final YYApplication mApp=YYApplication.getInstance();
                contentView = View.inflate(mApp, R.layout.custom_dialog_layout,null);
                final EditText editText = (EditText) contentView.findViewById(R.id.edit_text);
                slideInAndFocus(contentView, editText);
                TextView demoText = (TextView) contentView.findViewById(R.id.demo_text);
                // 在获取到网络请求之后给之前设置的控件赋值
                GetConfigInfoResponse configInfoResponse = mApp.getConfigInfo();
                // The example line is filled only when the cached config has a pay config with a
                // non-empty sample; otherwise the layout's own text stays.
                if (configInfoResponse != null) {
                    PayMaleCfg des = configInfoResponse.getPayMaleCfg();
                    if (des != null) {
                        String sample = des.getCustomSayHiSample();
                        if (!StringUtils.isEmpty(sample)) {
                            demoText.setText("示例  : " + sample);
                        }
                    }
                }
                Button cusBtn = (Button) contentView.findViewById(R.id.custom_btn);
                cusBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecordPayMaleRequest request = new RecordPayMaleRequest(AppPreferences.getInstance().getRecordPayMaleId(),
                                6);
                        ApiClient.getInstance().recordPayMale(request, CustomDialog.this);

                        // The text is trimmed first, so whitespace-only input counts as empty. One
                        // to four characters get a too-short toast and five or more are sent. For
                        // example, "  hi there " trims to 8 characters and is sent.
                        String textString = editText.getText().toString().trim();
                        if (StringUtils.isEmpty(textString)) {
                            ToastUtil.showToast(getActivity().getResources().getString(
                                    R.string.custom_call_edit_text_not_null));
                        } else if (textString.length() < 5) {
                            ToastUtil.showToast(getActivity().getResources().getString(
                                    R.string.custom_call_edit_text_few_2));
                        } else {
                            // Saved before the request so that onSuccess can copy the accepted
                            // text into the cached greeting config.
                            sayHelloText = textString;
                            SetSayHelloRequest request1 = new SetSayHelloRequest(textString);
                            ApiClient.getInstance().setSayHello(request1, SetSayHelloResponse.class, CustomDialog.this);
                        }
                    }
                });
                RecordPayMaleRequest request1 = new RecordPayMaleRequest(AppPreferences.getInstance().getRecordPayMaleId(),
                        5);
                ApiClient.getInstance().recordPayMale(request1, this);

                break;
            }
            // Reports 3 when built. Its button reports 4 and calls obtainMsgHelper, whose success
            // slides the panel out through slideOutAndAdvance.
            case 5: {
                contentView = View.inflate(getActivity(), R.layout.receiver_letter_treasure, null);
                // Enters over 200 ms, starting one screen width to the right.
                slideInFromLeft(contentView);
                ((ImageButton) contentView.findViewById(R.id.receiver_letter_treasure_btn)).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RecordPayMaleRequest recordPayMaleRequest = new RecordPayMaleRequest(
                                AppPreferences.getInstance().getRecordPayMaleId(), 4);
                        ApiClient.getInstance().recordPayMale(recordPayMaleRequest, CustomDialog.this);
                        ApiClient.getInstance().obtainMsgHelper(ObtainMsgHelperResponse.class, CustomDialog.this);
                    }
                });
                RecordPayMaleRequest request = new RecordPayMaleRequest(AppPreferences.getInstance().getRecordPayMaleId(), 3);
                ApiClient.getInstance().recordPayMale(request, this);
                break;
            }
            // Reports 1 when built and drops in from one screen height above. Its gift button
            // leads on to type 5.
            case 6: {
                contentView = View.inflate(getActivity().getApplicationContext(), R.layout.prerogative_dialog_layout, null);
                animateTranslateY(contentView);
                bindPrerogativeItems(contentView);
                RecordPayMaleRequest request = new RecordPayMaleRequest(
                        AppPreferences.getInstance().getRecordPayMaleId(), 1);
                ApiClient.getInstance().recordPayMale(request, this);
                break;
            }
            // Withdrawal form. The submit button starts disabled and is enabled while either count
            // field holds text, and the hints show the owned counts.
            case 9: {
                contentView = View.inflate(getActivity().getApplicationContext(), R.layout.deposit_dialog_layout, null);
                final EditText et_red_rose = (EditText) contentView.findViewById(R.id.id_red_rose_count);
                final EditText et_yellow_rose = (EditText) contentView.findViewById(R.id.id_red_yellow_count);
                final Button commitButton = (Button) contentView.findViewById(R.id.id_commit_rose);
                commitButton.setEnabled(false);
                et_red_rose.setHint("当前拥有"+roseCount);
                et_yellow_rose.setHint("当前拥有"+yellowCount);
                // Posted so the keyboard request runs after the current UI pass, once the field is
                // attached.
                et_red_rose.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showSoftInput(et_red_rose);
                    }
                });
                et_red_rose.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Enabled when this field has any characters or the yellow field has
                        // non-blank text; disabled only when both are empty.
                        if(s.length()>0||et_yellow_rose.getText().toString().trim().length()>0){
                            commitButton.setEnabled(true);
                        }else{
                            commitButton.setEnabled(false);
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                et_yellow_rose.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Same rule seen from the yellow field: enabled when this field has any
                        // characters or the red field has non-blank text.
                        if(s.length()>0||et_red_rose.getText().toString().trim().length()>0){
                            commitButton.setEnabled(true);
                        }else{
                            commitButton.setEnabled(false);
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // The click handler is attached only when something is owned. With both counts at
                // 0 the button can still be enabled by typing, but pressing it does nothing.
                if(roseCount>0||yellowCount>0){
                    commitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int red_rose,yellow_rose;
                            // Blank fields count as 0. Any non-number, including a number too
                            // large for an int, raises NumberFormatException, which shows an error
                            // toast and sends nothing.
                            try {
                            if(!StringUtils.isEmpty(et_red_rose.getText().toString().trim())) {
                                red_rose = Integer.valueOf(et_red_rose.getText().toString().trim());
                            }else{
                                red_rose = 0;
                            }
                            if(!StringUtils.isEmpty(et_yellow_rose.getText().toString().trim())) {
                                yellow_rose = Integer.valueOf(et_yellow_rose.getText().toString().trim());
                            }else{
                                yellow_rose = 0;
                            }
                            } catch (NumberFormatException e) {
                                ToastUtil.showToast("请输入正确的数量!");
                                return;
                            }
                            // Sends when at least one count lies between 1 and its owned amount.
                            // With roseCount 5 and yellowCount 0, entering red 3 and leaving
                            // yellow blank sends yellow 0 and red 3, while red 6 alone is rejected
                            // with a toast.
                            if (red_rose>0&&red_rose<=roseCount||yellow_rose>0&&yellow_rose<=yellowCount) {
                                // The request takes the yellow count first, then the red count.
                                WithdrawDepositRequest request = new WithdrawDepositRequest(yellow_rose, red_rose);
                                ApiClient.getInstance().withdrawDeposit(request, WithdrawDepositResponse.class, CustomDialog.this);
                            } else {
                                ToastUtil.showToast("请输入正确的数量!");
                            }
                        }
                    });
                }
                break;
            }
            // Plays the frame animation, shows roseCount through the HTML-formatted resource
            // string and closes itself after 3000 ms.
            case 10: {
                contentView = View.inflate(getActivity().getApplicationContext(), R.layout.rose_dialog_layout, null);
                AnimationDrawable animation_drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.rose_animation_list);
                ImageView ivRose = (ImageView) contentView.findViewById(R.id.id_rose_show);
                ivRose.setImageDrawable(animation_drawable);
                animation_drawable.start();
                TextView tvRose = (TextView) contentView.findViewById(R.id.id_rose_count);
                tvRose.setText(Html.fromHtml(String.format(getResources().getString(R.string.rose_count_text), roseCount)));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the state-loss variant because the delayed runnable can fire after
                        // the activity has saved its state.
                        dismissAllowingStateLoss();
                    }
                },3000);
                break;
            }
            case 11: {
                // Lets the download content draw outside the root's bounds.
                rootLayout.setClipChildren(false);
                contentView = View.inflate(getActivity().getApplicationContext(), R.layout.download_dialog_layout, null);
                View download = contentView.findViewById(R.id.id_download);
                download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes this dialog first. The download dialog opens on the activity's
                        // fragment manager only when a plugin URL is stored, and it receives the
                        // stored version, or -1 when none is saved.
                        dismissAllowingStateLoss();
                        String url = AppPreferences.getInstance().getString("videoPluginUrl");
                        int plugVer = AppPreferences.getInstance().getIntOr("videoPluginVer", -1);
                        if (!StringUtils.isEmpty(url)) {
                            //下载插件
                            new DownloadVideoPluginDialog().newInstance(0, AppPreferences.getInstance().getString("videoPluginUrl"), 7, plugVer, null)
                                    .show(getActivity().getSupportFragmentManager(), "dialog");
                        }

                    }
                });
                View dismiss = contentView.findViewById(R.id.id_download_dismiss);
                dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                    }
                });

                break;
            }
            // No-password payment guide. It shows one of three icons at random, and both the
            // free-video and buy buttons start the payment agreement request.
            case 12: {
                contentView = View.inflate(getActivity().getApplicationContext(), R.layout.no_password_guide_dialog_layout, null);
                ImageView issue = (ImageView) contentView.findViewById(R.id.user_icon);
                // Values 1 and 2 select the first two icons; any other value keeps the third.
                int issue_num = ToastUtil.randomInt(1, 3);
                int issue_res = R.drawable.no_pwd_guide_icon3;
                if (issue_num == 1) {
                    issue_res = R.drawable.no_pwd_guide_icon1;
                } else if (issue_num == 2) {
                    issue_res = R.drawable.no_pwd_guide_icon2;
                }
                issue.setImageResource(issue_res);
                final TextView free_vide = (TextView) contentView.findViewById(R.id.btn_to_video);
                free_vide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request completes. onSuccess later handles
                        // the reply through its AliPayAgencyResponse type check.
                        dismissAllowingStateLoss();
                        // Without the payment app found by isAlipayInstalled, a toast asks for it
                        // to be installed and no request is sent.
                        if (isAlipayInstalled()) {
                            AliPayAgencyRequest request = new AliPayAgencyRequest("1","1","YOUR_AGENCY_KEY");
                            ApiClient.getInstance().aliPayAgency(request, AliPayAgencyResponse.class, CustomDialog.this);
                        } else {
                            ToastUtil.showToast("对不起，请您安装支付宝");
                            dismiss();
                        }

                    }
                });
                View to_buy = contentView.findViewById(R.id.btn_to_buy);
                to_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reuses the free-video handler so both buttons behave the same.
                        free_vide.performClick();
                    }
                });
                View not_buy = contentView.findViewById(R.id.btn_not_buy);
                not_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                    }
                });
                break;
            }

            // Photo upload prompt. Its upload button opens the host activity's crop picker, so the
            // activity must be a YYBaseActivity.
            case 14: {
                contentView = View.inflate(getActivity().getApplicationContext(), R.layout.vip_welfare_upload_photo_dialog_layout, null);
                View imageView3 = contentView.findViewById(R.id.id_dismiss);
                imageView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                    }
                });
                View textView2 = contentView.findViewById(R.id.id_upload);
                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final YYBaseActivity activity = (YYBaseActivity) getActivity();
                        activity.showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageListener() {

                            @Override
                            public void onAddImageFinish(String filePath, Bitmap bitmap) {
                                com.wbtech.ums.a_2.a(activity, "userImageClick");
                                // An empty path sends nothing. If the file cannot be opened, the
                                // exception is printed and ignored and no toast is shown.
                                if (!StringUtils.isEmpty(filePath)) {
                                    String fileName = FileNameUtil.getFileName(filePath);
                                    FileInputStream fis = null;
                                    try {
                                        fis = new FileInputStream(new File(filePath));
                                        // The open stream and file name go into the upload
                                        // request. onSuccess handles the returned image under the
                                        // /photo/uploadImg path.
                                        UploadImgRequest request = new UploadImgRequest(1, fis, fileName, com.wbtech.ums.a_2.a());
                                        ApiClient.getInstance().uploadImg(request, UploadImgResponse.class, CustomDialog.this);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                        });
                    }
                });
                break;
            }
            // Greeting editor with the same validation as type 4 but without the slide-in or
            // reports. On success it posts CustomSayHelloEvent and closes instead of sliding out.
            case 15: {
                contentView = View.inflate(getActivity().getApplicationContext(), R.layout.vip_welfare_custom_say_hello_dualog_layout, null);
                final EditText editText = (EditText) contentView.findViewById(R.id.edit_text);
                View dismiss = contentView.findViewById(R.id.id_dismiss);
                dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                    }
                });
                View sendMsg = contentView.findViewById(R.id.id_send);
                sendMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The same trim and five-character minimum as type 4: empty input gets one
                        // toast and one to four characters get another.
                        if (editText != null) {
                            String textString = editText.getText().toString().trim();
                            if (StringUtils.isEmpty(textString)) {
                                ToastUtil.showToast(getActivity().getResources().getString(
                                        R.string.custom_call_edit_text_not_null));
                            } else if (textString.length() < 5) {
                                ToastUtil.showToast(getActivity().getResources().getString(
                                        R.string.custom_call_edit_text_few_2));
                            } else {
                                sayHelloText = textString;
                                SetSayHelloRequest request1 = new SetSayHelloRequest(textString);
                                ApiClient.getInstance().setSayHello(request1, SetSayHelloResponse.class, CustomDialog.this);
                            }
                        }
                    }
                });

                break;
            }

            default:
                break;
        }
        // Attaches whatever contentView holds after the switch. requestLayout and invalidate
        // redraw the emptied root with the new child.
        if (contentView != null) {
            rootLayout.addView(contentView);
            rootLayout.requestLayout();
            rootLayout.invalidate();
        }
    }

    /**
     * Colors four resource strings with two colors and wires the gift button, which reports 2 and
     * slides the panel out toward type 5.
     */
    private void bindPrerogativeItems(final View root) {
        TextView item1 = (TextView) root.findViewById(R.id.text_item_1);
        String item1Text = getActivity().getResources().getString(R.string.str_prerogative_text_item_1);
        // These are resolved color values, not resource ids, and they are what setColoredText
        // receives.
        int gray = getActivity().getResources().getColor(R.color.white);
        int yellow = getActivity().getResources().getColor(R.color.color_ffd542); // 黄
        setColoredText(item1, item1Text, gray, yellow);

        TextView item2 = (TextView) root.findViewById(R.id.text_item_2);
        String item2Text = getActivity().getResources().getString(R.string.str_prerogative_text_item_2);
        setColoredText(item2, item2Text, gray, yellow);

        TextView item3 = (TextView) root.findViewById(R.id.text_item_3);
        String item3Text = getActivity().getResources().getString(R.string.str_prerogative_text_item_3);
        setColoredText(item3, item3Text, gray, yellow);

        TextView item4 = (TextView) root.findViewById(R.id.text_item_4);
        String item4Text = getActivity().getResources().getString(R.string.str_prerogative_text_item_4);
        setColoredText(item4, item4Text, gray, yellow);

        ImageView get_gift_bag = (ImageView) root.findViewById(R.id.get_gift_bag);
        get_gift_bag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordPayMaleRequest request = new RecordPayMaleRequest(
                        AppPreferences.getInstance().getRecordPayMaleId(), 2);
                ApiClient.getInstance().recordPayMale(request, CustomDialog.this);
                // The panel slides left by one screen width; slideOutToStep then rebuilds the
                // dialog as type 5.
                slideOutToStep(root);
            }
        });
    }

    /**
     * Colors the first four characters with the first color and the rest with the second; both
     * arguments are color values, as bindPrerogativeItems passes them. For a 10-character string
     * the spans cover 0 to 4 and 4 to 10. The string needs at least four characters for the first
     * span to fit.
     */
    private void setColoredText(TextView textView,
                                String content, int grayResId, int redResId) {
        final SpannableStringBuilder builder = new SpannableStringBuilder(
                content);
        // The exclusive-inclusive flag makes text inserted at the end of a span take that span's
        // color.
        builder.setSpan(new ForegroundColorSpan(grayResId), 0, 4,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(redResId), 4,
                content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Moves the view from one screen height above its place down to 0 over animDuration. The
     * screen height comes from stored preferences.
     */
    private void animateTranslateY(final View target) {
        ValueAnimator animator = ValueAnimator.ofFloat(
                -AppPreferences.getInstance().getScreenHeight(),
                0.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                if (target != null) {
                    // Applies each animated value as the vertical offset; the last frame leaves
                    // the view at offset 0.
                    ViewHelper.setTranslationY(target, value);
                }
            }

        });
        animator.setDuration(animDuration);
        animator.start();
    }

    /**
     * Slides the view left by one screen width, then rebuilds the dialog as type 5 when the
     * animation ends.
     */
    private void slideOutToStep(final View target) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, -AppPreferences.getInstance().getScreenWidth());// 向左移出屏幕
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                if (target != null) {
                    ViewHelper.setTranslationX(target, value);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only at the end, so type 5 replaces the gift panel after it has left the
                // screen.
                showStep(5);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
        animator.setDuration(animDuration);
        animator.start();
    }

    /**
     * Plays the robot animation with the hint hidden, then shows the hint and scales it from 0 to
     * full size over animDuration.
     */
    private void showHintAnimation(final View target, final View hint) {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.no_sayhello_anim2);
        target.setAnimation(anim);
        anim.start();
        hint.setVisibility(View.INVISIBLE);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hint.setVisibility(View.VISIBLE);
                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        if (target != null) {
                            // A pivot at 0,0 makes the hint grow out of its top-left corner. At
                            // value 0.5 it is drawn at half its width and height.
                            ViewHelper.setPivotX(hint, 0);
                            ViewHelper.setPivotY(hint, 0);
                            ViewHelper.setScaleX(hint, value);
                            ViewHelper.setScaleY(hint, value);
                        }
                    }
                });
                animator.setDuration(animDuration);
                animator.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Starts the view one screen width to the right of its place and moves it to 0 over 200 ms.
     */
    private void slideInFromLeft(final View target) {
        ValueAnimator animator = ValueAnimator.ofFloat(
                AppPreferences.getInstance().getScreenWidth(), 0.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                if (target != null) {
                    ViewHelper.setTranslationX(target, value);
                }
            }

        });
        animator.setDuration(200L);
        animator.start();
    }

    /**
     * Used after a successful obtainMsgHelper. Slides the view left off screen, then either
     * dismisses and posts RefreshYuanFenAdvertEvent when showNext is false, or rebuilds the dialog
     * as type 4.
     */
    private void slideOutAndAdvance(final View target) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, -AppPreferences.getInstance().getScreenWidth());// 向左移出屏幕
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                if (target != null) {
                    ViewHelper.setTranslationX(target, value);
                }
            }

        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                if (!showNext) {
                    dismiss();
                    EventBusHelper.getInstance().post(new RefreshYuanFenAdvertEvent());
                } else {
                    showStep(4);
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
        animator.setDuration(animDuration);
        animator.start();
    }

    /**
     * Used after a successful setSayHello for types other than 15. Slides the view left off
     * screen, then dismisses.
     */
    private void slideOutAndDismiss(final View target) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, -AppPreferences.getInstance().getScreenWidth());// 向左移出屏幕
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                if (target != null) {
                    ViewHelper.setTranslationX(target, value);
                }
            }

        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                dismiss();

            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
        animator.setDuration(animDuration);
        animator.start();
    }

    /**
     * Slides the view in from one screen width to the right. Once it stops, it tries to raise the
     * keyboard for the given field.
     */
    private void slideInAndFocus(final View target, final EditText focus) {
        ValueAnimator animator = ValueAnimator.ofFloat(
                AppPreferences.getInstance().getScreenWidth(), 0.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                if (target != null) {
                    ViewHelper.setTranslationX(target, value);
                }
            }

        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Types 1 and 2 pass a null field. Any exception here is printed and ignored.
                try {
                    ToastUtil.showSoftInput(focus);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
        animator.setDuration(animDuration);
        animator.start();
    }

    /**
     * Slides the type 1 or type 2 panel left. Once it is gone, the dialog is rebuilt as type 4,
     * with the sample as body text, only if the cached config holds a non-empty greeting sample;
     * the move is then reported. With no sample, nothing is rebuilt and the dialog stays open.
     */
    private void slideOutAndPrompt(final View target) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, -AppPreferences.getInstance().getScreenWidth());// 向左移出屏幕
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                if (target != null) {
                    ViewHelper.setTranslationX(target, value);
                }
            }

        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                YYApplication app = YYApplication.getInstance();
                GetConfigInfoResponse configInfoResponse = app.getConfigInfo();
                if (configInfoResponse != null) {
                    PayMaleCfg des = configInfoResponse.getPayMaleCfg();
                    if (des != null) {
                        String sample = des.getCustomSayHiSample();
                        if (!StringUtils.isEmpty(sample)) {
                            setupView(4, null, sample, null);
                            int act = -1;
                            if (dialogType == 1) {
                                act = 10;
                            } else {
                                act = 12;
                            }
                            if (act > -1) {
                                RecordPayMaleRequest request = new RecordPayMaleRequest(
                                        AppPreferences.getInstance().getRecordPayMaleId(), act);
                                ApiClient.getInstance().recordPayMale(request, CustomDialog.this);
                            }
                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
        animator.setDuration(animDuration);
        animator.start();
    }

    /**
     * Shows with a new random tag, so the same-tag cleanup in show normally finds nothing. Does
     * nothing once the fragment is added.
     */
    public void showIfNotAdded(FragmentManager manager) {
        if (!isAdded()) {
            show(manager, "dialog" + UUID.randomUUID().toString());
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Shows only when the fragment is not added, not being removed and not visible. Any
            // exception from the transaction or from showing is printed and ignored.
            if (!isAdded() && !this.isRemoving() && !this.isVisible()) {
                this.shown = true;
                Fragment f = manager.findFragmentByTag(tag);
                // A fragment already under the same tag is removed first with a state-loss commit.
                if (null != f) {
                    manager.beginTransaction().remove(f).commitAllowingStateLoss();
                }
                super.show(manager, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Clears shown when the dialog is cancelled, for example with the back key.
        this.shown = false;
        super.onCancel(dialog);
    }

    @Override
    public void dismiss() {
        // Clears the flag before the superclass dismisses.
        this.shown = false;
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        this.shown = false;
        super.onDestroy();
        // Returns the type to 0, so the object holds no type until obtain sets one again.
        if (this.dialogType != 0) {
            this.dialogType = 0;
        }
    }

    public boolean isShown() {
        return shown;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves showNext false for any later use of this object.
        if (showNext) {
            showNext = false;
        }
        // Clears the superclass's child fragment manager field by reflection. Any failure, such as
        // the field not existing, is printed and ignored.
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops the static root, the content and the shared instance, so the next obtain creates a
        // new dialog and setupView returns early until a view is created again.
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;
        }
        if (contentView != null) {
            contentView = null;
        }
        if (rootLayout != null) {
            rootLayout = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    @Override
    public void onResponeStart(String url) {
        // Shows the host activity's loading dialog, with a message chosen by request path, for
        // four paths only. Other requests show no loading dialog.
        if ("/setting/obtainMsgHelper".equals(url)) {
            if (getActivity() instanceof YYBaseActivity) {
                ((YYBaseActivity) getActivity()).showLoadingDialog("正在领取收信宝...");
            }
        } else if ("/setting/setSayHello".equals(url)) {
            if (getActivity() instanceof YYBaseActivity) {
                ((YYBaseActivity) getActivity()).showLoadingDialog("正在设置自定义招呼...");
            }
        } else if ("/pay/aliPayAgencyApp".equals(url)) {
            if (getActivity() instanceof YYBaseActivity) {
                ((YYBaseActivity) getActivity()).showLoadingDialog("正在加载...");
            }
        } else if ("/photo/uploadImg".equals(url)) {
            if (getActivity() instanceof YYBaseActivity) {
                ((YYBaseActivity) getActivity()).showLoadingDialog("正在上传...");
            }
        }

    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onSuccess(String url, Object result) {
        if ("/setting/obtainMsgHelper".equals(url)) {
            if (result instanceof ObtainMsgHelperResponse) {
                ObtainMsgHelperResponse response = (ObtainMsgHelperResponse) result;

                // Only a success flag of 1 moves on; the server message is toasted either way.
                if (response.getIsSucceed() == 1) {
                    slideOutAndAdvance(contentView);
                }
                ToastUtil.showToast(response.getMsg());
            }
        } else if ("/setting/setSayHello".equals(url)) {
            if (result instanceof SetSayHelloResponse) {
                SetSayHelloResponse response = (SetSayHelloResponse) result;
                // On success the cached greeting config takes the sent text. Type 15 then posts
                // CustomSayHelloEvent and closes at once, while any other type slides out first.
                if (response.getIsSucceed() == 1) {
                    // 设置自定义招呼UI收到成功后，刷新sayhello的数据
                    YYApplication application = YYApplication.getInstance();
                    GetConfigInfoResponse infoResponse = application.getConfigInfo();
                    if (infoResponse != null) {
                        SayHelloCfg sayHelloCfg = infoResponse.getSayHelloCfg();
                        if (sayHelloCfg != null) {
                            sayHelloCfg.setContent(sayHelloText);
                        }
                    }
                    if (dialogType != 15) {
                        slideOutAndDismiss(contentView);
                    } else {
                        EventBusHelper.getInstance().post(new CustomSayHelloEvent(true));
                        dismissAllowingStateLoss();
                    }
                }
                ToastUtil.showToast(response.getMsg());
            }
        } else if ("/pay/goNoPasswordPayApp".equals(url)) {
            if (result instanceof GoNoPasswordPayResponse) {
                GoNoPasswordPayResponse response = (GoNoPasswordPayResponse) result;
                // A status with an empty message leaves the dialog open. Otherwise the message is
                // toasted, a flag of "1" passes "payOk" to listener, and the dialog is dismissed.
                if (response.getNoPasswordStatus() != null && !TextUtils.isEmpty(response.getNoPasswordStatus().getMsg())) {
                    ToastUtil.showToast(response.getNoPasswordStatus().getMsg());
                    if (response.getNoPasswordStatus().getFlag().equals("1")) {
                        listener.onResult("payOk");
                    }
                    dismiss();
                }
            }
        } else if ("/onlineDating/withdrawDeposit".equals(url)) {
            if (result instanceof WithdrawDepositResponse) {
                WithdrawDepositResponse response = (WithdrawDepositResponse) result;

                // Success posts RefreshVideoPalEvent and closes the dialog. A non-empty message is
                // toasted whether or not the request succeeded.
                if (response.getIsSucceed() == 1) {
                    EventBusHelper.getInstance().post(new RefreshVideoPalEvent());
                    dismissAllowingStateLoss();
                }
                if(!StringUtils.isEmpty(response.getMsg())){
                    ToastUtil.showToast(response.getMsg());
                }
            }

        } else if (result instanceof AliPayAgencyResponse) {
            AliPayAgencyResponse response = (AliPayAgencyResponse) result;
            if (response != null) {
                // For flag 2 the message text is used as the URL passed to launchPayUrl. Other
                // flags are only logged.
                if (response.getFlag() == 2) {
                    String url1 = response.getMsg();
                    if (!StringUtils.isEmpty(url1)) {
                        launchPayUrl(url1);
                    }
                } else {
                    Logger.logInfo("alex", "aliPayAgency接口请求有误");
                }
            }

        } else if ("/photo/uploadImg".equals(url)) {
            if (result instanceof UploadImgResponse) {
                UploadImgResponse response = (UploadImgResponse) result;
                // When an image is returned, its thumbnail URL is stored in preferences and the
                // image is set on the current user before the dialog closes.
                if (response.getImage() != null) {
                    Image mImage = response.getImage();
                    if (mImage != null) {
                        ToastUtil.showToast("上传头像成功");
                        YYApplication mApp = YYApplication.getInstance();
                        AppPreferences.getInstance().setImageUrl(mImage.getThumbnailUrl());
                        if (mApp != null) {
                            User mme = mApp.getCurrentUser();
                            if (mme != null) {
                                mme.setImage(mImage);
                                mApp.setCurrentUser(mme);
                            }
                        }
                        dismissAllowingStateLoss();
                    }
                }
            }
        }

        if (getActivity() instanceof YYBaseActivity) {
            ((YYBaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int errorno, String strMsg) {
        // Toasts the failure text and closes the loading dialog; the dialog's content stays as it
        // was.
        ToastUtil.showToast(strMsg);
        if (getActivity() instanceof YYBaseActivity) {
            ((YYBaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    /**
     * An empty URL toasts a failure and dismisses. With the payment app installed, a URL
     * containing "alipay" is opened with ACTION_VIEW, and any other URL has its text toasted
     * before dismissing. Without the app, an install prompt is toasted and the dialog dismissed.
     */
    public void launchPayUrl(String url) {

        if (!TextUtils.isEmpty(url)) {
            if (isAlipayInstalled()) {

                if (url.indexOf("alipay") > -1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    // Required because the intent is started from the application context rather
                    // than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    YYApplication.getInstance().startActivity(intent);
                } else {
                    ToastUtil.showToast(url);
                    dismiss();
                }
            } else {
                ToastUtil.showToast("对不起，请您安装支付宝");
                dismiss();
            }
        } else {
            ToastUtil.showToast("支付宝免密支付失败");
            if (Logger.enabled) {
                Logger.logInfo("sam activity", "url = " + url);
            }
            dismiss();
        }
    }

    /**
     * Scans every installed package for the payment app's package name, ignoring case, and stops
     * at the first match. Returns false when the list is empty or has no match.
     */
    public boolean isAlipayInstalled() {
        boolean result = false;
        PackageManager pm = YYApplication.getInstance().getPackageManager();
        List<PackageInfo> list = pm.getInstalledPackages(0);
        String packageName;
        for (int i = 0; i < list.size(); i++) {

            packageName = list.get(i).packageName;
            if (packageName.equalsIgnoreCase("com.eg.android.AlipayGphone")) {
                result = true;
                break;
            }
        }
        return result;
    }
}
