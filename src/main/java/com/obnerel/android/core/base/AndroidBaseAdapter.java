/*
 * List adapter that keeps its items in a LinkedList, lets callers append, prepend or replace pages
 * of items, and tracks the list's scroll state. Subclasses draw rows in getExView. Before that,
 * getView tells the OnPageChangeListener when it is drawing the last row or the first row of the
 * latest page, so a caller can load more.
 */
package com.obnerel.android.core.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚动分页
 */
public abstract class AndroidBaseAdapter<T> extends BaseAdapter implements
		AbsListView.OnScrollListener {

	public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
		this.onPageChangeListener = onPageChangeListener;
	}

	OnPageChangeListener onPageChangeListener;

	private List<T> mList = new LinkedList<T>();
	/**
	 * Size of the page most recently given to appendToList or resetList; appendToTopList leaves it
	 * unchanged.
	 */
	int lastPageSize = 0;

	public List<T> getList() {
		return mList;
	}

	public void appendToList(List<T> list) {
		if (list != null) {
			lastPageSize = list.size();
			mList.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * A null list leaves the adapter empty, as an empty one does.
	 */
	public void resetList(List<T> list) {
		this.clear();
		if (list == null) list = new LinkedList<T>();
		lastPageSize = list.size();
		mList.addAll(list);
		this.notifyDataSetChanged();
	}

	public void appendToTopList(List<T> list) {
		if (list != null) {
			mList.addAll(0, list);
			this.notifyDataSetChanged();
		}
	}

	public void clear() {
		if (mList == null) {
			mList = new LinkedList<T>();
		} else {
			mList.clear();
		}
		this.notifyDataSetChanged();
	}

	public boolean isIdle() {
		// True while the list is idle or being dragged by a finger; a fling counts as busy.
		return (SCROLL_STATE_TOUCH_SCROLL == getScrollState() || getScrollState() == SCROLL_STATE_IDLE);
	}

	public boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions out of range, including any position on an empty list, give null instead of
		// throwing.
		return position < 0 || position > mList.size() - 1 ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == getCount() - 1 && onPageChangeListener != null)
			onPageChangeListener.onPageBottom();
		// Example: with 30 items and a last page of 10, onPageTop fires when row 20 is drawn.
		if (position == getCount() - lastPageSize && onPageChangeListener != null)
			onPageChangeListener.onPageTop();
		return getExView(position, convertView, parent);
	}

	protected abstract View getExView(int position, View convertView,
			ViewGroup parent);

	int mScrollState = SCROLL_STATE_IDLE;

	public int getScrollState() {
		return mScrollState;
	}

	// 是否不动/手指滑动中
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollState != scrollState) {
			mScrollState = scrollState;
		}
	}

	// 滑动时+最新的Item位置+最新的可见item见+最大Item数量
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
