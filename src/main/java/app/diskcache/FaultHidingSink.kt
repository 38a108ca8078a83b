package app.diskcache

import java.io.IOException
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/**
 * A sink that passes data to another sink. When an exception occurs it is reported to
 * [onException] instead of being thrown, and any later write is silently skipped.
 *
 * This sink provides no guarantees as to how much of the data was successfully written up until
 * an exception was encountered.
 */
class FaultHidingSink(
    delegate: Sink,
    private val onException: (IOException) -> Unit
) : ForwardingSink(delegate) {

    /**
     * Sticky: once any write, flush or close fails this stays true for the sink's lifetime, so
     * every later g0 call is dropped.
     */
    private var hadError = false

    override fun close() {
        try {
            super.close()
        } catch (exc: IOException) {
            hadError = true
            onException(exc)
        }
    }

    override fun flush() {
        // Flush and close still reach the delegate after an earlier error; only g0 checks
        // hadError.
        try {
            super.flush()
        } catch (exc: IOException) {
            hadError = true
            onException(exc)
        }
    }

    override fun write(source: Buffer, byteCount: Long) {
        if (hadError) {
            // Consumes the bytes from source without writing them, so the caller sees the write as
            // done.
            source.skip(byteCount)
            return
        }

        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            hadError = true
            onException(e)
        }
    }
}
