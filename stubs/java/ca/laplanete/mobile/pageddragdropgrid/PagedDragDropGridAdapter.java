// Stand-in for the paged drag-and-drop grid library's PagedDragDropGridAdapter: the data source a
// PagedDragDropGrid asks for pages, cell views and item moves.
package ca.laplanete.mobile.pageddragdropgrid;

import android.view.View;

public interface PagedDragDropGridAdapter {

	/** deleteDropZoneLocation(): delete zone at the top of the grid. */
	int TOP = 1;
	/** deleteDropZoneLocation(): delete zone at the bottom of the grid. */
	int BOTTOM = 2;

	int pageCount();

	View view(int page, int index);

	int rowCount();

	int columnCount();

	int itemCountInPage(int page);

	void printLayout();

	void swapItems(int pageIndex, int itemIndexA, int itemIndexB);

	void moveItemToPreviousPage(int pageIndex, int itemIndex);

	void moveItemToNextPage(int pageIndex, int itemIndex);

	void deleteItem(int pageIndex, int itemIndex);

	int deleteDropZoneLocation();

	boolean showRemoveDropZone();

	/** The item at an index counted across all pages in page order. */
	Object getItem(int index);

	/** Called before an item dropped on the delete zone is removed; false keeps it. */
	boolean onDelete(Object object);
}
