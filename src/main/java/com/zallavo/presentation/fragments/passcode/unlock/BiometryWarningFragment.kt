/*
 * Shows a bottom sheet with a biometry warning title and a single confirm button that only closes
 * it. The view binding is managed by hand: it is inflated in onCreateView, filled in onViewCreated
 * and cleared in onDestroyView. Texts come from a StringProvider taken from the Koin scope. When
 * the dialog is shown, the sheet is switched to the expanded state.
 */
package com.zallavo.presentation.fragments.passcode.unlock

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
import app.ui.binding2.GeneralBottomSheetDialogBinding
import strings.StringProvider
import org.koin.android.ext.android.getKoinScope

class BiometryWarningFragment : BottomSheetDialogFragment() {

    override fun getTheme(): Int {
        return R.style.ui_BottomSheetDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener { dialog -> configureBottomSheet(dialog) }
        }
    }

    /**
     * Resolved when the fragment object is constructed, not lazily.
     */
    private val strings: StringProvider = getKoinScope().get<StringProvider>()

    /**
     * Non-null only between onCreateView and onDestroyView, and every !! use depends on that
     * window.
     */
    private var binding: GeneralBottomSheetDialogBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ConstraintLayout {
        binding = GeneralBottomSheetDialogBinding.inflate(LayoutInflater.from(requireContext()), container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared so that the fragment does not hold the destroyed view hierarchy while it has no
        // view.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.title.visibility = View.VISIBLE
        binding!!.title.text = strings.getString(R.string.biometry_warning)
        // With the start button hidden, the end button is the sheet's only action.
        binding!!.startButton.visibility = View.GONE
        binding!!.endButton.applyState(
            Button.State(
                title = strings.getString(R.string.universal_confirm),
                loading = false
            )
        )
        binding!!.endButton.setOnClickListener(this::onConfirmClicked)
    }

    /**
     * Nothing is reported back to a caller; confirming only closes the sheet.
     */
    private fun onConfirmClicked(view: View) {
        dismiss()
    }

    companion object {

        fun newInstance(): BiometryWarningFragment {
            return BiometryWarningFragment()
        }

        // Shows the sheet fully expanded.
        private fun configureBottomSheet(dialog: DialogInterface) {
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet: FrameLayout? =
                bottomSheetDialog.findViewById(R.id.design_bottom_sheet)
            // Unlike the registration sheet, the height is left unchanged and only the state is
            // set. Nothing happens if the container is missing.
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet)
                    .state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
