/*
 * Lets the current user submit a real name and ID card number for identity verification, and shows
 * an already verified identity in masked form. init fills the view from the cached user, and
 * listener validates the two fields and sends the request with this activity as callback. The
 * ResponseListener methods drive the loading dialog and handle the result. On success the cached
 * user is updated, an event is posted and the screen closes; a returned payment URL leads to a
 * recharge prompt instead.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.event.EventIdentityAuth;
import com.app.model.User;
import com.app.model.request.VerifyIdentityRequest;
import com.app.model.response.VerifyIdentityResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 身份验证
 */
public class IdentityAuthActivity extends YYBaseActivity implements ResponseListener {
    private EditText srealNameEdittext;
    private EditText idCardEdittext;

    private Button submitButton;
    private TextView authedInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_auth_layout);
        ActionBarFragment mFragemnt = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        mFragemnt.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "btnBack");
                finish();
            }
        });
        mFragemnt.setTitle(R.string.setting_integrity_auth_identity_auth);
        // init must run before listener, because listener uses submitButton, which init looks up.
        init();

        listener();
    }

    private void init() {
        authedInformation = (TextView) findViewById(R.id.authed_information);
        srealNameEdittext = (EditText) findViewById(R.id.sreal_name_edittext);
        idCardEdittext = (EditText) findViewById(R.id.id_card_edittext);
        submitButton = (Button) findViewById(R.id.submit_button);
        User user = YYApplication.getInstance().getCurrentUser();
        // The masked view is shown only for a verified user with a card number. Otherwise the
        // verified section is hidden and the button gets the unverified label.
        if (user != null && user.getIsVerifyIdentity() == 1 && user.getCardNo() != null) {
            try {
                // Keeps the first three and last four characters and replaces the rest with stars,
                // so an 18-character number becomes 3 characters + 11 stars + 4 characters.
                String id = user.getCardNo().substring(0, 3);
                StringBuffer cardID = new StringBuffer();
                cardID.append(id);
                int count = user.getCardNo().length() - 7;
                for (int i = 0; i < count; i++) {
                    cardID.append("*");
                }
                cardID.append(user.getCardNo().substring(user.getCardNo().length() - 4, user.getCardNo().length()));
                authedInformation.setText("身份证号\t" + cardID.toString());
                ((TextView) findViewById(R.id.identity_auth_text2)).setVisibility(View.VISIBLE);
                authedInformation.setVisibility(View.VISIBLE);
                findViewById(R.id.authed_information_layout).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.authed_information_name)).setText("姓名\t\t\t\t\t" + user.getName());

            } catch (Exception ex) {
                // A card number shorter than four characters makes substring throw. It lands here
                // and the screen falls back to the unverified layout.
                ex.printStackTrace();
                ((TextView) findViewById(R.id.identity_auth_text2)).setVisibility(View.GONE);
                findViewById(R.id.authed_information_layout).setVisibility(View.GONE);
                authedInformation.setVisibility(View.GONE);
                submitButton.setText(R.string.rednquestions_answer_btn_text);
            }

        } else {
            ((TextView) findViewById(R.id.identity_auth_text2)).setVisibility(View.GONE);
            findViewById(R.id.authed_information_layout).setVisibility(View.GONE);
            authedInformation.setVisibility(View.GONE);
            submitButton.setText(R.string.rednquestions_answer_btn_text);
        }

    }


    private void listener() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly empty text is rejected. The name is checked before the ID number,
                // so only one toast appears per tap.
                if ("".equals(srealNameEdittext.getText().toString())) {
                    ToastUtil.showToast(R.string.setting_identity_input_realname);
                } else if ("".equals(idCardEdittext.getText().toString())) {
                    ToastUtil.showToast(R.string.setting_identity_input_id_card);
                } else {
                    // The result comes back to this activity's ResponseListener methods below.
                    ApiClient.getInstance().verifyIdentity(new VerifyIdentityRequest(srealNameEdittext.getText().toString(), idCardEdittext.getText().toString()), VerifyIdentityResponse.class, IdentityAuthActivity.this);
                }
            }
        });
    }


    @Override
    public void onResponeStart(String apiName) {
        if ("/setting/verifyIdentity".equals(apiName)) {
            showLoadingDialog("请稍后");
        }
        // The back-cancel listener is attached to whatever loading dialog the base activity holds,
        // but it cancels the task only when it belongs to the verify call.
        final LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

                @Override
                public void onBackCancel(DialogInterface dialog) {
                    if ("/setting/verifyIdentity".equals(apiName)) {
                        ApiClient.getInstance().forceCancelTask(IdentityAuthActivity.this, apiName);
                    }

                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long loaded, long total) {

    }

    @Override
    public void onSuccess(String apiName, Object data) {
        // Runs before any branch, so the dialog is gone even when data is not a verify response.
        dismissLoadingDialog();

        if (data instanceof VerifyIdentityResponse) {
            final VerifyIdentityResponse response = (VerifyIdentityResponse) data;

            ToastUtil.showToast(response.getMsg());
            // A non-empty payment URL takes priority over the success flag. The recharge dialog
            // opens, and OK loads that URL in the web view activity.
            if (!StringUtils.isEmpty(response.getPayUrl())) {
                CommonDiaLog.newInstance(6,
                        new String[]{"豆币余额不足", "验证身份需要花费60豆币,您的当前余额不足!", "是否确定立即充值？"}, new CommonDiaLog.DialogActionListener() {

                            @Override
                            public void onClickOk() {
                                showWebViewActivity(response.getPayUrl(),"购买服务");
                            }

                            @Override
                            public void onClickCancal() {
                                //do nothing
                            }
                        }).showDialog(getSupportFragmentManager());
            }else  if(response.getIsSucceed() == 1){
                // Name and number are read from the fields at response time and written to the
                // cached user, so init shows them masked the next time this screen opens.
                User user = YYApplication.getInstance().getCurrentUser();
                String name = srealNameEdittext != null ? srealNameEdittext.getText().toString() : "";
                String id = idCardEdittext != null ? idCardEdittext.getText().toString() : "";

                if (user != null) {
                    user.setName(name);
                    user.setCardNo(id);
                    user.setIsVerifyIdentity(1);
                }
                Map<String, String> mExt = new HashMap<>();
                mExt.put("name", name);
                mExt.put("id", id);
                ToastUtil.showResult(3, mExt);
                // Posts the verified name and number to subscribers before the screen finishes.
                EventBusHelper.getInstance().post(new EventIdentityAuth(name, id));
                finish();
            }

        }

    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
        // Failure only hides the dialog and shows the server message. The fields keep their text
        // for another try.
        dismissLoadingDialog();
        ToastUtil.showToast(strMsg);
    }
}
