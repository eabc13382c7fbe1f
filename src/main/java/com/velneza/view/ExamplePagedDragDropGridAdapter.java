package com.velneza.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGridAdapter;

import com.cmsc.cmmusic.common.data.AlbumInfo;
import com.velneza.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class ExamplePagedDragDropGridAdapter implements PagedDragDropGridAdapter {

	List<Page> pages = new ArrayList<Page>();
	private Context context;
	private PagedDragDropGrid gridview;

	public ExamplePagedDragDropGridAdapter(Context context, PagedDragDropGrid gridview) {
		this.context = context;
		this.gridview = gridview;
	}

	public List<Page> getPages() {
		return pages;
	}

	@Override
	public int pageCount() {
		return pages.size();
	}

	/**
	 * Returns a collection of Items.
	 * 
	 * @param page
	 * @return a list of items.
	 */
	private List<Item> itemsInPage(final int page) {
		// A page index at or beyond the page count gives an empty list instead of throwing.
		return this.pages.size() > page ? this.pages.get(page).getItems()
				: Collections.<Item> emptyList();
	}

	/**
	 * Returns a View representation of an item.
	 * 
	 * @param page
	 * @param index
	 * @return the View representation of the index Item of the page in
	 *         parameter.
	 */
	@Override
	public View view(int page, int index) {

		// initializes components of the view for an app item

		View item = LayoutInflater.from(context).inflate(R.layout.grid_item,
				null);

		ImageView iv = (ImageView) item.findViewById(R.id.imageView1);

		LinearLayout relativeLayout = (LinearLayout) item
				.findViewById(R.id.relativeLayout);

		// Unlike getItem, this throws for an out-of-range page or index.
		Item item1 = pages.get(page).getItems().get(index);

		iv.setImageResource(item1.getDrawable());

		int bg = item1.getBg();
		// A bg of 0 means no background was given, which the constructors without a bg argument
		// leave, so the default background is used.
		if (bg == 0) {
			bg = R.drawable.icon_bg02;
		}

		relativeLayout.setBackgroundResource(bg); // 设置背景
		relativeLayout.getBackground().setAlpha(225);// 0~255透明度值

		TextView tv = (TextView) item.findViewById(R.id.msg);

		tv.setText(item1.getName());

		item.setTag(item1);

		return item;
	}

	public Item getItem(int page, int index) {
		Item item = null;

		// Returns null for a negative index or one past the end of the page.
		if (index >= 0) {
			List<Item> items = itemsInPage(page);
			if (index < items.size()) {
				item = items.get(index);
			}
		}

		return item;
	}

	/**
	 * Returns the number of rows for any page.
	 * 
	 * @return number of rows of a page.
	 */
	@Override
	public int rowCount() {
		return 4;
	}

	/**
	 * Returns the number of columns for any page.
	 * 
	 * @return number of columns of a page.
	 */
	@Override
	public int columnCount() {
		return 2;
	}

	/**
	 * Returns the number of items in given page.
	 * 
	 * @param page
	 * @return number of items in given page.
	 */
	@Override
	public synchronized int itemCountInPage(int page) {
		return this.itemsInPage(page).size();
	}

	/**
	 * Prints all items by page index.
	 */
	@Override
	public void printLayout() {

		int i = 0;
		for (Page p : pages) {
			Log.d("Page", Integer.toString(i++));
			for (Item it : p.getItems()) {
				Log.d("Item", Long.toString(it.getId()));
			}

		}

	}

	private Page getPage(int pageIndex) {
		return pages.get(pageIndex);
	}

	/**
	 * Swap two items from the same page.
	 * 
	 * @param pageIndex
	 * @param itemIndexA
	 * @param itemIndexB
	 */
	@Override
	public void swapItems(int pageIndex, int itemIndexA, int itemIndexB) {
		getPage(pageIndex).swapItems(itemIndexA, itemIndexB);
	}

	/**
	 * Move item to previous page.
	 * 
	 * @param pageIndex
	 * @param itemIndex
	 */
	@Override
	public void moveItemToPreviousPage(int pageIndex, int itemIndex) {

		int leftPageIndex = pageIndex - 1;
		// On the first page there is no previous page, so nothing moves.
		if (leftPageIndex >= 0) {
			Page startpage = getPage(pageIndex);
			Page landingPage = getPage(leftPageIndex);

			Item item = startpage.removeItem(itemIndex);
			landingPage.addItem(item);
		}

	}

	/**
	 * Move item to next page.
	 * 
	 * @param pageIndex
	 * @param itemIndex
	 */
	@Override
	public void moveItemToNextPage(int pageIndex, int itemIndex) {

		int rightPageIndex = pageIndex + 1;
		// On the last page there is no next page, so nothing moves.
		if (rightPageIndex < pageCount()) {
			Page startpage = getPage(pageIndex);
			Page landingPage = getPage(rightPageIndex);

			Item item = startpage.removeItem(itemIndex);
			landingPage.addItem(item);
		}

	}

	@Override
	public void deleteItem(int pageIndex, int itemIndex) {
		Page page = getPage(pageIndex);
		page.deleteItem(itemIndex);
	}

	@Override
	public int deleteDropZoneLocation() {
		return TOP;
	}

	@Override
	public boolean showRemoveDropZone() {
		return true;
	}

	/**
	 * Counts items across pages in page order. With 8 items on page 0, index 9 is the second item
	 * of page 1. A negative index or one past the last item returns null.
	 */
	@Override
	public Object getItem(int index) {

		int counter = 0;
		for (int i = 0; i < pages.size(); i++) {
			Page page = pages.get(i);
			for (int j = 0; j < page.getItems().size(); j++) {
				if (counter == index) {
					return page.getItems().get(j);
				}
				counter++;
			}
		}
		return null;
	}

	@Override
	public boolean onDelete(Object object) {

		Item item = (Item) object;
		AlbumInfo album = item.getAlbum();
		// Only the stored album record is deleted. An item without an album is reported as not
		// deleted.
		if (album != null) {

			FinalDb db = FinalDb.create(context);
			db.delete(album);
			return true;
		}
		return false;
	}

	public void setData(ArrayList<Item> mList) {

		pages = new ArrayList<Page>();

		int size = mList.size();
		int pageLayoutSize = 8;

		int pageCount = 0;
		// The do-while always builds at least one page, so an empty list still yields one empty
		// page. With 8 slots per page (4 rows × 2 columns), 17 items give pages of 8, 8 and 1,
		// while 16 items give exactly two pages.
		do {
			Page page = new Page();
			int toIndex = (pageCount + 1) * pageLayoutSize;
			int length = toIndex > size ? size : toIndex;

			ArrayList<Item> tempList = new ArrayList<Item>();

			for (int i = pageCount * pageLayoutSize; i < length; i++) {
				tempList.add(mList.get(i));
			}

			page.setItems(tempList);
			pages.add(page);
			pageCount++;
		} while (pageCount * pageLayoutSize < size);

	}

}
