package app.diskcache

import java.io.IOException
import sz0.c_2
import sz0.l_2
import sz0.v0_2

/**
 * A sink that passes data to another sink. When an exception occurs it is reported to
 * [onException] instead of being thrown, and any later write is silently skipped.
 *
 * This sink provides no guarantees as to how much of the data was successfully written up until
 * an exception was encountered.
 */
class FaultHidingSink(
    delegate: v0_2,
    private val onException: (IOException) -> Unit
) : l_2(delegate) {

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

    override fun g0(source: c_2, byteCount: Long) {
        if (hadError) {
            // Consumes the bytes from source without writing them, so the caller sees the write as
            // done.
            source.skip(byteCount)
            return
        }

        try {
            super.g0(source, byteCount)
        } catch (e: IOException) {
            hadError = true
            onException(e)
        }
    }
}
