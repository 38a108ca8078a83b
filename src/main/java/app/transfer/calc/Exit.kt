/*
 * Singleton that is both a pre-calc view event and an error-screen command.
 */
package app.transfer.calc

import app.error.ErrorScreenCommand

object Exit : PreCalcViewEvent, ErrorScreenCommand
