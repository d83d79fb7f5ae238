/*
 * Builds a picker panel in code and anchors it at the bottom: a bar with cancel and submit, then
 * one NumberPicker per enabled field. The Calendar current holds the picked time. Each wheel
 * change writes into it, and updateRanges then clamps it to the builder's start and end and resets
 * every wheel's bounds and value. Submit passes its time to the select listener. The root is
 * either a Dialog's content or an overlay on the activity's decor view, and show and dismiss
 * choose the path by whether dialog is null.
 */
package com.fendetra.library_widget.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A date/time picker: a bar with cancel and confirm, above one scrolling column per field the
 * builder's type turns on (year, month, day, hour, minute, second), kept inside the builder's
 * range. Confirm hands the picked time to OnTimeSelectListener. It opens as a dialog, or over the
 * activity's content when not a dialog.
 */
public class TimePickerView {
    /**
     * Index i here matches index i of the builder's type flags and of pickers, so the flag order
     * fixes the column order.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder builder;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    /**
     * A slot stays null when its field's column is hidden. updateRanges skips drawing such a slot
     * but still tracks the field.
     */
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    /**
     * The only copy of the picked time. The wheels display it but never hold it.
     */
    private final Calendar current = Calendar.getInstance();
    private Dialog dialog;
    private View clickView;

    TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        Context context = builder.context;
        rootView = new FrameLayout(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        // Clickable, so taps on the panel are consumed there and don't reach the overlay's dismiss
        // listener.
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(context, 16);
        TextView cancel = button(context, builder.cancelText, builder.cancelColor, padding);
        TextView submit = button(context, builder.submitText, builder.submitColor, padding);
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        contentContainer.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));

        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < FIELDS.length; i++) {
            // A null or short type array just hides the columns it doesn't cover.
            if (builder.type == null || i >= builder.type.length || !builder.type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            // Blocking descendant focus keeps the picker's inner text field from taking focus and
            // opening the keyboard.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(builder.cyclic);
            final int field = i;
            picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                // The day is pinned to 1 before the field is set, so a month or year change can't
                // roll over. The old day is then restored, capped at the new month's length. For
                // example, on 31 Jan choosing month 2 gives February, whose actual maximum is 28
                // in a common year, so the day becomes 28 rather than rolling into March.
                int day = FIELDS[field] == Calendar.DAY_OF_MONTH ? newVal : current.get(Calendar.DAY_OF_MONTH);
                current.set(Calendar.DAY_OF_MONTH, 1);
                // The month wheel shows 1 to 12, while Calendar months start at 0.
                current.set(FIELDS[field], FIELDS[field] == Calendar.MONTH ? newVal - 1 : newVal);
                current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                // Clamping can move other fields too, so all wheels are refreshed before the
                // listener sees the time.
                updateRanges();
                if (builder.timeSelectChangeListener != null) {
                    builder.timeSelectChangeListener.onTimeSelectChanged(current.getTime());
                }
            });
            pickers[i] = picker;
            columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        contentContainer.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(v -> {
            if (builder.cancelListener != null) {
                builder.cancelListener.onClick(v);
            }
            dismiss();
        });
        submit.setOnClickListener(v -> {
            if (builder.timeSelectListener != null) {
                builder.timeSelectListener.onTimeSelect(current.getTime(), clickView);
            }
            dismiss();
        });

        if (builder.dialog) {
            dialog = new Dialog(context);
            dialog.setContentView(rootView);
            dialog.setCanceledOnTouchOutside(true);
        } else {
            // In overlay mode there is a translucent full-screen backdrop, and a tap on it outside
            // the panel dismisses the picker.
            rootView.setBackgroundColor(0x60000000);
            rootView.setOnClickListener(v -> dismiss());
        }
        setDate(Calendar.getInstance());
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static TextView button(Context context, String text, int color, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Shows this time, moved into the allowed range.
     */
    public void setDate(Calendar date) {
        // A null date keeps the current time but still re-applies the range.
        if (date != null) {
            current.setTimeInMillis(date.getTimeInMillis());
        }
        updateRanges();
    }

    private void updateRanges() {
        if (builder.startDate != null && current.before(builder.startDate)) {
            current.setTimeInMillis(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null && current.after(builder.endDate)) {
            current.setTimeInMillis(builder.endDate.getTimeInMillis());
        }
        // These flags say whether every higher field equals the start or end date's field. Only
        // then does that limit bound the lower field. For example, with start 15 Mar 2020 and
        // current 10 May 2020, the month wheel starts at March, but since May differs, days start
        // at 1.
        boolean atStart = builder.startDate != null;
        boolean atEnd = builder.endDate != null;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = current.getActualMinimum(field);
            int max = current.getActualMaximum(field);
            if (field == Calendar.YEAR) {
                // Years ignore the calendar's own bounds. They use the range's year if set,
                // otherwise 100 years either side of the current year.
                min = atStart ? builder.startDate.get(field) : current.get(field) - 100;
                max = atEnd ? builder.endDate.get(field) : current.get(field) + 100;
            } else {
                if (atStart) {
                    min = Math.max(min, builder.startDate.get(field));
                }
                if (atEnd) {
                    max = Math.min(max, builder.endDate.get(field));
                }
            }
            // Updated before the null-picker check, so a hidden field still decides whether lower
            // fields are bounded.
            atStart = atStart && current.get(field) == builder.startDate.get(field);
            atEnd = atEnd && current.get(field) == builder.endDate.get(field);
            NumberPicker picker = pickers[i];
            if (picker == null) {
                continue;
            }
            int offset = field == Calendar.MONTH ? 1 : 0;
            // Dropping min to 0 first keeps the new max from ever sitting below the old min, and
            // Math.max keeps max at least min.
            picker.setMinValue(0);
            picker.setMaxValue(Math.max(min, max) + offset);
            picker.setMinValue(min + offset);
            picker.setValue(current.get(field) + offset);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * The white panel holding the bar and the columns; it sits in a FrameLayout.
     */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public void show() {
        show(null);
    }

    /**
     * @param v handed back to OnTimeSelectListener as the view that opened the picker
     */
    public void show(View v) {
        clickView = v;
        if (dialog != null) {
            dialog.show();
            return;
        }
        // Attached only once, and only when the builder's context is an Activity. Otherwise
        // nothing appears.
        if (rootView.getParent() == null && builder.context instanceof Activity) {
            ViewGroup decor = (ViewGroup) ((Activity) builder.context).getWindow().getDecorView();
            decor.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        // An overlay that was never attached has no parent, so dismiss then does nothing.
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
