package app.error

/** Marks an event sent when the user goes back. */
interface BackEvent
