/*
 * Callback interface with a single method that receives an int id.
 */
package com.garralio.sbisms.Listener;

public interface OnBookingCompleteListener {
    void onBookingComplete(int id);
}
