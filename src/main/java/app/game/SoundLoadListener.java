/*
 * Sets the owning SoundEffects' loaded flag on any load-complete callback, whatever the sample or
 * its status.
 */
package app.game;

import android.media.SoundPool;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
  public final SoundEffects owner;

  public SoundLoadListener(SoundEffects owner_) {
    owner = owner_;
  }

  @Override
  public void onLoadComplete(
      SoundPool soundPool,
      int sampleId,
      int status
  ) {
    owner.loaded = true;
  }
}
