/*
 * Turns a URI into a new Fragment instance using a lowercase route table that a RouteRegistrar
 * fills at construction. The URI without its query is tried first, then its host. Non-blank query
 * parameters and the URI itself become the fragment's arguments.
 */
package app.router;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.router.registrar.RouteRegistrar;

public class PageRouter {

    public Map<String, Class<?>> routes = new HashMap<String, Class<?>>();

    public PageRouter(RouteRegistrar registrar){
        registrar.registerRoutes(routes);
    }

    public Fragment createFragment(Uri uri) {
        String key = uri.toString();
        int end = key.indexOf(63);
        if (end > 0) {
            key = key.substring(0, end);
        }

        key = key.toLowerCase();
        Class<?> fragmentClazz = routes.get(key);
        if (fragmentClazz == null || !Fragment.class.isAssignableFrom(fragmentClazz)) {
            fragmentClazz = null;
            String host = uri.getHost();

            if (host != null) {
                host = host.toLowerCase();
                fragmentClazz = routes.get(host);
            }

            if (fragmentClazz == null || !Fragment.class.isAssignableFrom(fragmentClazz)) {
                fragmentClazz = null;
            }
        }

        if (fragmentClazz == null) {
            return null;
        } else {
            Class<?> loadedClass = null;

            try {
                // Reflection failures, including a class with no public no-arg constructor, are
                // rethrown unchecked instead of returning null.
                loadedClass = Class.forName(fragmentClazz.getName());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            Fragment fragment;
            try {
                fragment = (Fragment) loadedClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            Bundle args = new Bundle();
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            Iterator iterator;
            if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                iterator = queryParameterNames.iterator();

                while (iterator.hasNext()) {
                    String queryParameterName = (String) iterator.next();
                    String queryParameter = uri.getQueryParameter(queryParameterName);
                    // Values are trimmed and blank ones dropped, so "?q=%20" adds no q argument.
                    if (queryParameter != null) {
                        queryParameter = queryParameter.trim();
                    }

                    if (queryParameter != null && !"".equals(queryParameter)) {
                        args.putString(queryParameterName, queryParameter);
                    }
                }
            }

            // Stored last, so a query parameter named page_router_uri is replaced by the URI.
            args.putParcelable("page_router_uri", uri);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
