/*
 * A module-internal ServiceException subtype that only forwards its optional message.
 */
package app.payments3

internal class DownloadFallback(message: String?) : ServiceException(message)
