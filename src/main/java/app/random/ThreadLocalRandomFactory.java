package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import platform.RandomProvider;

public final class ThreadLocalRandomFactory extends RandomProvider {
  @Override
  public final Random getRandom() {
    // Each thread gets its own generator, so callers never contend on a shared Random.
    return ThreadLocalRandom.current();
  }
}
