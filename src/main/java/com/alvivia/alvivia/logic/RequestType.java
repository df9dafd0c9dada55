/*
 * Eleven constants that RequestCallback.success passes back to tell which request a result
 * answers.
 */
package com.alvivia.alvivia.logic;

public  enum  RequestType{
    REQUEST1, REQUEST2, REQUEST3, REQUEST4, REQUEST5, REQUEST6, REQUEST7,
            REQUEST8, REQUEST9, REQUEST0,UOLOAD_FILE
}
