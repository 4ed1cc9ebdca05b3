/*
 * A ListView whose touch handling grows a header row on a downward pull at the top and tracks an
 * upward pull at the bottom. A release past a threshold becomes onRefresh or onLoadMore on the
 * registered listener. The header's visible height is its content's layout height, changed through
 * setHeaderHeight; the footer pull is tracked only as a number. mPullRefreshing and mPullLoading
 * stay set, and block new pulls, until the host calls stopRefresh or stopLoadMore. The list is its
 * own scroll listener so it can learn the item count, and it forwards callbacks to any listener
 * given to setOnScrollListener.
 */
package com.obnerel.android.core.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnerel.android.core.R;
import com.obnerel.android.core.util.AndroidTimeUtils;

/**
 * 下拉刷新、上拉加载更多的列表: one header row (pull down past its height and release to refresh) and
 * one footer row (pull up at the end, or tap it, to load more). Neither row is selectable, so taps
 * on them never reach the item click listener.
 */
public class AndroidListView extends ListView implements AbsListView.OnScrollListener {

	public interface AndroidListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** How much of a finger move the header or footer follows. */
	private static final float DRAG_RATE = 1.8f;
	private static final int STATE_NORMAL = 0, STATE_READY = 1, STATE_LOADING = 2;

	/**
	 * Raw Y of the previous touch event; -1 between gestures.
	 */
	private float mLastY = -1;
	private OnScrollListener mScrollListener;
	private AndroidListViewListener mListener;
	/**
	 * Item count from the last onScroll, header and footer rows included, so the last index is the
	 * footer's.
	 */
	private int mTotalItemCount;

	private View mHeaderView, mHeaderContent, mHeaderProgress;
	private ImageView mHeaderArrow;
	private TextView mHeaderHint, mHeaderTime;
	/**
	 * Inflated layout height of the header content. It is the refresh threshold, and half of it is
	 * the load-more threshold.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true, mPullRefreshing;

	private View mFooterView, mFooterContent, mFooterProgress;
	private TextView mFooterHint;
	/**
	 * How far the current gesture has pulled up at the end of the list, in pixels divided by
	 * DRAG_RATE; 0 when not pulling.
	 */
	private int mFooterPullDelta;
	/**
	 * mFooterAdded makes sure the footer is added only once, on the first setAdapter.
	 */
	private boolean mEnablePullLoad, mPullLoading, mFooterAdded;

	public AndroidListView(Context context) {
		super(context);
		init(context);
	}

	public AndroidListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Calls super directly, because the overridden setOnScrollListener only stores the
		// caller's listener.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.obnerel_listview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// The content keeps its own height as the pull threshold and shows only as far as it is pulled.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The header starts collapsed to zero height.
		setHeaderHeight(0);
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.obnerel_listview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Load more starts disabled: the footer content is gone and the row is not clickable.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The flag keeps repeated setAdapter calls from adding the footer twice.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Disabling also collapses the header. A refresh already running keeps its flag until
		// stopRefresh.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		// Clickability follows the flag; startLoadMore checks mEnablePullLoad as well.
		mFooterView.setClickable(enable);
		if (enable) {
			setFooterState(STATE_NORMAL);
		}
	}

	public void setAndroidListViewListener(AndroidListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
		}
		// Collapses the header even when no refresh was running.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		// After this a new load more can start. Calling it when none is running only resets the
		// footer text.
		setFooterState(STATE_NORMAL);
	}

	public void setRefreshTime(long millis) {
		mHeaderTime.setText(AndroidTimeUtils.getYearHourAndMin(millis));
	}

	/** Shown in the footer until its next state change. */
	public void setFooterMessage(String msg) {
		// The loading state hides the hint, so it is made visible again here.
		mFooterHint.setVisibility(View.VISIBLE);
		mFooterHint.setText(msg);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stored instead of passed to super, which would replace this view as its own scroll
		// listener.
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Recorded before forwarding, so onTouchEvent compares against the current count.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A gesture whose DOWN was not seen here takes its first event as the reference, so its
		// first move has zero delta.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive delta is a downward finger move.
			float delta = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int headerHeight = mHeaderContent.getLayoutParams().height;
			// The header grows while the first row is visible and it is already open or the finger
			// moves down. It follows at 1/DRAG_RATE, e.g. a 90 px move adds 50 px.
			if (getFirstVisiblePosition() == 0 && mEnablePullRefresh && !mPullRefreshing
					&& (headerHeight > 0 || delta > 0)) {
				setHeaderHeight((int) (headerHeight + delta / DRAG_RATE));
				setHeaderState(mHeaderContent.getLayoutParams().height > mHeaderHeight ? STATE_READY : STATE_NORMAL);
				// Keeps the list at the top, so the pull grows the header instead of scrolling.
				setSelection(0);
			} else if (getLastVisiblePosition() == mTotalItemCount - 1 && mEnablePullLoad && !mPullLoading
					&& (mFooterPullDelta > 0 || delta < 0)) {
				// Upward moves (negative delta) add to the pull and downward moves take away from
				// it, floored at 0. With a 60 px header, a pull above 30 is ready.
				mFooterPullDelta = Math.max(0, (int) (mFooterPullDelta - delta / DRAG_RATE));
				setFooterState(mFooterPullDelta > mHeaderHeight / 2 ? STATE_READY : STATE_NORMAL);
			}
			break;
		default:
			// Up, cancel and any other action end the gesture.
			mLastY = -1;
			// A release past the threshold starts a refresh and snaps the header to full height; a
			// shorter pull collapses it.
			if (!mPullRefreshing && mHeaderContent.getLayoutParams().height > 0) {
				if (mEnablePullRefresh && mHeaderContent.getLayoutParams().height > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					setHeaderHeight(mHeaderHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			if (mFooterPullDelta > 0) {
				// Read before mFooterPullDelta is zeroed on the next line.
				boolean ready = mFooterPullDelta > mHeaderHeight / 2;
				mFooterPullDelta = 0;
				if (ready) {
					startLoadMore();
				} else {
					setFooterState(STATE_NORMAL);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Shared by release and footer click. It does nothing when disabled or already loading, so
		// only one load runs until stopLoadMore.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// A fast upward move can push the height below zero, so it is clamped at 0.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
				: state == STATE_LOADING ? R.string.xlistview_header_hint_loading
						: R.string.xlistview_header_hint_normal);
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		// Only the ready text differs from the normal one; loading hides the hint and shows the
		// progress bar instead.
		mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}
}
