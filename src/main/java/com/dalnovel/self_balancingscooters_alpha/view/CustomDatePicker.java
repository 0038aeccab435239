/*
 * Wraps the system DatePickerDialog. The constructor parses the allowed range; show opens the
 * dialog on a start day within that range; the chosen day goes to the handler as text at midnight.
 * showSpecificTime and setIsLoop have empty bodies and change nothing.
 */
package com.dalnovel.self_balancingscooters_alpha.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期选择：系统 DatePickerDialog，可选范围为 startDate 到 endDate（"yyyy-MM-dd HH:mm"），
 * 选定后把 "yyyy-MM-dd 00:00" 交给 ResultHandler。
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * The same pattern parses the range and formats the result, so the handler receives text of
     * the form "yyyy-MM-dd 00:00".
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private Context context;
    private ResultHandler handler;
    private Date startDate;
    private Date endDate;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        // Both range strings must have the "yyyy-MM-dd HH:mm" form to be read.
        try {
            this.startDate = sdf.parse(startDate);
            this.endDate = sdf.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 只选日期，不显示时和分
     */
    public void showSpecificTime(boolean show) {
    }

    /**
     * 系统日期选择器不循环滚动
     */
    public void setIsLoop(boolean isLoop) {
    }

    /**
     * @param time 初始日期 "yyyy-MM-dd"
     */
    public void show(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Only the date part is parsed. If time cannot be read, the calendar keeps its current
            // value and the dialog opens on today.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                // clear drops the current time of day, so the formatted result always ends in
                // 00:00.
                chosen.clear();
                // DatePicker and Calendar both count months from zero, so month passes through
                // unchanged.
                chosen.set(year, month, dayOfMonth);
                handler.handle(sdf.format(chosen.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Limits the days the dialog offers to the range given to the constructor.
        dialog.getDatePicker().setMinDate(startDate.getTime());
        dialog.getDatePicker().setMaxDate(endDate.getTime());
        dialog.show();
    }
}
