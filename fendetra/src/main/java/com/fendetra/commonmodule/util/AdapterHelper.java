package com.fendetra.commonmodule.util;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fendetra.commonmodule.widget.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

/**
 * Sets up a list item's video player: cover image, url, and the tag and position that identify
 * the playing item.
 */
public class AdapterHelper {

    /**
     * @param looping 1 plays the clip in a loop
     * @param tag     names the list, so a clip playing in one list is told from another
     */
    public static void gennerateSettingVideo(Context context, GSYVideoOptionBuilder builder, SampleCoverVideo player,
                                             ImageView cover, String coverUrl, String videoUrl,
                                             int position, int looping, String tag) {
        player.setVisibility(View.VISIBLE);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(coverUrl).into(cover);
        builder.setIsTouchWiget(false)
                .setThumbImageView(cover)
                .setUrl(videoUrl)
                .setVideoTitle("")
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setLooping(looping == 1)
                .setPlayTag(tag)
                .setPlayPosition(position)
                .build(player);
    }

    /**
     * The same for a detail page, where the player sits in its own frame, shown here.
     */
    public static void gennerateSettingSimpleVideo(Context context, GSYVideoOptionBuilder builder, SampleCoverVideo player,
                                                   ImageView cover, String coverUrl, String videoUrl, FrameLayout frame,
                                                   int position, int looping, String tag) {
        if (frame != null) {
            frame.setVisibility(View.VISIBLE);
        }
        gennerateSettingVideo(context, builder, player, cover, coverUrl, videoUrl, position, looping, tag);
    }
}
