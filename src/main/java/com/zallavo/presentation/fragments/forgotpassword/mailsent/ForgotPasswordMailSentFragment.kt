/*
 * Shows the confirmation screen after a password reset mail has been sent, with a title, a
 * description naming the destination, a support button and a header. newInstance converts the
 * state to ForgotPasswordMailSentParcelable and stores it with withSavedState. The fragment's
 * state is later read when it builds the view model and fills the description. The view model
 * comes from Koin with that state as its parameter, and the presenter is resolved from the Koin
 * scope under the module's qualifier. Views are set once in setUpViews, and both user actions go
 * to the view model: opening a mail app and going back.
 */
package com.zallavo.presentation.fragments.forgotpassword.mailsent

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.ui.binding2.MailSentBinding
import app.forgotpassword2.ForgotPasswordMailSentState
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.forgotpassword.mailsent.ForgotPasswordMailSentModule
import app.forgotpassword.mailsent.ForgotPasswordMailSentPresenter
import app.forgotpassword.mailsent.toParcelable
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter

internal class ForgotPasswordMailSentFragment :
    BaseFragment<
        ForgotPasswordMailSentState,
        Any,
        app.mvi.Event,
        Any,
        ForgotPasswordMailSentParcelable,
        ForgotPasswordMailSentPresenter,
        MailSentBinding
        >() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MailSentBinding {
        return MailSentBinding.inflate(inflater, container, false)
    }

    override fun createViewModel(): ForgotPasswordMailSentPresenter {
        return getViewModel {
            // The view model is built with the fragment's current state, so it sees the same
            // destination that the description shows.
            parametersOf(state)
        }
    }

    override fun createPresenter(): Presenter<
        ForgotPasswordMailSentState,
        Any,
        app.mvi.Event,
        Any,
        ForgotPasswordMailSentParcelable,
        ForgotPasswordMailSentPresenter
    > {
        // Looks up the presenter by the module's qualifier; the null argument means no extra
        // parameters are passed.
        return getKoinScope().get(Presenter::class, ForgotPasswordMailSentModule.qualifier, null)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        setupHeader()

        binding.title.text = provider.getString(R.string.password_reset_mail_sent_title)
        // The destination fills the string's placeholder, so the text names the address the mail
        // went to.
        binding.description.text = provider.getString(R.string.password_reset_mail_sent_description, state.destination)
        // Loading is fixed at false because the button here only opens the mail app and never
        // waits on work.
        binding.supportButton.applyState(
            Button.ButtonState(
                title = provider.getString(R.string.general_error_contact_support),
                loading = false
            )
        )

        binding.supportButton.setOnClickListener {
            viewModel.openMailApp()
        }
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_light_yellow_bg,
            navigationBarColorRes = R.color.ui_white_bg
        ).applyTo(requireActivity().window)
    }

    private fun setupHeader() {
        binding.header.bindState(
            Header.HeaderState(
                title = provider.getString(R.string.password_reset_title)
            )
        )

        // The header's back arrow goes through the view model, like a system back press.
        binding.header.onBackClick = {
            navigateBack()
        }
    }

    private fun navigateBack() {
        viewModel.onBackPressed()
    }

    companion object {

        /**
         * Pass the state here rather than constructing the fragment directly, because the
         * description text and the view model both read the stored destination.
         */
        fun newInstance(state: ForgotPasswordMailSentState): ForgotPasswordMailSentFragment {
            return ForgotPasswordMailSentFragment().withSavedState(state.toParcelable())
        }
    }
}
