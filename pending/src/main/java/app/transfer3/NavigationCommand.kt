package app.transfer3

/**
 * Shares its simple name with app.base.NavigationCommand, so imports must pick the intended one.
 */
interface NavigationCommand : app.base.NavigationCommand
