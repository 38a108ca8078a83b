/*
 * Shows a dialog that stays open until the view model reports the outcome of initialisation.
 * create stores the link in an ExternalLinkResolverParcelable as saved state. createViewModel
 * passes the fragment's state to Koin as a view model parameter, and the presenter comes from the
 * Koin scope under ExternalLinkResolverModule.qualifier. handleEvent closes the dialog on either
 * InitState outcome and shows the error first on failure. onPause also closes it once the activity
 * is finishing.
 */
package com.zallavo.presentation.fragments.externallinkresolver

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import app.ui.binding2.ExternalLinkResolverBinding
import com.zallavo.presentation.core.views.BaseDialogFragment
import externallink.ExternalLinkResolverModule
import externallink.ExternalLinkResolverPresenter
import app.core.fragments.withSavedState
import app.flow.ExternalLinkResolverState
import app.flow.InitState
import app.flow.NavigationAction
import app.flow.ResultState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter

internal class ExternalLinkResolverFragment :
    BaseDialogFragment<ExternalLinkResolverState, ResultState, InitState, NavigationAction, ExternalLinkResolverParcelable, ExternalLinkResolverPresenter, ExternalLinkResolverBinding>() {

    override fun createViewModel(): ExternalLinkResolverPresenter {
        // The parameters lambda runs when Koin builds the view model, so the view model definition
        // receives the fragment's state, which create filled with the link.
        return getViewModel(parameters = {
            createParametersHolder()
        })
    }

    override fun createPresenter(): Presenter<ExternalLinkResolverState, ResultState, InitState, NavigationAction, ExternalLinkResolverParcelable, ExternalLinkResolverPresenter> {
        return getKoinScope().get(ExternalLinkResolverModule.qualifier)
    }

    override fun createBinding(): ExternalLinkResolverBinding {
        return ExternalLinkResolverBinding.inflate(LayoutInflater.from(requireContext()))
    }

    override fun setupViews() {

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // With the window background cleared, only the inflated layout is drawn over the
            // screen.
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    private fun createParametersHolder() = parametersOf(state)

    override fun handleEvent(event: InitState) {
        when (event) {
            is InitState.InitError -> {
                // The error is shown before the dialog closes, so failure reaches the user even
                // though the loader disappears.
                showError(event.error)
                dismissLoader()
            }
            InitState.Initialized -> {
                dismissLoader()
            }
        }
    }

    /**
     * Hides the loader on pause only when the host is finishing, so it stays up across rotation
     * and app switches.
     */
    override fun onPause() {
        super.onPause()
        if (activity?.isFinishing == true) dismissLoader()
    }

    /**
     * The dialog is the loader (a bare frame over the screen), so ending the loading phase closes it.
     */
    private fun dismissLoader() = dismissAllowingStateLoss()

    companion object {
        fun create(link: String): ExternalLinkResolverFragment {
            return withSavedState(ExternalLinkResolverFragment(), data = ExternalLinkResolverParcelable(link))
        }
    }
}
