/*
 * Shows a fixed grid of six channel cells backed by a string list. An empty entry appears as a
 * placeholder cell and a non-empty one as a labelled cell. addItem fills the first empty slot.
 * Removal takes two steps: setRemove records the index, then remove() deletes that entry and
 * resets the marker. The list reference is public and can be replaced, so callers may share and
 * change it directly.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.R;
import com.yy.util.Logger;
import com.yy.util.strings.StringUtils;

import java.util.List;

public class DragAdapter extends BaseAdapter {
    private static final String TAG = "DragAdapter";

    private boolean isItemShow = false;
    private Context context;
    private boolean isChanged = false;
    public List<String> channelList;
    private TextView item_text;
    /**
     * -1 means no removal is pending; remove() needs setRemove to have stored a real index first.
     */
    public int remove_position = -1;
    boolean isVisible = true;
    private int holdPosition;
    private int lastposition = 0;

    public DragAdapter(Context context, List<String> channelList) {
        this.context = context;
        this.channelList = channelList;

    }

    @Override
    public int getCount() {
        // The count stays at six whatever the list holds, so a non-empty list needs at least six
        // entries for getItem to index each cell.
        return 6;
    }

    @Override
    public String getItem(int position) {
        // A null or empty list yields null for every position, and getView turns that into a
        // placeholder cell.
        if (channelList == null || channelList.size() == 0) {
            return null;
        } else {
            return channelList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String channel = getItem(position);
        View view = null;
        // Null and empty strings both choose the placeholder layout; only non-empty names get the
        // labelled layout with text set.
        if (StringUtils.isEmpty(channel)) {
            view = View.inflate(context, R.layout.subscribe_category_imaginary_item, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
            item_text = (TextView) view.findViewById(R.id.text_item);
            item_text.setText(channel);
        }

        return view;
    }

    /** 添加频道列表 */
    public void addItem(String channel) {
        // Inserts before the first empty entry, so the list grows by one and the placeholder
        // shifts right: ["A","",""] plus "B" gives ["A","B","",""]. If there is no empty entry,
        // nothing is added.
        for (int i = 0; i < channelList.size(); i++) {
            if (StringUtils.isEmpty(channelList.get(i))) {
                channelList.add(i, channel);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public List<String> getChannnelLst() {
        return channelList;
    }

    /** 设置删除的position */
    public void setRemove(int position) {
        Logger.logVerbose("Tag", "setRemove--position:" + position);
        remove_position = position;
        notifyDataSetChanged();
    }

    /** 删除频道列表 */
    public void remove() {
        Logger.logVerbose("Tag", "remove_position:" + remove_position);
        // Throws if called while remove_position is still -1, so setRemove must come first.
        channelList.remove(remove_position);
        remove_position = -1;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without notifying, unlike addItem and remove.
     */
    public void setListDate(List<String> list) {
        this.channelList = list;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

}
