/*
 * Shows an SSL error screen: a message, three advice lines and a contact line in which the support
 * mail address is a tappable link. The overrides supply the view binding, an EmptyPresenter view
 * model and a presenter, both obtained from Koin, and setUpViews fills every text from string
 * resources. A tap on the mail link sends the address to the view model through submitEmail.
 */
package com.zallavo.presentation.fragments.sslerror

import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.setLinkSpan
import app.ui.binding2.SslErrorBinding
import app.ui.widgets.SpanMovementMethod
import app.emptystate.EmptyPresenter
import app.emptystate.EmptyModule
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import mvi.Presenter
import state.EmptyState
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class SslErrorFragment : BaseFragment<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, EmptyPresenter, SslErrorBinding>() {

    companion object {}

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SslErrorBinding {
        return SslErrorBinding.inflate(inflater, container, false)
    }

    override fun createViewModel(): EmptyPresenter {
        // The view model is created with the fragment's current state passed as its Koin
        // parameter.
        return getViewModel { parametersOf(state) }
    }

    override fun createPresenter(): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, EmptyPresenter> {
        // The presenter is looked up under the qualifier that EmptyModule provides.
        return get(EmptyModule.getQualifier())
    }

    override fun setUpViews() = with(binding) {
        view?.applyImeAndNavInsets()
        messageText.text = provider.getString(R.string.ssl_error_message)

        advice1.adviceText.text = provider.getString(R.string.ssl_error_advice_1)
        advice2.adviceText.text = provider.getString(R.string.ssl_error_advice_2)
        advice3.adviceText.text = provider.getString(R.string.ssl_error_advice_3)

        val mailString = provider.getString(R.string.mail)
        // The mail address is inserted into the contact-us format string. The same mailString is
        // then handed to setLinkSpan, so the text to be linked is exactly the value inserted here.
        val contactUsString = provider.getFormattedString(R.string.ssl_error_contact_us, mailString)
        val spannable = SpannableString(contactUsString).apply {
            setLinkSpan(requireContext(), contactUsString, mailString) { onContactMailClick(mailString) }
        }
        contactUsText.text = spannable
        // The movement method gets both the view and the spannable so that taps on the text can
        // reach the link span. It is set after the text has been assigned.
        contactUsText.movementMethod = SpanMovementMethod(contactUsText, spannable)
    }

    private fun onContactMailClick(mail: String) {
        // Only the address is forwarded; what happens with it is left to the view model.
        viewModel.submitEmail(mail)
    }

}
