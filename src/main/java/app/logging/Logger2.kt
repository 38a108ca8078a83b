/*
 * Declares a four-method logging interface and levels ordered DEBUG to OFF, with priorities one to
 * five.
 */
package app.logging

interface Logger2 {
    enum class Level2(priority: Int) { DEBUG(1), INFO(2), WARN(3), ERROR(4), OFF(5) }
    fun debug(message: String)
    fun info(message: String)
    fun warn(message: String)
    fun error(message: String)
}
