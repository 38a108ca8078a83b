/*
 * Singleton starting intent for this flow, also marked ErrorSafe.
 */
package app.transfer3

import app.error.ErrorSafe

object Initial : Intent2, ErrorSafe
