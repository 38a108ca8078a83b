/*
 * Bottom sheet that offers email as a contact channel and reports the user's choice to its parent
 * only through fragment results. Pressing the end button posts the send key and then dismisses the
 * sheet. Each destruction of the view, including the one after that press, posts the destroyed
 * key. The binding is held only between onCreateView and onDestroyView, and viewBinding throws
 * outside that window.
 */
package com.zallavo.presentation.fragments.chatexecutor

import android.app.Dialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.setFragmentResult
import app.ui.binding2.GeneralBottomSheetDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import strings.StringProvider
import org.koin.android.ext.android.getKoinScope

class ZendeskEmailDialog : BottomSheetDialogFragment() {

    companion object {

        fun create() = ZendeskEmailDialog()
    }

    private var binding: GeneralBottomSheetDialogBinding? = null
    /**
     * Resolved from the Koin scope in a property initializer, that is, when the fragment is
     * constructed.
     */
    private val stringProvider = getKoinScope().get<StringProvider>()

    private val viewBinding: GeneralBottomSheetDialogBinding
        get() = binding!!

    override fun getTheme(): Int = R.style.ui_BottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Expands the sheet fully once it is shown; this step is skipped if the standard sheet
        // container is not found.
        dialog.setOnShowListener {
            val dialog = it as BottomSheetDialog
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ConstraintLayout {
        return GeneralBottomSheetDialogBinding.inflate(
            LayoutInflater.from(requireContext()),
            container,
            false
        ).run {
            binding = this
            root
        }
    }

    override fun onDestroyView() {
        // Posted before the binding is cleared; the parent dismisses itself when it receives this
        // key.
        setFragmentResult("zendesk_email_destroyed_result_key", bundleOf())
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.run {
            title.visibility = View.VISIBLE
            title.setText(stringProvider.getString(R.string.zendesk_channel_email_title))

            text.visibility = View.VISIBLE
            // The string is parsed as HTML, and the movement method set below makes its links
            // clickable.
            text.setText(
                HtmlCompat.fromHtml(
                    stringProvider.getString(R.string.zendesk_channel_email_text),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            )
            text.movementMethod = LinkMovementMethod.getInstance()

            endButton.applyState(Button.State(stringProvider.getString(R.string.zendesk_channel_send_email), false))
            endButton.setOnClickListener {
                // The result is set before dismiss, so the send request is posted ahead of the
                // destroyed key.
                setFragmentResult("zendesk_email_result_key", bundleOf())
                dismiss()
            }

            // Only the end button is used, so the start button is hidden.
            startButton.visibility = View.GONE

            dialogImage.visibility = View.VISIBLE
            dialogImage.setImageResource(R.drawable.img_zendesk_email)
        }
    }
}
