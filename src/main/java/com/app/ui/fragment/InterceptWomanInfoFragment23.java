/*
 * Sub-option step of the profile flow. It reads the liked type from the current user's care-about
 * data and loads that type's sub-types from DataPool. It labels two buttons, or three for type 6.
 * A tap sends the chosen sub-type's id, as an int, to the host through setOption and asks the host
 * to replace the fragment with the say-hello layout.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.listener.ProfileEditListener;
import com.app.model.IdNamePair;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;

/**
 * @description 引诲女生个人资料填写流程  根据喜欢的类型选择细分选项，接下来是：ask_4_info_content_sayhello
 */
public class InterceptWomanInfoFragment23 extends Fragment implements View.OnClickListener {
    private Button subType1, subType2,subType3;
    private ProfileEditListener callBack;
    private int mLikeType;
    /**
     * These six constants are set to 1 through 6 in the constructor, the same range as the like
     * types handled in initViewText.
     */
    private final int FIELD_ID_WAI_MAO;
    private final int FIELD_ID_SHOU_RU;
    private final int FIELD_ID_SHEN_GAO;
    private final int FIELD_ID_GE_XING;
    private final int FIELD_ID_NENG_LI;
    private final int FIELD_ID_XING_QU;

    public InterceptWomanInfoFragment23() {
        FIELD_ID_WAI_MAO = 1;
        FIELD_ID_SHOU_RU = 2;
        FIELD_ID_SHEN_GAO = 3;
        FIELD_ID_GE_XING = 4;
        FIELD_ID_NENG_LI = 5;
        FIELD_ID_XING_QU = 6;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement ProfileEditListener.
        callBack = (ProfileEditListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.interceptwomaninfo_step23_fragment, container, false);
        initView(view);
        // Read after the buttons are bound but before initViewText, which uses it to choose the
        // sub-type list and the layout.
        mLikeType = YYApplication.getInstance().getCurrentUser().getCareAbout().getType();
        initViewText();
        return view;
    }

    private void initView(View view) {
        subType1 = (Button) view.findViewById(R.id.interceptwomaninfo_step23_fragment_btn1);
        subType2 = (Button) view.findViewById(R.id.interceptwomaninfo_step23_fragment_btn2);
        subType3 = (Button) view.findViewById(R.id.interceptwomaninfo_step23_fragment_btn3);
        subType1.setOnClickListener(this);
        subType2.setOnClickListener(this);
        subType3.setOnClickListener(this);
    }

    private void initViewText() {
        // The third button is hidden first; only the type 6 branch shows it again.
        subType3.setVisibility(View.GONE);
        // Sub-types are loaded into the pool before they are read.
        DataPool.getInstance().loadSubTypes();
        ArrayList<IdNamePair> subTypeList = DataPool.getInstance().getSubTypes(mLikeType);
        // With no list, every button keeps its layout text.
        if (subTypeList == null) {
            return;
        }
        switch (mLikeType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Types 1 to 5 relabel only when the list holds one or two entries. For example,
                // type 2 with three entries keeps the layout text.
                if (subTypeList.size() > 0 && subTypeList.size() <= 2) {
                    subType1.setText(subTypeList.get(0).getName());
                    subType2.setText(subTypeList.get(1).getName());
                }
                break;
            case 6:
                // only type 6 shows a third option
                if (subTypeList.size() > 0 && subTypeList.size() <= 3) {
                    subType1.setText(subTypeList.get(0).getName());
                    subType2.setText(subTypeList.get(1).getName());
                    subType3.setVisibility(View.VISIBLE);
                    subType3.setText(subTypeList.get(2).getName());
                }
                break;
            // Any type outside 1 to 6 leaves the labels unchanged.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        UmsAgent.onEvent(getActivity(), "listItemClick");
        DataPool dataPool = DataPool.getInstance();
        dataPool.loadSubTypes();
        // The list is reloaded on each tap rather than cached from onCreateView.
        ArrayList<IdNamePair> subTypeList = dataPool.getSubTypes(mLikeType);
        if(R.id.interceptwomaninfo_step23_fragment_btn1 == v.getId()){
            // Each branch checks the list size before reading its index. If the list is too short,
            // navigation is skipped but the button is still highlighted. For example, with two
            // entries, tapping btn3 only restyles it.
            if (subTypeList.size() > 0) {
                // The sub-type id goes through Integer.valueOf before it is sent to the host.
                goFragment3(Integer.valueOf(subTypeList.get(0).getId()));
            }
            subType1.setBackgroundResource(R.drawable.login_action_area_login_btn_bg_selector);
            subType1.setTextColor(getResources().getColor(R.color.white));
        } else if (R.id.interceptwomaninfo_step23_fragment_btn2 == v.getId()) {
            if (subTypeList.size() > 1) {
                goFragment3(Integer.valueOf(subTypeList.get(1).getId()));
            }
            subType2.setBackgroundResource(R.drawable.login_action_area_login_btn_bg_selector);
            subType2.setTextColor(getResources().getColor(R.color.white));
        } else if (R.id.interceptwomaninfo_step23_fragment_btn3 == v.getId()) {
            if (subTypeList.size() > 2) {
                goFragment3(Integer.valueOf(subTypeList.get(2).getId()));
            }
            subType3.setBackgroundResource(R.drawable.login_action_area_login_btn_bg_selector);
            subType3.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Stores the option id first, then asks the host to show the say-hello layout.
     */
    private void goFragment3(int id) {
        callBack.setOption(id);
        callBack.replaceFragment(R.layout.ask_4_info_content_sayhello);
    }
}
