/*
 * Shows the receipt screen in an MVI setup: render draws each ReceiptScreenState, and user clicks
 * are dispatched to the presenter as ReceiptAction values. The starting state travels as a
 * parcelable in the fragment's saved state, and createViewModel passes `state` to Koin as a
 * parameter. Saving or sharing goes through requestSave. On API 29 and above it dispatches Share
 * at once; below that it first obtains write and then read storage permission, one launcher round
 * at a time. When a PdfEvent.OnPdfFileLoaded arrives, the fragment shows a toast and opens a share
 * chooser for the file. The status bar and root background switch to the error colour whenever the
 * error view is shown.
 */
package com.zallavo.presentation.fragments.paymentresultv2.receipt

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.setBackgroundColorRes
import app.core.fragments.showToast
import app.core.fragments.withSavedState
import app.receipt3.ReceiptModule
import app.receipt3.ReceiptPresenter
import app.receipt3.toParcelable
import app.ui.binding2.ReceiptBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import receipt.mvi.PdfEvent
import receipt.mvi.ReceiptAction
import receipt.mvi.ReceiptEffect
import receipt.mvi.ReceiptScreenState

class ReceiptFragment : BaseFragment<ReceiptScreenState, ReceiptAction, PdfEvent, ReceiptEffect, ReceiptStateParcelable, ReceiptPresenter, ReceiptBinding>() {

    companion object {
        /**
         * The state is stored in its parcelable form. The fragment therefore keeps its starting
         * state when it is recreated.
         */
        fun create(state: ReceiptScreenState) = ReceiptFragment().withSavedState(state.toParcelable())
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = ReceiptBinding.inflate(inflater, container, false)

    /**
     * The Koin viewModel delegate is lazy, and reading .value creates the presenter right away.
     */
    override fun createViewModel() = viewModel<ReceiptPresenter> { parametersOf(state) }.value

    /**
     * The presenter comes from the fragment's Koin scope and is picked by the receipt qualifier.
     */
    override fun createPresenter(): Presenter<ReceiptScreenState, ReceiptAction, PdfEvent, ReceiptEffect, ReceiptStateParcelable, ReceiptPresenter> =
        getKoinScope().get(ReceiptModule.RECEIPT_QUALIFIER)

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes =
            if (binding.error.isErrorShown) R.color.ui_error_light else R.color.ui_white_bg,
            navigationBarColorRes = R.color.ui_white_bg
        ).applyTo(requireActivity().window)
    }

    override fun render(state: ReceiptScreenState) =
        with(binding) {
            receiptHeader.bindState(state.header)
            receipt.bindState(state.receipt)
            receipt.onActionClick
            // The receipt is hidden whenever state.error is non-null. The error view draws
            // fullScreenError on its own.
            receipt.isVisible = state.error == null
            error.render(state.fullScreenError)
        }

    override fun handleEvent(event: PdfEvent) {
        // The base class handles the event first, and then the PDF case adds a toast and a share
        // action.
        super.handleEvent(event)
        when (event) {
            is PdfEvent.OnPdfFileLoaded -> {
                showToast(getString(R.string.file_has_been_saved))
                shareFile(event.fileUri)
            }
        }
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        with(binding) {
            receiptHeader.additionalIconRes = R.drawable.ic_share
            // The share icon in the header and the receipt's own action button both lead to
            // requestSave.
            receiptHeader.onAdditionalActionClick = { requestSave() }
            receiptHeader.onBackClick = { viewModel.onBackPressed() }
            receipt.onActionClick = { requestSave() }
            receipt.onAdditionalActionClick = { viewModel.dispatch(ReceiptAction.Dismiss) }
            receipt.onStateChanged = { viewModel.dispatch(ReceiptAction.OnReceiptChanged(it)) }
            error.onActionClick = { viewModel.dispatch(ReceiptAction.Refresh) }
            error.onSecondaryClick = {
                viewModel.dispatch(ReceiptAction.Close)
            }
            // This runs after each error render, so the status bar and background follow the error
            // view as it appears and disappears.
            error.onRenderError = {
                applyStatusBarStyle()
                root.setBackgroundColorRes(
                    (if (error.isErrorShown) R.color.ui_error_light else R.color.ui_white_bg)
                )
            }
        }
    }

    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens in onCreate because launchers must be registered before the
        // fragment starts. A grant re-checks the remaining permissions; a denial does nothing.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) requestStoragePermissions()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including a return from a permission dialog or the share
        // chooser.
        viewModel.dispatch(ReceiptAction.ReceiptActionBase.Empty)
    }

    /**
     * Missing permissions are requested one at a time. Share is dispatched here only when both are
     * already held; otherwise it comes from the launcher callback.
     */
    private fun requestStoragePermissions() {
        val hasWritePermission = (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        val hasReadPermission = (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        // For example, with write granted but read missing, READ is launched. A grant re-enters
        // this method, finds both held and dispatches Share.
        if (!hasWritePermission) {
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else if (!hasReadPermission) {
            permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else viewModel.dispatch(ReceiptAction.Share)
    }

    // Storage permissions are only requested below API 29.
    private fun requestSave() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            viewModel.dispatch(ReceiptAction.Share)
        } else {
            requestStoragePermissions()
        }
    }

    private fun shareFile(fileUri: Uri) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
        shareIntent.type = "application/pdf"
        // The receiving app gets read access to the content URI through this flag. Assigning flags
        // replaces any that were set before.
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // The chooser lets the user pick a target app each time instead of using a default
        // handler.
        requireContext().startActivity(
            Intent.createChooser(
                shareIntent,
                getString(R.string.accounts_action_send)
            )
        )
    }
}
