/*
 * Backs Kotlin's AbstractPlatformRandom with ThreadLocalRandom.current(), so each calling thread
 * draws from its own generator.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.AbstractPlatformRandom;

public final class ThreadLocalRandomFactory extends AbstractPlatformRandom {
  @Override
  public final Random getImpl() {
    return ThreadLocalRandom.current();
  }
}
