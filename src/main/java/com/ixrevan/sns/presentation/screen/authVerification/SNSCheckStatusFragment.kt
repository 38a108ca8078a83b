/*
 * Shows the outcome of a phone or email verification check passed in as a RequestCodeResponse.
 * newInstance stores the response in the arguments bundle, and onViewCreated reads it back to pick
 * the status icon, a localized message and whether the retry button appears. A verified result
 * calls close() on the host activity after one second, while a rejected result leaves that to the
 * button.
 */
package com.ixrevan.sns.presentation.screen.authVerification

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.verification.viewmodel.BaseViewModel
import app.verification.viewmodel.ContactType
import com.ixrevan.sns.core.data.source.applicant.remote.RequestCodeResponse
import com.ixrevan.sns.core.widget.SNSPrimaryButton
import com.ixrevan.sns.core.widget.StatusIconState
import com.ixrevan.sns.core.widget.StatusIcons
import com.ixrevan.sns.presentation.screen.SNSAppActivity
import com.ixrevan.sns.presentation.screen.base.SNSBaseFragment
import status.CheckResult
import java.util.concurrent.TimeUnit
import com.zallavo.wallet.R.drawable as Drawables
import com.zallavo.wallet.R.id as Ids
import com.zallavo.wallet.R.layout as Layouts
import com.zallavo.wallet.R.string as Strings

internal class SNSCheckStatusFragment : SNSBaseFragment<BaseViewModel>() {

    override val viewModel: BaseViewModel by viewModels()

    /**
     * These getters search the view on every access, so they give null before the view exists or
     * after it is destroyed.
     */
    private val statusIconView: ImageView?
        get() = view?.findViewById(Ids.sns_status_icon)

    private val statusCommentView: TextView?
        get() = view?.findViewById(Ids.sns_status_comment)

    private val primaryButton: SNSPrimaryButton?
        get() = view?.findViewById(Ids.sns_primary_button)

    override val layoutRes: Int
        get() = Layouts.sns_fragment_check_status

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws when the fragment has no arguments, for example when it was not
        // created through newInstance; a bundle without the status returns before any view setup.
        val status = requireArguments().getParcelable<RequestCodeResponse>(EXTRA_STATUS) ?: return

        // The button's click handler is set for every result, but only the REJECTED branch makes
        // the button visible.
        primaryButton?.isVisible = false
        primaryButton?.setText(getLocalizedText(Strings.sns_confirmation_result_action_tryAgain))
        primaryButton?.setOnClickListener { dismissHost() }

        // Any result other than VERIFIED or REJECTED falls to the empty branch and leaves the
        // layout as inflated.
        when (CheckResult.fromValue(status.checkResult)) {
            CheckResult.VERIFIED -> {
                statusIconView?.let { StatusIcons.bind(it, StatusIconState.APPROVED) }
                // Any contactType other than the phone or email values gives an empty message.
                statusCommentView?.text = when (status.contactType) {
                    ContactType.PHONE.type -> getLocalizedText(Strings.sns_confirmation_result_phone_success_title)
                    ContactType.EMAIL.type -> getLocalizedText(Strings.sns_confirmation_result_email_success_title)
                    else -> ""
                }
                // This runs after StatusIcons.bind, so any image that bind set is replaced with
                // this drawable.
                statusIconView?.setImageResource(Drawables.sns_ic_success)
                // Closes the host screen automatically after a short delay
                view.postDelayed({ dismissHost() }, TimeUnit.SECONDS.toMillis(1))
            }
            CheckResult.REJECTED -> {
                statusIconView?.let { StatusIcons.bind(it, StatusIconState.REJECTED) }
                statusCommentView?.text = when (status.contactType) {
                    ContactType.PHONE.type -> getLocalizedText(Strings.sns_confirmation_result_phone_failure_title)
                    ContactType.EMAIL.type -> getLocalizedText(Strings.sns_confirmation_result_email_failure_title)
                    else -> ""
                }
                statusIconView?.setImageResource(Drawables.sns_ic_fatal)
                primaryButton?.isVisible = true
            }
            else -> {}
        }
    }

    /**
     * activity is null after the fragment detaches, and as? yields null for a host that is not an
     * SNSAppActivity, so the delayed call then does nothing.
     */
    private fun dismissHost() {
        (activity as? SNSAppActivity)?.close()
    }

    companion object {
        const val EXTRA_STATUS = "status"
        /**
         * The key must match the one onViewCreated reads.
         */
        fun newInstance(requestCodeResponse: RequestCodeResponse): Fragment = SNSCheckStatusFragment().apply {
            arguments = bundleOf(EXTRA_STATUS to requestCodeResponse)
        }
    }

}
