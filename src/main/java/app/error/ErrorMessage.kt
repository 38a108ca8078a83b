/*
 * Describes an error for display: its text, an optional image or animation resource, and whether
 * support is offered. Factory.create defaults to no image, no animation and support on.
 */
package app.error

interface ErrorMessage {
    val message: String
    val imageResId: Int?
    val animatedResourceId: Int?
    val isGoToSupportAvailable: Boolean

    companion object Factory {
        fun create(
            message: String,
            imageResId: Int? = null,
            animatedResourceId: Int? = null,
            isGoToSupportAvailable: Boolean = true,
        ): ErrorMessage = UiErrorImpl(message, imageResId, animatedResourceId, isGoToSupportAvailable)
    }
}
