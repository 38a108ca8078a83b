/*
 * Saved-state ViewModel factory for the payment provider screens. Each create call builds a new
 * PlaceholderViewModel and returns it cast to the requested type, ignoring the requested key,
 * class and SavedStateHandle.
 */
package app.paymentprovider.viewmodel

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.core.SdkComponents
import androidx.savedstate.SavedStateRegistryOwner

class PaymentViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: SdkComponents,
    args: Bundle?
) : AbstractSavedStateViewModelFactory(owner, args) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        state: SavedStateHandle
    ): T {

        return PlaceholderViewModel() as T
    }
}
