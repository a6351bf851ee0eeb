/*
 * Base list adapter holding rows in one linked list, leaving only getView to subclasses. Every
 * mutator locks the list and calls notifyDataSetChanged inside the lock, and those taking input
 * skip a null item or an empty collection. Prepends insert back to front so the source order is
 * kept at the head.
 */
package com.netease.wb.activity;

import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 本类用来简化普通的object列表类的数据更新操作, 比如新插入一个数据，更新一个数据等.
 */
public abstract class ObjectListAdapter extends BaseAdapter {

	/**
	 * A raw LinkedList, so any Object may be stored and each subclass's getView casts it.
	 */
	private LinkedList items = new LinkedList();

	public void clear() {
		synchronized (this.items) {
			this.items.clear();
			notifyDataSetChanged();
		}
	}


	public void set(int index, Object item) {
		if (item == null) {
			return;
		}
		// Bounds are checked before taking the lock, so an out-of-range index is quietly ignored.
		if (index < 0 || index >= this.items.size()) {
			return;
		}
		synchronized (this.items) {
			this.items.set(index, item);
			notifyDataSetChanged();
		}
	}

	public void append(Object item) {
		if (item == null) {
			return;
		}
		synchronized (this.items) {
			this.items.addLast(item);
			notifyDataSetChanged();
		}
	}

	public void appendAll(List list) {
		if (list == null || list.size() == 0) {
			return;
		}
		synchronized (this.items) {
			this.items.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void appendAll(Object[] objectArray) {
		if (objectArray == null || objectArray.length == 0) {
			return;
		}
		synchronized (this.items) {
			for (int i = 0; i < objectArray.length; i++) {
				// Unlike append, null elements inside the array are added as they are.
				this.items.addLast(objectArray[i]);
			}
			notifyDataSetChanged();
		}
	}

	public void prependRange(Object[] objects, int start, int count) {
		if (objects == null || objects.length == 0) {
			return;
		}
		if (start < 0) {
			start = 0;
		}
		int realCount = count;
		// Count is capped to what remains after start: with 5 objects, start 2 and count 10,
		// realCount is 3 and objects 2, 3 and 4 end up at the front in that order.
		if (count >= objects.length - start) {
			realCount = objects.length - start;
		}

		synchronized (this.items) {
			for (int i = start + realCount - 1; i >= start; i--) {
				this.items.addFirst(objects[i]);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the live list, not a copy, so changes made through it skip the lock and
	 * notifyDataSetChanged.
	 */
	public LinkedList getItems() {
		return this.items;
	}

	public void removeAt(final int index) {
		if (index < 0 || index >= this.items.size()) {
			return;
		}
		synchronized (this.items) {
			this.items.remove(index);
			notifyDataSetChanged();
		}
	}

	public void prepend(Object item) {
		if (item == null) {
			return;
		}
		synchronized (this.items) {
			this.items.addFirst(item);
			notifyDataSetChanged();
		}
	}

	public void prependAll(List list) {
		if (list == null || list.size() == 0) {
			return;
		}
		synchronized (this.items) {
			for (int i = list.size() - 1; i >= 0; i--) {
				this.items.addFirst(list.get(i));
			}
			notifyDataSetChanged();
		}
	}

	public void prependAll(Object[] objectArray) {
		if (objectArray == null || objectArray.length == 0) {
			return;
		}
		synchronized (this.items) {
			for (int i = objectArray.length - 1; i >= 0; i--) {
				this.items.addFirst(objectArray[i]);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null rather than throwing, which HotUserAdapter and
		// TopicViewHolder.bind both allow for.
		if (position < 0 || position >= items.size()) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever items are inserted or removed before
		// it.
		return position;
	}
}
