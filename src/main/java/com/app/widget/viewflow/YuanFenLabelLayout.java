/*
 * Shows up to six user tags as a two-row grid of three tappable labels each, and tracks which
 * label is highlighted. A static tag list is shared by every instance: attaching to a window binds
 * it if present, otherwise fetches it through ApiClient first. Binding builds the rows once, pads
 * the tags to six and hands three to each row. Detaching clears the shared list, so the next
 * attach fetches again.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.response.GetUserTagResponse;
import com.app.net.ApiClient;
import com.app.util.ShapeDrawables;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class YuanFenLabelLayout extends LinearLayout {

    public YuanFenLabelLayout(Context context) {
        super(context);
    }

    public YuanFenLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Receives the TagItem of a tapped label; null means taps do nothing.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Resets every label in both rows to the unselected outline style, then fills the given label;
     * nothing changes while the rows are unbuilt.
     */
    public void setCurrentState(TextView currentState) {
        int childCount = getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                TagRow tagRow = ((TagRow) getChildAt(i));
                tagRow.resetStyles();
            }
            currentState.setTextColor(Color.WHITE);
            currentState.setBackgroundDrawable(ShapeDrawables.createShape(Color.parseColor("#f25e3d"), Color.WHITE, 8));
        }
    }

    /**
     * One horizontal row of exactly three TextView cells; bindItems and resetStyles cast every
     * child to TextView, so only buildCells may add children.
     */
    private class TagRow extends LinearLayout {
        /**
         * Split on colons into one weight per cell; buildCells reads indices 0 to 2, so it needs
         * at least three parts.
         */
        private String weights = "1:1:1";

        public TagRow(Context context) {
            super(context);
        }

        public void resetStyles() {
            int childCount = getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    TextView childAt = (TextView) getChildAt(i);
                    styleUnselected(childAt);
                }
            }
        }

        /**
         * Unselected style: white fill, accent-colored text and border.
         */
        public void styleUnselected(TextView textView) {
            textView.setBackgroundDrawable(ShapeDrawables.createShape(Color.WHITE, Color.parseColor("#f25e3d"), 8));
            textView.setTextColor(Color.parseColor("#f25e3d"));
        }

        /**
         * Binds only when at least three items are given, and uses only the first three. Each
         * cell's listener captures its own item, and rebinding replaces it.
         */
        private void bindItems(List<TagItem> items) {
            if (items != null && items.size() > 0 && items.size() >= 3) {
                for (int j = 0; j < 3; j++) {
                    TextView childAt = (TextView) getChildAt(j);
                    final TagItem item = items.get(j);
                    String name = item.getName();
                    childAt.setText(name);
                    // Cells whose item has no name, such as padding items, are hidden instead of
                    // shown empty.
                    childAt.setVisibility(!TextUtils.isEmpty(name) ? VISIBLE : GONE);
                    childAt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(v, item);
                            }
                        }
                    });
                    styleUnselected(childAt);
                }
            }
        }

        /**
         * Three cells of weight 1 share the row's spare width equally.
         */
        private void buildCells() {
            setOrientation(LinearLayout.HORIZONTAL);
            String[] weightArray = weights.split(":");
            for (int i = 0; i < 3; ++i) {
                float weight = Float.parseFloat(weightArray[i]);
                TextView textView = createCell(weight);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
                // Only the middle cell gets 10dp side margins, which spaces it from both
                // neighbours.
                if (i == 1) {
                    lp.leftMargin = lp.rightMargin = DensityUtil.dip2px(10);
                    textView.setLayoutParams(lp);
                }
                addView(textView);
            }
        }

        /**
         * The red fill and white text last only until bindItems applies the unselected style.
         */
        private TextView createCell(float weight) {
            int pd = DensityUtil.dip2px(6);
            TextView label = new TextView(getContext());
            label.setPadding(pd, pd, pd, pd);
            label.setSingleLine(true);
            label.setEllipsize(TextUtils.TruncateAt.END);
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(Color.RED);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
            lp.gravity = Gravity.CENTER;
            label.setLayoutParams(lp);
            return label;
        }
    }

    /**
     * Binds the shared tags into the two rows, or does nothing while the list is null or empty.
     */
    private void bindTags() {
        if (tags != null && !tags.isEmpty()) {
            // 每次绑定用标签的副本，别的实例和再次绑定还有完整的标签
            List<TagItem> tags = new ArrayList<>(YuanFenLabelLayout.tags);
            // Rows are built on the first bind only; later binds reuse them.
            if (getChildCount() == 0) {
                buildRows();
            }
            if (tags.size() < 6) {
                // Pad with empty items so both rows get three cells
                int missing = 6 - tags.size();
                for (int i = 0; i < missing; i++) {
                    tags.add(new TagItem());
                }

            }
            List<TagItem> firstRowInfos = new ArrayList<>();
            List<TagItem> secondRowInfos = new ArrayList<>();
            // With four tags padded to six, the first row gets tags 0 to 2, and the second gets
            // tag 3 plus two empty items whose cells are hidden.
            for (int i = 0; i < 3; i++) {
                if (!tags.isEmpty()) {
                    firstRowInfos.add(tags.remove(0));
                }
            }
            for (int i = 0; i < 3; i++) {
                if (!tags.isEmpty()) {
                    secondRowInfos.add(tags.remove(0));
                }
            }
            // Child 0 and child 1 are the two rows from buildRows.
            TagRow firstRow = ((TagRow) getChildAt(0));
            firstRow.bindItems(firstRowInfos);
            TagRow secRow = ((TagRow) getChildAt(1));
            secRow.bindItems(secondRowInfos);
        }
    }

    /**
     * Stacks two full-width rows with 3dp above and below each.
     */
    private void buildRows() {
        setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < 2; ++i) {
            TagRow row = new TagRow(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = DensityUtil.dip2px(3);
            lp.bottomMargin = DensityUtil.dip2px(3);
            row.setLayoutParams(lp);
            row.buildCells();
            addView(row);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the list shared by all instances, so any view attached later fetches again.
        tags = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds at once when the tags are already loaded; otherwise binds after the fetch
        // succeeds.
        if (tags != null) {
            bindTags();
        } else {
            fetchTags(new ResponseListener.RequestCallbackAdapter() {
                @Override
                public void onSuccess(String from, Object object) {
                    super.onSuccess(from, object);
                    bindTags();
                }
            });
        }
    }

    /**
     * Filled by fetchTags and cleared on detach; bindTags works on a copy, so padding never
     * changes it.
     */
    private static List<TagItem> tags;

    /**
     * Stores the tags from a GetUserTagResponse, then forwards success to the callback whether or
     * not the response had that type.
     */
    public static void fetchTags(final ResponseListener callback) {
        ApiClient.getInstance().getUserTag(GetUserTagResponse.class, new ResponseListener.RequestCallbackAdapter() {
            @Override
            public void onSuccess(String from, Object object) {
                super.onSuccess(from, object);
                if (object != null && object instanceof GetUserTagResponse) {
                    tags = ((GetUserTagResponse) object).getTags();
                }
                if (callback != null) {
                    callback.onSuccess(from, object);
                }
            }
        });
    }

    /**
     * Holds only a name. A TagItem made with no arguments has a null name, which hides its cell.
     */
    public static class TagItem {
        private String name;

        public String getName() {
            return name;
        }


    }

    /**
     * The layout calls this with the tapped view and its TagItem.
     */
    public interface OnItemClickListener<D> {
        void onItemClick(View v, D d);
    }
}
