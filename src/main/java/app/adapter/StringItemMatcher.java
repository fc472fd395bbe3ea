package app.adapter;

/**
 * Matches only non-null String items.
 */
public final class StringItemMatcher extends k.a.a.t.a_2<String> {
    @Override
    public boolean a(Object item) {
        return item != null && item instanceof String;
    }
}
