/*
 * Shows a general fatal error screen for an SNSException.Unknown passed in through the arguments.
 * The ErrorModel wraps that exception's cause. The view shows a failure icon, a title and an HTML
 * subtitle whose links go to the view model. The go-back button calls the view model's goBack.
 */
package com.ixrevan.sns.presentation.screen.error.common

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.core.IconProviderHolder
import sdk.callbacks.IconProvider
import com.ixrevan.sns.core.data.model.ErrorModel
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.core.widget.ReceiverStyles
import com.ixrevan.sns.core.widget.StatusIconState
import android.widget.ImageView
import com.ixrevan.sns.presentation.screen.error.SNSBaseErrorFragment
import common.SnsText
import verification2.VerificationViewModel
import verification2.VerificationViewModelFactory
import com.zallavo.wallet.R

internal class SNSCommonErrorFragment : SNSBaseErrorFragment<VerificationViewModel>() {

    /**
     * The factory gets this fragment, sdkComponents and the arguments bundle.
     */
    private val viewModelDelegate by viewModels<VerificationViewModel> { VerificationViewModelFactory(this, sdkComponents, arguments) }

    override val layoutRes: Int get() = R.layout.sns_fragment_common_error

    override val viewModel: VerificationViewModel
        get() = viewModelDelegate

    override fun getErrorModel(): ErrorModel {
        // The safe cast gives null if the argument is missing or of another type; in that case
        // ErrorModel.Item receives a null cause.
        val error = arguments?.getSerializable("arg_error") as? SNSException.Unknown
        return ErrorModel.Item(error?.cause)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The rejected style is applied before the drawable is set. If no icon provider is
        // registered, null is passed and the image is cleared.
        view.findViewById<ImageView>(R.id.sns_error_icon)?.let { imageView ->
            ReceiverStyles.apply(imageView, StatusIconState.REJECTED)
            imageView.setImageDrawable(
                IconProviderHolder.iconProvider?.getDrawable(requireContext(), IconProvider.Type.FAILURE.imageName)
            )
        }
        view.findViewById<TextView>(R.id.sns_error_title)?.text = SnsText.toSpanned(getStringRes(R.string.sns_oops_fatal_title), requireContext())
        view.findViewById<TextView>(R.id.sns_error_subtitle)?.apply {
            text = SnsText.toSpanned(getStringRes(R.string.sns_oops_fatal_html), requireContext())
            // Tapped links in the subtitle go to the view model's onUrlClicked.
            SnsText.setLinkHandler(this) { viewModel.onUrlClicked(it) }
        }
        view.findViewById<Button>(R.id.sns_primary_button)?.apply {
            text = getActionText(R.string.sns_oops_action_goBack)
            setOnClickListener { onGoBackClick(it) }
        }
    }

    private fun onGoBackClick(view: View) {
        viewModel.goBack()
    }

    companion object {
        /**
         * The exception is stored under "arg_error", the key that getErrorModel reads back.
         */
        fun newInstance(error: SNSException.Unknown): Fragment {
            return SNSCommonErrorFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("arg_error", error)
                }
            }
        }
    }
}
