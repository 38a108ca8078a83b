/*
 * Collects an email address or phone number for contact verification, chosen by the ContactType
 * passed in arguments, and asks the view model for a code. A send click disables the button, sets
 * isRequestPending and calls requestCode. The requestCodeResult observer then replaces this screen
 * in sns_container with the code-check fragment. loadedData drives the phone-country setup, and
 * loadError feeds showError, which clears the flag and re-enables sending. The email text watcher
 * reads the same flag, so edits cannot re-enable sending while a request is outstanding.
 */
package com.ixrevan.sns.presentation.screen.authVerification

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import common.Country
import app.verification.viewmodel.AppConfigViewModel
import app.verification.viewmodel.AppConfigViewModelFactory
import app.verification.viewmodel.ContactType
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.core.data.source.applicant.remote.RequestCodeResponse
import com.ixrevan.sns.presentation.screen.base.SNSBaseFragment
import com.zallavo.wallet.R
import app.payments3.EmailRules.Validator as EmailValidator
import phone3.PhoneInputController

internal class SNSSendVerificationFragment : SNSBaseFragment<AppConfigViewModel>() {

    override val layoutRes: Int get() = R.layout.sns_fragment_send_verification

    override val viewModel: AppConfigViewModel by viewModels(
        factoryProducer = { AppConfigViewModelFactory(this, sdkComponents, arguments) }
    )

    /**
     * Set when a code request starts and cleared only in showError. While true, the email watcher
     * keeps the send button disabled whatever is typed.
     */
    private var isRequestPending = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        poweredByView?.text = getLocalizedText(R.string.sns_general_poweredBy)
        // The arguments must hold a ContactType under this key, as newInstance stores it. A
        // missing or different value makes this cast throw.
        val type = arguments?.get(ARG_VALIDATION_IDENTIFIER_TYPE) as ContactType
        if (type == ContactType.EMAIL) {
            titleView?.text = getLocalizedText(R.string.sns_confirmation_contact_email_title)
        } else if (type == ContactType.PHONE) {
            titleView?.text = getLocalizedText(R.string.sns_confirmation_contact_phone_title)
        }
        if (type == ContactType.EMAIL) {
            subtitleView?.text = getLocalizedText(R.string.sns_confirmation_contact_email_subtitle)
        } else if (type == ContactType.PHONE) {
            subtitleView?.text = getLocalizedText(R.string.sns_confirmation_contact_phone_subtitle)
        }
        // One input layout is shown for each type: the email layout for EMAIL, or the phone layout
        // plus the country icon for PHONE. Any other type hides both.
        phoneLayout?.isVisible = type == ContactType.PHONE
        icon?.isVisible = type == ContactType.PHONE
        emailLayout?.isVisible = type == ContactType.EMAIL
        emailInput?.hint = getStringRes(R.string.sns_confirmation_contact_email_placeholder)
        sendButton?.text = getLocalizedText(R.string.sns_confirmation_contact_action_send)
        sendButton?.setOnClickListener {
            when (type) {
                ContactType.EMAIL -> {
                    val email = emailInput?.editableText?.toString() ?: ""
                    // Only the email path checks its input before sending. validateEmail also sets
                    // or clears the field error as a side effect.
                    if (validateEmail(email)) {
                        sendButton?.isEnabled = false
                        isRequestPending = true
                        viewModel.requestCode(type.type, emailInput?.text.toString())
                    }
                }
                ContactType.PHONE -> {
                    // The phone number is sent as typed, with no local check.
                    sendButton?.isEnabled = false
                    isRequestPending = true
                    viewModel.requestCode(type.type, phoneInput?.text.toString())
                }
                else -> {}
            }
        }
        // Runs when the view model posts a response, which is handed on so the code-check screen
        // can use it.
        viewModel.requestCodeResult.observe(viewLifecycleOwner) { response: RequestCodeResponse ->
            var transaction: FragmentTransaction = parentFragmentManager.beginTransaction()
            transaction = transaction.replace(R.id.sns_container, SNSCheckVerificationCodeFragment.newInstance(response), "CheckVerificationCodeFragment")
            transaction.commit()
        }
        viewModel.loadedData.observe(viewLifecycleOwner) { data: AppConfigViewModel.LoadedData ->
            val phoneController = PhoneInputController(requireContext(), data.appConfig)
            phoneLayout?.let { layout ->
                // Preselect the country whose code matches the configured one
                phoneController.attach(layout, icon, Country.fromMap(data.countriesData.countries ?: emptyMap()).firstOrNull { it.code == data.countriesData.currentCountryKey })
                phoneController.setupFlagClick(parentFragmentManager)
            }
        }

