package com.zenvavo.android.library.utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A {@link ComparatorChain} can hold more than one {@link Comparator} objects
 * and deploys them one after each other until a result is not 0. If no
 * comparator represents a result <b>!=</b> 0 also zero is returned as a result.
 * 
 * 
 * @param <E>
 *            the type element type
 **/
public class ComparatorChain<E> implements Comparator<E> {
	/**
	 * Order in this list is priority order; the first comparator decides unless it returns 0.
	 */
	private List<Comparator<E>> comparators = new ArrayList<Comparator<E>>();

	public void setComapartors(List<Comparator<E>> comparators) {
		// The given list is copied, so later changes to it do not affect this chain.
		this.comparators.clear();
		this.comparators.addAll(comparators);
	}

	/**
	 * Go through the chain and check what the results are.<br>
	 * If more than one comparator is set, go to the next only when actual result is 0.
	 */
	@Override
	public int compare(E object1, E object2) {
		for (Comparator<E> c : comparators) {
			int result = c.compare(object1, object2);
			if (result != 0) {
				return result;
			}
		}
		// An empty chain treats all elements as equal.
		return 0;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// comparators is never null here, yet equals and hashCode still handle null consistently.
		result = prime * result + ((comparators == null) ? 0 : comparators.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ComparatorChain<?> other = (ComparatorChain<?>) obj;
		if (comparators == null) {
			if (other.comparators != null)
				return false;
		} else if (!comparators.equals(other.comparators))
			return false;
		return true;
	}
}
