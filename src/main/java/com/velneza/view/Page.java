/*
 * Ordered list of the items on one page, changed in place by add, remove and swap; after a removal
 * the later items shift down one index.
 */
package com.velneza.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首页网格的一页
 */
public class Page {

	private List<Item> items = new ArrayList<Item>();

	public List<Item> getItems() {
		return items;
	}

	/**
	 * Keeps the given list itself, so later changes to that list show here.
	 */
	public void setItems(List<Item> items) {
		this.items = items;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	/**
	 * Returns the removed item so it can be placed elsewhere; deleteItem below discards it.
	 */
	public Item removeItem(int index) {
		return items.remove(index);
	}

	public void deleteItem(int index) {
		items.remove(index);
	}

	public void swapItems(int indexA, int indexB) {
		Collections.swap(items, indexA, indexB);
	}
}