        // Starts the config load whose outcome reaches the loadedData and loadError observers.
        viewModel.loadConfig()
        viewModel.loadError.observe(viewLifecycleOwner) { it.showError() }
        phoneLayout?.editText?.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Typing clears any error shown on the phone field, including one set by
                    // showError.
                    phoneLayout?.error = null
                    phoneLayout?.isErrorEnabled = false
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
        )

        emailLayout?.editText?.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    emailLayout?.error = null
                    emailLayout?.isErrorEnabled = false
                    // With no request pending, the button follows the validator on every edit.
                    // Once a request is pending, it stays disabled even for valid input.
                    sendButton?.isEnabled = !isRequestPending && EmailValidator.isValid(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
        )
    }

    /**
     * Returns the validator's verdict unchanged. On failure it shows the localized invalid-email
     * message under the email field, and on success it removes any earlier error.
     */
    private fun validateEmail(email: String): Boolean {
        EmailValidator.isValid(email).let { isValid -> if (isValid) {
            emailLayout?.error = null
        } else {
            emailLayout?.error = getLocalizedText(R.string.sns_confirmation_contact_email_isNotValid)
        }
            return isValid
        }
    }

    /**
     * Network errors get the localized network text, API errors their description and unknown ones
     * their localized message. Anything else gets a fixed string.
     */
    private fun Exception.showError() {
        val msg = when (this) {
            is SNSException.Network -> getLocalizedText(R.string.sns_oops_network_html)
            is SNSException.Api -> this.description
            is SNSException.Unknown -> this.localizedMessage
            else -> "Unknown exception"
        }
        // The message is set on both fields, though only one is visible.
        emailLayout?.error = msg
        phoneLayout?.error = msg
        // Resetting the flag and the button lets the user retry after a failure.
        isRequestPending = false
        sendButton?.isEnabled = true
    }

    /**
     * Each getter calls findViewById on the current view. It returns null while no view exists,
     * which turns the null-safe calls above into no-ops.
     */
    private val sendButton: Button? get() = view?.findViewById(R.id.sns_send_verification_code)

    private val emailInput: TextInputEditText? get() = view?.findViewById(R.id.sns_email_id)

    private val phoneInput: TextInputEditText? get() = view?.findViewById(R.id.sns_phone_id)

    private val icon: ImageView? get() = view?.findViewById(R.id.sns_icon)

    private val emailLayout: TextInputLayout? get() = view?.findViewById(R.id.sns_email)

    private val phoneLayout: TextInputLayout? get() = view?.findViewById(R.id.sns_phone)

    private val poweredByView: TextView? get() = view?.findViewById(R.id.sns_powered)

    private val subtitleView: TextView? get() = view?.findViewById(R.id.sns_subtitle)

    private val titleView: TextView? get() = view?.findViewById(R.id.sns_title)

    companion object {

        private const val ARG_VALIDATION_IDENTIFIER_TYPE = "ValidationIdentifier"

        // Stores the type as a Serializable so onViewCreated can read it back under the same key.
        fun newInstance(type: ContactType): Fragment = SNSSendVerificationFragment().apply { arguments = Bundle().apply { putSerializable(ARG_VALIDATION_IDENTIFIER_TYPE, type) } }
    }
}
