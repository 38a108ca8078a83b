/*
 * Shows a bottom sheet asking the user to update the app and opens it fully expanded. Its texts
 * come from a StringProvider, and navigation goes through the AppComponent, both taken from the
 * Koin scope. The view binding exists only between onCreateView and onDestroyView. Confirming
 * navigates to the wallet's Play Store screen and dismisses the sheet, while cancelling only
 * dismisses it.
 */
package com.zallavo.presentation.activities.main

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.binding2.GeneralBottomSheetDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.di7.AppComponent
import org.koin.android.ext.android.getKoinScope
import app.navigation.screens.ExternalUriScreen
import strings.StringProvider

class UpdateApplicationDialog : BottomSheetDialogFragment() {

    /**
     * Resolved when the fragment is constructed, unlike viewModel, which is resolved lazily on its
     * first use in onConfirmClick.
     */
    private val service = getKoinScope().get<StringProvider>()

    private val viewModel by lazy {
        getKoinScope().get<AppComponent>()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment does not hold the views
     * after they are destroyed. onViewCreated asserts that it is non-null.
     */
    private var binding: GeneralBottomSheetDialogBinding? = null

    override fun getTheme(): Int =
        R.style.ui_BottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // Runs once the dialog is shown, when the sheet's container view exists and its
            // behavior can be switched to expanded.
            setOnShowListener(::expandBottomSheet)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ConstraintLayout {
        val layoutInflater = LayoutInflater.from(requireContext())
        return GeneralBottomSheetDialogBinding.inflate(layoutInflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding!!) {

            title.isVisible = true
            text.isVisible = true

            title.text = service.getString(R.string.update_application)
            text.text = service.getString(R.string.update_application_description)

            endButton.applyState(Button.State(service.getString(R.string.update_confirm), false))
            endButton.setOnClickListener(::onConfirmClick)

            startButton.applyState(Button.State(service.getString(R.string.universal_cancel), false))
            startButton.setOnClickListener(::onCancelClick)
        }
    }

    private fun expandBottomSheet(di: DialogInterface) {
        val dialog = di as BottomSheetDialog
        // This is the Material bottom sheet container. If it is not found, the sheet is left in
        // whatever state the behavior starts in.
        val parent = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (parent != null) {
            BottomSheetBehavior.from(parent).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun onConfirmClick(view: View) {
        viewModel.navigateTo(ExternalUriScreen.playStoreWallet())
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    companion object {
        /**
         * Takes no arguments, so the framework can rebuild the dialog through the no-argument
         * constructor without a Bundle.
         */
        fun newInstance(): UpdateApplicationDialog =
            UpdateApplicationDialog()
    }
}
