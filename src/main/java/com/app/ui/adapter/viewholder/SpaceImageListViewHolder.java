/*
 * Holds the image view of one tile in an image list. Only the image view is looked up from the row
 * view.
 */
package com.app.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.app.R;

public class SpaceImageListViewHolder extends BaseViewHolder{
    public ImageView imageView;
    public View divideView;
    public SpaceImageListViewHolder(View view){
        super(view);
        this.imageView = (ImageView)view.findViewById(R.id.image_view_check);
    }
}
