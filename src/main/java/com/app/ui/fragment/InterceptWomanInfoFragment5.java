/*
 * The hobby step of the profile flow: it shows the hobby options from DataPool as buttons, and on
 * a pick it stores the chosen text as the hobby and moves the host to step 6.
 */
package com.app.ui.fragment;

import com.app.R;
import com.app.data.DataPool;
import com.app.model.IdNamePair;

import java.util.ArrayList;

/**
 * 引诲女生填写资料流程 - 选择兴趣爱好
 */
public class InterceptWomanInfoFragment5 extends InterceptWomanInfoOptionsFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.interceptwomaninfo_step5_fragment;
    }

    @Override
    protected ArrayList<IdNamePair> getOptions(DataPool dataPool) {
        return dataPool.getHobbyList();
    }

    @Override
    protected void goNext(String hobby) {
        callBack.setHobby(hobby);
        callBack.replaceFragment(R.id.intercepterwomaninfo_step_6);
    }
}
