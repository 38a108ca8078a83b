/*
 * Bottom sheet showing account deletion information with a single confirm button that closes it.
 * Each time the dialog is shown, the sheet is forced to the expanded state. The binding is
 * nullable: it is set in onCreateView and cleared in onDestroyView, so it is only read between
 * those calls. onViewCreated fills in the text, hides the start button and makes the end button
 * dismiss the dialog.
 */
package com.zallavo.presentation.fragments.account.deletion

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.ui.binding2.GeneralBottomSheetDialogBinding
import org.koin.android.ext.android.getKoinScope
import strings.StringProvider

class AccountDeletionInfoDialog : BottomSheetDialogFragment() {

    private var binding: GeneralBottomSheetDialogBinding? = null
    /**
     * The string provider is resolved through getKoinScope when the fragment instance is
     * constructed.
     */
    private val stringProvider: StringProvider = getKoinScope().get()

    private fun getBinding(): GeneralBottomSheetDialogBinding? = binding

    override fun getTheme(): Int = R.style.ui_BottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // The listener runs every time the dialog is shown, and it expands the sheet each
            // time.
            setOnShowListener { expandBottomSheet(it) }
        }

    private fun expandBottomSheet(di: DialogInterface) {
        // design_bottom_sheet is the Material container that holds the sheet; the cast expects the
        // dialog built by super to be a BottomSheetDialog.
        val bottomSheet: FrameLayout? =
            (di as BottomSheetDialog).findViewById(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        binding = GeneralBottomSheetDialogBinding
            .inflate(LayoutInflater.from(requireContext()), container, false)

        // The non-null assertion holds because binding was assigned just above.
        return getBinding()!!.root
    }

    override fun onDestroyView() {
        // After this, a getBinding()!! call would throw until onCreateView runs again.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding()!!.apply {
            text.text = stringProvider.getString(R.string.account_deletion_information)
            text.visibility = View.VISIBLE
            // Start gravity is set in code, overriding whatever alignment the shared layout gives
            // the text.
            text.gravity = Gravity.START
            startButton.visibility = View.GONE
            endButton.applyState(
                Button.State(
                    title = stringProvider.getString(R.string.universal_confirm),
                    loading = false
                )
            )
            endButton.setOnClickListener { onConfirmClicked(it) }
        }
    }

    private fun onConfirmClicked(view: View) {
        // Confirming only closes the sheet and sends no result back to the parent fragment.
        dismiss()
    }

    companion object Factory {
        fun newInstance(): AccountDeletionInfoDialog {
            return AccountDeletionInfoDialog()
        }
    }
}
