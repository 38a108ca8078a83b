package app.error

/**
 * Marks an action that an error screen can send back to the screen that showed it.
 */
interface ErrorScreenAction
