/*
 * A FormMessage singleton that carries no data.
 */
package app.transfer3

internal object Idle : FormMessage
