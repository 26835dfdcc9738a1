/*
 * Vertical layout that adds pull-down-to-refresh and pull-up-to-load-more to a list or scroll view
 * child, with a hidden header above it and a footer after it. Each drag is expressed as the
 * header's top margin. -headerHeight is the rest position, 0 shows the whole header, and
 * -(headerHeight + footerHeight) lifts the content far enough to show the footer.
 * onInterceptTouchEvent takes over a vertical move when shouldIntercept finds the child at its top
 * or bottom. onTouchEvent then moves the margin, updates the prompts and, on release, calls
 * startRefresh or startLoadMore. Callers end each cycle with onRefreshComplete or onLoadComplete,
 * which return the margin to rest and clear state 4.
 */
package cn.ralrinor.android.appwall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ralrinor.android.appwall.widget.view.LoadMoreView;
import cn.ralrinor.android.appwall.widget.view.RefreshHeader;
import cn.ralrinor.android.util.BitmapLoader;

import java.util.Date;

public class PullToRefreshLayout extends LinearLayout {

	private boolean refreshEnabled = true;
	private boolean loadMoreEnabled = true;
	/**
	 * Raw screen Y of the last handled touch. Deltas in both touch methods are measured from it.
	 */
	private int lastY;
	private boolean busy;

	private RefreshHeader refreshHeader;
	private LoadMoreView loadMoreView;

	private AdapterView adapterView;
	private ScrollView scrollView;

	private int headerHeight;
	private int footerHeight;

	private ImageView headerArrow;
	private ImageView footerArrow;

	private TextView headerText;
	private TextView footerText;

	private TextView headerTime;
	private ProgressBar headerProgress;
	private ProgressBar footerProgress;

	/**
	 * headerState and footerState are 2 while pulling short of the threshold, 3 once a release
	 * would trigger, and 4 while a refresh or load runs. State 4 stops shouldIntercept from
	 * starting another drag.
	 */
	private int headerState;
	private int footerState;

	/**
	 * 1 means a pull-down toward refresh and 0 a pull-up toward load more. It is set only by
	 * shouldIntercept and starts at 0.
	 */
	private int direction;

	private RotateAnimation flipUp;
	private RotateAnimation flipDown;

	private OnLoadMoreListener loadMoreListener;
	private OnRefreshListener refreshListener;

	public PullToRefreshLayout(Context context) {
		super(context);
		initAnimations();
	}

	/**
	 * flipUp turns the arrow from 0 to -180 degrees about its centre in 250 ms, and flipDown turns
	 * it back. fillAfter keeps the end angle between flips.
	 */
	private void initAnimations() {
		flipUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUp.setInterpolator(new LinearInterpolator());
		flipUp.setDuration(250);
		flipUp.setFillAfter(true);
		flipDown = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDown.setInterpolator(new LinearInterpolator());
		flipDown.setDuration(250);
		flipDown.setFillAfter(true);

		// This runs during construction, so the header becomes child 0, ahead of any content.
		initHeader();
	}

