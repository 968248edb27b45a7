package com.garralio.sbisms.Listener;

/**
 * Asks the host to switch page; the flag marks a step forward.
 */
public interface OnChangePageListener {
    void setPage(int page, boolean isNext);
}
