/*
 * Fixed priority levels, each object carrying an integer from 0 to 5.
 */
package app.model2

sealed class Priority(open val priority: Int) {
    object Priority0 : Priority(0)
    object Priority1 : Priority(1)
    object Priority2 : Priority(2)
    object Priority3 : Priority(3)
    object Priority4 : Priority(4)
    object Priority5 : Priority(5)
}
