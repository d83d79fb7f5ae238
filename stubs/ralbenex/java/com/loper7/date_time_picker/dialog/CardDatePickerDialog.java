// Stand-in for the date-time picker library (com.loper7.date_time_picker): a dialog with the platform
// DatePicker, limited to the min/max time; OK hands the chosen day (at local midnight) to the listener.
package com.loper7.date_time_picker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

public class CardDatePickerDialog {
    /** Receives the chosen time in milliseconds. */
    public interface OnChooseListener {
        void onChoose(long millisecond);
    }

    private final AlertDialog dialog;

    private CardDatePickerDialog(final Builder builder) {
        final DatePicker picker = new DatePicker(builder.context);
        if (builder.minTime > 0) picker.setMinDate(builder.minTime);
        if (builder.maxTime > 0) picker.setMaxDate(builder.maxTime);
        long initial = System.currentTimeMillis();
        if (builder.maxTime > 0) initial = Math.min(initial, builder.maxTime);
        if (builder.minTime > 0) initial = Math.max(initial, builder.minTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(initial);
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(builder.context)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (builder.onChoose == null) return;
                        Calendar chosen = Calendar.getInstance();
                        chosen.clear();
                        chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        builder.onChoose.onChoose(chosen.getTimeInMillis());
                    }
                });
        if (builder.title != null) dialogBuilder.setTitle(builder.title);
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(builder.touchHideable);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        final Context context;
        String title;
        boolean touchHideable = true;
        long minTime;
        long maxTime;
        OnChooseListener onChoose;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** A "back to today" button; this stand-in has none. */
        public Builder showBackNow(boolean show) {
            return this;
        }

        public Builder setTouchHideable(boolean touchHideable) {
            this.touchHideable = touchHideable;
            return this;
        }

        /** A line showing the chosen date; this stand-in has none. */
        public Builder showFocusDateInfo(boolean show) {
            return this;
        }

        /** Whether the wheels wrap around; the platform picker decides. */
        public Builder setWrapSelectorWheel(boolean wrap) {
            return this;
        }

        /** Which fields show; the platform picker always shows year, month and day. */
        public Builder setDisplayType(int... types) {
            return this;
        }

        public Builder setMinTime(long millisecond) {
            this.minTime = millisecond;
            return this;
        }

        public Builder setMaxTime(long millisecond) {
            this.maxTime = millisecond;
            return this;
        }

        public Builder setOnChoose(OnChooseListener listener) {
            this.onChoose = listener;
            return this;
        }

        public CardDatePickerDialog build() {
            return new CardDatePickerDialog(this);
        }
    }
}
