/*
 * Shows a promo screen whose title and description both come from the rendered EvriFenState, with
 * an OK button that routes back navigation through the interactor. newInstance turns a state into
 * EvriFenParcelable and stores it on a new fragment through withSavedState. Later, createViewModel
 * passes state to Koin as the parameter for EvriFenInteractor. The presenter is resolved from the
 * Koin scope under EvriFenModule.qualifier, the same lookup the first version uses. The
 * differences from EvriFenFragment are the EvriFenBinding2 layout, the Button widget state, and a
 * title driven by state instead of a resource.
 */
package com.zallavo.presentation.fragments.evrifen

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import app.ui.binding2.EvriFenBinding2
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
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
import evrifen.toParcelable

class EvriFenFragmentV2 :
    BaseFragment<
            EvriFenState,
            PromoSealedState,
            app.mvi.Event,
            PromoBannerState,
            EvriFenParcelable,
            EvriFenInteractor,
            EvriFenBinding2,
            >() {
    override fun setUpViews() {
        // The safe call skips the insets when the fragment has no view.
        view?.applyImeAndNavInsets()
        binding.apply {
            // The custom Button takes its label through applyState with a Button.State, not by
            // setting text directly.
            evriFenOkButton.applyState(
                Button.State(
                    provider.getString(R.string.button_ok_thanks),
                    false,
                )
            )
            // The tap goes to the interactor's onBackPressed instead of removing the fragment
            // here.
            evriFenOkButton.setOnClickListener { _ ->
                viewModel.onBackPressed()
            }
        }
    }

    /**
     * The generic arguments must match the class's BaseFragment arguments, because the lookup
     * itself uses only the raw Presenter class.
     */
    override fun createPresenter(): Presenter<
            EvriFenState,
            PromoSealedState,
            app.mvi.Event,
            PromoBannerState,
            EvriFenParcelable,
            EvriFenInteractor,
            > = getKoinScope().get(Presenter::class, EvriFenModule.qualifier, null)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): EvriFenBinding2 {
        // attachToParent is false so the container can attach the view itself.
        return EvriFenBinding2.inflate(inflater, container, false)
    }

    // The view model is created through Koin with the saved state as its parameters.
    override fun createViewModel(): EvriFenInteractor {
        // The lambda delays reading state until Koin's factory needs the parameters.
        val parameters: () -> ParametersHolder = { parametersOf(state) }
        val ownerProducer: () -> Fragment = { this }
        // The instance is scoped to this fragment's viewModelStore, and .value creates it right
        // away.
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
        super.render(state)
        with(binding) {
            // The title comes from state, so two states with different titles render different
            // headings.
            evriFenTitle.text = state.promoTitle
            evriFenDescription.text = state.promoDescription
        }
    }

    companion object {
        /**
         * The state is converted to EvriFenParcelable and given to withSavedState;
         * createViewModel later passes savedState to Koin as the interactor's parameter.
         */
        fun newInstance(state: EvriFenState): EvriFenFragmentV2 = withSavedState(
            fragment = EvriFenFragmentV2(),
            data = state.toParcelable(),
        )
    }
}
