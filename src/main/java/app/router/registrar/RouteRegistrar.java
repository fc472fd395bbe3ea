package app.router.registrar;

import java.util.Map;

/**
 * Fills the route table that PageRouter looks fragments up in.
 */
public interface RouteRegistrar {
    /**
     * Adds route name to fragment class entries into the given map.
     */
    void registerRoutes(Map<String, Class<?>> routes);
}
