/*
 * Wraps another RecyclerView adapter and puts ready-made header ViewHolders before its items,
 * shifting every position by the header count before delegating. Each header gets its own view
 * type from a rising counter. onCreateViewHolder maps that type back to the stored holder instead
 * of building one.
 */
package com.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给RecyclerView的适配器加上头部条目，头部条目是已经创建好的ViewHolder
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/** 头部条目类型从这个值开始，避免和内部适配器的类型冲突 */
	private static final int BASE_ITEM_TYPE_HEADER = 100000;

	private RecyclerView.Adapter innerAdapter;

	/**
	 * Kept parallel to headerTypes: index i of both lists describes the same header, so the two
	 * are added and removed together.
	 */
	private List<RecyclerView.ViewHolder> headerHolders = new ArrayList<RecyclerView.ViewHolder>();

	/** 每个头部ViewHolder对应的条目类型 */
	private List<Integer> headerTypes = new ArrayList<Integer>();

	/**
	 * Never reset or reused, so a removed header's type is not handed out again.
	 */
	private int nextHeaderType = BASE_ITEM_TYPE_HEADER;

	public HeaderAndFooterWrapper(RecyclerView.Adapter innerAdapter) {
		this.innerAdapter = innerAdapter;
	}

	public void addHeaderHolder(RecyclerView.ViewHolder holder) {
		if (holder != null && !headerHolders.contains(holder)) {
			headerHolders.add(holder);
			headerTypes.add(nextHeaderType++);
		}
	}

	public void removeHeaderHolder(RecyclerView.ViewHolder holder) {
		int index = headerHolders.indexOf(holder);
		if (index > -1) {
			headerHolders.remove(index);
			headerTypes.remove(index);
		}
	}

	private int getHeadersCount() {
		return headerHolders.size();
	}

	@Override
	public int getItemViewType(int position) {
		if (position < getHeadersCount()) {
			return headerTypes.get(position);
		}
		// Example: with 2 headers, position 5 asks the inner adapter about its item 3.
		return innerAdapter.getItemViewType(position - getHeadersCount());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		int index = headerTypes.indexOf(viewType);
		if (index > -1) {
			return headerHolders.get(index);
		}
		return innerAdapter.onCreateViewHolder(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (position < getHeadersCount()) {
			// Header holders arrive already filled in, so nothing is bound for them.
			return;
		}
		innerAdapter.onBindViewHolder(holder, position - getHeadersCount());
	}

	@Override
	public int getItemCount() {
		return getHeadersCount() + innerAdapter.getItemCount();
	}
}
