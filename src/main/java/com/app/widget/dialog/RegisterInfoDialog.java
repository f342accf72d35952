/*
 * Shows a summary of a registering user's profile (height, birthday, work, diploma, income,
 * disposition and hobby tags) and lets each row be edited in a child dialog. The User comes from
 * the fragment arguments; bindUser fills the rows once, and each child dialog's callback writes
 * the new value both to the row text and into that same User object. The register button passes
 * this User to OnEnterYuanfenListener, guarded by a 500 ms click lock run on the handler. Work,
 * diploma and income are kept as ids and shown by name through DataPool lookups; tag rows are
 * rebuilt from inflated views after every change.
 */
package com.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.data.DataPool;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.ui.YYBaseActivity;
import com.app.widget.viewflow.AutoNextLineLinearlayout;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;

public class RegisterInfoDialog extends DialogFragment implements
        View.OnClickListener,ResponseListener {

    private ImageView backView;
    private TextView heightText;
    private TextView birthdayText;
    private TextView workText;
    private TextView diplomaText;
    private TextView incomeText;
    private AutoNextLineLinearlayout dispositionLayout;
    private AutoNextLineLinearlayout hobbyLayout;

    private RelativeLayout heightRow;
    private RelativeLayout birthdayRow;
    private RelativeLayout workRow;
    private RelativeLayout diplomaRow;
    private RelativeLayout incomeRow;
    private RelativeLayout dispositionRow;
    private RelativeLayout hobbyRow;

    private Button regButton;
    /**
     * Each pair holds the current selection for its row, is passed as the starting value to
     * ChangeInfomationDialog, and is replaced by the pair that dialog returns.
     */
    private IdNamePair workPair;
    private IdNamePair diplomaPair;
    private IdNamePair incomePair;

    /**
     * Assigned in bindUser and used later by the tag refresh callbacks, so bindUser must have run
     * before those fire.
     */
    private DataPool dataManager;
    /**
     * This default and the height default below are overwritten in bindUser with the user's
     * values, which may be null.
     */
    private String birthday = "1998-10-01";
    private int selectedIndex = 0;
    private String height = "168";

    private User user;
    /**
     * Assigned only by showInActivity.
     */
    private YYBaseActivity activity;

    /* 点击跳转按钮看缘份 */
    private OnEnterYuanfenListener listener;

    public interface OnEnterYuanfenListener {
        void onEnterYuanfenClick(User user);
    }

    /**
     * The dialog must be created here, because onCreateView reads the user from the "user"
     * argument.
     */
    public static RegisterInfoDialog newInstance(User user) {
        RegisterInfoDialog frag = new RegisterInfoDialog();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        frag.setArguments(args);
        return frag;
    }

    /**
     * 设置监听，看缘份
     */
    public void setListener(OnEnterYuanfenListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        user = (User) getArguments().getSerializable("user");
        View rootView = inflater.inflate(R.layout.dialog_register_info_layout, container, false);

        backView = (ImageView) rootView.findViewById(R.id.iv_reg_dialog_back);  //返回图片
        heightRow = (RelativeLayout) rootView.findViewById(R.id.rv_reg_dialog_height);
        birthdayRow = (RelativeLayout) rootView.findViewById(R.id.rv_reg_dialog_birthday);
        workRow = (RelativeLayout) rootView.findViewById(R.id.rv_reg_dialog_work);
        diplomaRow = (RelativeLayout) rootView.findViewById(R.id.rv_reg_dialog_diploma);
        incomeRow = (RelativeLayout) rootView.findViewById(R.id.rv_reg_dialog_income);
        heightText = (TextView) rootView.findViewById(R.id.tv_reg_dialog_height);
        birthdayText = (TextView) rootView.findViewById(R.id.tv_reg_dialog_birthday);
        workText = (TextView) rootView.findViewById(R.id.tv_reg_dialog_work);
        diplomaText = (TextView) rootView.findViewById(R.id.tv_reg_dialog_diploma);
        incomeText = (TextView) rootView.findViewById(R.id.tv_reg_dialog_income);
        dispositionLayout = (AutoNextLineLinearlayout) rootView.findViewById(R.id.auto_disposition_Layout);
        hobbyLayout = (AutoNextLineLinearlayout) rootView.findViewById(R.id.auto_hobby_Layout);
        dispositionRow = (RelativeLayout) rootView.findViewById(R.id.rv_auto_disposition_Layout);
        hobbyRow = (RelativeLayout) rootView.findViewById(R.id.rv_auto_hobby_Layout);
        regButton = (Button) rootView.findViewById(R.id.btn_reg_dialog_reg);

        /* 设置点击监听 */
        backView.setOnClickListener(this);
        heightRow.setOnClickListener(this);
        birthdayRow.setOnClickListener(this);
        workRow.setOnClickListener(this);
        diplomaRow.setOnClickListener(this);
        incomeRow.setOnClickListener(this);
        dispositionRow.setOnClickListener(this);
        hobbyRow.setOnClickListener(this);
        regButton.setOnClickListener(this);

        // Fresh pairs without ids; bindUser gives a pair its id only when the name lookup
        // succeeds, so an unknown id leaves both the pair and the row text unchanged.
        workPair = new IdNamePair();
        diplomaPair = new IdNamePair();
        incomePair = new IdNamePair();

        // Needs every view lookup above to be done first, since it writes into those views.
        bindUser(user);
        return rootView;
    }


    /**
     * The user must not be null, since its getters are called unguarded.
     */
    private void bindUser(User user) {

        dataManager = DataPool.getInstance(getActivity());

        height = user.getHeight();

        // Concatenation gives e.g. "170" -> "170cm"; a null height renders as "nullcm".
        heightText.setText(height + "cm");

        birthday = user.getBirthday();
        birthdayText.setText(birthday);

        // The row text and pair id change only when the lookup returns a non-empty name.
        String work = dataManager.findNameById(dataManager.getWorkList(), user.getWork());
        if (!StringUtils.isEmpty(work)) {
            workText.setText(work);
            workPair.setId(user.getWork());
        }

        String diploma = dataManager.findNameById(dataManager.getDiplomaList(), user.getDiploma());
        if (!StringUtils.isEmpty(diploma)) {
            diplomaText.setText(diploma);
            diplomaPair.setId(user.getDiploma());
        }

        String income = dataManager.findNameById(dataManager.getIncomeList(), user.getIncome());
        if (!StringUtils.isEmpty(income)) {
            incomeText.setText(income);
            incomePair.setId(user.getIncome());
        }

        // Tags are inflated with the host activity's inflater, so the dialog must be attached to
        // an activity here.
        showDispositionTags(getActivity().getLayoutInflater(), user.getListDisposition(), dataManager);
        showHobbyTags(getActivity().getLayoutInflater(), user.getListHobby(), dataManager);
    }


    /**
     * Clears old tags first so repeated calls do not pile up; a null or empty list hides the row.
     * Tags 0, 1 and 2 get their own backgrounds and any later tag keeps yuan_card_age_bg, e.g.
     * with four dispositions the fourth uses the default.
     */
    private void showDispositionTags(LayoutInflater layoutInflater, ArrayList<String> listDisposition, DataPool dataManager) {
        dispositionLayout.removeAllViews();
        if (listDisposition == null || listDisposition.size() == 0) {
            dispositionLayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < listDisposition.size(); i++) {
                View itemView = layoutInflater.inflate(R.layout.reg_dialog_tag_item, null);
                TextView tagView = (TextView) itemView.findViewById(R.id.tv_text_tag);
                tagView.setBackgroundResource(R.drawable.yuan_card_age_bg);

                // One DataPool name lookup per tag id.
                String tagContent = dataManager.findNameById(dataManager.getDispositionList(), listDisposition.get(i));
                tagView.setText(tagContent);
                /* 设置对应的背景色 */
                if (i == 0) {
                    tagView.setBackgroundResource(R.drawable.reg_dispos_one_bg);
                } else if (i == 1) {
                    tagView.setBackgroundResource(R.drawable.reg_dispos_two_bg);
                } else if (i == 2) {
                    tagView.setBackgroundResource(R.drawable.reg_hobby_one_bg);
                }

                dispositionLayout.addView(itemView);
            }
            dispositionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same scheme as showDispositionTags, using the hobby list; tags 0 and 2 share
     * reg_hobby_one_bg, and tag 3 onward keep the default background.
     */
    private void showHobbyTags(LayoutInflater layoutInflater, ArrayList<String> listHobby, DataPool dataManager) {
        hobbyLayout.removeAllViews();
        if (listHobby == null || listHobby.size() == 0) {
            hobbyLayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < listHobby.size(); i++) {
                View itemView = layoutInflater.inflate(R.layout.reg_dialog_tag_item, null);
                TextView tagView = (TextView) itemView.findViewById(R.id.tv_text_tag);
                tagView.setBackgroundResource(R.drawable.yuan_card_age_bg);

                String tagContent = dataManager.findNameById(dataManager.getHobbyList(), listHobby.get(i));
                tagView.setText(tagContent);

                /* 设置对应的背景色 */
                if (i == 0) {
                    tagView.setBackgroundResource(R.drawable.reg_hobby_one_bg);
                } else if (i == 1) {
                    tagView.setBackgroundResource(R.drawable.reg_hobby_two_bg);
                } else if (i == 2) {
                    tagView.setBackgroundResource(R.drawable.reg_hobby_one_bg);
                }
                hobbyLayout.addView(itemView);
            }
            hobbyLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Bound to the looper of the thread that constructs the dialog; only tryAcquireClick posts to
     * it.
     */
    public Handler handler = new Handler();


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_reg_dialog_back) {
            dismiss();
        } else if (v.getId() == R.id.rv_reg_dialog_height) {
            // The current height is passed as the starting value; the callback accepts only the
            // "change_height_flag" type with a non-null result.
            final ChangeInfomationDialog dialog = ChangeInfomationDialog.newInstanceWithData(
                    "change_height_flag", null, height);
            dialog.show(getActivity().getSupportFragmentManager(), "dialog");
            dialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {

                @Override
                public void onComplete(String type, Object object) {
                    if ("change_height_flag".equals(type)) {
                        if (object != null) {
                            // The result is cast to String, so any other result type would throw
                            // ClassCastException.
                            height = (String) object;
                            if (height != null) {
                                heightText.setText(height + "cm");
                                user.setHeight(height);
                            }
                        }
                    }
                }
            });
        } else if (v.getId() == R.id.rv_reg_dialog_birthday) {
            // Starts from the current birthday text value.
            final BirthdayDialog dialog = BirthdayDialog.newInstance(birthday);
            dialog.show(getActivity().getSupportFragmentManager(), "dialog");
            dialog.setOnCompleteListener(new BirthdayDialog.DateCompleteListener() {
                @Override
                public void onComplete(String year, String month, String day) {
                    // Joins the parts exactly as given, e.g. "1995", "3", "7" -> "1995-3-7"; no
                    // zero padding is added here.
                    birthday = year + "-" + month + "-" + day;
                    birthdayText.setText(birthday);
                    user.setBirthday(birthday);
                }
            });
        } else if (v.getId() == R.id.rv_reg_dialog_work) {
            // Passes the current work pair and id; the callback ignores any result that is not an
            // IdNamePair.
            final ChangeInfomationDialog dialog = ChangeInfomationDialog.newInstanceWithData(
                    "change_work_flag", workPair, user.getWork());
            dialog.show(getActivity().getSupportFragmentManager(), "dialog");
            dialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {

                @Override
                public void onComplete(String type, Object object) {
                    if (object != null) {
                        if (object instanceof IdNamePair) {
                            workPair = (IdNamePair) object;
                            if (workPair != null) {
                                workText.setText(workPair.getName());
                                user.setWork(workPair.getId());
                            }
                        }
                    }
                }
            });
        } else if (v.getId() == R.id.rv_reg_dialog_diploma) {
            // Same pattern as the work row, with the diploma flag, pair and id.
            final ChangeInfomationDialog dialog = ChangeInfomationDialog.newInstanceWithData(
                    "change_xl_flag", diplomaPair, user.getDiploma());
            dialog.show(getActivity().getSupportFragmentManager(), "dialog");
            dialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {

                @Override
                public void onComplete(String type, Object object) {
                    if (object != null) {
                        if (object instanceof IdNamePair) {
                            diplomaPair = (IdNamePair) object;
                            if (diplomaPair != null) {
                                diplomaText.setText(diplomaPair.getName());
                                user.setDiploma(diplomaPair.getId());
                            }
                        }
                    }
                }
            });
        } else if (v.getId() == R.id.rv_reg_dialog_income) {
            // Same pattern as the work row, with the income flag, pair and id.
            final ChangeInfomationDialog dialog = ChangeInfomationDialog.newInstanceWithData(
                    "change_income_flag", incomePair, user.getIncome());
            dialog.show(getActivity().getSupportFragmentManager(), "dialog");
            dialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {

                @Override
                public void onComplete(String type, Object object) {
                    if (object != null) {
                        if (object instanceof IdNamePair) {
                            incomePair = (IdNamePair) object;
                            if (incomePair != null) {
                                incomeText.setText(incomePair.getName());
                                user.setIncome(incomePair.getId());
                            }
                        }
                    }
                }
            });
        } else if (v.getId() == R.id.rv_auto_disposition_Layout) {
            // The child dialog gets this dialog's User; its callback copies the returned list back
            // and redraws the tags.
            RegDispositionDialog dialog = RegDispositionDialog.newInstance(user);
            dialog.setListener(new RegDispositionDialog.DispositionListener() {
                @Override
                public void onDispositionConfirmed(User user) {
                    // RegisterInfoDialog.this is needed because the callback parameter shadows the
                    // user field.
                    RegisterInfoDialog.this.user.setListDisposition(user.getListDisposition());
                    showDispositionTags(getActivity().getLayoutInflater(), RegisterInfoDialog.this.user.getListDisposition(), dataManager);
                }
            });
            // Both the disposition and hobby dialogs use the tag "regHobbyDialog".
            dialog.show(getActivity().getSupportFragmentManager(), "regHobbyDialog");
        } else if (v.getId() == R.id.rv_auto_hobby_Layout) {
            // Same flow as the disposition row, using RegHobbyDialog and the hobby list.
            RegHobbyDialog dialog = RegHobbyDialog.newInstance(user);
            dialog.setOnHobbySelectedListener(new RegHobbyDialog.OnHobbySelectedListener() {
                @Override
                public void onHobbySelected(User user) {
                    RegisterInfoDialog.this.user.setListHobby(user.getListHobby());
                    showHobbyTags(getActivity().getLayoutInflater(), RegisterInfoDialog.this.user.getListHobby(), dataManager);
                }
            });
            dialog.show(getActivity().getSupportFragmentManager(), "regHobbyDialog");
        } else if (v.getId() == R.id.btn_reg_dialog_reg) {
            // Only the first click within the lock window reaches the listener; with no listener
            // set the click does nothing.
            if (tryAcquireClick()) {
                if (listener != null) {
                    listener.onEnterYuanfenClick(user);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless translucent theme, the same style RegHobbyDialog uses.
        setStyle(DialogFragment.STYLE_NO_FRAME,
                android.R.style.Theme_Translucent);
    }

    /**
     * The context must be a YYBaseActivity or the cast throws ClassCastException. Nothing happens
     * when the activity is null or finishing, when the manager is null, or when the dialog is
     * already added.
     */
    public void showInActivity(FragmentManager fm, Context context) {
        activity = (YYBaseActivity) context;
        if (activity != null && !activity.isFinishing()) {
            if (fm != null) {
                try {
                    if (!isAdded())
                        show(fm, "dialog");
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    if (!isAdded()) {
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.add(this, "dialog");
                        ft.commitAllowingStateLoss();
                    }
                }
            }
        }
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
     * Tries dismissAllowingStateLoss first and falls back to plain dismiss only if that throws.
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


    /**
     * The ResponseListener callbacks from here on have empty bodies, so any response delivered to
     * this dialog is ignored.
     */
    @Override
    public void onResponeStart(String request) {

    }

    @Override
    public void onLoading(String request, long count, long current) {

    }

    @Override
    public void onSuccess(String request, Object object) {

    }

    @Override
    public void onFailure(String request, Throwable error, int errorId,
                          String msg) {

    }

    /**
     * 是否被锁定
     */
    private boolean clickLocked = false;

    /**
     * 尝试获取锁，500毫秒内重复点击返回false
     */
    protected boolean tryAcquireClick() {
        // Returns true only when the lock was free, and every call, even a rejected one, posts its
        // own release 500 ms later. Example: a click at 0 ms returns true and schedules a release
        // at 500; a click at 200 returns false; the lock is free at 500, so a click at 600 returns
        // true.
        boolean result = clickLocked;
        clickLocked = true; //加锁

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs on the handler's looper, 500 ms after the call that posted it.
                clickLocked = false; //一段时间后释放锁
            }
        }, 500);
        return !result;
    }

}
