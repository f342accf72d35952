/*
 * The personality step of the profile flow: it lists the disposition options from DataPool as
 * buttons, and on a pick it stores the chosen text as the character and asks the host to replace
 * the fragment.
 */
package com.app.ui.fragment;

import com.app.R;
import com.app.data.DataPool;
import com.app.model.IdNamePair;

import java.util.ArrayList;

/**
 * 引诲女生填写资料流程 - 选择性格，接下来是：interceptwomaninfo_step22_fragment
 */
public class InterceptWomanInfoFragment6 extends InterceptWomanInfoOptionsFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.interceptwomaninfo_step6_fragment;
    }

    @Override
    protected ArrayList<IdNamePair> getOptions(DataPool dataPool) {
        return dataPool.getDispositionList();
    }

    @Override
    protected void goNext(String character) {
        callBack.setCharacter(character);
        callBack.replaceFragment(R.layout.interceptwomaninfo_step22_fragment);
    }
}
