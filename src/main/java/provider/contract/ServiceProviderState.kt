/*
 * Screen state that starts loading, with no error and no providers; only country must be given.
 */
package provider.contract

import app.error.ErrorMessage
import app.provider2.MobileServiceProvider
import app.mvi.ViewState

data class ServiceProviderState(
    val country: Int,
    val isLoading: Boolean = true,
    val error: ErrorMessage? = null,
    val providers: List<MobileServiceProvider> = emptyList()
) : ViewState
