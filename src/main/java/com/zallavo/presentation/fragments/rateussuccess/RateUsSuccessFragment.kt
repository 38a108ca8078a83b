/*
 * Shows a confirmation screen after rating, with a title, a subtitle and one close button whose
 * tap goes to the view model's back handling. The base fragment drives setup: it inflates the
 * binding, gets the presenter from the Koin scope by the module qualifier, and builds the view
 * model with the fragment's state as its Koin parameter. newInstance attaches the state, in
 * parcelable form, through withSavedState.
 */
package com.zallavo.presentation.fragments.rateussuccess

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.ui.binding2.RateUsSuccessBinding
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import rateus.RateUsSuccessState
import ratesuccess.di.RateUsSuccessModule
import ratesuccess.di.RateUsSuccessViewModel
import ratesuccess.di.toParcelable

class RateUsSuccessFragment : BaseFragment<RateUsSuccessState, rateus.RateUsAction, app.mvi.Event, rateus.RateUsResult, RateUsSuccessStateParcelable, RateUsSuccessViewModel, RateUsSuccessBinding>() {

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RateUsSuccessBinding =
        RateUsSuccessBinding.inflate(inflater, container, false)

    override fun createPresenter(): Presenter<RateUsSuccessState, rateus.RateUsAction, app.mvi.Event, rateus.RateUsResult, RateUsSuccessStateParcelable, RateUsSuccessViewModel> {
        return getKoinScope().get(
            parameters = null,
            qualifier = RateUsSuccessModule.qualifier,
        )
    }

    override fun createViewModel(): RateUsSuccessViewModel {
        // Reading .value forces the lazy Koin delegate at once, so the view model exists when this
        // returns, built with the current state.
        return viewModel<RateUsSuccessViewModel> { createParameters() }.value
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_light_blue_bg,
            navigationBarColorRes = R.color.ui_white_bg
        ).applyTo(requireActivity().window)
    }

    override fun setUpViews() {
        // The ?. call skips inset handling when no view exists yet.
        view?.applyImeAndNavInsets()
        with(binding) {
            title.text = provider.getString(R.string.rate_success_title)
            subtitle.text = provider.getString(R.string.rate_success_sub_title)
            proceedButton.applyState(
                Button.State(
                    title = provider.getString(R.string.rate_success_close),
                    false
                )
            )

            // The method reference ignores the clicked view; any tap on the button counts as
            // close.
            proceedButton.setOnClickListener(::onCloseClick)
        }
    }

    private fun onCloseClick(view: View) {
        // Closing goes through the view model's back handling rather than removing the fragment
        // here.
        viewModel.onBackPressed()
    }

    private fun createParameters(): ParametersHolder {
        // The state is the only Koin parameter, so the view model's definition must take it first.
        return parametersOf(state)
    }

    companion object Factory {

        fun newInstance(
            state: RateUsSuccessState
        ): RateUsSuccessFragment {
            return RateUsSuccessFragment().withSavedState(
                state.toParcelable()
            )
        }
    }
}
