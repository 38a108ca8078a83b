/*
 * Plain value implementation of ErrorMessage holding message text, optional image and animation
 * resource ids, and a support flag.
 */
package app.error

data class UiErrorImpl(
    override val message: String,
    override val imageResId: Int?,
    override val animatedResourceId: Int?,
    override val isGoToSupportAvailable: Boolean,
) : ErrorMessage
