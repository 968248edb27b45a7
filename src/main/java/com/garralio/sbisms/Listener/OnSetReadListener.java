/*
 * Callback with one no-argument method; YourBookingFragment calls read after a successful
 * last-seen update.
 */
package com.garralio.sbisms.Listener;

public interface OnSetReadListener {
    void read();
}
