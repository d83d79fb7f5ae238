// Stand-in for the zyyoona7 YearWheelView: a wheel of years in a range; a year outside the
// min/max limits springs back to the nearest limit.
package com.zyyoona7.picker.ex;

import android.content.Context;
import android.util.AttributeSet;

import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fills 1900 to 2100 and selects the current year. setYearRange keeps the old year when it is
 * still listed, and with nothing selected mStartYear is reported.
 */
public class YearWheelView extends WheelView<Integer> {
    private int mStartYear = 1900;
    private int mMinYear = Integer.MIN_VALUE;
    private int mMaxYear = Integer.MAX_VALUE;

    public YearWheelView(Context context) {
        this(context, null);
    }

    public YearWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setYearRange(1900, 2100);
        setSelectedYear(Calendar.getInstance().get(Calendar.YEAR));
    }

    public void setYearRange(int start, int end) {
        int selected = getData().isEmpty() ? start : getSelectedYear();
        List<Integer> years = new ArrayList<>();
        for (int y = start; y <= end; y++) years.add(y);
        mStartYear = start;
        setData(years);
        setSelectedYear(selected);
    }

    public int getSelectedYear() {
        Integer year = getSelectedItemData();
        return year == null ? mStartYear : year;
    }

    public void setSelectedYear(int year) {
        int position = getData().indexOf(year);
        if (position >= 0) setSelectedItemPosition(position);
    }

    public void setMinYear(int minYear) {
        mMinYear = minYear;
        if (getSelectedYear() < minYear) setSelectedYear(minYear);
    }

    public void setMaxYear(int maxYear) {
        mMaxYear = maxYear;
        if (getSelectedYear() > maxYear) setSelectedYear(maxYear);
    }

    @Override
    protected void onItemSelected(int position) {
        if (getSelectedYear() < mMinYear) setSelectedYear(mMinYear);
        else if (getSelectedYear() > mMaxYear) setSelectedYear(mMaxYear);
    }
}
