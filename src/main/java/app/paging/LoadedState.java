package app.paging;

/**
 * Load state meaning the load finished with data; it carries no payload.
 */
public final class LoadedState extends LoadState {

    public LoadedState() {
        // Passes null, as this state carries no payload.
        super(null);
    }

    /**
     * Use this single instance instead of creating new ones.
     */
    public static final LoadedState instance = new LoadedState();
}
