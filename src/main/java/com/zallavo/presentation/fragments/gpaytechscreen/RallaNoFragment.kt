/*
 * Renders RallaNoState on BaseFragment. Koin builds RallaNoViewModel from the fragment's state,
 * and the presenter comes from the scope under RallaNoModule.rallaNoQualifier. setUpViews sends
 * the back, refresh and status-line taps to the view model. render decides whether the overlay,
 * error or content shows, and picks the status text from packageStatus. The OtherApp event is the
 * only one handled: it opens the system's NFC payment settings.
 */
package com.zallavo.presentation.fragments.gpaytechscreen

import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.rallano.koin.RallaNoModule
import app.rallano.koin.RallaNoViewModel
import app.rallano.model.RallaNoAction
import app.rallano.model.RallaNoEffect
import app.rallano.model.RallaNoEvent
import app.rallano.model.RallaNoState
import app.ui.binding2.RallaNoFragmentBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import defaultapp.PackageStatus
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * The wallet app screen (RallaNoScreen): whether the wallet app is the phone's contactless payment
 * app; a tap on that line installs it or opens the payment settings, pull to refresh checks again.
 */
class RallaNoFragment : BaseFragment<
        RallaNoState,
        RallaNoAction,
        RallaNoEvent,
        RallaNoEffect,
        RallaNoParcelable,
        RallaNoViewModel,
        RallaNoFragmentBinding>() {

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        with(binding) {
            // Shares R.string.how_to_gpay_title with the wallet-app instruction screen.
            navBar.setTitle(provider.getString(R.string.how_to_gpay_title))
            navBar.setOnClickListener { viewModel.onBackPressed() }
            swipeToRefresh.setOnRefreshListener {
                viewModel.dispatch(RallaNoAction.Refresh)
                // Progress is shown by the overlay, not by the pull spinner.
                swipeToRefresh.isRefreshing = false
            }
            // The tap only sends Navigate. The view model decides the outcome, which can come back
            // as the OtherApp event handled below.
            deviceWalletState.setOnClickListener { viewModel.dispatch(RallaNoAction.Navigate) }
        }
    }

    /**
     * The error hides the content, but the overlay follows isLoading on its own, so the overlay
     * can show over the error layout.
     */
    override fun render(state: RallaNoState) {
        with(binding) {
            overlayProgress.root.isVisible = state.isLoading
            errorLayout.isVisible = state.error != null
            errorLayout.error = state.error
            contentScroll.isVisible = state.error == null
            // Only PackageStatus.IS_DEFAULT gives the already-default text. Every other status
            // gets the not-default text.
            deviceWalletState.text = provider.getString(
                if (state.packageStatus == PackageStatus.IS_DEFAULT) R.string.gpay_is_already_used_as_default_app
                else R.string.gpay_is_not_used_as_default_app
            )
        }
    }

    override fun handleEvent(event: RallaNoEvent) {
        when (event) {
            RallaNoEvent.OtherApp -> startActivity(Intent(Settings.ACTION_NFC_PAYMENT_SETTINGS))
        }
    }

    override fun createPresenter(): Presenter<RallaNoState, RallaNoAction, RallaNoEvent, RallaNoEffect, RallaNoParcelable, RallaNoViewModel> =
        getKoinScope().get(RallaNoModule.rallaNoQualifier)

    /**
     * The view model receives the fragment's state as its Koin parameter.
     */
    override fun createViewModel(): RallaNoViewModel = getViewModel(parameters = { parametersOf(state) })

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): RallaNoFragmentBinding =
        RallaNoFragmentBinding.inflate(inflater, container, false)

    companion object {
        // RallaNoParcelable is an object, so every instance shares the same empty saved state.
        fun newInstance(): RallaNoFragment = RallaNoFragment().withSavedState(RallaNoParcelable)
    }
}
