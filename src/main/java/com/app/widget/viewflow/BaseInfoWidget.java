/*
 * Builds an eight-row profile form in code and fills it from a User or from a birthday. initItems
 * creates one InfoItemHolder per title, stores each holder as its row view's tag and adds the rows
 * in index order. Every other method therefore reaches a row's holder through
 * getChildAt(index).getTag(). setUserInfo fills every row and uses the please_write string as the
 * placeholder for missing values. isComplete returns false while any row still shows that
 * placeholder, and row taps go to the OnItemClickListener with the holder and the row index.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.data.DataPool;
import com.app.model.Area;
import com.app.model.User;
import com.app.util.ToastUtil;
import com.yy.util.strings.StringUtils;

/**
 * @description: 基本信息设置
 */

public class BaseInfoWidget extends LinearLayout {
    private Context context;
    private OnItemClickListener itemClickListener;


    public BaseInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initItems();
    }

    /**
     * Compares each of the eight rows' text with the placeholder string. A single exact match,
     * such as a blood type that was never set, returns false.
     */
    public boolean isComplete() {
        String tips = context.getString(R.string.please_write);
        for (int index = 0; index < 8; index++) {
            InfoItemHolder holder = (InfoItemHolder) getChildAt(index).getTag();
            if (tips.equals(holder.getContentView().getText().toString())) {
                return false;
            }
        }
        return true;
    }


    public BaseInfoWidget(Context context) {
        super(context);
        this.context = context;
        initItems();
    }


    private void initItems() {
        setOrientation(VERTICAL);

        // This order fixes the indices used everywhere: 0 nickname, 1 birthday, 2 age, 3
        // constellation, 4 residence, 5 height, 6 weight, 7 blood type.
        String[] titles = {"昵称", "生日", "年龄", "星座", "居住地", "身高", "体重", "血型"};

        for (int i = 0; i < 8; i++) {

            final InfoItemHolder holder = new InfoItemHolder(context);
            View view = holder.getView();
            holder.setDescText(titles[i]);

            // Rows 2 to 4 are greyed out, and their right compound drawable is replaced by a
            // transparent one to show they cannot be edited.
            if (i == 2 || i == 3 || i == 4) {
                //年龄、星座、居住地不可编辑
                TextView contentView = holder.getContentView();
                contentView.setTextColor(Color.parseColor("#BBBBBB"));
                contentView.setCompoundDrawablesWithIntrinsicBounds(null, null, new ColorDrawable(Color.TRANSPARENT), null);
            }

            //去掉最后一个item的底部线条
            if (i == titles.length - 1) {
                View bottomLine = view.findViewById(R.id.base_info_view_bottom_line);
                bottomLine.setVisibility(GONE);
            } else {
                View bottomLine = view.findViewById(R.id.base_info_view_bottom_line);
                bottomLine.setVisibility(VISIBLE);
            }

            // Adding at index i keeps child order equal to title order, which isComplete and
            // setItemValue rely on.
            addView(view, i);
            // Copied into a final local so each click listener captures its own row index.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener has been set.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder, position);
                    }
                }
            });
        }

    }

    public void setItemValue(String value, int index) {
        try {
            // For an index with no child, getChildAt returns null. The resulting exception is
            // caught and logged, so the call does nothing.
            InfoItemHolder holder = (InfoItemHolder) getChildAt(index).getTag();
            holder.setContentText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBirthday(String birthday) {

        if (!StringUtils.isEmpty(birthday)) {
            setItemValue(birthday, 1);
            try {
                String ageString = ToastUtil.getAge(birthday);

                if (!TextUtils.isEmpty(ageString)) {

                    int oldAge = 0;

                    try {
                        oldAge = Integer.parseInt(ageString);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Ages of 18 or below are shown as 18, and a failed parse leaves oldAge at 0,
                    // which also becomes 18. For example, "16" shows "18" and "25" stays "25". An
                    // empty age string skips this check and is written as it is.
                    if (oldAge <= 18) {
                        oldAge = 18;
                        ageString = oldAge + "";
                    }
                }
                setItemValue(ageString, 2);

                // The constellation comes from the same birthday and goes to row 3. If getAge
                // throws, both row 2 and row 3 are skipped.
                String xingzuo = ToastUtil.getConstellation(birthday);
                setItemValue(xingzuo, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public void setUserInfo(User user) {
        if (user != null) {

            // Every row starts as the placeholder, so anything not found below stays marked as
            // unfilled for isComplete.
            String[] content = new String[8];
            String info = context.getString(R.string.please_write);

            for (int i = 0; i < 8; i++) {
                content[i] = info;
            }

            DataPool dataPool = DataPool.getInstance(context);

            //nick
            if (!StringUtils.isEmpty(user.getNameState())) {
                // A pending nickname takes priority and is shown with a review suffix; otherwise
                // the current nickname is used.
                content[0] = user.getNameState() + "(审核中)";
            } else if (!TextUtils.isEmpty(user.getNickName())) {
                content[0] = user.getNickName();
            }
            String birthday = user.getBirthday();

            // Without a birthday, age and constellation come from stored fields. A non-zero age
            // gets the 岁 suffix, and the constellation value is looked up in the data pool's list
            // and then passed through getConstellation.
            if (StringUtils.isEmpty(birthday)) {

                if (user.getAge() != 0) {
                    content[2] = (user.getAge() + "岁");
                }
                String xingzuo = dataPool.findText(dataPool.getConstellationList(), user.getConstellation());

                if (!StringUtils.isEmpty(xingzuo)) {
                    content[3] = (ToastUtil.getConstellation(xingzuo));
                }

            } else {
                // If getAge throws, row 1 keeps the birthday while rows 2 and 3 keep the
                // placeholder.
                try {
                    content[1] = (birthday);
                    content[2] = (ToastUtil.getAge(birthday));
                    content[3] = (ToastUtil.getConstellation(birthday));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (user.getArea() != null) {
                Area area = user.getArea();
                // Joins the non-empty parts with no separator. For example, province "A", city "B"
                // and an empty area give "AB". If all parts are empty, the placeholder stays.
                String arrdess = "";
                if (!StringUtils.isEmpty(area.getProvinceName())) {
                    arrdess += area.getProvinceName();
                }

                if (!StringUtils.isEmpty(area.getCityName())) {
                    arrdess += area.getCityName();
                }

                if (!StringUtils.isEmpty(area.getAreaName())) {
                    arrdess += area.getAreaName();
                }

                if (!StringUtils.isEmpty(arrdess)) {
                    content[4] = arrdess;
                }
            }

            // A height of "170" becomes "170cm"; an empty height or "0" leaves the placeholder.
            String height = StringUtils.isEmpty(user.getHeight()) ? info : user.getHeight() + "cm";
            if (!"0".equals(user.getHeight()) && !StringUtils.isEmpty(height)) {
                content[5] = (height);
            }

            // Weight gets the 斤 suffix in the same way, and a weight of "0" leaves the
            // placeholder.
            String weight = StringUtils.isEmpty(user.getWeight()) ? info : user.getWeight() + "斤";
            if (!"0".equals(user.getWeight()) && !StringUtils.isEmpty(height)) {
                content[6] = (weight);
            }

            // The numeric blood type is turned into a string code and looked up; if there is no
            // match, the placeholder stays.
            String bloodType = dataPool.findTextByCode(dataPool.getBloodTypeList(), user.getBloodType() + "");

            if (!StringUtils.isEmpty(bloodType)) {
                setItemValue(bloodType, 7);
                content[7] = (bloodType);
            }


            // Writes all eight rows at once, so any row not filled above is reset to the
            // placeholder.
            for (int i = 0; i < 8; i++) {
                setItemValue(content[i], i);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(InfoItemHolder holder, int position);
    }

    /**
     * Wraps one inflated compelete_info_item row. The constructor stores the holder as the view's
     * tag, which is how the widget finds it again from a child view.
     */
    public static class InfoItemHolder {
        private TextView descView;
        private TextView contentView;
        private View view;

        public InfoItemHolder(Context context) {
            view = View.inflate(context, R.layout.compelete_info_item, null);
            descView = (TextView) view.findViewById(R.id.info_desc);
            contentView = (TextView) view.findViewById(R.id.info_content);
            view.setTag(this);
        }

        public View getView() {
            return view;
        }

        public TextView getContentView() {
            return contentView;
        }

        public void setDescText(CharSequence text) {
            descView.setText(text);
        }

        public void setContentText(CharSequence text) {
            contentView.setText(text);
        }

        /**
         * Same as setContentText.
         */
        public void setResultText(CharSequence text) {
            setContentText(text);
        }
    }
}
