// Stand-in for the paged drag-and-drop grid library's OnPageChangedListener.
package ca.laplanete.mobile.pageddragdropgrid;

public interface OnPageChangedListener {

	void onPageChanged(PagedDragDropGrid sender, int newPageNumber);
}
