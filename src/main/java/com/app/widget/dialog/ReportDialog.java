/*
 * Presents a report form with six option views, a free-text field and a confirm button. Tapping an
 * option stores a fixed numeric report code in reportType and restyles the views so only the
 * tapped one is highlighted. Confirm needs a chosen option; it then passes the code and the typed
 * text to getReport on the host, when the host is MemberSpaceActivity or MessageContentActivity,
 * and dismisses. setUserName must be called before the view is created, because initViews formats
 * the name into the title. A touch outside the first child of the root view dismisses, and both
 * show and dismiss tolerate state loss.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.util.ToastUtil;

public class ReportDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Code of the chosen option; -1 means none is chosen yet, and initViews resets it each time
     * the view is built.
     */
    int reportType;
    /**
     * Set through setUserName and read only once, when initViews fills in the title.
     */
    private String userName;

    /**
     * Takes no arguments; the caller supplies the user name through setUserName on the returned
     * instance.
     */
    public static ReportDialog newInstance() {
        ReportDialog dialog = new ReportDialog();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setSoftInputMode(16);

        View view = inflater.inflate(R.layout.report_dialog, container, false);
        // Must run before the view is returned, because it binds every field used later by the
        // click handlers and updateSelection.
        initViews(view);
        // Dismiss when touching outside the first child of the root layout
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (v instanceof  ViewGroup) {
                    // The first child acts as the visible card, and any touch on the root outside
                    // it counts as a touch on the backdrop.
                    View realView = ((ViewGroup) v).getChildAt(0);
                    if (realView != null) {
                        float y = event.getY();
                        float x = event.getX();
                        // The child's bounds are relative to the root, the same frame as
                        // event.getX and getY. For example, with the card at (40,200)-(680,900), a
                        // touch at (20,100) falls outside and dismisses.
                        Rect rect = new Rect(realView.getLeft(), realView.getTop(), realView.getRight(), realView.getBottom());
                        if (!rect.contains((int) x, (int) y)) {
                            ReportDialog.this.dismiss();
                        }
                        rect.setEmpty();
                    }
                }
                // The event is never consumed here.
                return false;
            }
        });
        return view;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private TextView loveTransactionView;
    private TextView eatTubeView;
    private TextView headNoTrueView;
    private TextView kiteView;
    private TextView harassView;
    private TextView otherView;
    private EditText reportEditText;

    /**
     * Resets all six views to the normal background and text colour, then highlights the one whose
     * id matches. An id that matches none of them leaves every view unselected.
     */
    private void updateSelection(int id) {
        loveTransactionView.setBackgroundResource(R.drawable.button_nor);
        loveTransactionView.setTextColor(getResources().getColor(R.color.report_dialog_text_n));
        eatTubeView.setBackgroundResource(R.drawable.button_nor);
        eatTubeView.setTextColor(getResources().getColor(R.color.report_dialog_text_n));
        headNoTrueView.setBackgroundResource(R.drawable.button_nor);
        headNoTrueView.setTextColor(getResources().getColor(R.color.report_dialog_text_n));
        kiteView.setBackgroundResource(R.drawable.button_nor);
        kiteView.setTextColor(getResources().getColor(R.color.report_dialog_text_n));
        harassView.setBackgroundResource(R.drawable.button_nor);
        harassView.setTextColor(getResources().getColor(R.color.report_dialog_text_n));
        otherView.setBackgroundResource(R.drawable.button_nor);
        otherView.setTextColor(getResources().getColor(R.color.report_dialog_text_n));

        if (id == R.id.love_transaction) {
            loveTransactionView.setBackgroundResource(R.drawable.button_pre);
            loveTransactionView.setTextColor(getResources().getColor(R.color.white));
        } else if (id == R.id.eat_tube) {
            eatTubeView.setBackgroundResource(R.drawable.button_pre);
            eatTubeView.setTextColor(getResources().getColor(R.color.white));
        } else if (id == R.id.head_no_true) {
            headNoTrueView.setBackgroundResource(R.drawable.button_pre);
            headNoTrueView.setTextColor(getResources().getColor(R.color.white));
        } else if (id == R.id.kite) {
            kiteView.setBackgroundResource(R.drawable.button_pre);
            kiteView.setTextColor(getResources().getColor(R.color.white));
        } else if (id == R.id.harass) {
            harassView.setBackgroundResource(R.drawable.button_pre);
            harassView.setTextColor(getResources().getColor(R.color.white));
        } else if (id == R.id.other) {
            otherView.setBackgroundResource(R.drawable.button_pre);
            otherView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void initViews(View view) {
        loveTransactionView = (TextView) view.findViewById(R.id.love_transaction);
        eatTubeView = (TextView) view.findViewById(R.id.eat_tube);
        headNoTrueView = (TextView) view.findViewById(R.id.head_no_true);
        kiteView = (TextView) view.findViewById(R.id.kite);
        harassView = (TextView) view.findViewById(R.id.harass);
        otherView = (TextView) view.findViewById(R.id.other);
        reportEditText = (EditText) view.findViewById(R.id.reportEdit);

        TextView text = (TextView)view.findViewById(R.id.report_name);
        // The title comes from the str_report_name format string filled with userName.
        String nameFormat = getString(R.string.str_report_name);
        text.setText(String.format(nameFormat,userName));

        Button button = (Button) view.findViewById(R.id.sure);

        // Reset so a rebuilt view starts with no option chosen, even if the fragment instance is
        // reused.
        reportType = -1;

        // Each option writes its own fixed code and then restyles the views. The codes do not
        // follow layout order: this view gives 2, and the views below give 1, 5, 3, 4 and 6 in
        // turn.
        loveTransactionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportType = 2;
                updateSelection(view.getId());
            }
        });
        eatTubeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportType = 1;
                updateSelection(view.getId());
            }
        });

        headNoTrueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportType = 5;
                updateSelection(view.getId());
            }
        });

        kiteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportType = 3;
                updateSelection(view.getId());
            }
        });

        harassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportType = 4;
                updateSelection(view.getId());
            }
        });

        otherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportType = 6;
                updateSelection(view.getId());
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no option chosen, a toast is shown and the dialog stays open.
                if (reportType == -1) {
                    ToastUtil.showToast("您还没选择举报内容");
                } else {
                    // Only these two hosts receive the report, but the dialog dismisses whatever
                    // the host is. For example, tapping the harass option and then confirming in
                    // MemberSpaceActivity calls getReport(4, typedText).
                    if (getActivity() instanceof MemberSpaceActivity) {
                        String report = reportEditText.getText().toString();
                        ((MemberSpaceActivity) getActivity()).getReport(reportType, report);
                    } else if (getActivity() instanceof MessageContentActivity) {
                        String report = reportEditText.getText().toString();
                        ((MessageContentActivity) getActivity()).getReport(reportType, report);
                    }
                    ReportDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Dismissing with state loss allowed avoids an exception when the host has already saved its
     * state; if that call throws anyway, a plain dismiss is tried.
     */
    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        }catch(Exception e){
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void show(android.support.v4.app.FragmentManager fragmentManager, String tag) {
        // Falls back to adding the fragment with a state-loss commit when a normal show is refused
        // with IllegalStateException.
        try {
            super.show(fragmentManager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }
}
