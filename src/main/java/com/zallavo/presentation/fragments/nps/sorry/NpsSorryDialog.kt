/*
 * Shows an apology bottom sheet with a title, text, an image and one button, and has no presenter
 * or state. Strings come from a StringProvider resolved through Koin. The view binding exists only
 * between onCreateView and onDestroyView. Both the button and the close icon simply dismiss the
 * sheet.
 */
package com.zallavo.presentation.fragments.nps.sorry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.core.fragments.applyImeAndNavInsets
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.ui.binding2.NpsSorryDialogBinding
import strings.StringProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class NpsSorryDialog : BottomSheetDialogFragment(), KoinComponent {

    /**
     * Resolved from Koin when the fragment object is constructed, so Koin must already be started
     * when newInstance runs.
     */
    private val resourceProvider: StringProvider = get()

    /**
     * Nullable so that the destroyed view can be released; reading it outside the view lifecycle
     * fails at the !! or requireNotNull.
     */
    private var binding: NpsSorryDialogBinding? = null

    override fun getTheme(): Int = R.style.ui_BottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NpsSorryDialogBinding.inflate(
            inflater,
            container,
            false
        )
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment instance does not keep the old view hierarchy after
        // its view is gone.
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists only after the dialog is created, so it is set here;
        // ADJUST_RESIZE shrinks the window when the keyboard opens.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.applyImeAndNavInsets()

        val binding = requireNotNull(this.binding)
        binding.apply {
            sorryTitle.text =
                resourceProvider.getString(R.string.nps_dialog_sorry_title)
            sorryText.text = resourceProvider.getString(R.string.nps_dialog_sorry_text)
            sorryImage.setImageResource(R.drawable.img_something_wrong)
            sorryButton.applyState(
                Button.State(
                    title = resourceProvider.getString(R.string.nps_dialog_sorry_action_button),
                    loading = false
                )
            )
        }
        binding.sorryButton.setOnClickListener {
            dismiss()
        }
        binding.sorryClose.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        fun newInstance(): NpsSorryDialog = NpsSorryDialog()
    }
}
