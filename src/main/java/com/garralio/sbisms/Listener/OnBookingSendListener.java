/*
 * Callback interface with one no-argument method, BookingSend, returning nothing.
 */
package com.garralio.sbisms.Listener;

public interface OnBookingSendListener {
    void BookingSend();
}
