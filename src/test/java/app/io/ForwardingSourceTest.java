/*
 * Checks app.io.ForwardingSource, which copies a response body into a cache request as the body is
 * read. over wraps a given body so the test can see when the body source and the cache sink close.
 * The fake CacheRequest counts aborts and collects the cached bytes in a buffer. The cases cover a
 * normal read then close, a failing read, and a close when the rest of the body cannot be read.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.internal.cache.CacheRequest;
import okio.Buffer;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

@RunWith(RobolectricTestRunner.class)
public class ForwardingSourceTest {

    /**
     * Receives every byte written to the cache, both through body() and through the wrapped sink
     * made in over.
     */
    private final Buffer cache = new Buffer();
    private boolean cacheClosed;
    private boolean sourceClosed;
    /**
     * Counts abort calls, so a test can tell one abort from several.
     */
    private int aborts;

    private final CacheRequest request = new CacheRequest() {
        @Override
        public Sink body() {
            return cache;
        }

        @Override
        public void abort() {
            aborts++;
        }
    };

    private app.io.ForwardingSource over(Source body) {
        // okio's own ForwardingSource, not the class under test; it only records the close.
        Source source = new ForwardingSource(body) {
            @Override
            public void close() throws IOException {
                sourceClosed = true;
                super.close();
            }
        };
        Sink sink = new ForwardingSink(cache) {
            @Override
            public void close() throws IOException {
                cacheClosed = true;
                super.close();
            }
        };
        // The class under test gets the buffered body, the cache request and the buffered cache
        // sink, in that order.
        return new app.io.ForwardingSource(Okio.buffer(source), request, Okio.buffer(sink));
    }

    /** A body whose every read fails with the given exception. */
    private static Source failing(IOException e) {
        return new ForwardingSource(new Buffer()) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                throw e;
            }
        };
    }

    @Test
    public void copiesWhatIsReadIntoTheCacheAndFinishesItAtEndOfStream() throws IOException {
        app.io.ForwardingSource source = over(new Buffer().writeUtf8("hello world"));
        Buffer out = new Buffer().writeUtf8("ab");

        // Five bytes are added after the two already in out, so out reads abhello.
        assertEquals(5, source.read(out, 5));
        assertEquals("abhello", out.readUtf8());
        // close drains the rest of the body into the cache, which then completes
        source.close();

        // All eleven bytes reach the cache: five copied during the read and six drained by close.
        assertEquals("hello world", cache.readUtf8());
        assertTrue(cacheClosed);
        assertTrue(sourceClosed);
        // A completed copy never aborts.
        assertEquals(0, aborts);
    }

    @Test
    public void readFailureAbortsTheCacheOnceAndRethrows() {
        IOException failure = new IOException("reset");
        app.io.ForwardingSource source = over(failing(failure));
        // Reads twice; each read rethrows the same exception, but the cache is aborted only the
        // first time.
        for (int i = 0; i < 2; i++) {
            try {
                source.read(new Buffer(), 10);
                fail();
            } catch (Exception e) {
                assertSame(failure, e);
            }
        }
        assertEquals(1, aborts);
        // An aborted cache is never closed.
        assertFalse(cacheClosed);
    }

    @Test
    public void closeWithABodyThatCannotBeDrainedAbortsAndClosesTheSource() throws IOException {
        // Every read of this body, including the drain in close, times out.
        app.io.ForwardingSource source = over(failing(new SocketTimeoutException("timeout")));
        source.close();
        // Only one abort or more is required; the exact count is left open.
        assertTrue(aborts >= 1);
        assertFalse(cacheClosed);
        // The body source is still closed when draining fails.
        assertTrue(sourceClosed);
    }
}
