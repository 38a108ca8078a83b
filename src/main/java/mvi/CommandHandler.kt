/*
 * Contract for consuming navigation commands of one type T.
 */
package mvi

import app.mvi.NavigationCommand

interface CommandHandler<T : NavigationCommand> {

    fun handle(command: T)
}
