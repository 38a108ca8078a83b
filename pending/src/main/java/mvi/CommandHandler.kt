package mvi

import pojo.NavigationCommand

/**
 * Consumer of one navigation command type T.
 */
interface CommandHandler<T : NavigationCommand> {

    fun consume(command: T)
}
