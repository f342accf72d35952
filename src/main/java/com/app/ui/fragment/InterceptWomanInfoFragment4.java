/*
 * The income step of the profile flow: it shows the income options from DataPool as buttons, and
 * on a pick it stores the chosen text as the income and moves the host to step 5.
 */
package com.app.ui.fragment;

import com.app.R;
import com.app.data.DataPool;
import com.app.model.IdNamePair;

import java.util.ArrayList;

/**
 * 引诲女生填写资料流程 - 选择月收入
 */
public class InterceptWomanInfoFragment4 extends InterceptWomanInfoOptionsFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.interceptwomaninfo_step4_fragment;
    }

    @Override
    protected ArrayList<IdNamePair> getOptions(DataPool dataPool) {
        return dataPool.getIncomeList();
    }

    @Override
    protected void goNext(String income) {
        callBack.setIncome(income);
        callBack.replaceFragment(R.id.intercepterwomaninfo_step_5);
    }
}
