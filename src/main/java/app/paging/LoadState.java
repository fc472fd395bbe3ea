/*
 * Base for the loading, loaded, empty and error states that the observers switch on.
 */
package app.paging;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class LoadState {

    public LoadState(DefaultConstructorMarker marker) {
    }

    public LoadState() {
    }
}
