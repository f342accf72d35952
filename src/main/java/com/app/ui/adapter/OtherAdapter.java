/*
 * Adapter for the candidate tags in the "other" section of the tag editor. It supports animated
 * moves through three pieces of state. setVisible(false) blanks the last item while an added tag
 * animates in. setRemove blanks a clicked item, and remove() then deletes it from channelList and
 * resets the marker. Each call to getView inflates a fresh view, and blanked items keep their cell
 * but show empty text.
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

import java.util.List;

/**
 * 我的标签 - 可选标签(其它栏目)的适配器，点击后加入已选标签
 */
public class OtherAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public and not copied, so addItem and remove change the caller's list directly.
     */
    public List<String> channelList;
    /** 要删除的position */
    public int remove_position = -1;
    /** 最后添加的一项是否显示 */
    boolean isVisible = true;

    public OtherAdapter(Context context, List<String> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public String getItem(int position) {
        if (channelList != null && position > -1 && position < channelList.size()) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
        TextView item_text = (TextView) view.findViewById(R.id.text_item);
        item_text.setText(getItem(position));
        // 刚加入的最后一项在动画结束前不显示
        if (!isVisible && position == getCount() - 1) {
            item_text.setText("");
        }
        // 被点击移走的一项不显示
        if (remove_position == position) {
            item_text.setText("");
        }
        return view;
    }

    /** 添加标签 */
    public void addItem(String channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    /** 设置删除的position */
    public void setRemove(int position) {
        Logger.logVerbose("Tag", "setRemove--position:" + position);
        // The index is kept until remove() is called, so only one pending removal is tracked at a
        // time.
        remove_position = position;
        notifyDataSetChanged();
    }

    /** 删除标签 */
    public void remove() {
        // An index of -1 or one outside the list removes nothing, but the marker is still reset
        // and the list refreshed.
        if (remove_position > -1 && remove_position < channelList.size()) {
            channelList.remove(remove_position);
        }
        remove_position = -1;
        notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        // Does not notify, so the change shows on the next getView.
        isVisible = visible;
    }
}
