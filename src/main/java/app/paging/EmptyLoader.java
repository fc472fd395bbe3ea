package app.paging;

/**
 * Shared load state that carries no payload.
 */
public final class EmptyLoader extends LoadState {

    public EmptyLoader() {
        super(null);
    }

    /**
     * Use this single instance instead of creating new ones.
     */
    public static final EmptyLoader instance = new EmptyLoader();
}
