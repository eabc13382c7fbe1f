// Stand-in for the slide-expandable list library's ActionSlideExpandableListView: a small working
// replacement, a ListView whose rows open an action area (the row's child with id "expandable")
// on tap, one row at a time, and report clicks on the action buttons with the row position.
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ActionSlideExpandableListView extends ListView {

	public interface OnActionClickListener {
		void onClick(View itemView, View clickedView, int position);
	}

	private OnActionClickListener actionListener;
	private int[] actionIds = new int[0];
	private int openPosition = -1;
	private int expandableId = -1;
	private WrapperAdapter wrapper;

	public ActionSlideExpandableListView(Context context) {
		super(context);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setItemActionListener(OnActionClickListener listener, int... buttonIds) {
		actionListener = listener;
		actionIds = buttonIds == null ? new int[0] : buttonIds.clone();
		refreshVisibleRows(true);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openPosition = -1;
		wrapper = adapter == null ? null : new WrapperAdapter(adapter);
		super.setAdapter(wrapper);
	}

	/** Closes the open action area, if any. */
	public void collapse() {
		openPosition = -1;
		refreshVisibleRows(false);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		int row = position - getHeaderViewsCount();
		if (wrapper != null && view != null && row >= 0 && row < wrapper.getCount()) {
			openPosition = openPosition == row ? -1 : row;
			refreshVisibleRows(false);
			// The tapped view is the one shown; make sure it follows even if not a child yet.
			bindArea(view, row);
		}
		return super.performItemClick(view, position, id);
	}

	private View findArea(View row) {
		if (expandableId == -1) {
			Context c = getContext();
			expandableId = c.getResources().getIdentifier("expandable", "id", c.getPackageName());
		}
		return expandableId == 0 ? null : row.findViewById(expandableId);
	}

	private void bindArea(View row, int position) {
		View area = findArea(row);
		if (area != null) {
			area.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
		}
	}

	private void bindActions(final View row, final int position) {
		for (int id : actionIds) {
			View button = row.findViewById(id);
			if (button == null) {
				continue;
			}
			// Focusable buttons would keep the row itself from getting item clicks.
			button.setFocusable(false);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (actionListener != null) {
						actionListener.onClick(row, v, position);
					}
				}
			});
		}
	}

	private void refreshVisibleRows(boolean actions) {
		if (wrapper == null) {
			return;
		}
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		for (int i = 0; i < getChildCount(); i++) {
			int row = first + i;
			if (row >= 0 && row < wrapper.getCount()) {
				View child = getChildAt(i);
				bindArea(child, row);
				if (actions) {
					bindActions(child, row);
				}
			}
		}
	}

	private class WrapperAdapter implements ListAdapter {
		private final ListAdapter inner;

		WrapperAdapter(ListAdapter inner) {
			this.inner = inner;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = inner.getView(position, convertView, parent);
			if (row != null) {
				bindActions(row, position);
				bindArea(row, position);
			}
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return inner.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return inner.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			inner.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			inner.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return inner.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return inner.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return inner.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return inner.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return inner.isEmpty();
		}
	}
}
