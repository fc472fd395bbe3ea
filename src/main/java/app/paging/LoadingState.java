/*
 * Shared load state posted just before a range request starts.
 */
package app.paging;

public final class LoadingState extends LoadState {

        public static final LoadingState INSTANCE = new LoadingState();

        public LoadingState() {
            super(null);
        }
    }
