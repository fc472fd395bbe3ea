/*
 * A single-method boolean test on a value of type T.
 */
package app.util.function;

public interface Predicate <T> {

    boolean test(T data);
}
