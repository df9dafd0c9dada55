/*
 * Two callbacks, onItemaffirm and onItemcancel, one for each choice.
 */
package com.alvivia.alvivia.logic;

public interface PopCallBack {
    void onItemaffirm();

    void onItemcancel();
}
