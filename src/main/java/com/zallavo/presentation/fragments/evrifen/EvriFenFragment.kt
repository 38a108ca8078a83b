/*
 * Shows a promo screen whose title comes from a string resource and whose description comes from
 * each rendered EvriFenState, with an OK button that sends back navigation through the view model.
 * BaseFragment is parameterised with the state, parcelable, interactor and binding types. This
 * class supplies the inflated binding, a presenter resolved from the Koin scope under
 * EvriFenModule.qualifier, and an EvriFenInteractor that Koin builds from the fragment's state.
 * Its companion object is empty.
 */
package com.zallavo.presentation.fragments.evrifen

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import app.ui.binding2.EvriFenBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.core.fragments.applyImeAndNavInsets
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import app.promo2.PromoBannerState
import app.promo2.EvriFenState
import app.promo2.PromoSealedState
import evrifen.EvriFenInteractor
import evrifen.EvriFenModule

class EvriFenFragment :
    BaseFragment<
            EvriFenState,
            PromoSealedState,
            app.mvi.Event,
            PromoBannerState,
            EvriFenParcelable,
            EvriFenInteractor,
            EvriFenBinding,
            >() {

    override fun setUpViews() {
        // The safe call skips the insets when the fragment has no view yet.
        view?.applyImeAndNavInsets()
        with(binding) {
            // The title is fixed here, so render only ever changes the description on this screen.
            title.text = provider.getString(R.string.promo_rate_title)
            okButton.text = provider.getString(R.string.button_ok_thanks)
            // OK does not pop the fragment itself; it delegates to the interactor's onBackPressed.
            okButton.setOnClickListener { _ ->
                viewModel.onBackPressed()
            }
        }
    }

    /**
     * The lookup passes only the raw Presenter class and the qualifier, so the generic arguments
     * rest on the declared return type alone.
     */
    override fun createPresenter(): Presenter<
            EvriFenState,
            PromoSealedState,
            app.mvi.Event,
            PromoBannerState,
            EvriFenParcelable,
            EvriFenInteractor,
            > = getKoinScope().get(Presenter::class, EvriFenModule.qualifier, null)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): EvriFenBinding {
        // attachToParent is false because the fragment's container attaches the returned view
        // itself.
        return EvriFenBinding.inflate(inflater, container, false)
    }

    // The view model is created through Koin with the saved state as its parameters.
    override fun createViewModel(): EvriFenInteractor {
        // Wrapping parametersOf in a lambda defers reading state until the factory actually runs.
        val parameters: () -> ParametersHolder = { parametersOf(state) }
        val ownerProducer: () -> Fragment = { this }
        // The store is the fragment's own viewModelStore, so repeat calls for the same store get
        // the existing interactor, and .value forces creation now.
        return createViewModelLazy(
            EvriFenInteractor::class,
            storeProducer = { ownerProducer().viewModelStore },
            factoryProducer = {
                getViewModelFactory(
                    ownerProducer(),
                    EvriFenInteractor::class,
                    null,
                    parameters,
                    null,
                    getKoinScope(),
                )
            },
        ).value
    }

    override fun render(state: EvriFenState) {
        // super runs first, and the description is set after it.
        super.render(state)
        binding.description.text = state.promoDescription
    }

    companion object
}
