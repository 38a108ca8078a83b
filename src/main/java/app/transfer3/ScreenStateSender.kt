package app.transfer3

/**
 * Marker of the actions that send the screen state on (EditSum); it adds no members.
 */
interface ScreenStateSender
