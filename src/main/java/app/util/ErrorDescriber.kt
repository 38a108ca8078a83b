package app.util

/**
 * Describes an error for debug logs: the throwable and each of its causes, outermost first.
 */
object ErrorDescriber {

    fun describe(throwable: Throwable): List<String> =
        generateSequence(throwable) { it.cause }.map { "${it.javaClass.name}: ${it.message}" }.toList()
}
