/*
 * Base adapter that sends every bound row's click to one shared ItemListener and leaves creating
 * and filling rows to subclasses.
 */
package com.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.ui.adapter.viewholder.listener.ItemListener;

/**
 * RecyclerView适配器基类，处理条目点击
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ItemListener onItemListener;

	public void setOnItemListener(ItemListener onItemListener) {
		this.onItemListener = onItemListener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The position is captured at bind time and the listener is read at click time, so a
		// listener set later still works. Overrides must call super to keep clicks.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemListener != null) {
					onItemListener.onItemClick(v, position);
				}
			}
		});
	}
}