	private void initHeader() {
		refreshHeader = new RefreshHeader(getContext());
		headerArrow = refreshHeader.getArrowIcon();
		headerText = refreshHeader.getRefreshText();
		headerTime = refreshHeader.getTimeText();
		headerProgress = refreshHeader.getProgressBar();

		// The header is not yet attached, so it is measured here to learn its height. A 60 px
		// header, for example, gets topMargin -60 and sits just above the top edge.
		measureChild(refreshHeader);
		headerHeight = refreshHeader.getMeasuredHeight();
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				headerHeight);
		layoutParams.topMargin = -headerHeight;
		addView(refreshHeader, layoutParams);
	}

	/**
	 * Appends the footer after the existing children. findChildViews treats the last child as this
	 * footer, so the content is added before this call and this call comes before findChildViews.
	 */
	public void initFooter() {
		loadMoreView = new LoadMoreView(getContext());
		footerArrow = loadMoreView.getArrowIcon();
		footerText = loadMoreView.getLoadMoreText();
		footerProgress = loadMoreView.getProgressBar();

		measureChild(loadMoreView);
		footerHeight = loadMoreView.getMeasuredHeight();
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				footerHeight);
		addView(loadMoreView, layoutParams);

	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Scans every child except the last, which is the footer, for the AdapterView or ScrollView
	 * whose position shouldIntercept tests. If more than one matches, the later child wins.
	 */
	public void findChildViews() {
		int count = getChildCount();
		for (int i = 0; i < count - 1; ++i) {
			View view = getChildAt(i);

			if (view instanceof AdapterView) {
				adapterView = (AdapterView) view;
			}
			if (view instanceof ScrollView) {
				scrollView = (ScrollView) view;
			}
		}

		if (adapterView == null && scrollView == null) {
			return;
		}
	}

	/**
	 * Measures a view that is not yet attached, so header and footer heights are known before the
	 * first layout. With no layout params it uses fill width and wrap height.
	 */
	private void measureChild(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A parent spec of 0 is UNSPECIFIED, so a fill-parent or wrap-content width is measured
		// unconstrained.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive fixed height is enforced exactly. Wrap or fill heights are measured
		// unconstrained, giving the view's natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		int currentY = (int) motionEvent.getRawY();
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// lastY is set only on down here, so each move is tested against the down point.
			// onTouchEvent's first move then applies the whole distance dragged so far.
			this.lastY = currentY;
			break;

		case MotionEvent.ACTION_MOVE:
			int dy = currentY - this.lastY;
			if (shouldIntercept(dy)) {
				return true;
			}
			break;
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (this.busy) {
			return true;
		}

		int currentY = (int) motionEvent.getRawY();
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_UP:
			// On release, direction 1 refreshes only if the header is fully shown (margin 0 or
			// more). Direction 0 loads only if |margin| reached headerHeight + footerHeight.
			// Otherwise the header returns to -headerHeight. With a 60 px header and a 50 px
			// footer, a pull-up released at -100 snaps back and one released at -110 loads.
			int headerMargin = getHeaderMargin();
			if (this.direction == 1) {
				if (headerMargin >= 0) {
					startRefresh();
				} else {
					setHeaderMargin(-this.headerHeight);
				}
			} else if (this.direction == 0) {
				int offset = this.headerHeight + this.footerHeight;
				if (Math.abs(headerMargin) >= offset) {
					startLoadMore();
				} else {
					setHeaderMargin(-this.headerHeight);
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			int dy = currentY - this.lastY;
			if (this.direction == 1) {
				updateHeader(dy);
			} else if (this.direction == 0) {
				updateFooter(dy);
			}
			// lastY moves on after each move, so the next delta covers only the new movement.
			lastY = currentY;
			break;
		}

		return false;
	}

	/**
	 * d is the raw Y change since the down event: positive pulls down, negative pulls up. For a
	 * list, moves of 10 px or less in either direction never start a pull.
	 */
	private boolean shouldIntercept(int d) {
		if ((this.headerState == 4) || (this.footerState == 4)) {
			return false;
		}

		if (this.adapterView != null) {
			if (d > 10) {
				if (!this.refreshEnabled) {
					return false;
				}
				View firstChild = this.adapterView.getChildAt(0);
				if (firstChild == null) {
					return false;
				}

				// Refresh starts only from the very top: the first item is visible with its top at
				// 0, or within 8 px of the list's top padding. With padding 16 and top 10, |10 -
				// 16| = 6 qualifies.
				if ((this.adapterView.getFirstVisiblePosition() == 0)
						&& (firstChild.getTop() == 0)) {
					this.direction = 1;
					return true;
				}
				int top = firstChild.getTop();
				int padding = this.adapterView.getPaddingTop();
				if ((this.adapterView.getFirstVisiblePosition() == 0)
						&& (Math.abs(top - padding) <= 8)) {
					this.direction = 1;
					return true;
				}
			} else if (d < -10) {
				if (!this.loadMoreEnabled) {
					return false;
				}
				View lastChild = this.adapterView
						.getChildAt(this.adapterView.getChildCount() - 1);
				if (lastChild == null) {
					return false;
				}

				// Load more starts only when the last adapter item is visible and its bottom lies
				// within this layout's height.
				if ((lastChild.getBottom() <= getHeight())
						&& (this.adapterView.getLastVisiblePosition() == this.adapterView
								.getCount() - 1)) {
					this.direction = 0;
					return true;
				}
			}
		}

		// A ScrollView pulls down when its scroll is 0, and up when its child's height fits within
		// this layout's height plus scrollY. This path checks neither the 10 px threshold nor the
		// enabled flags.
		if (this.scrollView != null) {
			View childView = this.scrollView.getChildAt(0);

			if ((d > 0) && (this.scrollView.getScrollY() == 0)) {
				this.direction = 1;
				return true;
			}

			if ((d < 0)
					&& (childView.getMeasuredHeight() <= getHeight()
							+ this.scrollView.getScrollY())) {
				this.direction = 0;
				return true;
			}
		}

		return false;
	}

	/**
	 * A margin of 0 or more means the header is fully shown: the prompt changes, the time shows
	 * and the arrow flips up, once only, because state 3 guards it. Between -headerHeight and 0
	 * the pull prompt comes back, with a flip down only after a flip up. At exactly -headerHeight
	 * nothing changes.
	 */
	private void updateHeader(int delta) {
		int headerMargin = computeMargin(delta);

		if ((headerMargin >= 0) && (this.headerState != 3)) {
			this.headerText.setText("松开后刷新");
			this.headerTime.setVisibility(View.VISIBLE);
			this.headerArrow.clearAnimation();
			this.headerArrow.startAnimation(this.flipUp);
			this.headerState = 3;
		} else if ((headerMargin < 0) && (headerMargin > -this.headerHeight)) {
			if (this.headerState == 3) {
				this.headerArrow.clearAnimation();
				this.headerArrow.startAnimation(this.flipDown);
			}
			this.headerText.setText("下拉刷新");
			this.headerState = 2;
		}
	}

	/**
	 * Follows the same pattern for a pull-up. The threshold is |margin| at or above headerHeight +
	 * footerHeight, where the content has moved up by the footer's height.
	 */
	private void updateFooter(int delta) {
		int headerMargin = computeMargin(delta);

		if ((Math.abs(headerMargin) >= this.headerHeight + this.footerHeight)
				&& (this.footerState != 3)) {
			this.footerText.setText("松开后加载");
			this.footerArrow.clearAnimation();
			this.footerArrow.startAnimation(this.flipUp);
			this.footerState = 3;
		} else if (Math.abs(headerMargin) < this.headerHeight
				+ this.footerHeight) {
			if (this.footerState == 3) {
				this.footerArrow.clearAnimation();
				this.footerArrow.startAnimation(this.flipDown);
			}

			this.footerText.setText("上拉加载更多");

			this.footerState = 2;
		}
	}

	/**
	 * Moves the header margin by 30% of the finger delta and returns the new margin. With margin
	 * -60, a 50 px downward move gives -60 + 15 = -45; the int cast truncates toward zero.
	 */
	private int computeMargin(int delta) {
		LayoutParams lp = (LayoutParams) this.refreshHeader.getLayoutParams();
		float x = lp.topMargin + delta * 0.3F;

		// During a pull-up, once |margin| is within headerHeight, further downward moves leave the
		// margin unchanged.
		if ((delta > 0) && (this.direction == 0)) {
			if (Math.abs(lp.topMargin) <= this.headerHeight) {
				return lp.topMargin;
			}
		}

		// During a pull-down, once the margin is back at or below -headerHeight, further upward
		// moves leave it unchanged.
		if ((delta < 0) && (this.direction == 1)) {
			if (Math.abs(lp.topMargin) >= this.headerHeight) {
				return lp.topMargin;
			}
		}

		lp.topMargin = ((int) x);
		this.refreshHeader.setLayoutParams(lp);
		invalidate();

		return lp.topMargin;
	}

	/**
	 * Public, so a refresh can also start from code. State 4 blocks new pulls, margin 0 keeps the
	 * header shown, and the arrow image stays cleared until onRefreshComplete reloads it.
	 */
	public void startRefresh() {
		this.headerState = 4;
		setHeaderMargin(0);

		this.headerArrow.setVisibility(View.GONE);
		this.headerArrow.clearAnimation();
		this.headerArrow.setImageDrawable(null);

		this.headerProgress.setVisibility(View.VISIBLE);
		this.headerText.setText("正在刷新...");
		if (this.refreshListener != null) {
			this.refreshListener.onRefresh(this);
		}
	}

	private void startLoadMore() {
		this.footerState = 4;
		// Holds the margin at -(headerHeight + footerHeight), so the footer stays shown while
		// loading.
		setHeaderMargin(-(this.headerHeight + this.footerHeight));

		this.footerArrow.setVisibility(View.GONE);
		this.footerArrow.clearAnimation();
		this.footerArrow.setImageDrawable(null);

		this.footerProgress.setVisibility(View.VISIBLE);
		this.footerText.setText("加载中...");
		if (this.loadMoreListener != null)
			this.loadMoreListener.onLoadMore(this);
	}

	private void setHeaderMargin(int margin) {
		LayoutParams layoutParams = (LayoutParams) this.refreshHeader
				.getLayoutParams();
		layoutParams.topMargin = margin;
		this.refreshHeader.setLayoutParams(layoutParams);
		invalidate();
	}

	/**
	 * Returns the header to rest, restores the arrow image that startRefresh cleared, sets state 2
	 * so pulls can start again, and stamps the header with the current local time.
	 */
	public void onRefreshComplete() {
		setHeaderMargin(-this.headerHeight);

		this.headerArrow.setVisibility(View.VISIBLE);
		Bitmap img = BitmapLoader.loadBitmap(this.getContext(),
				"aduu_res/goicon.png", true);
		this.headerArrow.setImageBitmap(img);
		this.headerText.setText("下拉刷新");
		this.headerProgress.setVisibility(View.GONE);

		this.headerState = 2;

		String now = "最近更新:" + new Date().toLocaleString();

		setHeaderTime(now);
	}

	/**
	 * A count of 0 or below hides the footer view entirely, and a positive count shows it. In both
	 * cases the margin goes back to rest and the footer state to 2.
	 */
	public void onLoadComplete(int count) {
		if (count > 0) {
			this.loadMoreView.setVisibility(View.VISIBLE);
		} else {
			this.loadMoreView.setVisibility(View.GONE);
		}

		setHeaderMargin(-this.headerHeight);

		this.footerArrow.setVisibility(View.VISIBLE);
		Bitmap img = BitmapLoader.loadBitmap(this.getContext(),
				"aduu_res/goicon.png", true);
		this.footerArrow.setImageBitmap(img);
		this.footerText.setText("上拉加载更多");
		this.footerProgress.setVisibility(View.GONE);
		this.footerState = 2;
	}

	public void setHeaderTime(CharSequence text) {
		// A null text hides the time line rather than showing it empty.
		if (text != null) {
			this.headerTime.setVisibility(View.VISIBLE);
			this.headerTime.setText(text);
		} else {
			this.headerTime.setVisibility(View.GONE);
		}
	}

	private int getHeaderMargin() {
		LayoutParams layoutParams = (LayoutParams) this.refreshHeader
				.getLayoutParams();
		return layoutParams.topMargin;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	/**
	 * Only the AdapterView check in shouldIntercept reads this flag; the ScrollView path ignores
	 * it.
	 */
	public void setLoadMoreEnabled(boolean enabled) {
		this.loadMoreEnabled = enabled;
	}
}
