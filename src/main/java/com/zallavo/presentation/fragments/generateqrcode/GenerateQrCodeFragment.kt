/*
 * Shows a generated QR image and lets the user refresh it, save it, or share it through a system
 * chooser. Taps and swipes become GenerateQrCodeEvent dispatches to the view model. render turns
 * each GenerateQrCodeState into the error view, the refresh spinner, the header, the scan button
 * and a Glide image load. One-off intents show an error or a "saved" toast. Child
 * AdditionalActionsFragment instances get this fragment as their listener. onDismiss opens a
 * chooser whose result returns through resultLauncher and is dispatched as ImageSelected.
 */
package com.zallavo.presentation.fragments.generateqrcode

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.generateqrcode.additionalactions.AdditionalActionsFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.ui.binding2.GenerateQrCodeBinding
import app.error.toUiState
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.showToast
import app.core.fragments.withSavedState
import app.generateqrcode.GenerateQrCodeCallback
import app.generateqrcode.GenerateQrCodeModule
import app.generateqrcode.GenerateQrCodePresenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.payments3.RefreshMode
import mvi.Presenter
import qrcode.state.GenerateQrCodeEvent
import qrcode.state.GenerateQrCodeIntent
import qrcode.state.GenerateQrCodeNavigation
import qrcode.state.GenerateQrCodeState
import java.util.Date

class GenerateQrCodeFragment : BaseFragment<
    GenerateQrCodeState,
    GenerateQrCodeEvent,
    GenerateQrCodeIntent,
    GenerateQrCodeNavigation,
    GenerateQrCodeParcelable,
    GenerateQrCodePresenter,
    GenerateQrCodeBinding>(), GenerateQrCodeCallback {

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is started; registering later throws.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleActivityResult(it)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): GenerateQrCodeBinding {
        return GenerateQrCodeBinding.inflate(inflater, container, false)
    }

    override fun createViewModel(): GenerateQrCodePresenter {
        // No parameters are needed because the stored parcelable is an object that carries no
        // data.
        return getViewModel()
    }

    override fun createPresenter(): Presenter<
        GenerateQrCodeState,
        GenerateQrCodeEvent,
        GenerateQrCodeIntent,
        GenerateQrCodeNavigation,
        GenerateQrCodeParcelable,
        GenerateQrCodePresenter
    > {
        return getKoinScope().get(Presenter::class, GenerateQrCodeModule.qualifier, null)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        setupHeader()

        binding.vGenerateQrSwipeToRefresh.setOnRefreshListener {
            onRefresh()
        }

        binding.vGenerateQrScanner.setOnClickListener {
            onSaveClicked()
        }
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(statusBarColorRes = R.color.ui_solitude_bg, navigationBarColorRes = R.color.ui_solitude_bg).applyTo(requireActivity().window)
    }

    override fun render(state: GenerateQrCodeState) {
        binding.vGenerateQrError.render(state.error.toUiState())
        // The spinner shows only for REFRESH; a FULL load shows progress on the button instead.
        binding.vGenerateQrSwipeToRefresh.isRefreshing = state.refreshMode == RefreshMode.REFRESH
        val headerState = Header.HeaderState(
            title = provider.getString(R.string.generate_qr_code_title),
            showAdditionalAction = state.error == null && state.refreshMode == RefreshMode.NONE)
        binding.vGenerateQrHeader.bindState(headerState)
        val scanButtonState = Button.ButtonState(
            title = provider.getString(R.string.generate_qr_code_hint),
            loading = state.refreshMode == RefreshMode.REFRESH  || state.refreshMode == RefreshMode.FULL
        )
        binding.vGenerateQrScanner.applyState(scanButtonState)

        // A null uri leaves the view as it is; each render call with a non-null uri starts a new
        // Glide load.
        state.qrImageUri?.let {
            loadQrImage(it)
        }
    }

    override fun handleEvent(event: GenerateQrCodeIntent) {
        when (event) {
            is GenerateQrCodeIntent.ShowError -> showError(event.error)
            GenerateQrCodeIntent.FileSaved -> showToast(provider.getString(R.string.file_has_been_saved))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Added in onAttach so the listener is already in place when child fragments attach,
        // including those the child manager restores.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            logger.info("onAttachFragment: $fragment")
            if (fragment is AdditionalActionsFragment) {
                fragment.setListener(this)
            }
        }
    }

    // Shares the QR image and offers saving it as a document as an extra choice
    override fun onDismiss() {
        val extraShareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            val uri = Uri.parse(state.qrImageUri)
            putExtra(Intent.EXTRA_STREAM, uri)
            type = "image/png"
            // Putting the uri in clipData as well lets the read grant below reach the receiving
            // app for the content uri.
            clipData = ClipData.newRawUri(null, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val extraSaveIntents = Intent().apply {
            action = Intent.ACTION_CREATE_DOCUMENT
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/png"
            // The suggested file name is Date's default text plus ".png", which the user can edit
            // in the picker.
            putExtra(Intent.EXTRA_TITLE, Date().toString() + ".png")
        }
        val chooserIntent = Intent.createChooser(extraShareIntent, null).apply {
            // EXTRA_INITIAL_INTENTS adds the create-document action to the chooser alongside the
            // share targets.
            putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(extraSaveIntents))
        }
        // Whatever the chosen target returns comes back to handleActivityResult.
        resultLauncher.launch(chooserIntent)
    }

    private fun setupHeader() {
        binding.vGenerateQrHeader.onBackClick = {
            navigateBack()
        }

        binding.vGenerateQrHeader.onAdditionalActionClick = {
            onAdditionalActionClicked()
        }
    }

    private fun navigateBack() {
        viewModel.onBackPressed()
    }

    private fun onAdditionalActionClicked() {
        viewModel.dispatch(GenerateQrCodeEvent.AdditionalActionClick)
    }

    private fun onRefresh() {
        viewModel.dispatch(GenerateQrCodeEvent.Refresh)
    }

    private fun onSaveClicked() {
        viewModel.dispatch(GenerateQrCodeEvent.SaveClick)
    }

    private fun loadQrImage(fileUri: String) {
        Glide.with(this).load(fileUri).into(binding.vGenerateQrCode)
    }

    private fun handleActivityResult(result: ActivityResult) {
        logger.info("onActivityResult: data=${result.data?.data}")
        // Cancelled results and results without a data uri are ignored; for the create-document
        // choice, the returned uri is the new document, which the view model receives as a string.
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            result.data?.data?.let {
                viewModel.dispatch(GenerateQrCodeEvent.ImageSelected(it.toString()))
            }
        }
    }

    companion object {

        fun newInstance(): GenerateQrCodeFragment {
            // The object parcelable only marks the saved state; it carries no data.
            return GenerateQrCodeFragment().withSavedState(GenerateQrCodeParcelable)
        }
    }
}
