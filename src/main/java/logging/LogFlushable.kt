/*
 * Lets a log appender push out output it has buffered.
 */
package logging

interface LogFlushable {
    fun flush()
}
