/*
 * Callback for a tapped row, given the clicked view and its adapter position.
 */
package com.app.ui.adapter.viewholder.listener;

import android.view.View;

/**
 * RecyclerView条目点击监听
 */
public interface ItemListener {
	public void onItemClick(View view, int position);
}
