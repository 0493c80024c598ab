/*
 * Keeps released objects for reuse. acquire takes the oldest one, or calls createItem when the
 * pool is empty. release ignores null.
 */
package com.melririx.pool;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectPool<T> {
	
	private List<T> items = new ArrayList<T>();
	
	public T acquire() {
		synchronized (items) {
			return items.isEmpty() ? createItem() : items.remove(0);
		}
	}
	
	public void release(T item) {
		if (item != null) {
			synchronized (items) {
				items.add(item);
			}
		}
	}
	
	protected abstract T createItem();
}
