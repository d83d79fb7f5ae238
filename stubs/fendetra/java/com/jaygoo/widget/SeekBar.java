// Stand-in for one thumb of the jaygoo RangeSeekBar: its value and the text shown above it.
package com.jaygoo.widget;

public class SeekBar {
    private final RangeSeekBar rangeSeekBar;
    float progress;
    private String indicatorText;

    SeekBar(RangeSeekBar rangeSeekBar) {
        this.rangeSeekBar = rangeSeekBar;
    }

    public float getProgress() {
        return progress;
    }

    /** A fixed text for the indicator; null goes back to showing the value. */
    public void setIndicatorText(String text) {
        indicatorText = text;
        rangeSeekBar.invalidate();
    }

    String getIndicatorText() {
        return indicatorText;
    }
}
