/*
 * Base for navigation handlers that act on a single NavigationCommand type and report whether they
 * take the back press.
 */
package app.evsanix

import app.mvi.NavigationCommand

abstract class TypedCommandHandler<T : NavigationCommand>(
    private val commandType: Class<T>
) {
    // Commands of other types are ignored.
    fun dispatch(command: NavigationCommand) {
        if (commandType.isAssignableFrom(command::class.java)) {
            handleTyped(command as T)
        }
    }

    protected abstract fun handleTyped(command: T)
    /**
     * EvsaNixStore returns this value directly from onBackPressed.
     */
    abstract fun consumesBack(): Boolean
}
