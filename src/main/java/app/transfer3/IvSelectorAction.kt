package app.transfer3

/**
 * Marker of the actions that the amount selector handles (EditSum); it adds no members.
 */
interface IvSelectorAction
