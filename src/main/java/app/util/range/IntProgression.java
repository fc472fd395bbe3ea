/*
 * An immutable arithmetic progression of ints that callers can walk with for-each. The three
 * fields are fixed at construction, and iteration is handed to IntRangeIterator.
 */
package app.util.range;

import java.util.Iterator;

/**
 * Ints from first to last by step, last included when reachable.
 */
public class IntProgression implements Iterable<Integer> {

    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int first, int last, int step) {
        // A zero step would never advance, so it is rejected.
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public boolean isEmpty() {
        // Empty when the step points away from last: first 5, last 1, step 1 is empty, while step
        // -1 yields 5 down to 1.
        return step > 0 ? first > last : first < last;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator<Integer> iterator() {
        return new IntRangeIterator(first, last, step);
    }
}
