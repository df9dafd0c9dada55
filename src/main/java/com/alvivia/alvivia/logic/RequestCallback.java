/*
 * Receives a request's outcome: result text with its RequestType, or an error message.
 */
package com.alvivia.alvivia.logic;

public interface RequestCallback {
    public void success(String result,RequestType type);
    public void error(String message);
}
