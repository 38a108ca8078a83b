/*
 * Shows terms text taken from its arguments, with a single accept button that pops the parent back
 * stack. The view model comes from createViewModelLazy, using a store read from this fragment
 * through two small function objects, so the model is scoped to this fragment.
 */
package com.ixrevan.sns.presentation.dialogs.bottomsheet

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.transfer.alias.EncryptedTransferRequestAlias
import common.CloseListener
import common.SnsText
import com.zallavo.wallet.R
import com.ixrevan.sns.presentation.screen.base.SNSBaseFragment

internal class TermsAndConditionsFragment : SNSBaseFragment<EncryptedTransferRequestAlias>() {

    override val viewModel: EncryptedTransferRequestAlias by createViewModelLazy(EncryptedTransferRequestAlias::class, ViewModelStoreProvider(FragmentProvider(this)), null)

    override val layoutRes: Int = R.layout.sns_fragment_terms_and_conditions

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val acceptButton = view.findViewById<Button>(R.id.sns_primary_button)
        acceptButton?.text = context?.let {
            SnsText.getLocalizedString(it, R.string.sns_tos_action_accept)
        }

        acceptButton?.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // Without the argument the text view keeps its inflated content; otherwise the string goes
        // through SnsText.formatText.
        arguments?.getString(ARGS_DATA)?.let { data ->
            view.findViewById<TextView>(R.id.sns_text)?.apply {
                text = SnsText.formatText(data, requireContext())
            }
        }
    }

    /**
     * Does nothing when the host activity does not implement CloseListener.
     */
    override fun onCloseRequested() {
        (activity as? CloseListener)?.close()
    }

    companion object {
        private const val ARGS_DATA = "ARGS_DATA"

        fun newInstance(data: String) = TermsAndConditionsFragment().apply {
            arguments = Bundle().apply {
                putString(ARGS_DATA, data)
            }
        }
    }

    class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
        override fun invoke() = fragment
    }

    /**
     * Calls the provider on every invoke, so the store is read only when the view model is
     * created.
     */
    class ViewModelStoreProvider(private val provider: () -> ViewModelStoreOwner) : () -> ViewModelStore {
        override fun invoke() = provider().viewModelStore
    }

}
