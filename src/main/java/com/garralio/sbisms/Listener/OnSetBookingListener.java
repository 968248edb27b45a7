/*
 * Callback with five methods, each passing one booking choice: branch, room, date as year, month
 * and day, time range, and interior item.
 */
package com.garralio.sbisms.Listener;

public interface OnSetBookingListener {
    void onSetBranch(String id, String title, String titleTH);

    void onSetRoom(String id, String title, String titleTH, String image);

    void onSetDate(int year, int month, int day);

    void onSetTime(String startTime, String endTime);

    void onSetInterior(String itemId, String itemTH, String itemRoomId, String itemQty, String itemUnitDimension);
}
