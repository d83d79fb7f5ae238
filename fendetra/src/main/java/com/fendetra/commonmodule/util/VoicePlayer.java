/*
 * A singleton around one MediaPlayer that plays voice clips from urls. Each play call first stops
 * and resets the player, then prepares the clip asynchronously. The prepared, completion and error
 * callbacks keep the playing flag in step with the player.
 */
package com.fendetra.commonmodule.util;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice clip at a time from a url; starting another stops the current one.
 */
public class VoicePlayer {
    private static VoicePlayer instance;

    /**
     * One player is reused for every clip, so starting a clip ends the previous one.
     */
    private final MediaPlayer player = new MediaPlayer();
    private boolean playing;

    private VoicePlayer() {
    }

    public static synchronized VoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play(String url) {
        play(url, null);
    }

    public void play(String url, final MediaPlayer.OnCompletionListener listener) {
        // This runs even for an empty url, so an empty url simply stops the current clip.
        stop();
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            player.reset();
            player.setDataSource(url);
            player.setOnPreparedListener(mp -> {
                // playing becomes true only once preparation ends, so isPlaying returns false
                // while a clip is still loading.
                playing = true;
                mp.start();
            });
            player.setOnCompletionListener(mp -> {
                playing = false;
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                playing = false;
                // Returning false makes MediaPlayer also call the completion listener after an
                // error.
                return false;
            });
            player.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            playing = false;
        }
    }

    public void stop() {
        // stop is valid only in some player states and throws IllegalStateException in others.
        // That exception is ignored because reset follows anyway.
        if (playing) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
        }
        playing = false;
        player.reset();
    }
}
