/*
 * Keeps the wrapped list sorted by inserting each element in its place, while reads and removal go
 * straight to the wrapped list. The constructor does not sort the given list, so that list must
 * already be in comparator order.
 */
package com.jidesoft.utils;

import java.util.AbstractList;
import java.util.Comparator;
import java.util.List;

/**
 * A list kept sorted by a comparator. An element is added after the elements that compare equal to it, so equal
 * elements keep the order they were added in.
 */
public class SortedList<E> extends AbstractList<E> {
    private final List<E> _list;
    private final Comparator<? super E> _comparator;

    /**
     * Creates a sorted list that stores its elements in the given list.
     *
     * @param list       the list that holds the elements.
     * @param comparator the comparator that decides the order.
     */
    public SortedList(List<E> list, Comparator<? super E> comparator) {
        _list = list;
        _comparator = comparator;
    }

    /**
     * Inserts the element after the last element that is not greater than it.
     *
     * @param e the element.
     * @return true.
     */
    @Override
    public boolean add(E e) {
        int i = _list.size();
        // Scans back from the end past the greater elements. Adding 3 to [1, 3, 5] compares 5,
        // then 3, and inserts at index 2, after the existing 3.
        while (i > 0 && _comparator.compare(_list.get(i - 1), e) > 0) {
            i--;
        }
        _list.add(i, e);
        return true;
    }

    @Override
    public boolean remove(Object o) {
        return _list.remove(o);
    }

    @Override
    public E get(int index) {
        return _list.get(index);
    }

    @Override
    public int size() {
        return _list.size();
    }
}
