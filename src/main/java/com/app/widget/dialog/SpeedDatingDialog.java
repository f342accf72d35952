/*
 * Shows a frameless dialog with a grid of users, a one-key speed button, a help icon and an
 * optional close icon. newInstance puts the user list and close flag into the fragment arguments,
 * and onCreateView reads them back. The host activity is stored only by showWithActivity, and the
 * loading indicator and help dialog depend on it. Tapping the speed button sends the one-key
 * request. A reply whose succeed flag is 1 closes the dialog and passes the returned config to the
 * listener set by setOneKeyListener. The back key's release is consumed, so only the close icon or
 * a successful claim dismisses it.
 */
package com.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.SpeedDatingConfig;
import com.app.model.User;
import com.app.model.response.SpeedDatingOneKeyResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.SpeedDatingAdapter;
import com.app.util.ToastUtil;
import com.yy.util.callback.ResponseListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SpeedDatingDialog extends FixedDialogFragment implements View.OnClickListener {

    private GridView gridView;
    private List<User> users;
    private SpeedDatingAdapter adapter;
    /**
     * Set only in showWithActivity; while null, the loading indicator and the help dialog are
     * skipped.
     */
    private YYBaseActivity activity;
    /**
     * 1 shows the close icon; any other value hides it.
     */
    private int closeFlag;
    private OneKeyClickListener oneKeyListener;

    public static SpeedDatingDialog newInstance(List<User> users,int flag) {
        SpeedDatingDialog dialog = new SpeedDatingDialog();
        Bundle bundle = new Bundle();
        // The raw cast requires the passed list to be an ArrayList, otherwise a ClassCastException
        // is thrown here.
        bundle.putParcelableArrayList("speedUsers", (ArrayList) users);
        bundle.putInt("closeFlag",flag);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the arguments set in newInstance, so building the dialog any other way leaves
        // getArguments null.
        users = (ArrayList) getArguments().getParcelableArrayList("speedUsers");
        closeFlag = getArguments().getInt("closeFlag");
        View view = inflater.inflate(R.layout.speed_dating_dialog_layout, container, false);

        // Returning true for the back key's up event consumes it, so the dialog is not cancelled
        // by back; every other key event returns false and is handled normally.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK){
                    if (event.getAction() == KeyEvent.ACTION_UP){
                        return true;
                    }else if (event.getAction() == KeyEvent.ACTION_UP){
                        return true;
                    }
                }
                return false;
            }
        });
        return view;
    }

    public void setOneKeyListener(OneKeyClickListener oneKeyListener){
        this.oneKeyListener = oneKeyListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (GridView)view.findViewById(R.id.speed_gridview);
        // Uses the list read in onCreateView, which runs before onViewCreated.
        adapter = new SpeedDatingAdapter(getActivity(),users);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        TextView textView = (TextView)view.findViewById(R.id.speed_dialog_title);
        String desc = "免费获得" + "<font color='#FF6347'>×10</font>" + "倍加速推荐，快来领!";
        // The title string carries an HTML font tag, so Html.fromHtml renders the colored segment.
        textView.setText(Html.fromHtml(desc));

        FrameLayout layout = (FrameLayout)view.findViewById(R.id.speed_dialog_layout);
        final TextView speedBtn = (TextView)view.findViewById(R.id.btn_speed);
        ImageView ivQA = (ImageView)view.findViewById(R.id.iv_speed_qa);
        ImageView ivClose = (ImageView)view.findViewById(R.id.iv_speed_close);
        ImageView ivRotate = (ImageView)view.findViewById(R.id.iv_speed_ratate);
        // Only the close icon depends on closeFlag; the speed button and help icon are always
        // shown.
        if (closeFlag == 1){
            ivClose.setVisibility(View.VISIBLE);
        }else {
            ivClose.setVisibility(View.GONE);
        }

        speedBtn.setOnClickListener(this);
        ivQA.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_speed){
            // The anonymous listener shows the activity's loading indicator on start and hides it
            // on both success and failure.
            ApiClient.getInstance().oneKeySpeedDating(SpeedDatingOneKeyResponse.class, new ResponseListener() {
                @Override
                public void onResponeStart(String s) {
                    if (activity != null){
                        activity.showLoadingDialog("加载中...");
                    }
                }

                @Override
                public void onLoading(String s, long l, long l1) {

                }

                @Override
                public void onSuccess(String s, Object o) {
                    if (activity != null){
                        activity.dismissLoadingDialog();
                    }
                    // Replies of any other type only hide the loading indicator.
                    if (o instanceof  SpeedDatingOneKeyResponse){
                        SpeedDatingOneKeyResponse response = (SpeedDatingOneKeyResponse)o;
                        if (response == null){
                            ToastUtil.showToast("领取失败");
                            dismiss();
                            return;
                        }
                        // The server message is shown on every typed reply; only a succeed flag of
                        // 1 closes the dialog and hands the config on, so other values keep it
                        // open for another try.
                        ToastUtil.showToast(response.getMsg());
                        if (response.getIsSucceed() == 1){
                            dismiss();
                            if (oneKeyListener != null){
                                oneKeyListener.oneKeyClick(response.getSpeedDatingConfig());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String s, Throwable throwable, int i, String s1) {
                    if (activity != null){
                        activity.dismissLoadingDialog();
                    }
                    // Shows the failure content string passed to the listener.
                    ToastUtil.showToast(s1);
                }
            });
        }else if (id == R.id.iv_speed_qa){
            if (activity != null){
                // The help text opens in a separate dialog on the activity's fragment manager.
                LookContactDialog dialog = LookContactDialog.newInstance("超级曝光是平台为您提供的交友福利。开启后将在指定时间内大幅提升您在异性首页展示次数，为您赢得更多关注与交友机会，快速提升您的人气，招来朵朵桃花！");
                dialog.show(activity.getSupportFragmentManager(),"lookContactDialog");
            }
        }else if (id == R.id.iv_speed_close){
            dismiss();
        }
    }

    @Override
    public void dismiss(){
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            // Exceptions from dismissing are printed and swallowed, so a failed dismiss leaves the
            // dialog as it was.
            super.dismissAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void showWithActivity(FragmentManager fragmentManager, Context mActivity){
        // Throws ClassCastException if the context is not a YYBaseActivity; the stored activity is
        // later used for loading and help.
        activity = ((YYBaseActivity)mActivity);
        // Nothing is shown for a finishing activity or a null manager.
        if (activity == null || activity.isFinishing() || fragmentManager == null){
            return;
        }
        try {
            // The isAdded check keeps a second call from adding the same fragment twice.
            if (!this.isAdded()) {
                this.show(fragmentManager, "dialog");
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (!this.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(this, "dialog");
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            try {
                // The added, removing and visible checks stop a repeated show; the outer catch
                // swallows any other exception, including one from the fallback commit.
                if (!this.isAdded() && !isRemoving() && !isVisible()) {
                    super.show(manager, tag);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                if (!this.isAdded() && !isRemoving() && !isVisible()) {
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.add(this, tag);
                    ft.commitAllowingStateLoss();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the child fragment manager through reflection once the view is gone
        try {
            // Clears Fragment's private child-manager field on this instance; if the field is
            // absent, the exception is only printed.
            final Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the config from a reply whose succeed flag is 1, after the dialog has been
     * dismissed.
     */
    public interface OneKeyClickListener{
        void oneKeyClick(SpeedDatingConfig speedDatingConfig);
    }
}
