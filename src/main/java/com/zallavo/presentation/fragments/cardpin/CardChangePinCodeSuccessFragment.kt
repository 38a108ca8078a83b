/*
 * Shows the confirmation after a PIN change: a fixed message and a done button whose click calls
 * the view model's onContinue. It has no state of its own, so it uses EmptyState and
 * EmptyParcelable, takes its presenter from the Koin scope by qualifier, and gets its view model
 * with no parameters. The status bar is light blue while the navigation bar stays white.
 */
package com.zallavo.presentation.fragments.cardpin

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding2.CardChangePinCodeSuccessBinding
import app.cardpin.di.CardChangePinCodeSuccessModule
import app.cardpin.di.CardChangePinCodeSuccessViewModel
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import state.EmptyState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import mvi.Presenter
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState

public class CardChangePinCodeSuccessFragment :
    BaseFragment<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, CardChangePinCodeSuccessViewModel, CardChangePinCodeSuccessBinding>() {


    override fun setUpViews(): Unit {
        view?.applyImeAndNavInsets()
        binding.messageText.text = provider.getString(R.string.card_change_pin_code_success)
        // The label and non-loading state are set once here; the class has no render override, so
        // nothing in it changes the button afterwards.
        binding.doneButton.applyState(
            Button.ButtonState(
                provider.getString(R.string.c2c_sender_continue),
                loading = false
            )
        )
        binding.doneButton.setOnClickListener {
            viewModel.onContinue()
        }
    }

    override fun createPresenter(): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, CardChangePinCodeSuccessViewModel> =
        getKoinScope().get(qualifier = CardChangePinCodeSuccessModule.qualifier)

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_light_blue_bg,
            navigationBarColorRes = R.color.ui_white_bg,
        ).applyTo(requireActivity().window)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CardChangePinCodeSuccessBinding = CardChangePinCodeSuccessBinding.inflate(
        inflater,
        container,
        false,
    )

    override fun createViewModel(): CardChangePinCodeSuccessViewModel {
        // Unlike the PIN entry screen, no parameters are passed, since there is no state to hand
        // over.
        val viewModel: CardChangePinCodeSuccessViewModel by viewModel()
        return viewModel
    }

    public companion object {
        public fun create(): CardChangePinCodeSuccessFragment {
            // The shared EmptyParcelable.instance is attached as saved state, because the base
            // class is typed on a parcelable even when there is nothing to restore.
            return CardChangePinCodeSuccessFragment().withSavedState(EmptyParcelable.instance)
        }
    }
}
