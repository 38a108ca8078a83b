/*
 * Shows the account deletion flow as a bottom sheet that opens fully expanded. The sheet is built
 * from an AccountDeletionDialogState, which the Factory stores as a parcelable saved state. The
 * view model comes from Koin with that state as its parameter, and the presenter comes from the
 * Koin scope under AccountDeletionDialogModule.qualifier. setupViews sends Init first, then turns
 * input edits, the clear icon and the delete button into actions on the view model, while render
 * redraws the input field and both buttons from each new state.
 */
package com.zallavo.presentation.fragments.account.deletion.deletiondialog

import app.accountdeletion2.AccountDeletionAction
import app.accountdeletion2.AccountDeletionDialogState
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.ui.binding2.AccountDeletionSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import deletion.AccountDeletionDialogModule
import deletion.AccountDeletionDialogViewModel
import deletion.toParcelable
import app.accountdeletion2.AccountDeletionEffect
import mvi.Presenter
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AccountDeletionDialog :
    BaseBottomSheetDialogFragment<AccountDeletionDialogState, AccountDeletionAction, app.mvi.Event, AccountDeletionEffect, AccountDeletionDialogStateParcelable, AccountDeletionDialogViewModel, AccountDeletionSheetBinding>() {

    companion object Factory {

        fun create(state: AccountDeletionDialogState): AccountDeletionDialog {
            // Converts the state with toParcelable and attaches it through withSavedState, so the
            // new fragment carries it as its saved state.
            return AccountDeletionDialog().withSavedState(state.toParcelable())
        }
    }

    override fun createViewModel(): AccountDeletionDialogViewModel {
        // The fragment's state is handed over through parametersOf, so Koin passes it to the view
        // model as its injection parameter.
        return viewModel<AccountDeletionDialogViewModel>(
            parameters = { parametersOf(state) }
        ).value
    }

    override fun createPresenter(): Presenter<AccountDeletionDialogState, AccountDeletionAction, app.mvi.Event, AccountDeletionEffect, AccountDeletionDialogStateParcelable, AccountDeletionDialogViewModel> {
        return getKoinScope().get(AccountDeletionDialogModule.qualifier)
    }

    override fun getTheme() = R.style.ui_BottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Runs on every show, so the sheet opens expanded rather than in BottomSheetBehavior's
        // default collapsed state.
        dialog.setOnShowListener {
            expandBottomSheet(it)
        }
        return dialog
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AccountDeletionSheetBinding {
        return AccountDeletionSheetBinding.inflate(inflater, container, false)
    }

    override fun onStart() {
        super.onStart()
        // ADJUST_RESIZE lets the window shrink when the keyboard opens, keeping the multi-line
        // input and the buttons above it.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    private fun expandBottomSheet(it: DialogInterface) {
        // The cast assumes the base class builds a BottomSheetDialog; any other dialog type throws
        // ClassCastException here.
        val bottomSheetDialog = it as BottomSheetDialog
        // design_bottom_sheet is the Material container that holds the sheet's content; if the
        // lookup returns null, nothing is expanded.
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun setupViews() = with(binding) {
        // Init is dispatched on each setupViews call, before any listener is attached.
        viewModel.dispatch(AccountDeletionAction.Init)
        titleText.text = scopedDependency.getString(R.string.account_deletion_dialog_title)
        // The clear icon sends OnClearText with an empty string rather than editing the field
        // directly.
        editText.onIconClick = {
            viewModel.dispatch(AccountDeletionAction.OnClearText(""))
        }
        editText.onStateChanged = {
            viewModel.dispatch(AccountDeletionAction.OnInputFieldChanged(it))
        }
        // Five lines with top gravity turn the reason field into a multi-line box whose text
        // starts at the top.
        editText.textView.apply {
            setLines(5)
            gravity = Gravity.TOP
        }
        editText.setEndIconColor(R.color.ui_black_coral)
        // Stay only dismisses the dialog; no action reaches the view model.
        stayButton.setOnClickListener { dismiss() }
        deleteButton.setOnClickListener {
            viewModel.dispatch(AccountDeletionAction.OnDelete)
        }
    }

    override fun render(state: AccountDeletionDialogState) = with (binding) {
        // Only the other-reason case touches the input field; when isOtherReason is false, its
        // visibility and content are left as they were.
        if (state.isOtherReason) {
            editText.isVisible = true
            editText.applyState(state.input)
            // isBlank treats whitespace-only text as empty, so "  " gets -1 while "x" gets the
            // ic_cancel_input clear icon.
            editText.setEndIcon(if (state.input.text.isBlank().not()) {
                R.drawable.ic_cancel_input
            } else {
                -1
            })
        }
        // Both buttons are rebuilt on every render with loading false, and delete is enabled only
        // while state.isValid holds.
        stayButton.applyState(Button.State(scopedDependency.getString(R.string.account_deletion_stay), false))
        deleteButton.applyState(
            Button.State(
                 title = scopedDependency.getString(R.string.account_deletion_delete),
                 loading = false,
                 enabled = state.isValid
            )
        )
    }
}
