/*
 * Shows a bottom sheet with print and share buttons for one file URI. newInstance stores the URI
 * as saved state, createViewModel hands that state to the view model through Koin parameters, and
 * openPrintDialog reads the same URI back to print it. The host must call setListener after
 * creating the sheet, because the share button reports only through that listener.
 */
package com.zallavo.presentation.fragments.generateqrcode.additionalactions

import app.additionalactions.AdditionalActionsModule
import app.additionalactions.AdditionalActionsViewModel
import app.additionalactions.toParcelable
import states.AdditionalActionsState
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.wallet.R
import app.ui.binding2.AdditionalActionsBinding
import app.core.fragments.withSavedState
import app.generateqrcode.GenerateQrCodeCallback
import androidx.print.PrintHelper
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter

class AdditionalActionsFragment: BaseBottomSheetDialogFragment<
    AdditionalActionsState, Any, app.mvi.Event, Any,
    AdditionalActionsParcelable, AdditionalActionsViewModel, AdditionalActionsBinding
    >() {

    companion object {

        /**
         * The fileUri passed here is the sheet's only input, and the print button later parses
         * this exact string as a Uri.
         */
        fun newInstance(fileUri: String): AdditionalActionsFragment {
            return AdditionalActionsFragment().withSavedState(
                AdditionalActionsState(fileUri).toParcelable()
            )
        }
    }

    // This is null until setListener is called and is reset in onDetach. After the fragment is
    // re-attached, share does nothing until a listener is set again.
    private var listener: GenerateQrCodeCallback? = null

    override fun getTheme(): Int = R.style.ui_BottomSheetDialog

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): AdditionalActionsBinding {
        return AdditionalActionsBinding.inflate(inflater, container, false)
    }

    override fun createViewModel(): AdditionalActionsViewModel {
        return getViewModel(parameters = { parametersOf(state) })
    }

    override fun setupViews() {
        binding.print.apply {
            text = scopedDependency.getString(R.string.print_out)
            setOnClickListener { openPrintDialog() }
        }
        binding.share.apply {
            text = scopedDependency.getString(R.string.share)
            // Share does no work of its own: it only calls onDismiss on the listener, and does
            // nothing when no listener is set.
            setOnClickListener { listener?.onDismiss() }
        }
    }

    override fun createPresenter(): Presenter<
            AdditionalActionsState, Any, app.mvi.Event, Any,
            AdditionalActionsParcelable, AdditionalActionsViewModel> {
        // Looks up the presenter in the fragment's Koin scope by the module qualifier, with no
        // extra parameters.
        return getKoinScope()
            .get<Presenter<
                    AdditionalActionsState, Any, app.mvi.Event,
                    Any, AdditionalActionsParcelable,
                    AdditionalActionsViewModel>>(AdditionalActionsModule.qualifier, null)
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        // Every pause closes the sheet, so it is not still showing when the screen resumes.
        dismiss()
    }

    private fun openPrintDialog() {
        // The print job is tied to the host activity, so requireActivity throws if print is tapped
        // after the sheet has detached.
        val printHelper = PrintHelper(requireActivity())
        printHelper.setScaleMode(1)
        printHelper.printBitmap(
            scopedDependency.getString(R.string.print_out_title),
            Uri.parse(state.fileUri)
        )
    }

    fun setListener(listener: GenerateQrCodeCallback?) {
        this.listener = listener
    }
}
