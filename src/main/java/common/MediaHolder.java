/*
 * Creates the looping music player from the raw resource, once per holder. wasPlaying is only a
 * flag for callers to set and read.
 */
package common;

import android.content.Context;
import android.media.MediaPlayer;

import com.privozo.plus.R;

/**
 * Holds the game's music player. player is null when the music cannot be loaded.
 */
public final class MediaHolder {
    public final MediaPlayer player;
    public boolean wasPlaying;

    public MediaHolder(Context context) {
        player = MediaPlayer.create(context, R.raw.music);
        if (player != null) {
            player.setLooping(true);
        }
    }
}
