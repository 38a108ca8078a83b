package app.mvi

/**
 * Base type of the transient commands that an [MviStore] emits for navigation to act on.
 */
interface NavigationCommand
