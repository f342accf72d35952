/*
 * First step of the profile flow: the nickname. The text is prefilled from the current user's
 * nickname, or with a random keyword when the user has none. A button swaps in a different random
 * keyword. The host calls onClick(), which validates the name, passes it to the host's
 * ProfileEditListener and asks for step 2. The host activity must implement ProfileEditListener,
 * because onAttach casts it.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.listener.ProfileEditListener;
import com.app.model.User;
import com.app.util.ToastUtil;
import com.wbtech.ums.UmsAgent;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

/**
 * 引诲女生填写资料流程--步骤一
 */
public class InterceptWomanInfoFragment1 extends Fragment {

    private EditText nickName;
    /**
     * Holds the field's text only while a swap click runs, and is reset to null afterwards.
     */
    private String tempNick;
    private ProfileEditListener callBack;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement ProfileEditListener.
        callBack = (ProfileEditListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.interceptwomaninfo_step1_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        nickName = (EditText) view.findViewById(R.id.interceptwomaninfo_step1_fragment_input);
        TextView tv = (TextView) view.findViewById(R.id.change_next);
        final ArrayList<String> arrayList = YYApplication.getInstance().getKeywords();
        User user = YYApplication.getInstance().getCurrentUser();
        String name = null;
        if (user != null) {
            name = user.getNickName();
        }
        // A random keyword is used only when the user is missing or has an empty nickname, and the
        // keyword list is non-empty.
        if (StringUtils.isEmpty(name) && arrayList != null && arrayList.size() > 0) {
            name = getRandomNick(arrayList);
        }

        if (!StringUtils.isEmpty(name)) {
            nickName.setText(name);
            // Puts the cursor after the last character.
            nickName.setSelection(name.length());
        }
        // The swap button and the hint are shown only when there are keywords to draw from.
        if (arrayList != null && arrayList.size() > 0) {
            tv.setVisibility(View.VISIBLE);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tempNick = nickName.getText().toString();
                    // The guard ensures the retry loop has at least one non-empty entry that
                    // differs from the current text. Without it, a list of ["a"] with "a" in the
                    // field could never leave the loop.
                    if (!hasOtherNick(arrayList, tempNick)) {
                        tempNick = null;
                        return;
                    }
                    String temp = ToastUtil.getRandomItem(arrayList);
                    while (StringUtils.isEmpty(temp) || temp.equals(tempNick)) {
                        temp = getRandomNick(arrayList);
                    }
                    nickName.setText(temp);
                    nickName.setSelection(temp.length());
                    tempNick = null;
                }

            });
        } else {
            tv.setVisibility(View.GONE);
            TextView textView = (TextView) view.findViewById(R.id.hint_tv);
            textView.setVisibility(View.GONE);
        }
    }

    private String getRandomNick(ArrayList<String> arrayList) {
        return ToastUtil.getRandomItem(arrayList);
    }

    /**
     * Returns true on the first non-empty entry that differs from current. A null current counts
     * as differing from every non-empty entry.
     */
    private boolean hasOtherNick(ArrayList<String> arrayList, String current) {
        for (String s : arrayList) {
            if (!StringUtils.isEmpty(s) && !s.equals(current)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Public entry point that the host calls; it is not a View listener.
     */
    public void onClick() {
        UmsAgent.onEvent(getActivity(), "sureSaveClick");
        goFragment2();
    }

    /**
     * An empty name gets a toast. A name of length 1, such as "a", is rejected, while "ab" passes.
     * Length counts UTF-16 chars, so a single Chinese character is also rejected.
     */
    private void goFragment2() {
        String name = nickName.getText().toString();
        if (StringUtils.isEmpty(name)) {
            ToastUtil.showToast("请填写昵称");
        } else {
            if (name.length() < 2) {
                ToastUtil.showToast("昵称不能少于2个字符");
                return;
            }
            // The name is stored before the fragment is replaced, and the keyboard is closed
            // afterwards.
            callBack.setNickName(name);
            callBack.replaceFragment(R.id.intercepterwomaninfo_step_2);
            closeSoftInput();
        }
    }


    /**
     * 关闭输入法
     */
    private void closeSoftInput() {
        // peekDecorView returns null if the window has no decor yet. In that case there is no
        // token to hide the keyboard with, so the step is skipped.
        if (getActivity().getWindow().peekDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getWindow().peekDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onDestroy call below so the analytics agent sees this page's lifecycle.
        UmsAgent.onResume(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UmsAgent.onDestroy(getActivity());
    }

}
