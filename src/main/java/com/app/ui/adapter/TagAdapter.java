/*
 * Holds a list of tag items and leaves building each tag's View to subclasses.
 */
package com.app.ui.adapter;

import android.view.View;

import com.app.widget.viewflow.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签流式布局(TagFlowLayout)的适配器
 */
public abstract class TagAdapter<T> {
	private List<T> mTagDatas;

	public TagAdapter(List<T> datas) {
		// A null list becomes an empty one. A given list is kept by reference, so later changes to
		// it show in getCount.
		mTagDatas = datas != null ? datas : new ArrayList<T>();
	}

	public int getCount() {
		return mTagDatas.size();
	}

	public T getItem(int position) {
		return mTagDatas.get(position);
	}

	/**
	 * 创建标签的View
	 */
	public abstract View getView(FlowLayout parent, int position, T t);
}
