/*
 * Optional resource ids, each null by default; @JvmOverloads gives Java callers shorter
 * constructors.
 */
package app.messaging

class ThemeResourceIds @JvmOverloads constructor(
    val onMessage: Int? = null,
    val onAction: Int? = null,
    val onPrimary: Int? = null,
)
