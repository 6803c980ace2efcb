/*
 * Checks that ThreadLocalRandomFactory hands back the calling thread's own ThreadLocalRandom
 * instance, compared by identity rather than by equality.
 */
package app.random;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ThreadLocalRandom;

@RunWith(RobolectricTestRunner.class)
public class ThreadLocalRandomFactoryTest {

    @Test
    public void givesTheThreadsOwnRandom() {
        assertSame(ThreadLocalRandom.current(), new ThreadLocalRandomFactory().getImpl());
    }
}
