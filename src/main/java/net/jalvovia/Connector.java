/*
 * Interface with no methods and an empty nested ConnectionResponse type. HttpConnector's connect
 * returns an instance of it.
 */
package net.jalvovia;

public interface Connector {
    interface ConnectionResponse {

    }
}
