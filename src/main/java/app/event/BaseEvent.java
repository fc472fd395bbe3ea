package app.event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An analytics event: a name, the page it was sent from (may be null) and string params.
 */
public abstract class BaseEvent {

    public final String pageUri;

    /**
     * LinkedHashMap keeps params in insertion order, with page_uri first when present.
     */
    public final Map<String, String> params = new LinkedHashMap<>();

    public BaseEvent(String pageUri) {
        this.pageUri = pageUri;
        if (pageUri != null) {
            params.put("page_uri", pageUri);
        }
    }

    public abstract String getName();

    /**
     * A repeated key overwrites the earlier value.
     */
    public final void addParam(String key, String value) {
        params.put(key, value);
    }

    public final Map<String, String> getParams() {
        return params;
    }
}
