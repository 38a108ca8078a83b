/*
 * Hosts the repeat pre-calculation screen: it inflates the binding, wires header, error and
 * pre-calc component callbacks to dispatch events to the view model, and renders each incoming
 * RepeatPreCalcState into a presenter-backed binding delegate, the header and the error component.
 * Factory.newInstance stores the state's parcelable form as saved state, and createViewModel
 * passes the fragment's state to CalculationPresenter as a Koin parameter. Navigation effects go
 * through the base handler first, and OpenEmailClient launches an email app, with a logged error
 * and toast when none exists.
 */
package com.zallavo.presentation.fragments.c2c.precalc

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.ui.binding2.FragmentRepeatPreCalcBinding
import app.transfer.calc.Exit
import app.transfer.calc.PreCalcMessageEvent
import app.transfer.calc.PreCalcNavigationEffect
import app.transfer.calc.PreCalcSupportNavigation
import app.transfer.calc.PreCalcViewEvent
import app.transfer.calc.RepeatPreCalcState
import app.transfer.calc.ScreenAction
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.wallet.R
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.showToast
import app.core.fragments.withSavedState
import java.util.Locale
import kotlin.Lazy
import kotlin.LazyThreadSafetyMode
import language.AppLanguageProvider
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.precalc.CalculationPresenter
import app.precalc.RepeatPreCalcModule
import app.precalc.toParcelable
import app.precalc2.RepeatPrecalcKoinModule
import app.precalc2.RepeatPreCalcPresenter

class RepeatPreCalcFragment : BaseFragment<RepeatPreCalcState,PreCalcViewEvent,PreCalcNavigationEffect, PreCalcSupportNavigation,RepeatPreCalcStateParcelable,CalculationPresenter, FragmentRepeatPreCalcBinding>() {

    /**
     * Resolved from the Koin scope on first access only; SYNCHRONIZED makes concurrent first reads
     * share one instance.
     */
    private val lazyCalculator:Lazy<AppLanguageProvider>  = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    private val calculator:AppLanguageProvider
        get() = lazyCalculator.value

    /**
     * The presenter is fetched under RepeatPrecalcKoinModule.qualifier with this fragment as its
     * parameter when the fragment is constructed, and the lambda hands the delegate the current
     * binding.
     */
    private val calculateDelegateView by createViewBindingDelegate(
        getKoinScope().get<RepeatPreCalcPresenter>(RepeatPrecalcKoinModule.qualifier) { parametersOf(this) }
    ) { binding }

    companion object Factory {
        /**
         * Attaches the state's parcelable form to a fresh instance via withSavedState.
         */
        fun newInstance(state: RepeatPreCalcState): RepeatPreCalcFragment =
            RepeatPreCalcFragment().withSavedState(state.toParcelable())
    }

    private fun openEmailApp() {
        // ACTION_MAIN with CATEGORY_APP_EMAIL targets any app in the email category rather than a
        // compose screen.
        val emailIntent = Intent(Intent.ACTION_MAIN).apply {
             addCategory(Intent.CATEGORY_APP_EMAIL)
        }

        // With no matching app, startActivity throws ActivityNotFoundException; it is logged and a
        // general error toast is shown instead of crashing.
        try{
            startActivity(emailIntent)
        } catch(e:ActivityNotFoundException) {
            logger.error(e.message, e)

            val message = provider.getString(R.string.general_error)
            showToast(message)
        }

    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        with(binding) {
            // The component's locale comes from the provider's language code, e.g. "en" gives
            // Locale("en").
            preCalcComponent.currentLocale = Locale(calculator.languageCode())
            header.onBackClick = { viewModel.onBackPressed() }
            errorComponent.onActionClick = { viewModel.dispatch(Exit) }
            // After each error render the status bar style is reapplied and the root background
            // switches by isErrorShown.
            errorComponent.onRenderError = {
                applyStatusBarStyle()
                root.setBackgroundResource(
                    if (binding.errorComponent.isErrorShown) R.drawable.bg_screen_error
                    else R.drawable.bg_screen
                )
            }
            preCalcComponent.onMessageButtonClick = {
                viewModel.dispatch(PreCalcMessageEvent.OnMessageButtonClicked)
            }
        }
    }

    override fun createPresenter(): Presenter<RepeatPreCalcState, PreCalcViewEvent, PreCalcNavigationEffect, PreCalcSupportNavigation, RepeatPreCalcStateParcelable, CalculationPresenter> {
       return getKoinScope().get(RepeatPreCalcModule.qualifier)
    }

    override fun handleEvent(event: PreCalcNavigationEffect) {
        // Base handling runs first; the when below adds behaviour only for OpenEmailClient, so
        // other effects reach just the base class.
        super.handleEvent(event)

        when(event) {
            is PreCalcNavigationEffect.OpenEmailClient -> openEmailApp()
        }
    }

    override fun onResume() {
        // Dispatched before super.onResume on every resume, including a return from the email app.
        viewModel.dispatch(app.transfer.calc.PreCalcAction.Screen.Shown)
        super.onResume()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRepeatPreCalcBinding {
        return FragmentRepeatPreCalcBinding.inflate(inflater,container,false)
    }

    override fun createViewModel(): CalculationPresenter {
        return getViewModel<CalculationPresenter>(parameters = { parametersOf(state) })
    }

    override fun render(state: RepeatPreCalcState) {
        calculateDelegateView.render(state)

        // The pre-calc component is hidden only for ErrorContentState; any other error state
        // leaves it visible.
        val hasErrorBanner = state.errorState is ErrorComponent.ErrorState.ErrorContentState
        binding.preCalcComponent.isVisible = !hasErrorBanner

        binding.header.bindState(state.header)
        binding.errorComponent.render(state.errorState)


    }

}
