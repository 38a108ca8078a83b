package app.error

/**
 * Marks the action a screen sends when its error's main button is clicked.
 */
interface ErrorClickAction
