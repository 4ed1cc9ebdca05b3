/*
 * Stacks the left menu, right menu and content and moves them with translationX instead of
 * scrolling. setOffset is the one place that positions all three, sets menu visibility and fade,
 * and redraws. slideTo records mTarget and starts a Scroller, which computeScroll steps each
 * frame. A drag in onTouchEvent moves mOffset directly and settles through slideTo on release. The
 * menu width is the view width less mBehindOffset, and onLayout re-applies the current target so a
 * resize keeps an open menu open.
 */
package com.obnerel.android.core.widget.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 侧滑菜单: the content ("above") slides sideways over a left menu and, in LEFT_RIGHT mode, a right
 * ("secondary") menu. A menu left open keeps behindOffset pixels of the content visible.
 */
public class SlidingMenu extends RelativeLayout {

	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private View mContent, mMenu, mSecondary;
	private int mMode;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadow, mSecondaryShadow;
	private boolean mFadeEnabled;
	private float mFadeDegree;
	private float mScrollScale = 0.33f;
	private int mTouchModeAbove = TOUCHMODE_FULLSCREEN;
	private boolean mSlidingEnabled = true;

	/** Content offset: positive while the left menu shows, negative for the right one. */
	private int mOffset;
	/**
	 * Where the content should rest: 0, menuWidth() or -menuWidth(). Layout uses only its sign.
	 */
	private int mTarget;
	private final Scroller mScroller;
	private float mDownX, mLastX;
	private boolean mDragging;
	/**
	 * Distance a finger must move before a touch becomes a drag.
	 */
	private final int mTouchSlop;

	public SlidingMenu(Context context) {
		super(context);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setShadowWidth(int width) {
		mShadowWidth = width;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		// The offset changes the menu width, so a new layout is requested.
		requestLayout();
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setBehindScrollScale(float scale) {
		mScrollScale = scale;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setSlidingEnabled(boolean enabled) {
		mSlidingEnabled = enabled;
	}

	public void setContent(View content) {
		mContent = content;
		attach();
	}

	public void setMenu(View menu) {
		mMenu = menu;
		attach();
	}

	public void setSecondaryMenu(View menu) {
		mSecondary = menu;
		attach();
	}

	/** The menus lie behind the content, which is added last. */
	private void attach() {
		// All views are removed and re-added on each setter to keep the order menu, secondary,
		// content; the content is added last, so it draws on top.
		removeAllViews();
		for (View v : new View[] { mMenu, mSecondary, mContent }) {
			if (v != null) {
				addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		}
		// Re-applies the current offset to the newly attached views.
		setOffset(mOffset);
	}

	public boolean isSecondaryMenuShowing() {
		// Based on the target, so it is true as soon as a slide toward the right menu starts.
		return mTarget < 0;
	}

	public void showContent() {
		slideTo(0);
	}

	public void showMenu() {
		slideTo(menuWidth());
	}

	public void showSecondaryMenu() {
		// Only LEFT_RIGHT mode opens the right menu; in any other mode the call does nothing.
		if (mMode == LEFT_RIGHT) {
			slideTo(-menuWidth());
		}
	}

	public void toggle() {
		// Any nonzero target, the right menu included, toggles back to the content.
		if (mTarget == 0) {
			showMenu();
		} else {
			showContent();
		}
	}

	private int menuWidth() {
		// Before layout the width is 0, so the screen width is used instead. E.g. 1080 px with a
		// 200 px behind offset gives 880; never negative.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		return Math.max(0, width - mBehindOffset);
	}

	private void slideTo(int target) {
		mTarget = target;
		mScroller.abortAnimation();
		// Animates over 250 ms from the current offset to the target.
		mScroller.startScroll(mOffset, 0, target - mOffset, 0, 250);
		if (getWidth() == 0) {
			// Not laid out yet: nothing to animate.
			mScroller.abortAnimation();
			setOffset(target);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Each frame moves to the scroller's current x and requests another frame until the
			// scroller is done.
			setOffset(mScroller.getCurrX());
			invalidate();
		} else if (mOffset != mTarget && !mDragging) {
			setOffset(mTarget);
		}
	}

	private void setOffset(int offset) {
		mOffset = offset;
		if (mContent != null) {
			mContent.setTranslationX(offset);
		}
		// Fraction open, from 0 closed to 1 fully open; e.g. offset 440 of 880 gives 0.5.
		float open = menuWidth() == 0 ? 0 : Math.abs(offset) / (float) menuWidth();
		// With fade on, alpha runs from 1 - mFadeDegree when closed to 1 when open; e.g. degree
		// 0.4 at half open gives 0.8.
		float alpha = mFadeEnabled ? 1 - mFadeDegree * (1 - open) : 1;
		if (mMenu != null) {
			mMenu.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
			// The menu moves at mScrollScale of the content's speed. Closed, it sits shifted by
			// scale times width (880 × 0.33 ≈ -290); fully open, it reaches 0.
			mMenu.setTranslationX((offset - menuWidth()) * mScrollScale);
			mMenu.setAlpha(alpha);
		}
		if (mSecondary != null) {
			mSecondary.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
			// Mirror of the left menu for negative offsets.
			mSecondary.setTranslationX((offset + menuWidth()) * mScrollScale);
			mSecondary.setAlpha(alpha);
		}
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int width = menuWidth();
		if (mMenu != null) {
			// Menus are given the menu width, not the full width; the left one sits at the left
			// edge and the right one at the right edge.
			mMenu.layout(0, 0, width, b - t);
		}
		if (mSecondary != null) {
			mSecondary.layout(r - l - width, 0, r - l, b - t);
		}
		// Re-derives the offset from the sign of the target with the new width, so an open menu
		// stays fully open after a size change.
		setOffset(mTarget > 0 ? width : mTarget < 0 ? -width : 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mContent == null || mShadowWidth <= 0 || mOffset == 0) {
			return;
		}
		// The left menu uses mShadow and the right one mSecondaryShadow. The strip sits just
		// outside the content's moved edge: offset 880 with width 20 draws from 860 to 880.
		Drawable shadow = mOffset > 0 ? mShadow : mSecondaryShadow;
		if (shadow != null) {
			int edge = mOffset > 0 ? mOffset - mShadowWidth : getWidth() + mOffset;
			shadow.setBounds(edge, 0, edge + mShadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// In any other touch mode the menu never intercepts, and children keep their touches.
		if (!mSlidingEnabled || mTouchModeAbove != TOUCHMODE_FULLSCREEN) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Horizontal movement past the slop from the down point starts a drag and takes the
			// gesture from the children.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				mLastX = ev.getX();
			}
			break;
		default:
		}
		// Once this returns true, the rest of the gesture goes to onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSlidingEnabled) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			// Claims the gesture when no child took the down event.
			return true;
		case MotionEvent.ACTION_MOVE:
			mDragging = true;
			// The offset is clamped to [-menuWidth, menuWidth] in LEFT_RIGHT mode, otherwise to
			// [0, menuWidth].
			int min = mMode == LEFT_RIGHT ? -menuWidth() : 0;
			setOffset(Math.max(min, Math.min(menuWidth(), mOffset + (int) (ev.getX() - mLastX))));
			mLastX = ev.getX();
			return true;
		default:
			// Only a drag settles; a touch that never moved changes nothing.
			if (mDragging) {
				mDragging = false;
				// Released past half way a menu opens, otherwise the content comes back.
				int half = menuWidth() / 2;
				slideTo(mOffset > half ? menuWidth() : mOffset < -half ? -menuWidth() : 0);
			}
			return true;
		}
	}
}
