package app.error

/**
 * Marker for the actions and commands that the error screen flow accepts.
 */
interface ErrorScreenCommand
