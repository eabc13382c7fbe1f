// Stand-in for the paged drag-and-drop grid library's PagedDragDropGrid: a small working
// replacement that shows an adapter's cells as pages of rows x columns side by side, one page at a
// time, with swipe paging, tap clicks, and long-press dragging to swap, move to the previous/next
// page, or drop on a delete zone.
package ca.laplanete.mobile.pageddragdropgrid;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PagedDragDropGrid extends ViewGroup {

	private PagedDragDropGridAdapter adapter;
	private View.OnClickListener clickListener;
	private OnPageChangedListener pageChangedListener;
	private final List<List<View>> pages = new ArrayList<List<View>>();
	private TextView deleteZone;
	private int currentPage;

	private int dragIndex = -1;
	private View dragView;

	private float downX, downY;
	private int downIndex = -1;
	private boolean pressed, moved, swiping;
	private VelocityTracker velocityTracker;
	private final Runnable longPressRunnable = new Runnable() {
		@Override
		public void run() {
			if (pressed && !moved && downIndex >= 0) {
				onLongPress(downIndex);
				onDragMove(downX, downY);
			}
		}
	};

	public PagedDragDropGrid(Context context) {
		super(context);
		initGrid();
	}

	public PagedDragDropGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGrid();
	}

	public PagedDragDropGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGrid();
	}

	/**
	 * Empties the grid for (re)use, keeping the current page: drops the cells and any drag in
	 * progress and readies the delete zone. setAdapter fills it again.
	 */
	public void initGrid() {
		removeCallbacks(longPressRunnable);
		pressed = false;
		swiping = false;
		dragIndex = -1;
		dragView = null;
		removeAllViews();
		pages.clear();
		if (deleteZone == null) {
			deleteZone = new TextView(getContext());
			deleteZone.setText("删除");
			deleteZone.setTextColor(Color.WHITE);
			deleteZone.setGravity(Gravity.CENTER);
			deleteZone.setBackgroundColor(Color.RED);
		}
		deleteZone.setVisibility(View.GONE);
		addView(deleteZone);
	}

	public void setAdapter(PagedDragDropGridAdapter adapter) {
		this.adapter = adapter;
		rebuild();
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public void setOnPageChangedListener(OnPageChangedListener listener) {
		pageChangedListener = listener;
	}

	public int currentPage() {
		return currentPage;
	}

	/** Shows the given page (bounded to the existing pages) and reports a change of page. */
	public void scrollToPage(int page) {
		int count = adapter == null ? 0 : adapter.pageCount();
		int target = Math.max(0, Math.min(page, count - 1));
		int old = currentPage;
		currentPage = target;
		scrollTo(target * getWidth(), 0);
		requestLayout();
		if (old != target && pageChangedListener != null) {
			pageChangedListener.onPageChanged(this, target);
		}
	}

	/** The cell view at an index of a page, or null. */
	public View getCellView(int page, int index) {
		if (page < 0 || page >= pages.size() || index < 0 || index >= pages.get(page).size()) {
			return null;
		}
		return pages.get(page).get(index);
	}

	/** The delete zone strip shown while an item is dragged. */
	public View getDeleteZone() {
		return deleteZone;
	}

	public boolean isDragging() {
		return dragView != null;
	}

	/** Index of the current page's cell under a point in this view's coordinates, or -1. */
	public int cellIndexAt(float x, float y) {
		int w = getWidth(), h = getHeight();
		if (adapter == null || w <= 0 || h <= 0 || x < 0 || y < 0 || x >= w || y >= h) {
			return -1;
		}
		int columns = columns(), rows = rows();
		int col = (int) (x / (w / (float) columns));
		int row = (int) (y / (h / (float) rows));
		int index = Math.min(row, rows - 1) * columns + Math.min(col, columns - 1);
		return index < cellCount(currentPage) ? index : -1;
	}

	/** A tap on a cell of the current page: the click listener gets that cell's view. */
	public boolean onCellClick(int index) {
		View cell = getCellView(currentPage, index);
		if (cell == null || clickListener == null) {
			return false;
		}
		playSoundEffect(android.view.SoundEffectConstants.CLICK);
		clickListener.onClick(cell);
		return true;
	}

	/** A long press on a cell of the current page picks it up for dragging. */
	public boolean onLongPress(int index) {
		View cell = getCellView(currentPage, index);
		if (cell == null || dragView != null) {
			return false;
		}
		dragIndex = index;
		dragView = cell;
		cell.bringToFront();
		cell.setAlpha(0.7f);
		if (adapter.showRemoveDropZone()) {
			deleteZone.setVisibility(View.VISIBLE);
			deleteZone.bringToFront();
		}
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
		return true;
	}

	/** Moves the dragged cell so that its center follows the finger. */
	public void onDragMove(float x, float y) {
		if (dragView == null) {
			return;
		}
		int columns = columns();
		float cw = getWidth() / (float) columns, ch = getHeight() / (float) rows();
		float left = (dragIndex % columns) * cw, top = (dragIndex / columns) * ch;
		dragView.setTranslationX(x - left - cw / 2);
		dragView.setTranslationY(y - top - ch / 2);
	}

	/** Ends a drag at a point in this view's coordinates and lays the grid out again. */
	public void onDrop(float x, float y) {
		if (dragView == null) {
			return;
		}
		int page = currentPage, index = dragIndex;
		int w = getWidth();
		endDrag();
		if (isOverDeleteZone(y)) {
			int global = index;
			for (int p = 0; p < page; p++) {
				global += adapter.itemCountInPage(p);
			}
			if (adapter.onDelete(adapter.getItem(global))) {
				adapter.deleteItem(page, index);
			}
		} else if (w > 0 && x < w / 10f) {
			if (page > 0) {
				adapter.moveItemToPreviousPage(page, index);
			}
		} else if (w > 0 && x > w - w / 10f) {
			if (page < adapter.pageCount() - 1) {
				adapter.moveItemToNextPage(page, index);
			}
		} else {
			int target = cellIndexAt(x, y);
			if (target >= 0 && target != index) {
				adapter.swapItems(page, index, target);
			}
		}
		rebuild();
	}

	/** Puts a dragged cell back where it was. */
	public void cancelDrag() {
		if (dragView != null) {
			endDrag();
			rebuild();
		}
	}

	private void endDrag() {
		dragView.setTranslationX(0);
		dragView.setTranslationY(0);
		dragView.setAlpha(1f);
		dragView = null;
		dragIndex = -1;
		deleteZone.setVisibility(View.GONE);
	}

	private boolean isOverDeleteZone(float y) {
		if (!adapter.showRemoveDropZone()) {
			return false;
		}
		int zone = zoneHeight();
		if (adapter.deleteDropZoneLocation() == PagedDragDropGridAdapter.BOTTOM) {
			return y >= getHeight() - zone;
		}
		return y < zone;
	}

	private void rebuild() {
		removeCallbacks(longPressRunnable);
		if (dragView != null) {
			endDrag();
		}
		removeAllViews();
		pages.clear();
		if (adapter != null) {
			for (int p = 0; p < adapter.pageCount(); p++) {
				List<View> cells = new ArrayList<View>();
				for (int i = 0; i < adapter.itemCountInPage(p); i++) {
					View cell = adapter.view(p, i);
					if (cell.getParent() instanceof ViewGroup) {
						((ViewGroup) cell.getParent()).removeView(cell);
					}
					addView(cell);
					cells.add(cell);
				}
				pages.add(cells);
			}
		}
		addView(deleteZone);
		scrollToPage(currentPage);
	}

	private int rows() {
		return adapter == null ? 1 : Math.max(1, adapter.rowCount());
	}

	private int columns() {
		return adapter == null ? 1 : Math.max(1, adapter.columnCount());
	}

	private int cellCount(int page) {
		return page >= 0 && page < pages.size() ? pages.get(page).size() : 0;
	}

	private int zoneHeight() {
		return (int) (48 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		int cw = w / columns(), ch = h / rows();
		for (List<View> cells : pages) {
			for (View cell : cells) {
				cell.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
			}
		}
		if (deleteZone != null) {
			deleteZone.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.min(zoneHeight(), h), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		int columns = columns(), cw = w / columns, ch = h / rows();
		for (int p = 0; p < pages.size(); p++) {
			List<View> cells = pages.get(p);
			for (int i = 0; i < cells.size(); i++) {
				int left = p * w + (i % columns) * cw, top = (i / columns) * ch;
				cells.get(i).layout(left, top, left + cw, top + ch);
			}
		}
		if (deleteZone != null) {
			int zh = deleteZone.getMeasuredHeight();
			boolean bottom = adapter != null && adapter.deleteDropZoneLocation() == PagedDragDropGridAdapter.BOTTOM;
			int top = bottom ? h - zh : 0;
			deleteZone.layout(currentPage * w, top, currentPage * w + w, top + zh);
		}
		if (!swiping) {
			scrollTo(currentPage * w, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The cells are only pictures: every touch is handled by the grid itself.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX(), y = ev.getY();
		int w = getWidth();
		ViewConfiguration config = ViewConfiguration.get(getContext());
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			pressed = true;
			moved = false;
			swiping = false;
			downIndex = cellIndexAt(x, y);
			if (downIndex >= 0) {
				postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragView != null) {
				onDragMove(x, y);
			} else if (!moved && (Math.abs(x - downX) > config.getScaledTouchSlop()
					|| Math.abs(y - downY) > config.getScaledTouchSlop())) {
				moved = true;
				removeCallbacks(longPressRunnable);
				swiping = Math.abs(x - downX) > Math.abs(y - downY);
				if (swiping && getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (swiping) {
				int max = Math.max(0, (adapter.pageCount() - 1) * w);
				int sx = (int) (currentPage * w - (x - downX));
				scrollTo(Math.max(0, Math.min(sx, max)), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(longPressRunnable);
			pressed = false;
			velocityTracker.computeCurrentVelocity(1000);
			float vx = velocityTracker.getXVelocity();
			recycleTracker();
			if (dragView != null) {
				onDrop(x, y);
			} else if (swiping) {
				swiping = false;
				float dx = x - downX;
				int page = currentPage;
				if (Math.abs(dx) > w / 4f || Math.abs(vx) > config.getScaledMinimumFlingVelocity()) {
					page += dx < 0 ? 1 : -1;
				}
				scrollToPage(page);
			} else if (!moved && downIndex >= 0 && cellIndexAt(x, y) == downIndex) {
				onCellClick(downIndex);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPressRunnable);
			pressed = false;
			swiping = false;
			recycleTracker();
			cancelDrag();
			scrollToPage(currentPage);
			return true;
		}
		return true;
	}

	private void recycleTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
