/*
 * Base class for the single-choice steps of the profile flow, where each subclass supplies the
 * layout, the option list and what happens on a pick. onCreateView inflates the layout and adds
 * one button per option to its options container. A click marks that button as chosen and passes
 * the button's text to goNext. The host activity receives the choice through the
 * ProfileEditListener kept in callBack.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.R;
import com.app.data.DataPool;
import com.app.listener.ProfileEditListener;
import com.app.model.IdNamePair;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;

/**
 * 引诲女生填写资料流程 - 从一组选项里选一项（身高、月收入、爱好、性格）
 */
public abstract class InterceptWomanInfoOptionsFragment extends Fragment implements View.OnClickListener {
    private LinearLayout optionsLayout;
    protected ProfileEditListener callBack;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ProfileEditListener, or this cast throws
        // ClassCastException on attach.
        callBack = (ProfileEditListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        optionsLayout = (LinearLayout) view.findViewById(R.id.interceptwomaninfo_step_options);
        initOptions(inflater);
        return view;
    }

    /**
     * 每个选项一个按钮
     */
    private void initOptions(LayoutInflater inflater) {
        ArrayList<IdNamePair> list = getOptions(DataPool.getInstance());
        if (list != null) {
            for (IdNamePair pair : list) {
                // Inflating with the container but without attaching gives the button the
                // container's layout params, and addView then attaches it.
                Button button = (Button) inflater.inflate(R.layout.interceptwomaninfo_option_button, optionsLayout, false);
                button.setText(pair.getName() == null ? "" : pair.getName());
                button.setOnClickListener(this);
                optionsLayout.addView(button);
            }
        }
    }

    //点击进行下一步
    @Override
    public void onClick(View v) {
        UmsAgent.onEvent(getActivity(), "listItemClick");
        Button button = (Button) v;
        button.setBackgroundResource(R.drawable.login_action_area_login_btn_bg_selector);
        button.setTextColor(getResources().getColor(R.color.white));
        // Passes the visible name, not the option id, so an option with a null name yields an
        // empty string.
        goNext(button.getText().toString());
    }

    protected abstract int getLayoutId();

    protected abstract ArrayList<IdNamePair> getOptions(DataPool dataPool);

    /**
     * 记下选中的一项，进入下一步
     */
    protected abstract void goNext(String name);
}
