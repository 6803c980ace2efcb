/*
 * Loads five sound clips into one SoundPool at construction and plays them by the sample ids that
 * load returned. The activity's volume keys are routed to the music stream. playSound does nothing
 * until SoundLoadListener sets loaded. That happens on the first load-complete callback of any
 * clip, so calls made earlier are dropped, and a clip still loading may be requested after loaded
 * turns true.
 */
package app.game;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.privozo.plus.BaseGame;
import com.privozo.plus.R;

public final class SoundEffects {
  public final SoundPool soundPool;
  public boolean loaded;

  public final int clickSoundId;
  public final int rightSoundId;
  public final int wrongSoundId;
  public final int nextGameSoundId;
  public final int gameOverSoundId;

  public SoundEffects(BaseGame activity) {
    // Set hardware buttons volume control to sound effects in game
    activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

    // Create the sound pool
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      AudioAttributes audioAttributes = new AudioAttributes.Builder()
          .setUsage(AudioAttributes.USAGE_GAME)
          .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
          .build();

      soundPool = new SoundPool.Builder()
          .setAudioAttributes(audioAttributes)
          .setMaxStreams(5)
          .build();
    } else {
      soundPool = new SoundPool(
          5,
          AudioManager.STREAM_MUSIC,
          0
      );
    }

    soundPool.setOnLoadCompleteListener(
        new SoundLoadListener(this)
    );

    clickSoundId = soundPool.load(
        activity,
        R.raw.click,
        1
    );

    rightSoundId = soundPool.load(
        activity,
        R.raw.right,
        1
    );

    wrongSoundId = soundPool.load(
        activity,
        R.raw.wrong,
        1
    );

    nextGameSoundId = soundPool.load(
        activity,
        R.raw.next_game,
        1
    );

    gameOverSoundId = soundPool.load(
        activity,
        R.raw.game_over,
        1
    );
  }

  public void playSound(int soundId) {
    if (loaded) {
      // The sound plays at full volume on both channels, with priority 1, no loop and normal rate.
      soundPool.play(
          soundId,
          1,
          1,
          1,
          0,
          1
      );
    }
  }
}
