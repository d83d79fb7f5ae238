// Stand-in for the Aliyun list player view (a swipe feed of videos played by the native player).
// Plain stand-in: a dark box that keeps the position-to-id table; nothing plays.
package com.aliyun.player.aliyunlistplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.aliyun.player.source.StsInfo;

import java.util.List;

/**
 * Listeners given here are dropped, so onRefresh, onLoadMore and onBack never run; the Aliyun view
 * calls the first two to reload and extend its feed.
 */
public class AliyunListPlayerView extends FrameLayout {
    public interface OnRefreshDataListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnBackListener {
        void onBack();
    }

    private SparseArray<String> correlationTable = new SparseArray<>();

    public AliyunListPlayerView(Context context) {
        this(context, null);
    }

    public AliyunListPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
    }

    public void setData(List<?> videoList) {
    }

    public void addMoreData(List<?> videoList) {
    }

    public void addVid(String videoId, String uuid) {
    }

    public void addVUrl(String url, String uuid) {
    }

    public SparseArray<String> getCorrelationTable() {
        return correlationTable;
    }

    public void setCorrelationTable(SparseArray<String> table) {
        correlationTable = table;
    }

    public void setStsInfo(StsInfo stsInfo) {
    }

    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
    }

    public void setOnBackListener(OnBackListener listener) {
    }

    public void hideRefresh() {
    }

    public void setOnBackground(boolean isOnBackground) {
    }

    public void destroy() {
    }
}
