/*
 * A bottom sheet asking the user to confirm logging out from the unlock screen. It opens fully
 * expanded, fills a shared sheet layout with a title and two buttons, and on confirm calls close
 * on whichever NavigationHost was set before dismissing. The host is set from outside, by
 * UnlockFragment when the sheet attaches, and is cleared on pause, when the sheet also dismisses
 * itself.
 */
package com.zallavo.presentation.fragments.passcode.unlock

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding2.GeneralBottomSheetDialogBinding
import app.unlock.NavigationHost
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import strings.StringProvider
import org.koin.android.ext.android.getKoinScope

class UnlockLogOutConfirmationDialogFragment : BottomSheetDialogFragment() {

    companion object LogOutDialogFactory {
        fun create() = UnlockLogOutConfirmationDialogFragment()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView so the view tree is not held once the view
     * is gone.
     */
    private var binding: GeneralBottomSheetDialogBinding? = null

    /**
     * Resolved from the Koin scope when the instance is constructed.
     */
    private val context: StringProvider = getKoinScope().get()

    /**
     * When null, the confirm button only dismisses the sheet.
     */
    private var listener: NavigationHost? = null

    override fun getTheme(): Int {
        return R.style.ui_BottomSheetDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Open the sheet fully expanded
        dialog.setOnShowListener { dialogInterface ->
            dialogInterface as BottomSheetDialog
            // This id is the Material bottom sheet container; if it is not found, the sheet keeps
            // its default state.
            val bottomSheet = dialogInterface.findViewById<FrameLayout>(
                R.id.design_bottom_sheet
            )
            bottomSheet?.let {
                BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        binding = GeneralBottomSheetDialogBinding.inflate(
            LayoutInflater.from(requireContext()),
            container,
            false
        )
        return requireNotNull(binding).root
    }

    fun setListener(listener: NavigationHost?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Clearing the host first means no close call can reach it after pause, and dismissing
        // means the sheet does not stay open across a pause.
        listener = null
        dismiss()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView has set binding by this point, so the !! holds.
        binding!!.apply {
            title.visibility = View.VISIBLE
            title.text = context.getString(R.string.unlock_logout_confirmation)
            startButton.applyState(
                Button.State(
                    context.getString(R.string.unlock_logout_confirmation_cancel),
                    false
                )
            )
            startButton.setOnClickListener {
                dismiss()
            }
            endButton.applyState(
                Button.State(
                    context.getString(R.string.universal_confirm),
                    false
                )
            )
            endButton.setOnClickListener {
                // The host is called before dismiss; with no host set, confirm just closes the
                // sheet.
                listener?.close()
                dismiss()
            }
        }
    }
}
