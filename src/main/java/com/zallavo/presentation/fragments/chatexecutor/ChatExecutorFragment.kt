/*
 * Runs as a transparent dialog that starts a chat. The presenter reports ChatInitState events: an
 * error is shown and the dialog dismissed, a loaded state calls inject and then dismisses, and a
 * ready state opens the email bottom sheet. The sheet talks back only through child fragment
 * results. Its send key asks the view model to send an email, and its destroyed key dismisses this
 * dialog. The initial message from newInstance travels in the saved state, which reaches the view
 * model as a Koin parameter. The dialog dismisses itself whenever it pauses.
 */
package com.zallavo.presentation.fragments.chatexecutor

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.createViewModelLazy
import app.chat.model.ChatExecutorState
import app.chat.model.ChatInitState
import app.chat.model.ChatOutcome
import app.core.fragments.withSavedState
import app.ui.binding2.ChatExecutorBinding
import com.zallavo.presentation.core.views.BaseDialogFragment
import com.zallavo.wallet.R
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.parametersOf
import ui.chatexecutor.ChatExecutorModule
import ui.chatexecutor.ChatExecutorPresenter
import ui.chatexecutor.inject

class ChatExecutorFragment :
    BaseDialogFragment<ChatExecutorState, ChatOutcome, ChatInitState, Any, ChatExecutorStateParcelable, ChatExecutorPresenter, ChatExecutorBinding>() {

    override fun setupViews() {}

    override fun createPresenter() = getKoinScope().get<Presenter<
        ChatExecutorState,
        ChatOutcome,
        ChatInitState,
        Any,
        ChatExecutorStateParcelable,
        ChatExecutorPresenter
    >>(ChatExecutorModule.qualifier)

    override fun handleEvent(event: ChatInitState) = when (event) {
        is ChatInitState.ChatInitError -> {
            showError(event.error)
            dismiss()
        }
        is ChatInitState.Loaded -> {
            // inject receives this fragment before dismiss, while the fragment is still attached.
            inject(this)
            dismiss()
        }
        is ChatInitState.Ready -> {
            showEmailDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listeners sit on the child fragment manager because the email sheet is shown there;
        // their keys must match the ones the sheet sets.
        childFragmentManager.setFragmentResultListener("zendesk_email_result_key", this) { _, _ ->
            viewModel.sendEmail(scopedDependency.getString(R.string.mail))
        }
        childFragmentManager.setFragmentResultListener("zendesk_email_destroyed_result_key", this) { _, _ ->
            dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
        // Any pause, including one caused by another activity coming to the front, closes the
        // dialog.
        dismiss()
    }

    private fun showEmailDialog() {
        val dialog = ZendeskEmailDialog.create()
        dialog.show(childFragmentManager, null)
    }

    override fun createBinding() = ChatExecutorBinding.inflate(LayoutInflater.from(requireContext()))

    // View model owned by this fragment, created through Koin with the saved state as parameter
    override fun createViewModel(): ChatExecutorPresenter {
        // The lambda delays reading state until the factory builds the view model.
        val parameters = { parametersOf(state) }
        val ownerProducer = { this }
        return createViewModelLazy(
            ChatExecutorPresenter::class,
            { ownerProducer().viewModelStore },
            {
                getViewModelFactory(
                    ownerProducer(),
                    ChatExecutorPresenter::class,
                    null,
                    parameters,
                    null,
                    getKoinScope()
                )
            }
        ).value
    }

    override fun render(state: ChatExecutorState) {
        // Only the loading flag is drawn here; everything else arrives as events.
        binding.vLoadingOverlay.loading = state.isLoading
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    companion object {

        fun newInstance(initialMessage: String?): ChatExecutorFragment =
            ChatExecutorFragment().withSavedState(ChatExecutorStateParcelable(initialMessage))
    }

}
