/*
 * Callback interface asking the implementer to move to a page position.
 */
package com.garralio.sbisms.Listener;

public interface OnSetDashBoardPageListener {

    void setToPage(int position);
}
