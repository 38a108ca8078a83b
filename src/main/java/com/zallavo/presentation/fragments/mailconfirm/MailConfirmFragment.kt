/*
 * Shows the success screen after an email address is confirmed. The screen has a title, a
 * description with the confirmed address filled in, and a close button. State enters through
 * newInstance as a MailConfirmStateParcelable saved on the fragment. The presenter comes from the
 * Koin scope under MailConfirmModule's qualifier, and the MailConfirmNavigator view model is built
 * with the current state as its parameter. The only user input is the close tap, which becomes a
 * DalviRelFaqAction.Close dispatch, and render redraws the texts from each DalviRelFaqState it
 * receives.
 */
package com.zallavo.presentation.fragments.mailconfirm

import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.mailconfirm.MailConfirmModule
import app.mailconfirm.MailConfirmNavigator
import app.mailconfirm.toParcelable
import app.ui.binding2.FragmentMailConfirmBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.invite.model.DalviRelFaqAction
import app.invite.model.DalviRelFaqEffect
import app.invite.model.DalviRelFaqState
import mvi.Presenter
import navigation.fragment.BackPressHandler
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class MailConfirmFragment :
    BaseFragment<
        DalviRelFaqState,
        DalviRelFaqAction,
        app.mvi.Event,
        DalviRelFaqEffect,
        MailConfirmStateParcelable,
        MailConfirmNavigator,
        FragmentMailConfirmBinding,
    >(),
    BackPressHandler {

    companion object {

        fun newInstance(state: DalviRelFaqState): MailConfirmFragment {
            // Converts the state to its parcelable form and attaches it with withSavedState, so
            // the fragment itself is created with no constructor arguments.
            return MailConfirmFragment().withSavedState(state.toParcelable())
        }
    }

    override fun createPresenter(): Presenter<
            DalviRelFaqState,
            DalviRelFaqAction,
            app.mvi.Event,
            DalviRelFaqEffect,
            MailConfirmStateParcelable,
            MailConfirmNavigator,
            > {
        // No parameters are passed, so the qualifier alone selects which presenter definition the
        // scope returns.
        return getKoinScope().get(qualifier = MailConfirmModule.qualifier, parameters = null)
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_light_yellow_bg,
            navigationBarColorRes = R.color.ui_white_bg,
        ).applyTo(requireActivity().window)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.closeButton.applyState(
            Button.ButtonState(
                title = provider.getString(R.string.mail_confirm_close),
                loading = false,
            )
        )
        binding.closeButton.setOnClickListener {
            viewModel.dispatch(action = DalviRelFaqAction.Close)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentMailConfirmBinding {
        return FragmentMailConfirmBinding.inflate(inflater, container, false)
    }

    override fun createViewModel(): MailConfirmNavigator {
        return viewModel<MailConfirmNavigator> {
            // Hands the fragment's current state to the view model definition as a Koin parameter,
            // and reading value resolves the lazy delegate at once.
            parametersOf(state)
        }.value
    }

    override fun render(state: DalviRelFaqState) {
        binding.title.setText(provider.getString(R.string.mail_confirm_title_success))
        binding.description.setText(provider.getFormattedString(R.string.mail_confirm_subtitle_success, state.mail))
    }
}
