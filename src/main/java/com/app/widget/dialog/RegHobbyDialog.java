/*
 * Shows a full-screen grid of hobbies for the User passed in the fragment arguments, with that
 * user's current hobby ids pre-checked. Each tap toggles one item and at once rebuilds the user's
 * hobby id list from the checked items. Confirm accepts one to three hobbies, then dismisses and
 * hands that same User object to the listener. The grid works on a deep copy of the DataPool hobby
 * list, or on the list fetched again if copying throws. The show and dismiss overrides log
 * IllegalStateException instead of letting it escape.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.R;
import com.app.data.DataPool;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.ui.adapter.CharacterAdapter;
import com.app.util.ToastUtil;
import com.app.widget.FixedGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册兴趣对话框
 *
 * @ClassName: RegHobbyDialog
 */
public class RegHobbyDialog extends DialogFragment implements
        View.OnClickListener {
    private TextView cancelView;
    private TextView sureView;
    private FixedGridView hobbyGridView;
    private CharacterAdapter hobbyAdapter;
    /**
     * Read from the arguments in onCreateView; saveSelectedHobbies writes its hobby list and
     * onClick checks it and passes this object to the listener.
     */
    private User user;
    /**
     * Backing list of the adapter, so a grid position is an index into this list.
     */
    private List<IdNamePair> hobbyList;
    /**
     * May stay null; onClick checks it before calling, so confirm then only dismisses.
     */
    private OnHobbySelectedListener selectListener;

    public interface OnHobbySelectedListener {
        public void onHobbySelected(User user);
    }

    public void setOnHobbySelectedListener(OnHobbySelectedListener listener) {
        this.selectListener = listener;
    }

    /**
     * The dialog must be created here, because onCreateView reads the user back from the "user"
     * argument.
     */
    public static RegHobbyDialog newInstance(User user) {
        RegHobbyDialog frag = new RegHobbyDialog();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        user = (User) getArguments().getSerializable("user");
        View view = inflater.inflate(
                R.layout.reg_hobby_dialog, container,
                false);
        cancelView = (TextView) view
                .findViewById(R.id.tv_reg_hobby_dialog_cancel);
        sureView = (TextView) view
                .findViewById(R.id.tv_reg_hobby_dialog_sure);
        hobbyGridView = (FixedGridView) view
                .findViewById(R.id.reg_hobby_dialog_gridview);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        // 复制兴趣列表，复制失败时直接使用原列表
        List<IdNamePair> workList = DataPool.getInstance().getHobbyList();
        try{
            hobbyList = (List<IdNamePair>) ToastUtil.deepCopy(workList) ;
        }catch (Exception e) {
            e.printStackTrace();
            // On copy failure the list is fetched again and the check marks below are set on
            // whatever DataPool returns.
            hobbyList = DataPool.getInstance().getHobbyList();
        }
        // Runs before the adapter is built, so the first draw already shows the user's existing
        // hobbies as checked.
        markCheckedHobbies(hobbyList, user);
        hobbyAdapter = new CharacterAdapter(getActivity(), hobbyList);
        hobbyGridView.setAdapter(hobbyAdapter);
        hobbyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (hobbyList == null || hobbyList.isEmpty()) {
                    return;
                }
                IdNamePair temp = hobbyList.get(position);
                if (temp != null) {
                    if (temp.isCheck()) {
                        temp.setCheck(false);
                    } else {
                        temp.setCheck(true);
                    }
                    // Removing and re-inserting the item at the same index leaves the list's order
                    // and size unchanged.
                    hobbyList.add(position, hobbyList.remove(position));
                    hobbyAdapter.setData(hobbyList);
                    // Saved on every tap, so the user's hobby list always mirrors the grid; cancel
                    // only dismisses and does not undo these changes.
                    saveSelectedHobbies();
                    hobbyAdapter.notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    /**
     * Collects ids of checked items in grid order, e.g. items 1 and 4 checked give [id1, id4];
     * with nothing checked the user gets an empty list, and with an empty grid the user is left
     * untouched.
     */
    private void saveSelectedHobbies() {
        if (hobbyList != null && hobbyList.size() > 0) {
            List<String> listId = new ArrayList<String>();
            int size = hobbyList.size();
            for (int i = 0; i < size; i++) {
                if (hobbyList.get(i).isCheck()) {
                    listId.add(hobbyList.get(i).getId());
                }
            }
            // The cast holds because listId was created as an ArrayList just above.
            user.setListHobby((ArrayList<String>) listId);
        }
    }

    /**
     * Returns early, leaving flags as they are, when the user has no hobbies; otherwise every item
     * is reset and then checked if its id equals any user id, e.g. user ids ["3","7"] check only
     * items with ids 3 and 7.
     */
    public void markCheckedHobbies(List<IdNamePair> haveList, User user) {
        if (haveList == null || haveList.isEmpty() || user == null || user.getListHobby() == null
                || user.getListHobby().size() <= 0)
            return;
        for (int i = 0; i < haveList.size(); i++) {
            IdNamePair dispo = haveList.get(i);
            haveList.get(i).setCheck(false);
            for (int j = 0; j < user.getListHobby().size(); j++) {
                if (user.getListHobby().get(j).equals(dispo.getId())) {
                    haveList.get(i).setCheck(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reg_hobby_dialog_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_reg_hobby_dialog_sure) {
            // Accepted range is one to three; with four selected a toast is shown and the dialog
            // stays open.
            if (user.getListHobby() != null && user.getListHobby().size() > 0) {
                int size = user.getListHobby().size();
                if (size < 1) {
                    ToastUtil.showToast("至少选择一个");
                } else if (size > 3) {
                    ToastUtil.showToast("最多选择三个");
                } else {
                    // Dismisses before notifying, and the listener receives the same User whose
                    // list the taps already changed.
                    dismiss();
                    if (selectListener != null) {
                        selectListener.onHobbySelected(user);
                    }
                }
            } else {
                ToastUtil.showToast("至少选择一个");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME,
                android.R.style.Theme_Translucent);
    }

    /**
     * If the normal show throws IllegalStateException, the fragment is added with its own
     * transaction; a failure of that commit is only logged.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            try {
                // 状态已保存时改用commitAllowingStateLoss提交
                ft.commitAllowingStateLoss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Returns the value from the superclass show, or -1 when it throws IllegalStateException.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        int result = -1;
        try {
            result = super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Tries dismissAllowingStateLoss first and falls back to plain dismiss only if that throws;
     * cancel and confirm both come through here.
     */
    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }
}
