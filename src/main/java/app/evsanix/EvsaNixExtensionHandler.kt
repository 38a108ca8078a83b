/*
 * Routes any EvsaNixExtension to a subclass that handles one subtype T, chosen by the Class given
 * to the constructor. dispatchExtension calls handleExtension only when the runtime class is T or
 * a subclass of it; other extensions are dropped silently.
 */
package app.evsanix

import app.checkout.state.EvsaNixExtension
import app.checkout.state.PromoAction
import com.zallavo.presentation.fragments.evsanix.EvsaNixFragment

internal abstract class EvsaNixExtensionHandler<T : EvsaNixExtension>(
    private val type: Class<T>,
    protected val owner: EvsaNixFragment,
    protected val dispatcher: (PromoAction.ExtensionAction) -> Unit
) {
    fun dispatchExtension(extension: EvsaNixExtension) {
        // Only extensions of the handled type are passed on
        if (type.isAssignableFrom(extension::class.java)) {
            @Suppress("UNCHECKED_CAST")
            handleExtension(extension as T)
        }
    }

    protected abstract fun handleExtension(extension: T)

    companion object
}
