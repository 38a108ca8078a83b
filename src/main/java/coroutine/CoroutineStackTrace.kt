/*
 * Builds a marker stack frame labelled with a coroutine name, reusing the file and line of a
 * throwable's top frame.
 */
package coroutine

object CoroutineStackTrace {
    private val COROUTINE_PREFIX = "_COROUTINE"

    fun createFrame(invoker: Throwable, name: String): StackTraceElement {
        return buildFrame(invoker, name)
    }

    private fun buildFrame(source: Throwable, name: String): StackTraceElement {
        // Index 0 is the innermost frame, so a throwable with an empty stack trace makes this
        // throw ArrayIndexOutOfBoundsException.
        val frame = source.stackTrace[0]
        // For the name "load", the frame reads class "_COROUTINE.load", method "_", with the
        // source's file and line.
        return StackTraceElement(
            "$COROUTINE_PREFIX.$name", "_",
            frame.fileName, frame.lineNumber
        )
    }
}
