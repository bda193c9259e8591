package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * Stand-in for the jzxiang time picker (not served here): a dialog with a date picker, and a time
 * picker for MONTH_DAY_HOUR_MIN. The chosen instant is kept between the min and the max it was
 * given and handed to the listener.
 */
public class TimePickerDialog extends DialogFragment {
    private OnDateSetListener callBack;
    private String title;
    private String sure = "确定";
    private String cancel = "取消";
    private long min = Long.MIN_VALUE;
    private long max = Long.MAX_VALUE;
    private long current = System.currentTimeMillis();
    private Type type = Type.YEAR_MONTH_DAY;
    private DatePicker datePicker;
    private TimePicker timePicker;

    /**
     * The instant picked on the wheels, kept within the bounds.
     */
    public long getPickedMillseconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(current);
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        if (timePicker != null) {
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            calendar.set(Calendar.MINUTE, timePicker.getMinute());
        }
        return Math.max(min, Math.min(max, calendar.getTimeInMillis()));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(current);
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(getActivity());
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        if (min != Long.MIN_VALUE) {
            datePicker.setMinDate(min);
        }
        if (max != Long.MAX_VALUE) {
            datePicker.setMaxDate(max);
        }
        column.addView(datePicker);
        // Only this type gets hours and minutes here and every type gets a date picker, unlike the
        // library, whose types each choose their own wheels.
        if (type == Type.MONTH_DAY_HOUR_MIN) {
            timePicker = new TimePicker(getActivity());
            timePicker.setIs24HourView(true);
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
            column.addView(timePicker);
        }
        return new AlertDialog.Builder(getActivity()).setTitle(title).setView(column)
                .setPositiveButton(sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        current = getPickedMillseconds();
                        if (callBack != null) {
                            callBack.onDateSet(TimePickerDialog.this, current);
                        }
                    }
                })
                .setNegativeButton(cancel, null).create();
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setCancelStringId(String text) {
            dialog.cancel = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            dialog.sure = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            dialog.title = text;
            return this;
        }

        /**
         * The cyclic flag is ignored; the library's wheels loop around when it is set.
         */
        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.min = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.max = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.current = millseconds;
            return this;
        }

        /**
         * This and the wheel colour and text-size setters below ignore their argument, where the
         * library applies them to its wheels.
         */
        public Builder setThemeColor(int color) {
            return this;
        }

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
