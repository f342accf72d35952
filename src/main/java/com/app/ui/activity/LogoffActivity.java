/*
 * Screen that closes the current account for good. It shows the user's nickname, asks for
 * confirmation in a custom dialog and, when the logOff call succeeds, stops the push service,
 * removes the stored account records and restarts at LoginActivity in a fresh task. The dialog
 * field is shared between showDialog and the dialog's buttons, and each button dismisses it before
 * acting. A failed logOff call leaves the screen as it is and shows no message.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.db.AccountDb;
import com.app.model.response.LogoffResponse;
import com.app.net.ApiClient;
import com.app.util.ToastUtil;
import com.igexin.sdk.PushManager;
import com.yy.util.callback.ResponseListener;

public class LogoffActivity extends Activity implements View.OnClickListener {

    private TextView nickNameTv;
    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;
    private AlertDialog dialog;

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, LogoffActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logoff_layout);
        nickNameTv = (TextView) findViewById(R.id.nick_name_tv);
        findViewById(R.id.logoff_btn).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The nickname text is set only when a current user exists; otherwise the layout's own
        // text stays.
        if (YYApplication.getInstance().getCurrentUser() != null) {
            String nickName = YYApplication.getInstance().getCurrentUser().getNickName();
            nickNameTv.setText("将" + nickName + "账号注销后");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the logoff button is registered with this listener, so any click that reaches here
        // opens the confirmation dialog.
        showDialog();
    }

    private void showDialog() {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view=View.inflate(this, R.layout.logoff_dialog,null);
                view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the request starts so it does not stay up
                        // while logOff runs.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        logoff();
                    }
                });
               builder.setTitle("温馨提示");
                dialog = builder.create();
                dialog.show();
                // The window attributes are changed after show(), once the dialog window exists;
                // the width is set to 280dp, then the rounded background and the custom view are
                // installed on the window.
                WindowManager.LayoutParams layoutParams= dialog.getWindow().getAttributes();
                layoutParams.width= ToastUtil.dpToPx(280.0F);
                dialog.getWindow().setAttributes(layoutParams);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_round_white2);
                dialog.getWindow().setContentView(view);
    }

    private void logoff(){
        ApiClient.getInstance().logOff(LogoffResponse.class, new ResponseListener() {
            @Override
            public void onResponeStart(String apiName) {

            }

            @Override
            public void onSuccess(String apiName, Object response) {
                // Stops the push SDK service for this context before the local account data is
                // cleared.
                PushManager.getInstance().stopService(LogoffActivity.this);
                if (YYApplication.getInstance().getCurrentUser() != null) {

                }
                AccountDb accountDb = AccountDb.getInstance(LogoffActivity.this);
                // Removes the current account's record and then clears all stored accounts.
                accountDb.deleteAccount(YYApplication.getInstance().getCurrentUser().getAccount());
                accountDb.clearAccounts();
                Intent intent = new Intent(LogoffActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK drops the existing back stack, so Back cannot
                // return to the signed-in screens, and finish() also closes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                LogoffActivity.this.startActivity(intent);
                LogoffActivity.this.finish();
            }

            @Override
            public void onFailure(String apiName, Throwable error, int errorCode, String errorString) {

            }

            @Override
            public void onLoading(String apiName, long count, long current) {

            }
        });
    }
}
