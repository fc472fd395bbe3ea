/*
 * A single-method mapping from a T value to an R result.
 */
package app.util.function;

public interface Function<T, R> {
    R apply(T data);
}
