package app.transfer3

/**
 * Extends app.mvi.Action, so transfer intents are accepted wherever an Action is.
 */
interface Intent2 : app.mvi.Action
