/*
 * Iterates from begin to end by step and yields end itself as the last value. hasMore is cleared
 * on the call that returns end. Example: with begin 1, end 3 and step 1 it returns 1, 2, 3, and
 * then hasNext is false.
 */
package app.util.range;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class IntRangeIterator implements Iterator {

    public int step;
    public int end;
    public int current;
    public boolean hasMore;

    public IntRangeIterator(int begin, int end, int step) {
        this.step = step;
        this.end = end;

        if (step > 0)
            hasMore = begin <= end;
        else
            hasMore = begin >= end;

        // When the range is empty, current is set to end with hasMore false, so the first next
        // throws NoSuchElementException.
        current = hasMore ? begin : this.end;
    }

    @Override
    public Object next() {
        int value = current;
        if (current == end) {
            if (hasMore) {
                hasMore = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            current = step + current;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove");
    }
}
