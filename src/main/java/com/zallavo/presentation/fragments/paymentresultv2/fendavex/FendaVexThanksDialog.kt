/*
 * Shows a bottom sheet with fixed texts and no presenter. onCreateDialog adds a show listener that
 * opens the sheet fully expanded. onCreateView inflates the binding and keeps it in a nullable
 * field. onViewCreated then fills the views with strings from the Koin StringProvider, and
 * onDestroyView clears the field again. Both buttons only dismiss the sheet.
 */
package com.zallavo.presentation.fragments.paymentresultv2.fendavex

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.binding2.FendaVexThanksDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import org.koin.android.ext.android.getKoinScope
import strings.StringProvider

/**
 * The thanks sheet shown after feedback is sent (FendaVexThanksScreen): a title, a text and a
 * button; the button and the close icon both dismiss it. Built like UpdateApplicationDialog.
 */
class FendaVexThanksDialog : BottomSheetDialogFragment() {

    /**
     * Resolved from the Koin scope on first use, which is in onViewCreated once the fragment is
     * attached.
     */
    private val strings by lazy { getKoinScope().get<StringProvider>() }

    /**
     * Set only between onCreateView and onDestroyView; the !! in onViewCreated depends on that
     * window.
     */
    private var binding: FendaVexThanksDialogBinding? = null

    override fun getTheme(): Int = R.style.ui_BottomSheetDialog

    /**
     * The listener runs when the dialog is shown, after the sheet container exists, so
     * expandBottomSheet can find it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply { setOnShowListener(::expandBottomSheet) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FendaVexThanksDialogBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The texts are set on every view creation, so they are rebuilt after the views are
        // recreated.
        with(binding!!) {
            title.text = strings.getString(R.string.connect_with_us_dialog_thanks_title)
            text.text = strings.getString(R.string.connect_with_us_dialog_thanks_text)
            thanksButton.applyState(Button.State(strings.getString(R.string.connect_with_us_dialog_thanks_button), false))
            thanksButton.setOnClickListener { dismiss() }
            closeButton.setOnClickListener { dismiss() }
        }
    }

    /**
     * Dropping the binding before super lets the destroyed views be released while the fragment
     * itself lives on.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Finds the Material sheet container by its library id and sets its behaviour to expanded, so
     * the sheet opens at full height instead of a peek height. The cast holds because the dialog
     * comes from BottomSheetDialogFragment.
     */
    private fun expandBottomSheet(di: DialogInterface) {
        val sheet = (di as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // If the container is not found, the sheet keeps its default state.
        if (sheet != null) {
            BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    companion object {
        fun newInstance(): FendaVexThanksDialog = FendaVexThanksDialog()
    }
}
