/*
 * Runs a first bottle-pick guide: a BottleOpenYuanFenDialog is shown on start, and its open action
 * branches on the app's push count. With a count of exactly 1, a pick-up animation dialog plays
 * for five seconds before the open-bottle request is sent; otherwise a direct bottle message
 * request is sent and the activity closes at once. The activity is its own ResponseListener, so
 * the open-bottle result reaches onSuccess or onFailure, which stop the animation and show a
 * BottlePickGuideDialog of three users whose look button opens HomeActivity on its message tab.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.app.R;
import com.app.YYApplication;
import com.app.model.UserBase;
import com.app.model.response.BottleOpenYuanfenResponse;
import com.app.model.response.BottleSendDirectMsgResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.BottleHelper;
import com.app.widget.dialog.BottleOpenYuanFenDialog;
import com.app.widget.dialog.BottlePickGuideDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.widget.LoadingDialog;

import java.util.ArrayList;

public class BottleGuideActivity extends YYBaseActivity implements ResponseListener {
    private UserBase mySelf;
    /**
     * Set only while the pick-up animation is on screen; closeBottleAnim clears it, so a second
     * call does nothing.
     */
    private BottleHelper.PickUpBottleDialog pickUpBottleDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottle_guide_layout);
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setTitle("漂流瓶");
        mySelf = YYApplication.getInstance().getCurrentUser();
        BottleOpenYuanFenDialog dialog = BottleOpenYuanFenDialog.newInstance();
        dialog.setListener(new BottleOpenYuanFenDialog.YuanfenOpenListener() {
            @Override
            public void openYuanfen() {
                if (YYApplication.getInstance().getPushCount() == 1) {
                    pickUpBottleDialog = BottleHelper.PickUpBottleDialog.newInstance();
                    pickUpBottleDialog.show(getSupportFragmentManager(), BottleHelper.PickUpBottleDialog.class.getSimpleName());

                    // The five-second delay lets the pick-up animation play before the open-bottle
                    // request is sent.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bottleOpenYuanfen();
                        }
                    }, 5000);

                } else {
                    bottleSendDirectMsg();
                    // The activity closes right away without waiting for the direct-message
                    // response.
                    finish();
                }
            }
        });
        dialog.showSafely(getSupportFragmentManager(), this);

        UmsAgent.a(mContext, "bottleShowGuide");
    }


    private void closeBottleAnim() {
        if (pickUpBottleDialog != null) {
            pickUpBottleDialog.stopAnimation();
            pickUpBottleDialog.dismiss();
            pickUpBottleDialog = null;
        }
    }

    @Override
    public void onResponeStart(final String apiName) {
        if ("/bottle/openBottle".equals(apiName)) {
        }

        // A back-cancel action is bound to the loading dialog for every request, but it cancels
        // the task only for the open-bottle request.
        LoadingDialog dialog = getLoadingDialog();
        if (dialog != null) {
            dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialogInterface) {
                    if ("/bottle/openBottle".equals(apiName)) {
                        ApiClient.getInstance().forceCancelTask(BottleGuideActivity.this, apiName);
                    }
                }
            });
        }
    }

    @Override
    public void onLoading(final String apiName, final long totalSize, final long currentSize) {
    }

    @Override
    public void onSuccess(final String apiName, final Object response) {
        dismissLoadingDialog();
        // The animation is stopped for any successful API result, not only the open-bottle one.
        closeBottleAnim();
        if ("/bottle/openBottle".equals(apiName)) {
            if (response == null) {
                return;
            }
            if (response instanceof BottleOpenYuanfenResponse) {
                BottleOpenYuanfenResponse res = (BottleOpenYuanfenResponse) response;
                if (res == null) {
                    return;
                }
                ArrayList<UserBase> listBottleUser = res.getListBottleUser();

                // A missing or empty user list is replaced by three copies of the current user,
                // the same list onFailure shows.
                if (listBottleUser == null || listBottleUser.size() == 0) {
                    ArrayList<UserBase> tempList = new ArrayList<>();
                    tempList.add(mySelf);
                    tempList.add(mySelf);
                    tempList.add(mySelf);
                    showBottlePickGuideDialog(tempList);
                } else {
                    // the dialog always shows three users, padded with the current user
                    int size = listBottleUser.size();
                    // E.g. a list of one user becomes [user, me, me] and a list of two gets one
                    // copy of me; lists of three or more pass unchanged.
                    if (size == 1) {
                        listBottleUser.add(mySelf);
                        listBottleUser.add(mySelf);
                    } else if (size == 2) {
                        listBottleUser.add(mySelf);
                    }

                    showBottlePickGuideDialog(listBottleUser);
                }
            }
        }
        // The task for this API name is force-cancelled after handling, whatever the response
        // held.
        ApiClient.getInstance().forceCancelTask(this, apiName);
    }


    @Override
    public void onFailure(final String apiName, final Throwable error, final int statusCode, final String desc) {
        // A failed request still leads to the pick dialog, filled with three copies of the current
        // user.
        closeBottleAnim();
        ArrayList<UserBase> tempList = new ArrayList<>();
        tempList.add(mySelf);
        tempList.add(mySelf);
        tempList.add(mySelf);
        showBottlePickGuideDialog(tempList);
    }

    private void showBottlePickGuideDialog(ArrayList<UserBase> accounts) {
        final BottlePickGuideDialog bottlePickGuideDialog = BottlePickGuideDialog.newInstance(accounts);
        bottlePickGuideDialog.setLookListener(new BottlePickGuideDialog.LookClickListener() {
            @Override
            public void clickLook() {
                UmsAgent.a(mContext, "bottleClickLook");
                Intent intent = new Intent(BottleGuideActivity.this, HomeActivity.class);
                intent.putExtra("from", "showMsgTab");
                // The home screen is opened with NEW_TASK and the "showMsgTab" extra, then this
                // guide finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        bottlePickGuideDialog.attachAndShow(getSupportFragmentManager(), this);
        UmsAgent.a(mContext, "bottleShowPickDialog");
    }


    private void bottleOpenYuanfen() {
        ApiClient.getInstance().openBottle(BottleOpenYuanfenResponse.class, this);
    }

    private void bottleSendDirectMsg() {
        ApiClient.getInstance().sendDirectBottleMsg(BottleSendDirectMsgResponse.class, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
