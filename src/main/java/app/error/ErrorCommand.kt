package app.error

/**
 * Marks a command that can be passed wherever an error flow accepts one (e.g. back).
 */
interface ErrorCommand
