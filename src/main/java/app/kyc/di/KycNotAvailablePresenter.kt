/*
 * Screen logic for the KYC-unavailable screen: on back press it calls router.exit() and reports
 * the press as handled.
 */
package app.kyc.di

import app.di7.AppComponent
import store.EmptyStore
import mvi.BaseViewModel

internal class KycNotAvailablePresenter(
    private val router: AppComponent,
    letState: EmptyStore,
) : BaseViewModel(letState) {
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }
}
