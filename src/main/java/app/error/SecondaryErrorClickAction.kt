package app.error

/**
 * Marks the action a screen sends when its error's secondary button is clicked.
 */
interface SecondaryErrorClickAction
