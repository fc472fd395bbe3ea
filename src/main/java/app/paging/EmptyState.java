/*
 * Shared load state meaning a request succeeded but returned no items.
 */
package app.paging;

public final class EmptyState extends LoadState {

        public static final EmptyState INSTANCE = new EmptyState();

        public EmptyState() {
            super(null);
        }
    }
