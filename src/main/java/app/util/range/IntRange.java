/*
 * An integer range with step 1 built on IntProgression. It is empty when first exceeds last, so
 * 5..4 holds nothing.
 */
package app.util.range;

public class IntRange extends IntProgression implements Bounded<Integer> {

    public IntRange(int begin, int end) {
        super(begin, end, 1);
    }

    public int hashCode() {
        // All empty ranges share the hash -1. For 1..3 the hash is (31*1+3)*31 = 1054.
        return this.isEmpty() ? -1 : (31 * this.first + this.last) * 31;
    }

    @Override
    public boolean isEmpty() {
        return this.first > this.last;
    }

    public String toString() {
        return (new StringBuilder()).append(this.first).append("..").append(this.last).toString();
    }
}
