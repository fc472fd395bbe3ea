/*
 * Pairs a value with an int priority. The raw comparator subtracts priorities, so a sort places
 * lower numbers first; for example, 1 sorts before 5.
 */
package app.download3;

import java.util.Comparator;

public class PrioritizedItem<T> {

    public final int priority;
    public final T value;

    public PrioritizedItem(int priority, T value) {
        this.priority = priority;
        this.value = value;
    }


    public static class PriorityComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            PrioritizedItem lhsItem = (PrioritizedItem) lhs;
            PrioritizedItem rhsItem = (PrioritizedItem) rhs;
            return lhsItem.priority - rhsItem.priority;
        }
    }
}
