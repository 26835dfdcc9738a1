package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Horizontal strip of adapter views laid out left to right, scrolled and flung by touch. Views
 * that leave the strip are kept for reuse as convert views.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	/** Adapter position just before the first child; the one after the last is lastPosition. */
	int firstPosition = -1;
	private int lastPosition = 0;
	/** The scroll position the next layout moves to; currentX is where the children are now. */
	int scrollOffset;
	private int currentX;
	/**
	 * Unknown, so unbounded, until fillRight has added the last adapter item.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left edge of the first child; grows as left children are recycled and shrinks as children
	 * are added on the left.
	 */
	private int displayOffset = 0;
	boolean dataChanged = false;
	OnItemClickListener onItemClickListener;
	OnItemSelectedListener onItemSelectedListener;
	OnItemLongClickListener onItemLongClickListener;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Views dropped from either end, handed back as convert views for any position, so adapters
	 * must rebind every field.
	 */
	private Queue<View> recycled = new LinkedList<View>();
	private AdapterObserver observer = new AdapterObserver(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureListener(this));
		initState();
	}

	/**
	 * Synchronized like onLayout and resetState; the fling setup locks the same monitor.
	 */
	private synchronized void initState() {
		firstPosition = -1;
		lastPosition = 0;
		displayOffset = 0;
		currentX = 0;
		scrollOffset = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
	}

	synchronized void resetState() {
		initState();
		removeAllViewsInLayout();
		requestLayout();
	}

	public void bindAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		resetState();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		bindAdapter(adapter);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * The strip keeps no selection.
	 */
	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		this.onItemLongClickListener = listener;
	}

	private void addChild(View child, int index) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// Children without params get their own width and the full height.
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		// AT_MOST with the strip size caps each child at the visible width and height.
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// Rebuilds the children from the adapter at the same scroll position.
			int oldX = currentX;
			// currentX is saved before initState zeroes it, so the rebuilt strip reopens at the
			// old offset.
			initState();
			removeAllViewsInLayout();
			scrollOffset = oldX;
			dataChanged = false;
		}
		// A running fling drives scrollOffset; otherwise the value set by a scroll stands.
		if (scroller.computeScrollOffset()) {
			scrollOffset = scroller.getCurrX();
		}
		// Clamps to 0..maxX; hitting either end stops the fling.
		if (scrollOffset <= 0) {
			scrollOffset = 0;
			scroller.forceFinished(true);
		}
		if (scrollOffset >= maxX) {
			scrollOffset = maxX;
			scroller.forceFinished(true);
		}
		// How far children move this pass: going from currentX 100 to scrollOffset 130 gives dx
		// -30.
		int dx = currentX - scrollOffset;
		// Order matters: drop off-screen views, fill both ends, then lay out, so positions use the
		// updated displayOffset.
		removeHiddenChildren(dx);
		fillRight(dx);
		fillLeft(dx);
		positionChildren(dx);
		currentX = scrollOffset;
		if (!scroller.isFinished()) {
			// Another pass is posted while the fling is still running.
			post(new LayoutRunnable(this));
		}
	}

	private void fillRight(int dx) {
		View last = getChildAt(getChildCount() - 1);
		int edge = last != null ? last.getRight() : 0;
		while (edge + dx < getWidth() && lastPosition < adapter.getCount()) {
			View child = adapter.getView(lastPosition, recycled.poll(), this);
			addChild(child, -1);
			edge += child.getMeasuredWidth();
			if (lastPosition == adapter.getCount() - 1) {
				// Learned once the last item is added: currentX 0, right edge 1500, width 480
				// gives maxX 1020.
				maxX = Math.max(currentX + edge - getWidth(), 0);
			}
			lastPosition++;
		}
	}

	private void fillLeft(int dx) {
		View first = getChildAt(0);
		int edge = first != null ? first.getLeft() : 0;
		// firstPosition -1 means no item lies before the first child.
		while (edge + dx > 0 && firstPosition >= 0) {
			View child = adapter.getView(firstPosition, recycled.poll(), this);
			addChild(child, 0);
			edge -= child.getMeasuredWidth();
			displayOffset -= child.getMeasuredWidth();
			firstPosition--;
		}
	}

	private void removeHiddenChildren(int dx) {
		View child = getChildAt(0);
		// A child wholly past the left edge after moving by dx is recycled; its width moves
		// displayOffset right to keep the rest in place.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			recycled.offer(child);
			removeViewInLayout(child);
			firstPosition++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// A child starting at or past the right edge is recycled; lastPosition steps back so
		// fillRight can fetch it again.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycled.offer(child);
			removeViewInLayout(child);
			lastPosition--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionChildren(int dx) {
		if (getChildCount() > 0) {
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees every event even when a child handles it.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	boolean handleDown(MotionEvent e) {
		// A touch down halts any fling in progress.
		scroller.forceFinished(true);
		return true;
	}

	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// Velocity is negated, so a leftward fling (negative velocityX) raises the offset,
			// bounded to 0..maxX.
			scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}
}
