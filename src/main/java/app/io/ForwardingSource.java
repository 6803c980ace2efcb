/*
 * Wraps a response body source so that each chunk read is also copied into a cache sink. Reaching
 * the end of the stream closes the sink. A read I/O error, or a close before the body can be
 * drained, aborts the cache request instead. The closed flag ensures the sink is closed or the
 * request aborted at most once.
 */
package app.io;

import okhttp3.internal.cache.CacheRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;

public final class ForwardingSource implements Source
{
    public final BufferedSource source;

    public final CacheRequest failureHandler;

    public final BufferedSink sink;

    /**
     * Set once the cache copy is finished or abandoned; later reads and close then leave the sink
     * and the handler alone.
     */
    public boolean closed;

    public ForwardingSource(BufferedSource source, CacheRequest failureHandler, BufferedSink sink)
    {
        this.source=source;
        this.failureHandler=failureHandler;
        this.sink=sink;
    }

    @Override
    public final Timeout timeout()
    {
        return source.timeout();
    }

    @Override
    public final long read(Buffer buffer, long length)
    {
        try
        {
            long read;

            try
            {
                read=source.read(buffer,length);
            }
            catch (Exception e)
            {
                // only I/O failures abort the pending write
                if (e instanceof IOException && !closed)
                {
                    closed=true;
                    failureHandler.abort();
                }

                throw e;
            }

            if (read==-1)
            {
                if (!closed)
                {
                    closed=true;
                    sink.close();
                }
                return -1;
            }

            // The new bytes sit at the end of the caller's buffer, so the copy starts at size
            // minus read. For example, with 10 bytes already there and 5 read, size is 15 and
            // bytes 10 to 14 are copied.
            buffer.copyTo(sink.buffer(),buffer.size()-read,read);
            // Writes full segments on to the underlying sink without waiting for a flush.
            sink.emitCompleteSegments();
            return read;
        }
        catch (Throwable throwable)
        {
            // Lets the inner read's IOException escape, although read declares no checked
            // exception.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void close() throws IOException
    {
        if (!closed)
        {
            boolean discarded=false;

            try
            {
                // Draining reads through this source, so the rest of the body still reaches the
                // cache and the end of stream closes the sink. Only 100 ms are allowed.
                discarded=Util.discard(this,100,TimeUnit.MILLISECONDS);
            }
            catch (Exception e)
            {
                // An IOException only leaves discarded false; any other exception is rethrown.
                if (!(e instanceof IOException))
                {
                    throw e;
                }
            }

            // the rest of the body could not be drained in time
            if (!discarded)
            {
                closed=true;
                failureHandler.abort();
            }
        }
        // The underlying source is closed even when the flag was already set.
        source.close();
    }

    // rethrows checked exceptions that the interface method does not declare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
    {
        throw (T)throwable;
    }
}
