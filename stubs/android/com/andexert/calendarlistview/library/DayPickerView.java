// Stand-in for the calendar list library (not served by any registry): a grid of the days from today to the end of
// the controller's last year; a tap reports year, month (0-based, as Calendar.MONTH) and day to the controller.
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DayPickerView extends GridView implements AdapterView.OnItemClickListener {

    private final List<Calendar> days = new ArrayList<>();
    private DatePickerController mController;

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(this);
    }

    public void setmController(DatePickerController controller) {
        mController = controller;
        days.clear();
        List<String> labels = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("d MMM", Locale.ENGLISH);
        Calendar day = Calendar.getInstance();
        while (day.get(Calendar.YEAR) <= controller.getMaxYear()) {
            days.add((Calendar) day.clone());
            labels.add(format.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, labels));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Calendar day = days.get(position);
        mController.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }
}
