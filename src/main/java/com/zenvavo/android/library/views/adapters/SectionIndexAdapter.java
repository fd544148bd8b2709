/*
 * Groups rows into fast-scroll sections named by the string getType returns for each item. The
 * section names are the distinct types in sorted order. Two tables map every position to its
 * section index and every section to its first position, and they are rebuilt in each constructor
 * and in setObjects. When a row is bound, subclasses also learn whether it is the first row of its
 * section.
 */
package com.zenvavo.android.library.views.adapters;

import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SectionIndexAdapter<E, VIEWHOLDER> extends LazyListAdapter<E, VIEWHOLDER> implements SectionIndexer {
	private static final Logger LOGGER = LoggerFactory.getLogger(SectionIndexAdapter.class);

	private String[] sections = new String[] {};
	private List<Integer> sectionForPosition;
	private Integer[] positionForSections;

	public SectionIndexAdapter(List<E> objs, int layoutRes) {
		super(objs, layoutRes);
		initSections(objs != null ? objs : new LinkedList<E>());
	}

	public SectionIndexAdapter(int layoutRes) {
		super(layoutRes);
		initSections(new LinkedList<>());
	}

	public SectionIndexAdapter(List<E> objs, int... layoutRes) {
		super(objs, layoutRes);
		initSections(objs != null ? objs : new LinkedList<E>());
	}

	public SectionIndexAdapter(int... layoutRes) {
		super(layoutRes);
		initSections(new LinkedList<>());
	}

	@Override
	public void setObjects(List<E> objs) {
		super.setObjects(objs);
		// As in the constructors, a null list gives empty section tables.
		initSections(objs != null ? objs : new LinkedList<E>());
	}

	private void initSections(List<E> objs) {
		sectionForPosition = new ArrayList<>(objs.size());
		Set<String> typeSet = new HashSet<>();
		for (E object : objs) {
			typeSet.add(getType(object));
		}
		List<String> types = new ArrayList<>(typeSet);
		Collections.sort(types);
		// Example: types b, a, b sort to sections [a, b], so this list becomes [1, 0, 1].
		for (E object : objs) {
			sectionForPosition.add(types.indexOf(getType(object)));
		}
		positionForSections = new Integer[types.size()];
		for (int i = 0; i < types.size(); i++) {
			// This is the first position of section i. Each section comes from at least one item,
			// so indexOf finds it; in the example the table becomes [1, 0].
			positionForSections[i] = sectionForPosition.indexOf(i);
		}
		sections = types.toArray(new String[types.size()]);
		LOGGER.debug("Types: " + Arrays.toString(sections));
		LOGGER.debug("Positions: " + sectionForPosition);
		LOGGER.debug("Position for sections: " + Arrays.toString(positionForSections));
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		if (sectionIndex >= positionForSections.length)
			return -1;
		return positionForSections[sectionIndex];
	}

	@Override
	public int getSectionForPosition(int listIndex) {
		if (listIndex >= sectionForPosition.size())
			return -1;
		return sectionForPosition.get(listIndex);
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	protected abstract String getType(E object);

	@Override
	public void fillViewholder(E obj, int position, VIEWHOLDER holder) {
		// In the example, position 0 is in section 1, whose first position is 0, so the flag is
		// true. Position 2 also maps back to 0, so its flag is false.
		fillViewHolder(obj, position, holder, getPositionForSection(getSectionForPosition(position)) == position);
	}

	public abstract void fillViewHolder(E obj, int position, VIEWHOLDER holder, boolean firstSectionPosition);
}
