/*
 * Shows a frameless dialog with two radio rows, "show" and "not show", plus a "default" checkbox.
 * Listeners copy these choices into the showChecked and defaultChecked fields. The initial radio
 * is "not show" unless the app config's OtherCfg reports isLeakingFacee equal to 1. Confirm plays
 * an exit animation, sets finished and then dismisses. dismiss calls OnFinishListener with both
 * flags only after that confirm path, so a back-key dismiss never reports.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.model.OtherCfg;
import com.app.model.response.GetConfigInfoResponse;
import com.yy.widget.MyRadioGroup;

import java.lang.reflect.Field;

public class SceneSelectionDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Kept so setupViews can find child views, which means setupViews must run after inflation.
     */
    private View rootView;
    /**
     * Container that receives the entry animation and the exit animation.
     */
    private RelativeLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.scene_selection_dialog_layout, container, false);

        setupViews();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Depends on rootView and getDialog(), so it is only valid from onCreateView onward.
     */
    public void setupViews() {
        // Back is handled on key-up only, where it dismisses without setting finished, so the
        // listener is not called. Other events return false and fall through to default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode){
                    case KeyEvent.KEYCODE_BACK:
                        switch (event.getAction()) {
                            case KeyEvent.ACTION_UP:
                                dismiss();
                                return true;
                        }
                }
                return false;
            }
        });

        contentLayout = (RelativeLayout) rootView.findViewById(R.id.view_layout);
        MyRadioGroup radioGroup = (MyRadioGroup) rootView.findViewById(R.id.scene_radio_group);
        // Keeps showChecked in sync with the checked radio id; any other id leaves the flag
        // unchanged.
        radioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedIdChangeListener() {
            @Override
            public void onCheckedIdChanged(MyRadioGroup group, int checkedId) {
                if (R.id.rb_show == checkedId) {
                    showChecked = true;
                } else if (R.id.rb_not_show == checkedId) {
                    showChecked = false;
                }
            }
        });
        final RadioButton rb_show = (RadioButton) radioGroup.findViewById(R.id.rb_show);
        // Tapping anywhere in the wrapper row checks its radio, so the whole row acts as the
        // button.
        radioGroup.findViewById(R.id.rb_show_layout).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                rb_show.setChecked(true);
            }
        });
        final RadioButton rb_not_show = (RadioButton) radioGroup.findViewById(R.id.rb_not_show);
        radioGroup.findViewById(R.id.rb_not_show_layout).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                rb_not_show.setChecked(true);
            }
        });
        // Default choice, applied before the config may override it.
        rb_not_show.setChecked(true);

        //读取配置信息，并设置选中或不选中状态
        GetConfigInfoResponse response = YYApplication.getInstance().getConfigInfo();
        // Only an OtherCfg with getIsLeakingFacee() equal to 1 switches the choice to "show"; a
        // null response or OtherCfg keeps "not show".
        if (response != null) {
            OtherCfg otherCfg = response.getOtherCfg();
            if (otherCfg != null) {
                if (otherCfg.getIsLeakingFacee() == 1) {
                    rb_show.setChecked(true);
                }
            }
        }

        Animation anim = AnimationUtils.loadAnimation(YYApplication.getInstance(), R.anim.choose_qa_dialog_start_anim);
        // The entry animation is attached to the content container so it plays when the container
        // is first drawn.
        contentLayout.setAnimation(anim);

        // The OK button is the only view registered with this class's onClick.
        rootView.findViewById(R.id.btn_ok).setOnClickListener(this);
        CheckBox btnDefault = (CheckBox) rootView.findViewById(R.id.btn_default);
        // 选择默认模式
        btnDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                defaultChecked = isChecked;
            }
        });
    }

    private boolean showChecked = false; // 是否选中显示项
    private boolean defaultChecked = false; // 是否设为默认
    private boolean finished = false; // 是否已点击确定并结束动画
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dismissal waits until the exit animation has finished playing.
        Animation anim = AnimationUtils.loadAnimation(YYApplication.getInstance(), R.anim.choose_qa_dialog_stop_anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Set before dismiss so the listener call in dismiss fires only on this confirm
                // path.
                finished = true;
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentLayout.startAnimation(anim);
    }

    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        }catch(Exception e){
            e.printStackTrace();
            super.dismiss();
        }
        // For example, after choosing "show", ticking default and confirming, onFinish(true, true)
        // is called; back-key dismissal skips this call because finished is still false.
        if (finished && listener != null) {
            listener.onFinish(showChecked, defaultChecked);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            try {
                // Returns early when the fragment is already attached, being removed or visible,
                // so the same instance is never added twice.
                if (isAdded() || isRemoving() || isVisible()) {
                    return;
                }
                super.show(manager, tag);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // Checks the state again before falling back to a commit that tolerates state
                // loss.
                if (isAdded() || isRemoving() || isVisible()) {
                    return;
                }
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clear the child fragment manager through reflection
        try {
            // Uses reflection to set the support Fragment's private mChildFragmentManager field to
            // null once the view is gone. Any reflection failure, such as the field not existing
            // in the library in use, is logged and ignored.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Callback that receives the final choices after confirmation.
     */
    public interface OnFinishListener {
        /**
         * 完成时的回调函数
         * @param show
         * 是否选中显示项
         * @param isDefault
         * 是否设为默认
         */
        void onFinish(boolean show, boolean isDefault);
    }

    private OnFinishListener listener;

    /**
     * This is an instance method, so it needs an existing dialog to call it on; it returns a fresh
     * dialog without arguments, and the listener must be set on that new dialog.
     */
    public SceneSelectionDialog newInstance(){
        SceneSelectionDialog dialog = new SceneSelectionDialog();
        return dialog;
    }
}
