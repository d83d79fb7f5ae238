// Stand-in for the zyyoona7 MonthWheelView: a wheel of the months 1-12; a month outside the
// min/max limits springs back to the nearest limit.
package com.zyyoona7.picker.ex;

import android.content.Context;
import android.util.AttributeSet;

import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Months 1 to 12 sit at positions 0 to 11, and the current month is selected first; set calls
 * outside 1 to 12 are ignored.
 */
public class MonthWheelView extends WheelView<Integer> {
    private int mMinMonth = 1;
    private int mMaxMonth = 12;

    public MonthWheelView(Context context) {
        this(context, null);
    }

    public MonthWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<Integer> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) months.add(m);
        setData(months);
        setSelectedMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    public int getSelectedMonth() {
        return getSelectedItemPosition() + 1;
    }

    public void setSelectedMonth(int month) {
        if (month >= 1 && month <= 12) setSelectedItemPosition(month - 1);
    }

    public void setMinMonth(int minMonth) {
        mMinMonth = minMonth;
        if (getSelectedMonth() < minMonth) setSelectedMonth(minMonth);
    }

    public void setMaxMonth(int maxMonth) {
        mMaxMonth = maxMonth;
        if (getSelectedMonth() > maxMonth) setSelectedMonth(maxMonth);
    }

    @Override
    protected void onItemSelected(int position) {
        if (getSelectedMonth() < mMinMonth) setSelectedMonth(mMinMonth);
        else if (getSelectedMonth() > mMaxMonth) setSelectedMonth(mMaxMonth);
    }
}
