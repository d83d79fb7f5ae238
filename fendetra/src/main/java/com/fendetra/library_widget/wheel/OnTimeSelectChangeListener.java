package com.fendetra.library_widget.wheel;

import java.util.Date;

/**
 * The time shown in the picker changed while scrolling.
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
