/*
 * The height step of the profile flow: it shows the height options from DataPool as buttons, and
 * on a pick it stores the chosen text as the stature and moves the host to step 4.
 */
package com.app.ui.fragment;

import com.app.R;
import com.app.data.DataPool;
import com.app.model.IdNamePair;

import java.util.ArrayList;

/**
 * 引诲女生填写资料流程 - 选择身高
 */
public class InterceptWomanInfoFragment3 extends InterceptWomanInfoOptionsFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.interceptwomaninfo_step3_fragment;
    }

    @Override
    protected ArrayList<IdNamePair> getOptions(DataPool dataPool) {
        return dataPool.getHeightList();
    }

    @Override
    protected void goNext(String stature) {
        callBack.setStature(stature);
        callBack.replaceFragment(R.id.intercepterwomaninfo_step_4);
    }
}
