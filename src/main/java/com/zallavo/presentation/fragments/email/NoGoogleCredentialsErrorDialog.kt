/*
 * Bottom-sheet error dialog telling the user that no Google credentials were found, with one
 * confirm button that dismisses it. The view binding exists only between onCreateView and
 * onDestroyView, and onViewCreated fills the title, text and button through it. A show listener
 * set in onCreateDialog opens the sheet fully when it appears.
 */
package com.zallavo.presentation.fragments.email

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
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
import org.koin.android.ext.android.get
import strings.StringProvider
import app.ui.binding2.GeneralBottomSheetDialogBinding

class NoGoogleCredentialsErrorDialog : BottomSheetDialogFragment() {

    /**
     * Non-null only while the view exists; getBinding throws if it is called outside that span.
     */
    private var binding: GeneralBottomSheetDialogBinding? = null
    /**
     * Resolved from Koin when the dialog object is constructed.
     */
    private val stringProvider: StringProvider = get()

    override fun getTheme(): Int = R.style.ui_BottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Runs each time the dialog is shown, so the sheet opens fully expanded rather than at
            // its default height.
            setOnShowListener { expandBottomSheet(dialogInterface = it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ConstraintLayout {
        val binding: GeneralBottomSheetDialogBinding = GeneralBottomSheetDialogBinding
            .inflate(LayoutInflater.from(requireContext()), container, false)
            .also { this.binding = it }
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before the base call so the fragment no longer holds the destroyed views.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding: GeneralBottomSheetDialogBinding = getBinding()

        binding.title.text = stringProvider.getString(R.string.google_no_credential_error_title)
        binding.title.visibility = android.view.View.VISIBLE
        binding.text.text = stringProvider.getString(R.string.google_no_credential_error_text)
        binding.text.visibility = android.view.View.VISIBLE
        // Hiding the start button leaves the end button as the single confirm action.
        binding.startButton.visibility = android.view.View.GONE
        binding.endButton.applyState(
            Button.State(stringProvider.getString(R.string.universal_confirm), false)
        )

        binding.endButton.setOnClickListener { onConfirmClick() }
    }

    private fun getBinding(): GeneralBottomSheetDialogBinding = binding!!

    private fun onConfirmClick() {
        dismiss()
    }

    private fun expandBottomSheet(dialogInterface: DialogInterface) {
        // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog. The let skips
        // expansion if the sheet container is not found.
        val dialog = dialogInterface as BottomSheetDialog
        dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    companion object {
        fun create(): NoGoogleCredentialsErrorDialog = NoGoogleCredentialsErrorDialog()
    }
}
