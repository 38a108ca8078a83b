package app.error

/** Marks an action that returns to the previous step. */
interface Returnable
