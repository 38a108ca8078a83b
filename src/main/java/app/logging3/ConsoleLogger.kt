package app.logging3

import app.logging.Logger2
import app.logging.Logger2.Level2

/**
 * Logger implementation logging into console
 * @property level currently active [Level2] of logging. Messages are not logged unless their [Level2]
 * is equal or greater than [level]
 */
class ConsoleLogger : Logger2 {

	override fun debug(message: String) = log(Level2.DEBUG, message)
	override fun error(message: String) = log(Level2.ERROR, message)
	override fun info(message: String) = log(Level2.INFO, message)
	override fun warn(message: String) = log(Level2.WARN, message)

	val level = Level2.INFO

	private fun log(logLevel: Level2, message: String) {
		// Only messages whose level is at or above the active level are printed; since level is
		// fixed at INFO, debug calls are dropped.
		if (level <= logLevel) println(message)
	}

	companion object {
		/**
		 * A single shared instance, created when the companion object is first initialized.
		 */
		private val instance = ConsoleLogger()
		@JvmStatic
		fun getInstance(): ConsoleLogger = instance
	}
}
