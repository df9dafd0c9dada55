/*
 * Declares one callback, onRefresh, that implementers run when asked to refresh.
 */
package com.alvivia.alvivia.logic;

public interface FragmentFresh {
    void onRefresh();
}
