/*
 * Shows the user's email address and its confirmation status, with buttons to confirm or change it
 * and a tappable address that opens a mail app. setUpViews wires the header and the refresher
 * once. render rebuilds the button labels, click listeners and text from each InfoState. A null
 * emailInfo is treated as loading: the text is cleared, both buttons are hidden and the refresher
 * spins until an address arrives.
 */
package com.zallavo.presentation.fragments.mail

import android.content.ActivityNotFoundException
import android.content.Intent
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.setLinkSpan
import app.core.fragments.withSavedState
import info.InfoAction
import info.InfoCommand
import info.InfoState
import app.mail.MailModule
import app.mail.MailPresenter
import app.ui.binding2.MailFragmentBinding
import app.ui.widgets.SpanMovementMethod
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import mvi.Presenter
import navigation.fragment.BackPressHandler
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory

internal class MailFragment :
    BaseFragment<InfoState, InfoAction, app.mvi.Event, InfoCommand, MailStateParcelable, MailPresenter, MailFragmentBinding>(),
    BackPressHandler {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MailFragmentBinding =
        MailFragmentBinding.inflate(inflater, container, false)

    // ViewModel stored in this fragment's ViewModelStore, created by the Koin factory
    override fun createViewModel(): MailPresenter {
        val owner: () -> ViewModelStoreOwner = { this }
        return createViewModelLazy(
            MailPresenter::class,
            { owner().viewModelStore },
            factoryProducer = {
                getViewModelFactory(
                    owner(),
                    MailPresenter::class,
                    null,
                    null,
                    null,
                    getKoinScope()
                )
            }
        ).value
    }

    /**
     * Resolves the presenter from the fragment's Koin scope using the MailModule qualifier.
     */
    override fun createPresenter(): Presenter<InfoState, InfoAction, app.mvi.Event, InfoCommand, MailStateParcelable, MailPresenter> =
        MailModule.qualifier
            .let { qualifier -> getKoinScope().get(qualifier) }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.header.onBackClick = { viewModel.onBackPressed() }
        binding.header.bindState(Header.HeaderState(title = provider.getString(R.string.mail_title)))
        // The swipe gesture is disabled, so the refresher serves as a spinner driven by render,
        // although the Refresh listener stays registered.
        binding.refresher.setEnabled(false)
        binding.refresher.setOnRefreshListener { viewModel.dispatch(InfoAction.Refresh) }
    }

    override fun render(state: InfoState) {
        state.emailInfo
            ?.let { email ->
                binding.confirmButton.visibility = View.VISIBLE
                when {
                    // Confirmed case: the change button is hidden, and confirmButton is relabelled
                    // to dispatch ChangeEmail instead of Confirm.
                    email.isConfirmed -> {
                        binding.changeButton.visibility = View.GONE
                        binding.confirmButton.applyState(
                            state = Button.State(provider.getString(R.string.mail_change_email), false)
                        )
                        binding.confirmButton.setOnClickListener { viewModel.dispatch(InfoAction.ChangeEmail) }
                        binding.confirmationText.text =
                            provider.formatString(R.string.mail_confirmed, email.email)
                    }
                    else -> {
                        // Unconfirmed case: both buttons are shown, one dispatching Confirm and
                        // the other ChangeEmail.
                        binding.changeButton.visibility = View.VISIBLE
                        binding.confirmButton.applyState(
                            state = Button.State(provider.getString(R.string.mail_confirm), false)
                        )
                        binding.changeButton.applyState(
                            state = Button.State(provider.getString(R.string.mail_change_email), false)
                        )
                        binding.confirmButton.setOnClickListener { viewModel.dispatch(InfoAction.Confirm) }
                        binding.changeButton.setOnClickListener { viewModel.dispatch(InfoAction.ChangeEmail) }
                        // The address is passed as the part of the formatted text to make
                        // clickable, so only that substring opens the mail app.
                        val text = provider.formatString(R.string.mail_not_confirmed, email.email)
                        val link = SpannableString(text)
                        link.setLinkSpan(
                            context = requireContext(),
                            resultString = text,
                            part = email.email,
                            action = { openEmailApp() }
                        )
                        binding.confirmationText.text = link
                        // A movement method is needed so taps on the span reach its action;
                        // without one the TextView does not deliver span clicks.
                        binding.confirmationText.movementMethod =
                            SpanMovementMethod(
                                textView = binding.confirmationText,
                                spannable = link
                            )
                    }
                }
                // Data has arrived, so the loading spinner shown by the null branch stops.
                binding.refresher.setRefreshing(false)
            }
            ?: kotlin.run {
                binding.confirmationText.text = null
                binding.confirmButton.visibility = View.GONE
                binding.changeButton.visibility = View.GONE
                binding.refresher.setRefreshing(true)
            }

    }

    private fun openEmailApp() {
        // ACTION_MAIN with the email category launches a mail app's main screen rather than
        // composing a message.
        // With no mail app installed the tap does nothing.
        try {
            startActivity(
                Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_APP_EMAIL)
            )
        } catch (e: ActivityNotFoundException) {
        }
    }

    companion object Factory {

        /**
         * Attaches the empty MailStateParcelable as the fragment's saved state.
         */
        fun create() = MailFragment()
            .withSavedState(state = MailStateParcelable)

    }

}
