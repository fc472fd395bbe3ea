/*
 * An empty marker interface over a comparable type, implemented by IntRange.
 */
package app.util.range;

public interface Bounded<T extends Comparable<T>> {
}
