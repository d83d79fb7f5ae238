/*
 * Starts one list video after scrolling stops. onScroll records how many children to inspect, and
 * onScrollStateChanged calls playVideo when the list goes idle. playVideo walks the layout
 * manager's children in order, finds each player view by playId, and starts the first one that is
 * fully visible with its centre inside the range. play and pause forward to the shared
 * GSYVideoManager.
 */
package com.fendetra.commonmodule.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Autoplay in a scrolling list: when scrolling stops, the first fully visible player whose centre
 * lies between rangeTop and rangeBottom (screen pixels) starts.
 */
public class ScrollCalculatorHelper {
    private final int playId;
    private final int rangeTop;
    private final int rangeBottom;
    private int visibleCount;

    public ScrollCalculatorHelper(int playId, int rangeTop, int rangeBottom) {
        this.playId = playId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
    }

    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            playVideo(view);
        }
    }

    public void onScroll(RecyclerView view, int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
        // One child beyond the reported count is also checked: with 3 visible items, 4 are
        // examined.
        visibleCount = visibleItemCount + 1;
    }

    private void playVideo(RecyclerView view) {
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // The count is clamped to at least 1 and to the number of attached children. Before any
        // onScroll call visibleCount is 0, so only the first child is tried.
        int count = Math.min(Math.max(visibleCount, 1), layoutManager.getChildCount());
        for (int i = 0; i < count; i++) {
            View child = layoutManager.getChildAt(i);
            View found = child == null ? null : child.findViewById(playId);
            if (!(found instanceof GSYBaseVideoPlayer) || found.getVisibility() != View.VISIBLE) {
                continue;
            }
            GSYBaseVideoPlayer player = (GSYBaseVideoPlayer) found;
            Rect rect = new Rect();
            player.getLocalVisibleRect(rect);
            int height = player.getHeight();
            // A partly clipped player has a local visible rect that does not span 0 to its height,
            // so it is skipped.
            if (rect.top != 0 || rect.bottom != height) {
                continue;
            }
            int[] location = new int[2];
            player.getLocationOnScreen(location);
            // For example, a 600 px player at screen y 400 has its centre at 700, and it counts
            // only if 700 lies between rangeTop and rangeBottom inclusive.
            int center = location[1] + height / 2;
            if (center >= rangeTop && center <= rangeBottom) {
                int state = player.getCurrentState();
                // A player that is already playing or preparing is left alone, but the loop still
                // stops, so players further down never start.
                if (state != GSYBaseVideoPlayer.CURRENT_STATE_PLAYING && state != GSYBaseVideoPlayer.CURRENT_STATE_PREPAREING) {
                    player.startPlayLogic();
                }
                return;
            }
        }
    }

    public void play() {
        GSYVideoManager.onResume();
    }

    public void pause() {
        GSYVideoManager.onPause();
    }
}
