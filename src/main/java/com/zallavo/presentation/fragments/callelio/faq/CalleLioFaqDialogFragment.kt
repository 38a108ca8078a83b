/*
 * Shows a bottom-sheet FAQ for an invite. setupViews fills a header and three items, and the
 * second item embeds formattedPhone from the state. The presenter is resolved from the Koin scope
 * by CalleLioFaqModule's qualifier, and the view model gets the state through parametersOf. Action
 * types are Any, and the only interaction is closing the sheet.
 */
package com.zallavo.presentation.fragments.callelio.faq

import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.fragments.withSavedState
import app.invite.faq.CalleLioFaqInteractor
import app.invite.faq.CalleLioFaqModule
import app.invite.faq.CalleLioFaqState
import mvi.Presenter
import app.ui.binding2.DalviRelFaqBinding
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.wallet.R
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CalleLioFaqDialogFragment : BaseBottomSheetDialogFragment<
        CalleLioFaqState,
        Any,
        app.mvi.Event,
        Any,
        CalleLioFaqParcelable,
        CalleLioFaqInteractor,
        DalviRelFaqBinding
        >() {

    override fun setupViews() {
        binding.text.text = scopedDependency.getString(R.string.p2p_invite_faq)

        binding.faqItem1.checkboxText.text = scopedDependency.getString(R.string.p2p_invite_faq_1)
        // This is the only item that depends on state; formattedPhone fills the format argument of
        // p2p_invite_faq_2.
        binding.faqItem2.checkboxText.text = scopedDependency.getFormattedString(
            R.string.p2p_invite_faq_2,
            state.formattedPhone
        )
        binding.faqItem3.checkboxText.text = scopedDependency.getString(R.string.p2p_invite_faq_3)

        binding.endButton.text = scopedDependency.getString(R.string.universal_confirm)
        // Confirming just closes the sheet; no action is dispatched.
        binding.endButton.setOnClickListener { dismiss() }
    }

    override fun createPresenter(): Presenter<CalleLioFaqState, Any, app.mvi.Event, Any, CalleLioFaqParcelable, CalleLioFaqInteractor> {
        return getKoinScope().get(qualifier = CalleLioFaqModule.qualifier)
    }

    // Closes the sheet whenever the fragment pauses. super.onPause runs first, so the base class
    // finishes its pause handling before dismiss.
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DalviRelFaqBinding {
        return DalviRelFaqBinding.inflate(inflater, container, false)
    }

    override fun createViewModel() = viewModel<CalleLioFaqInteractor> { parametersOf(state) }.value

    companion object {

        /**
         * The given phone text is placed in a CalleLioFaqParcelable and attached as saved state
         * for setupViews to read.
         */
        fun newInstance(formattedPhone: String): CalleLioFaqDialogFragment {
            return CalleLioFaqDialogFragment().withSavedState(
                CalleLioFaqParcelable(formattedPhone = formattedPhone)
            )
        }
    }
}
