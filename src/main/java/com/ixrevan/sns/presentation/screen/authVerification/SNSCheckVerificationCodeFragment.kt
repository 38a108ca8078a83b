/*
 * A screen where the user types a one-time code sent to an email address or phone and sees the
 * outcome. The RequestCodeResponse passed under "RESULT" is stored on the view model in onCreate.
 * It drives the number of pin fields, the title, the masked contact in the subtitle and the
 * countdown length. Entered codes go to the view model, and its three LiveData streams come back
 * as a new response, a check status or an error. A verified or rejected status swaps this screen
 * for SNSCheckStatusFragment. A single lazily built countdown gates the resend action; it starts
 * with the view and again on each resend, and is cancelled when the view is destroyed.
 */
package com.ixrevan.sns.presentation.screen.authVerification

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.wallet.R
import status.CodeStatus
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.core.data.source.applicant.remote.RequestCodeResponse
import com.ixrevan.sns.core.widget.pincode.SNSSquarePinField
import com.ixrevan.sns.presentation.screen.base.SNSBaseFragment
import extensions.dropWebPinClipboard
import app.verification.viewmodel.CodeCheckViewModel
import app.verification.viewmodel.CodeViewModelFactory
import app.verification.viewmodel.ContactType
import java.util.concurrent.TimeUnit

internal class SNSCheckVerificationCodeFragment : SNSBaseFragment<CodeCheckViewModel>() {
    override val viewModel: CodeCheckViewModel by viewModels { CodeViewModelFactory(this, sdkComponents, arguments) }
    /**
     * Evaluated on first use in onViewCreated, after onCreate has stored the response; a later
     * response from a resend does not change it.
     */
    private val contactType: ContactType by lazy { ContactType.fromType(viewModel.response.contactType) }

    /**
     * Each view getter looks the view up on every access and yields null while no view exists, so
     * late callbacks touch nothing.
     */
    private val otpLayout: TextInputLayout?
        get() = view?.findViewById(R.id.sns_otp_view)

    private val pinField: SNSSquarePinField?
        get() = view?.findViewById(R.id.sns_pin_code)

    private val poweredView: TextView?
        get() = view?.findViewById(R.id.sns_powered)

    private val resendView: TextView?
        get() = view?.findViewById(R.id.sns_resend_verification_code)

    private val subtitleView: TextView?
        get() = view?.findViewById(R.id.sns_subtitle)

    private val titleView: TextView?
        get() = view?.findViewById(R.id.sns_title)

    override val layoutRes: Int
        get() = R.layout.sns_fragment_check_verification_code

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the argument is absent or of another type.
        viewModel.response = requireArguments().get("RESULT") as RequestCodeResponse
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null digitsNumber returns here and skips all remaining setup: texts, listeners, timer
        // and observers.
        pinField?.setNumberOfFields(viewModel.response.digitsNumber ?: return)
        poweredView?.text = getLocalizedText(R.string.sns_general_poweredBy)
        when (contactType) {
            ContactType.EMAIL -> {
                titleView?.text = getLocalizedText(R.string.sns_confirmation_code_email_title)
            }

            ContactType.PHONE -> {
                titleView?.text = getLocalizedText(R.string.sns_confirmation_code_phone_title)
            }

            else -> {}
        }
        when (contactType) {
            ContactType.EMAIL -> {
                // Replaces the token made of contactType.type in braces with the masked contact; a
                // null mask removes the token.
                subtitleView?.text = getLocalizedText(R.string.sns_confirmation_code_email_subtitle).toString().replace("{${contactType.type}}", viewModel.response.mask ?: "")
            }

            ContactType.PHONE -> {
                subtitleView?.text = getLocalizedText(R.string.sns_confirmation_code_phone_subtitle).toString().replace("{${contactType.type}}", viewModel.response.mask ?: "")
            }

            else -> {}
        }
        resendView?.text = getLocalizedText(R.string.sns_confirmation_code_action_resend)
        pinField?.setOnTextCompleteListener {
            // The code goes with the current response's clientUid, or an empty string if it has
            // none.
            viewModel.checkCode(viewModel.response.clientUid ?: "", it)
            false
        }

        pinField?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears the error left by the previous attempt or request.
                otpLayout?.error = null
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        resendView?.setOnClickListener { onResendClicked(it) }

        // CountDownTimer ticks as soon as it starts, so resend is disabled right away.
        startResendTimer()

