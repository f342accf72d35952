/*
 * Lists notices in a ListView, showing each one's date in a short form and its content as HTML.
 * When content holds an anchor, the text before it is the main line. The anchor's href becomes a
 * click target and its inner text fills a second "cause" line. Clicking the row sends the href
 * through CauseOnClickListener, which chooses a web view or an activity from what the URL
 * contains. No method here calls notifyDataSetChanged, so each data change needs a refresh from
 * the caller.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.R;
import com.app.model.Notice;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.AvoidInterferenceActivity;
import com.app.ui.activity.HomeActivity;
import com.yy.util.Logger;
import com.yy.util.date.DateUtil;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The context must be a YYBaseActivity when a web-type link is clicked, since the click listener
 * casts it to that class.
 */
public class NotificationAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Notice> arrayList;

    private Fragment fragment;

    public NotificationAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends to the existing list rather than replacing it, and creates the list on first use. A
     * null argument leaves it unchanged.
     */
    public void setData(ArrayList<Notice> datas) {

        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }

        if (datas != null) {
            arrayList.addAll(datas);

        }
    }

    /**
     * Replaces the list with the caller's own instance, without copying it. A null value makes
     * getCount return 0.
     */
    public void onRefreshUpData(ArrayList<Notice> arrayList) {
        this.arrayList = arrayList;
    }

    /**
     * Removes the first notice whose id equals linkId. Ids of 0 or less are ignored. The break is
     * needed because the removal goes through the list, not the iterator, and advancing the
     * iterator again would throw ConcurrentModificationException.
     */
    public void upDataItem(long linkId) {
        if (linkId > 0) {

            Notice tempNotice = null;
            Iterator<Notice> iterator = arrayList.iterator();

            while (iterator.hasNext()) {
                tempNotice = iterator.next();

                if (tempNotice.getId() == linkId) {
                    arrayList.remove(tempNotice);
                    tempNotice = null;
                    break;
                }
            }
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is empty or missing, instead of throwing.
        return arrayList != null && arrayList.size() > 0 ? arrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView itemTextView;
        TextView causeTextView;
        TextView time;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.notification_item_layout, null);
            holder.itemTextView = (TextView) convertView.findViewById(R.id.text_view);
            holder.causeTextView = (TextView) convertView.findViewById(R.id.text_view_cause);
            holder.time = (TextView) convertView.findViewById(R.id.dynamic_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (arrayList != null && arrayList.size() > 0) {
            Notice notice = arrayList.get(position);

            if (notice != null) {
                String content = notice.getContent();
                String time = notice.getTime();

                // Chooses the shortest date form that is still clear: "HH:mm" for today, "MM-dd
                // HH:mm" for this year, otherwise "yy-MM-dd HH:mm".
                String formatTimeString = "yy-MM-dd HH:mm";
                if (DateUtil.isToday(time)) {
                    formatTimeString = "HH:mm";
                } else if (DateUtil.isSameYear(time)) {
                    formatTimeString = "MM-dd HH:mm";
                }

                holder.time.setText(DateUtil.format(time, formatTimeString));
                Logger.logDebug("content ==== " + content);
                if (!StringUtils.isEmpty(content)) {
                    // Anchor parsing assumes one link at the end of the text. For "Rejected<br/><a
                    // href='my_photo_n.jwml'>view</a>", the "<br/>" is dropped, the text before
                    // "<a" (index 8) becomes "Rejected", and the steps below pull out the href and
                    // the link text.
                    if (content.contains("<a href=") && content.contains("</a>")) {
                        if (content.contains("<br/><a")) {
                            content = content.replace("<br/><a", "<a");
                        }

                        int itemStart = 0;
                        int itemEnd = content.indexOf("<a");
                        Spanned spannedString = Html.fromHtml(content.substring(itemStart, itemEnd));
                        holder.itemTextView.setText(spannedString);
                        holder.causeTextView.setVisibility(View.VISIBLE);

                        // 移除处理
                        if (content.contains("'")) {
                            // Quotes are removed so that the href value sits directly between "<a
                            // href=" and ">".
                            content = content.replace("'", "");
                        }

                        if (content.contains("\"")) {
                            content = content.replace("\"", "");
                        }

                        // Continuing the example, after quote removal "<a href=" starts at 8, so
                        // start is 16, and the first ">" is at 31, giving "my_photo_n.jwml". This
                        // needs the first ">" in the content to close the anchor's opening tag;
                        // any earlier tag makes start >= end and leaves the url empty.
                        int start = content.indexOf("<a href=") + 8;
                        int end = content.indexOf(">");
                        String url = "";

                        if (start >= 0 && start < content.length() && end > 0 && end <= content.length() && start < end) {
                            try {
                                url = content.substring(start, end);
                            } catch (Exception exception) {
                                exception.printStackTrace();

                                Spanned Spanned = Html.fromHtml(content);
                                holder.itemTextView.setText(Spanned);
                                holder.causeTextView.setVisibility(View.GONE);
                            }
                        }
                        Logger.logDebug("position === " + position + " ,url ======= " + url);
                        if (!StringUtils.isEmpty(url)) {
                            // Set or cleared on every bind, because the row view is reused and
                            // would otherwise keep an earlier notice's link.
                            convertView.setOnClickListener(new CauseOnClickListener(url));
                        } else {
                            convertView.setOnClickListener(null);
                        }

                        // In the example, the text runs from 32 up to "</a>" at 36, giving "view"
                        // as the cause line.
                        start = content.indexOf(">") + 1;
                        end = content.indexOf("</a>");

                        String cause = "";

                        if (start >= 0 && start < content.length() && end > 0 && end <= content.length() && start < end) {
                            try {
                                cause = content.substring(start, end);
                            } catch (Exception exception) {
                                exception.printStackTrace();

                                cause = "";
                            }
                        }

                        if (!StringUtils.isEmpty(cause)) {
                            if (cause.contains("&gt;")) {
                                // Removes escaped ">" marks, which would otherwise show as text in
                                // the cause line.
                                cause = cause.replace("&gt;", "");
                            }

                            holder.causeTextView.setText(cause);
                        }

                    } else {
                        // Plain content fills the main line only. The cause line is hidden and the
                        // click target removed, so a reused row does not keep an earlier link.
                        Spanned Spanned = Html.fromHtml(content);
                        holder.itemTextView.setText(Spanned);
                        holder.causeTextView.setVisibility(View.GONE);

                        convertView.setOnClickListener(null);
                    }
                }

            }

        }
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so other long-click handling
                // still runs.
                return false;
            }
        });

        return convertView;
    }

    /**
     * 重定向 事件 *
     */
    class CauseOnClickListener implements View.OnClickListener {
        private String mUrl;

        public CauseOnClickListener(String url) {
            this.mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            com.wbtech.ums.a_2.a(mContext, "lookCauseClick");
            if (Logger.enabled) {
                Logger.logError("重定向url RedirectURLSpan " + mUrl);
            }

            if (!StringUtils.isEmpty(mUrl)) {
                // Checks are made in order and the first match wins. Web addresses open in the
                // app's web view. The remaining checks look for markers in the lowercased URL, and
                // a URL matching none of them does nothing.
                if (mUrl.startsWith("http://") || mUrl.startsWith("https://") || mUrl.startsWith("www.")) {
                    ((YYBaseActivity) mContext).showWebViewActivity(mUrl, "");
                } else {
                    // URLs containing this marker are deliberately left without an action.
                    int prove_upload = mUrl.toLowerCase().indexOf("prove_upload.jwml");

                    if (prove_upload > -1) {
                        // 不做处理
                    } else {

                        int photo = mUrl.toLowerCase().indexOf("my_photo_n.jwml");

                        if (photo > -1) {
                            // 查看自己空间
                            Intent intent = new Intent();
                            intent.setClass(mContext, HomeActivity.class);
                            // The "from" extra with value "mySpace" is passed to HomeActivity.
                            intent.putExtra("from", "mySpace");
                            mContext.startActivity(intent);

                        } else {
                            int avoid = mUrl.toLowerCase().indexOf("javascript:window.youyuan.switch2Setting()");

                            if (avoid > -1) {
                                Intent intent = new Intent(mContext, AvoidInterferenceActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                // This page opens in the web view with a leading "/" added to the
                                // URL.
                                int video = mUrl.toLowerCase().indexOf("resources/photo-reason.html");

                                if (video > -1) {
                                    ((YYBaseActivity) mContext).showWebViewActivity("/" + mUrl, "");
                                }
                            }
                        }
                    }
                }
            }

        }
    }
}
