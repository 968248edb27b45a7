package com.garralio.sbisms.Listener;

/**
 * Asks the host to switch page; the flag marks the booking list.
 */
public interface OnChangePageListener {
    void setPage(int page, boolean isBookingList);
}
