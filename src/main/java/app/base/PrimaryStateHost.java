/*
 * Lets a parent fragment reach a child's PrimaryStateManager and pass primary state down.
 */
package app.base;

public interface PrimaryStateHost {

    PrimaryStateManager getPrimaryStateManager();
}
