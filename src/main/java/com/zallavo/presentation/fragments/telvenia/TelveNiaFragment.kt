/*
 * A screen that turns each TelveNiaState into views on a TransferCalculationBinding and sends user
 * input back to the TelveNiaPresenter view model as actions. BaseFragment calls the overrides
 * here: the presenter comes from Koin under TelveNiaModule.qualifier, and the view model gets the
 * fragment's current state as a parameter. setUpViews wires listeners and layout once, and render
 * applies every new state, passing it first to a second delegate view. The status bar and
 * background colours follow whether the error component shows an error at that moment. newInstance
 * is the entry point and stores the state in its parcelable form.
 */
package com.zallavo.presentation.fragments.telvenia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyStatusAndNavInsets
import app.core.fragments.withSavedState
import mvi.Presenter
import app.transfer.calc.CalcButtonAction
import app.transfer.calc.PreCalcDismissed
import app.transfer.calc.ScreenAction
import app.transfer.calc.TelveNiaState
import app.telvenia.TelveNiaModule
import app.telvenia.TelveNiaParcelableMapper
import app.telvenia.TelveNiaV2Module
import app.telvenia.TelveNiaPresenter
import app.telvenia.TelveNiaViewModel as TransferCalculationDelegateView
import app.transfer.calc.CalcNavigationTarget
import app.transfer.calc.CalcScreenAction
import app.transfer.calc.PreCalcEffect
import app.ui.binding2.TransferCalculationBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.wallet.R
import language.AppLanguageProvider
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import java.util.Locale

internal class TelveNiaFragment : BaseFragment<TelveNiaState, CalcScreenAction, PreCalcEffect, CalcNavigationTarget, TelveNiaStateParcelable, TelveNiaPresenter, TransferCalculationBinding>() {

    /**
     * Supplies the language code that becomes the Locale of the pre-calculation component in
     * setUpViews.
     */
    private val calculator by inject<AppLanguageProvider>()

    /**
     * Resolved from Koin under TelveNiaV2Module.qualifier with this fragment as its parameter. The
     * trailing lambda hands it the binding, and render gives it each state before the fragment's
     * own views are bound.
     */
    private val calculateDelegateView: TransferCalculationDelegateView by createViewBindingDelegate(
        get<TransferCalculationDelegateView>(TelveNiaV2Module.qualifier) {
            parametersOf(this)
        }
    ) { binding }

    override fun setUpViews() {
        view?.applyStatusAndNavInsets()
        binding.preCalcComponent.setLocale(Locale(calculator.languageCode()))
        // The layout is chosen once, at setup, from isStartScreen. The start screen shows the logo
        // with no header and adds vertical padding. Other screens show the header with back
        // navigation.
        if (state.isStartScreen) {
            binding.transferLogo.setVisibility(View.VISIBLE)
            binding.header.setVisibility(View.GONE)
            // Converts 24dp to pixels: at density 2.0 this gives 48 px above and below the
            // component.
            val paddingSize = (24 * resources.displayMetrics.density).toInt()
            binding.preCalcComponent.setPadding(0, paddingSize, 0, paddingSize)
        } else {
            binding.header.setVisibility(View.VISIBLE)
            binding.header.onBackClick = {
                viewModel.onBackPressed()
            }
        }

        binding.errorComponent.onActionClick = {
            viewModel.dispatch(PreCalcDismissed)
        }

        // Runs whenever the error component renders, so the status bar colour and the root
        // background are chosen again from hasError and stay in step with what is shown.
        binding.errorComponent.onRenderError = {
            applyStatusBarStyle()
            binding.root.setBackgroundResource(
                if (binding.errorComponent.hasError()) {
                    R.drawable.bg_screen_error
                } else {
                    R.drawable.bg_screen
                }
            )
        }
        binding.actionButton.setOnClickListener {
            viewModel.dispatch(CalcButtonAction.OnProceedClick)
        }
        binding.secondaryActionButton.setOnClickListener {
            viewModel.dispatch(CalcButtonAction.OnProceedClick)
        }
    }

    override fun createPresenter(): Presenter<TelveNiaState, CalcScreenAction, PreCalcEffect, CalcNavigationTarget, TelveNiaStateParcelable, TelveNiaPresenter> {
        return get(TelveNiaModule.qualifier)
    }

    /**
     * The status bar colour is read from backgroundColorRes on every call, so it reflects the
     * error state at that moment rather than at setup.
     */
    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = backgroundColorRes,
            navigationBarColorRes = R.color.ui_solitude
        ).applyTo(requireActivity().window)
    }

    /**
     * Dispatches the action on every resume, including the first, before the base class handles
     * onResume.
     */
    override fun onResume() {
        viewModel.dispatch(ScreenAction.NullaryAction.NullaryActionN)
        super.onResume()
    }

    /**
     * A getter with no backing field, so each read checks the error component again.
     */
    private val backgroundColorRes: Int
        get() = if (binding.errorComponent.hasError()) {
            R.color.ui_error_light
        } else {
            R.color.ui_light_blue_bg
        }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): TransferCalculationBinding {
        return TransferCalculationBinding.inflate(inflater, container, false)
    }

    /**
     * Passes the fragment's current state, so the view model starts from the state restored by the
     * base class.
     */
    override fun createViewModel(): TelveNiaPresenter {
        return getViewModel(parameters = { parametersOf(state) })
    }

    override fun render(state: TelveNiaState) {
        calculateDelegateView.render(state)
        // Only ErrorContentState counts as a full-screen error here; any other fullScreenError
        // value leaves the pre-calculation component visible.
        val isError = state.fullScreenError is ErrorComponent.ErrorState.ErrorContentState
        binding.preCalcComponent.setVisibility(if (isError) View.GONE else View.VISIBLE)
        binding.header.bindState(state.header)
        binding.errorComponent.bind(state.fullScreenError)
        binding.actionButton.applyState(state.actionButton)
        binding.secondaryActionButton.applyState(state.secondaryButton)
        // Both buttons are shown only on the start screen, matching the logo-without-header layout
        // chosen in setUpViews.
        binding.actionButton.setVisibility(if (state.isStartScreen) View.VISIBLE else View.GONE)
        binding.secondaryActionButton.setVisibility(if (state.isStartScreen) View.VISIBLE else View.GONE)
    }

    companion object {
        fun newInstance(
            state: TelveNiaState
        ): TelveNiaFragment {
            // The state is stored in its parcelable form, produced by
            // TelveNiaParcelableMapper.
            return TelveNiaFragment().withSavedState(
                TelveNiaParcelableMapper.toParcelable(state)

            )
        }
    }
}
