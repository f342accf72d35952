/*
 * Lets the logged-in user change their password: the submit button checks that both fields are
 * filled and differ, then sends the old and new password to the server. On a confirmed change it
 * updates the in-memory user, saves an account record and restarts login. The new password waits
 * in the password field between the click and the reply. Tasks still registered for this activity
 * are cancelled when it is destroyed.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.R;
import com.app.YYApplication;
import com.app.db.AccountDb;
import com.app.model.AccountInfo;
import com.app.model.User;
import com.app.model.request.ModifyPwdRequest;
import com.app.model.response.ModifyPwdResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.date.DateUtil;
import com.yy.util.strings.StringUtils;
import com.yy.util.text.TextInputFilter;
import com.yy.widget.LoadingDialog;

public class ModifyPasswordActivity extends YYBaseActivity implements ResponseListener {
    /**
     * New password from the last submit; it is applied to the current user only after the server
     * confirms.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_manage_layout);
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(ModifyPasswordActivity.this.mContext,"btnBack");
                ModifyPasswordActivity.this.finish();
            }
        });
        actionBarFragment.setTitle(R.string.str_account_management);
        init();
    }

    //初始化
    private void init() {
        // With no current user the button never gets a listener, so tapping submit does nothing.
        final User user = YYApplication.getInstance().getCurrentUser();
        if (user != null) {
            final EditText modifyPassword = (EditText) findViewById(R.id.account_manage_current_password);
            // Both fields are capped at 20 characters and also pass through TextInputFilter.
            modifyPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new TextInputFilter()});
            final EditText confirmPassword = (EditText) findViewById(R.id.account_manage_confirm_password);
            confirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new TextInputFilter()});

            Button btnSubmit = (Button) findViewById(R.id.account_manage_btn_submit);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The first field is read as the old password and is checked before the new
                    // one, so a toast names the first empty field.
                    String currentPwd = modifyPassword.getText().toString();
                    if (StringUtils.isEmpty(currentPwd)) {
                        ToastUtil.showToast("请填写原密码");
                        return;
                    }
                    String pwd = confirmPassword.getText().toString();
                    if (StringUtils.isEmpty(pwd)) {
                        ToastUtil.showToast("请填写新密码");
                        return;
                    }


                    // Identical values are rejected locally; for example, old "abc123" with new
                    // "abc123" never reaches the server.
                    if (currentPwd.equals(pwd)) {
                        ToastUtil.showToast("新密码与旧密码一样");
                        return;
                    }
                    // Saved now because onSuccess receives only the response, not the value that
                    // was typed.
                    password=pwd;
                    UmsAgent.onEvent(ModifyPasswordActivity.this.mContext,"sureSaveClick");
                    ModifyPwdRequest modifyPwdrequest = new ModifyPwdRequest(currentPwd, pwd);
                    ApiClient.getInstance().modifyPwd(modifyPwdrequest, ModifyPwdResponse.class, ModifyPasswordActivity.this);
                }
            });
        }

    }

    @Override
    public void onResponeStart(String apiName) {
        if ("/setting/modifyPwd".equals(apiName)) {
            showLoadingDialog("正在提交中...");
        }
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            // Pressing back on the loading dialog cancels the password request.
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiClient.getInstance().forceCancelTask(ModifyPasswordActivity.this, apiName);
                }
            });
        }

    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onSuccess(String apiName,Object data) {
        if ("/setting/modifyPwd".equals(apiName)) {
            if(data instanceof  ModifyPwdResponse){
                ModifyPwdResponse response= (ModifyPwdResponse) data;
                // Only an isSucceed value of 1 changes anything; other replies just close the
                // dialog.
                if(response.getIsSucceed()==1){
                    User user = YYApplication.getInstance().getCurrentUser();
                    if(user!=null){
                        user.setPassword(password);

                        AccountDb accountDb = AccountDb.getInstance(mContext);
                        AccountInfo accountInfo = new AccountInfo();
                        // The record keeps the account name, member id and a timestamp; the new
                        // password is not stored in it.
                        accountInfo.setPassword("");
                        accountInfo.setAccount(user.getAccount());

                        // Nothing is saved when the user has no account name.
                        if (!StringUtils.isEmpty(accountInfo.getAccount())) {
                            accountInfo.setMemberId(user.getId());
                            accountInfo.setTime(DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                            accountDb.saveAccount(accountInfo);
                        }
                    }
                    // The server message is shown with a prompt to log in again, and the login
                    // flow restarts.
                    ToastUtil.showToast(response.getMsg()+"!请重新登录!");
                    restartLogin();
                }
            }
        }
        // This runs for every reply, including unsuccessful changes: the task is cancelled and the
        // loading dialog is closed.
        ApiClient.getInstance().forceCancelTask(this, apiName);
        dismissLoadingDialog();
    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
        // A server message takes priority over the fixed failure toast.
        if(!StringUtils.isEmpty(strMsg))
        {
            ToastUtil.showToast(strMsg);
        }else {
            if("/setting/modifyPwd".equals(apiName))
            {
                ToastUtil.showToast("修改密码失败！");
            }
        }
        ApiClient.getInstance().forceCancelTask(this, apiName);
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any requests still running for this activity are cancelled so their replies don't reach
        // a destroyed screen.
        ApiClient.getInstance().cancelTasks(this);
    }
}
