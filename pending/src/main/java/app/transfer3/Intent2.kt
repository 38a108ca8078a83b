package app.transfer3

/**
 * Extends app.base.Action2, so transfer intents are accepted wherever an Action2 is.
 */
interface Intent2 : app.base.Action2
