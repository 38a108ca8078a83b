package app.transfer3

/**
 * Shares its simple name with app.mvi.NavigationCommand, so imports must pick the intended one.
 */
interface NavigationCommand : app.mvi.NavigationCommand
