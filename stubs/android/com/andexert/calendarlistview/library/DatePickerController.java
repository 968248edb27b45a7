// Stand-in for the calendar list library (not served by any registry): what DayPickerView calls back.
package com.andexert.calendarlistview.library;

public interface DatePickerController {

    int getMaxYear();

    void onDayOfMonthSelected(int year, int month, int day);
}
