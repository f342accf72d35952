/*
 * Shows one user thumbnail per row for a caller-supplied list of users. getView inflates
 * speed_dating_item_view once per recycled view and caches its ImageView in a holder. For each
 * row, setUserHeadPhoto first shows a default bitmap, then asks the application's image loader for
 * the user's thumbnail URL. setData swaps the backing list by reference.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.User;
import com.app.model.UserBase;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SpeedDatingAdapter extends BaseAdapter {

    private List<User> datas = new ArrayList<User>();
    private Context context;
    /**
     * Decoded once in the constructor and shared by every row, both as the placeholder and as both
     * bitmaps passed to ImageOptions.
     */
    final Bitmap defaultBitmap;

    public SpeedDatingAdapter(Context context, List<User> list) {
        // The caller's list is kept by reference, replacing the empty default; a null list makes
        // getCount return 0.
        this.datas = list;
        this.context = context;
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.user_icon_default);
    }

    public void setData(List<User> list) {
        this.datas = list;

    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context,
                    R.layout.speed_dating_item_view, null);
            holder.userHeadPhoto = (ImageView) convertView
                    .findViewById(R.id.iv_speed_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips the image step, so the reused view keeps its previous image.
        User user = datas.get(position);
        if (user != null) {
            setUserHeadPhoto(holder.userHeadPhoto, user);
        }
        return convertView;
    }

    /**
     * 加载用户头像缩略图
     * @param iv 用户头像ImageView
     * @param user 用户
     */
    private void setUserHeadPhoto(ImageView iv, UserBase user) {
        // Clearing the tag, then setting it to the URL only when one exists, keeps the tag equal
        // to this row's latest URL or null. The measured size passed below is 0 if the view has
        // not been laid out yet.
        iv.setTag(null);
        iv.setImageBitmap(defaultBitmap);
        if (user != null && user.getImage() != null) {
            String url = user.getImage().getThumbnailUrl();
            if (!StringUtils.isEmpty(url)) {
                iv.setTag(url);
                YYApplication
                        .getInstance()
                        .getImageLoader()
                        .loadImage(
                                url,
                                ImageOptions.build(iv, defaultBitmap,
                                        defaultBitmap), iv.getMeasuredWidth(),
                                iv.getMeasuredHeight(), true);
            }
        }
    }

    class ViewHolder {
        ImageView userHeadPhoto;
        User user;
    }
}
