/*
 * Appends varargs items, rewrites elements in place through a callback, and deletes runs of items
 * starting at an index.
 */
package x.type;

import java.util.ArrayList;

public class ItemList<E> extends ArrayList {

    public ItemList() {

    }

    public ItemList(E... object) {
        add(object);
    }

    public void map(MapInterface itemInterface) {
        int count = size();

        for (int index = 0; index < count; index++) {
            set(index, itemInterface.apply(get(index), index));
        }
    }

    public boolean add(E... object) {
        for (final E o : object) {
            add(o);
        }

        return true;
    }

    @Override
    public E get(int index) {
        return (E)super.get(index);
    }

    public void removeFrom(int from) {
        // Length is size - from - 1, so every item from index from to the end goes; size 5, from 2
        // removes three.
        removeFrom(from, size() - (from + 1));
    }

    // Removes length + 1 items starting at from
    public void removeFrom(int from, int length) {
        for (int index = from; index <= length + from; index++) {
            // Always removes at from, since later items shift down into it.
            remove(from);
        }
    }

    public interface MapInterface<E> {
        public E apply(E item, int index);
    }
}
