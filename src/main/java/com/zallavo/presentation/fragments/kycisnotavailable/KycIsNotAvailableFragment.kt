/*
 * Shows a full-screen notice that verification is not available, with a close button and a
 * navigation-bar action. Both controls call onBackPressed on the view model, so they currently do
 * the same thing. The presenter comes from the fragment's Koin scope under
 * KycNotAvailableModule.qualifier. The view model is built by a Koin factory with no parameters
 * and is kept in the fragment's view model store. Instances created through newInstance carry
 * EmptyParcelable.instance as their saved state.
 */
package com.zallavo.presentation.fragments.kycisnotavailable

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.createViewModelLazy

import app.kyc.di.KycNotAvailableModule
import app.kyc.di.KycNotAvailablePresenter
import app.ui.binding2.FragmentKycIsNotAvailableBinding

import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState

import com.zallavo.presentation.core.parcelables.EmptyParcelable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R

import mvi.Presenter

import state.EmptyState

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory

internal class KycIsNotAvailableFragment : BaseFragment<
    EmptyState,
    Any,
    app.mvi.Event,
    Any,
    EmptyParcelable,
    KycNotAvailablePresenter,
    FragmentKycIsNotAvailableBinding>() {

    companion object {
        /**
         * Attaches the empty parcelable through withSavedState, so construct the fragment here and
         * not with the bare constructor.
         */
        fun newInstance(): KycIsNotAvailableFragment =
            KycIsNotAvailableFragment().withSavedState(EmptyParcelable.instance)
    }

    override fun createViewModel(): KycNotAvailablePresenter {
        // Unlike the executor dialog, this fragment passes no Koin parameters to the factory.
        val viewModel by createViewModelLazy(
            KycNotAvailablePresenter::class,
            { viewModelStore },
            factoryProducer = {
                getViewModelFactory(
                    this,
                    KycNotAvailablePresenter::class,
                    null,
                    null,
                    null,
                    getKoinScope(),
                )
            }
        )

        return viewModel
    }

    override fun setUpViews() {
        // The safe call skips inset handling if no view exists yet.
        view?.applyImeAndNavInsets()
        with(binding) {
            // All texts are set here from provider, so any text in the layout is overwritten.
            vResultTitle.text = provider.getString(R.string.kyc_is_not_available_title)
            vResultDescription.text = provider.getString(R.string.kyc_is_not_available_description)
            vDone.text = provider.getString(R.string.kyc_is_not_available_close)
            vDone.setOnClickListener { onCloseClicked() }
            vNavBar.setTitle(provider.getString(R.string.upgrade_to_plus))
            vNavBar.setOnClickListener { onUpgradeClicked() }
        }
    }

    private fun onCloseClicked() {
        viewModel.onBackPressed()
    }

    private fun onUpgradeClicked() {
        // This does the same as close: it only delegates to onBackPressed.
        viewModel.onBackPressed()
    }

    override fun createPresenter(): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, KycNotAvailablePresenter> {
        return getKoinScope().get(KycNotAvailableModule.qualifier)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentKycIsNotAvailableBinding {
        // attachToRoot is false because the fragment adds the returned view to the container
        // itself.
        return FragmentKycIsNotAvailableBinding.inflate(inflater, container, false)
    }
}
