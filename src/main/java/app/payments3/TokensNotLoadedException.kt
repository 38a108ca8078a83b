/*
 * Shared singleton throwable with a fixed message about tokens not yet loaded.
 */
package app.payments3

object TokensNotLoadedException : Throwable("Tokens should be loaded before using")
