package com.fendetra.library_widget.wheel;

import android.view.View;

import java.util.Date;

/**
 * The user confirmed a time in the picker.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