        pinField?.dropWebPinClipboard()

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed.
        viewModel.requestCodeResult.observe(viewLifecycleOwner) { onResponseReceived(it) }
        viewModel.checkCodeResult.observe(viewLifecycleOwner) { onStatusResponse(it) }
        viewModel.checkCodeError.observe(viewLifecycleOwner) { onErrorReceived(it) }
    }

    private fun showResult(response: RequestCodeResponse) {
        val fragmentTransaction = parentFragmentManager.beginTransaction()
        when (CodeStatus.fromValue(response.codeStatus)) {
            CodeStatus.CREATED -> {
                // do nothing
            }

            CodeStatus.RETRY -> {
                // A rejected attempt clears the digits so the user can type a new code.
                pinField?.setText("")
                otpLayout?.error = getLocalizedText(R.string.sns_confirmation_code_isNotValid)
            }

            CodeStatus.VERIFIED,
            CodeStatus.REJECTED
                -> {
                // Added to the back stack, so back navigation returns to this screen.
                fragmentTransaction.replace(R.id.sns_container, SNSCheckStatusFragment.newInstance(response), "SNSCheckStatusFragment")
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()
            }

            CodeStatus.UNKNOWN -> {
                pinField?.setText("")
                otpLayout?.error = when (contactType) {
                    ContactType.EMAIL -> getLocalizedText(R.string.sns_confirmation_result_email_failure_title)
                    ContactType.PHONE -> getLocalizedText(R.string.sns_confirmation_result_phone_failure_title)
                    // An unknown contact type shows an empty error text.
                    ContactType.UNKNOWN -> ""
                }
            }
        }
    }

    private fun onResendClicked(view: View) {
        // The timer restarts with the duration fixed on its first use; a timeLimit in a newer
        // response is not applied.
        startResendTimer()
        otpLayout?.error = null
        // The new response arrives through requestCodeResult and replaces viewModel.response in
        // onResponseReceived.
        viewModel.requestCode(viewModel.response.contactType ?: "", viewModel.response.mask ?: "")
    }

    private fun onResponseReceived(response: RequestCodeResponse) {
        // Later code checks and resends read clientUid, mask and contactType from this
        // replacement.
        viewModel.response = response
    }

    private fun onStatusResponse(response: RequestCodeResponse) {
        // Only these three statuses reach showResult; CREATED and UNKNOWN are ignored here.
        when (CodeStatus.fromValue(response.codeStatus)) {
            CodeStatus.VERIFIED,
            CodeStatus.REJECTED,
            CodeStatus.RETRY -> showResult(response)

            else -> {}
        }
    }

    private fun onErrorReceived(exception: Exception?) {
        exception?.let { showError(exception) }
    }

    private fun showError(exception: Exception) {
        with(exception) {
            // API errors show the server description, network errors a localized text and unknown
            // errors their own message; any other exception gets a fixed text.
            val message: CharSequence? = when (this) {
                is SNSException.Api -> description

                is SNSException.Network -> getLocalizedText(R.string.sns_oops_network_html)

                is SNSException.Unknown -> localizedMessage

                else -> "Unknown exception"
            }

            otpLayout?.error = message
        }
    }

    // ================== Timer ===========
    private val resendTimer by lazy {
        // timeLimit is in seconds and defaults to 60 when missing.
        val timerMillis = TimeUnit.SECONDS.toMillis(viewModel.response.timeLimit ?: 60L)
        object : CountDownTimer(timerMillis, TICK_INTERVAL_MS) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: 125000 ms left gives 125 s, 125 % 60 = 5 formatted as "05", and 2
                // minutes, so the text shows "2:05".
                val seconds = (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60).formatTime()
                val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                // Skips UI updates while the fragment is not attached to its activity.
                if (isAdded) {
                    resendView?.isEnabled = false
                    resendView?.text = getLocalizedText(R.string.sns_confirmation_code_resendCountdown).toString()
                        .replace("{time}", "$minutes:$seconds")
                }
            }

            override fun onFinish() {
                if (isAdded) {
                    // Once the countdown ends, resend becomes clickable again with its normal
                    // label.
                    resendView?.isEnabled = true
                    resendView?.text = getLocalizedText(R.string.sns_confirmation_code_action_resend).toString()
                }
            }
        }
    }

    private fun startResendTimer() {
        resendTimer.start()
    }

    override fun onDestroyView() {
        // Cancelled before the view goes away so no more ticks run for it; onViewCreated starts it
        // again for a new view.
        resendTimer.cancel()
        super.onDestroyView()
    }

    private fun Long.formatTime(): String {
        // Pads to two digits with the default locale, so 5 becomes "05".
        return String.format("%02d", this)
    }

    companion object {
        private val TICK_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1)

        fun newInstance(response: RequestCodeResponse): Fragment = SNSCheckVerificationCodeFragment().apply {
            // The key must match the one read in onCreate.
            arguments = bundleOf("RESULT" to response)
        }
    }
}
