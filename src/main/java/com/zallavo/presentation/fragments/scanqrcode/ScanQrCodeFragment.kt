/*
 * Camera-based QR scanning screen: it checks camera permission on setup, starts a CameraX
 * back-camera preview plus image analysis, and forwards decoded text to the presenter as
 * ScanResult actions. Permission outcomes lead either to startCamera or to dispatched results, and
 * PermissionRationaleDialog and GaltaLiaDialog children report back through the callback methods
 * at the bottom. Decoded text arrives on a single background thread and is deduplicated under the
 * fragment's monitor, with a main-looper timer clearing the last value. render maps ScanPhase to
 * overlay colour and hint. onDestroyView releases the executor, camera references and pending
 * handler work.
 */
package com.zallavo.presentation.fragments.scanqrcode

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.permissionsdialogs.rationale.PermissionRationaleDialog
import com.zallavo.presentation.fragments.permissionsdialogs.galtalia.GaltaLiaDialog
import com.zallavo.ui.component.Header
import com.zallavo.wallet.R
import app.ui.binding2.ScanQrCodeBinding
import app.error.ErrorHandler
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import mvi.Presenter
import scan.state.ScanDone
import scan.state.ScanEffect
import scan.state.ScanPhase
import scan.state.ScanQrCodeState
import scan.state.ScanResult
import app.presentation.PermissionRationaleCallbacks
import app.scanner.QrCodeAnalyzer
import app.scanner.ScanQrCodeModule
import app.scanner.ScanQrCodePresenter
import app.scanner.defaultParcelable
import galtalia.di.GaltaLiaListener
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class ScanQrCodeFragment : BaseFragment<ScanQrCodeState, ScanResult, ScanDone, ScanEffect, ScanQrCodeParcelable,
    ScanQrCodePresenter, ScanQrCodeBinding>(), PermissionRationaleCallbacks, GaltaLiaListener {

    /**
     * Filled when the provider future completes in startCamera; handleEvent needs it to unbind
     * analysis.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var analyzerExecutor: ExecutorService? = null
    /**
     * Resolved from the Koin scope when the fragment is constructed; used only to turn camera
     * binding failures into a displayable error.
     */
    private val errorHandler: ErrorHandler = getKoinScope().get()
    /**
     * Last text sent to the presenter, shared by the analyzer thread and the main thread and
     * always accessed under the fragment's monitor; null means any text is accepted next.
     */
    private var lastScanResult: String? = null
    /**
     * Main-looper handler used both for the deferred overlay update and for the dedupe reset
     * timer.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                startCamera()
            } else {
                // After a denial, the rationale path is taken while Android still allows
                // explaining the permission; otherwise, as after a permanent denial, the GaltaLia
                // path is taken.
                when {
                    shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) -> {
                        showPermissionRationale()
                    }
                    else -> {
                        showGaltaLia()
                    }
                }
            }
        }

    override fun createViewModel(): ScanQrCodePresenter =
        viewModel<ScanQrCodePresenter>(parameters = { createParametersHolder() }).value

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Every child attached to childFragmentManager passes through here, so dialogs that are
        // recreated also get their callback set again.
        childFragmentManager.addFragmentOnAttachListener { _, childFragment ->
            onChildFragmentAttached(childFragment)
        }
    }

    /**
     * Only the two dialog types receive this fragment as their callback; any other child is only
     * logged.
     */
    private fun onChildFragmentAttached(childFragment: Fragment) {
        logger.info("onAttachFragment: $childFragment")
        when (childFragment) {
            is PermissionRationaleDialog -> {
                childFragment.setCallback(this)
            }
            is GaltaLiaDialog -> {
                childFragment.setCallback(this)
            }
        }
    }

    private fun createParametersHolder(): ParametersHolder =
        parametersOf(state)

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        setupHeader()
        // Converts dp to pixels. At a density of 2.0, the radius becomes 76px and the top margin
        // becomes 128px.
        binding.previewOverlay.boxCornerRadius = 38f * resources.displayMetrics.density
        binding.previewOverlay.topMargin = 64f * resources.displayMetrics.density
        // Deferred to a later main-loop message so the box is computed after the current setup has
        // finished.
        handler.post {
            binding.previewOverlay.updateBoxRect()
        }
        // If permission is granted, the camera starts at once. If not, the rationale is shown when
        // Android allows it; otherwise onCancel makes the system permission request.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startCamera()
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                showPermissionRationale()
            } else {
                onCancel()
            }
        }
    }

    private fun setupHeader() {
        binding.header.bindState(
            Header.HeaderState(
                title = provider.getString(R.string.scan_qr_code_title),
            )
        )

        binding.header.onBackClick = {
            viewModel.onBackPressed()
        }
    }

    private fun showPermissionRationale() = viewModel.dispatch(ScanResult.OnBlocked)

    private fun showGaltaLia() = viewModel.dispatch(ScanResult.OnParsingStarted)

    override fun onConfirm() = viewModel.dispatch(ScanResult.OnLongAwait)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ScanQrCodeBinding.inflate(inflater, container, false)

    /**
     * Finished is the only ScanDone case. Only the analysis use case is unbound, so scanning stops
     * while the preview stays. If the camera never started, nothing happens.
     */
    override fun handleEvent(event: ScanDone) = when (event) {
        ScanDone.Finished -> {
            val analysis = imageAnalysis
            val provider = cameraProvider
            if (provider != null) {
                provider.unbind(analysis)
            } else Unit
        }
    }

    /**
     * Presenter resolved from the Koin scope using the scanner module's qualifier.
     */
    override fun createPresenter() =
        getKoinScope().get<Presenter<ScanQrCodeState, ScanResult, ScanDone, ScanEffect, ScanQrCodeParcelable, ScanQrCodePresenter>>(
            qualifier = ScanQrCodeModule.qualifier
        )

    /**
     * Also called by setUpViews, so it serves as the first permission request as well as a retry
     * from the dialog.
     */
    override fun onCancel() {
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    private fun startCamera() {
        // The block below runs once the provider future completes, on the main executor.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireActivity())

        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()

            val preview = Preview.Builder().build()
            // The surface is attached only when the root view is visible; otherwise the preview is
            // bound without one.
            if (view?.visibility == View.VISIBLE) {
                preview.setSurfaceProvider(binding.preview.surfaceProvider)
            }

            // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy, so each scan
            // sees the newest frame.
            imageAnalysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()

            // Each call replaces the single-thread executor and shuts down the previous one. The
            // scan callback runs on that thread, not the UI thread.
            analyzerExecutor?.shutdown()
            val executor = Executors.newSingleThreadExecutor()
            analyzerExecutor = executor
            imageAnalysis?.setAnalyzer(
                executor,
                QrCodeAnalyzer(logger) { scanResult ->
                    onQrCodeScanned(scanResult)
                },
            )

            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            try {
                // unbindAll first, so a repeated startCamera, such as after a granted permission,
                // does not leave earlier use cases bound. Binding to this fragment's lifecycle
                // lets CameraX stop along with it.
                cameraProvider?.unbindAll()
                cameraProvider?.bindToLifecycle(this, cameraSelector, preview, imageAnalysis)
                viewModel.dispatch(ScanResult.OnStarted)
            } catch (exc: Exception) {
                // Any binding failure is shown to the user and ends the scan with OnCancelled.
                showError(errorHandler.handle(exc, false))
                viewModel.dispatch(ScanResult.OnCancelled)
            }
        }, ContextCompat.getMainExecutor(requireActivity()))
    }

    /**
     * Locks the fragment instance, the same monitor used by the reset timer and by onDestroyView.
     */
    @Synchronized
    private fun onQrCodeScanned(scannedText: String) {
        // Example: A is dispatched; A again within 3 s is ignored; B is dispatched and restarts
        // the timer; 3 s after B with no new text, A is accepted again.
        if (lastScanResult != scannedText) {
            lastScanResult = scannedText
            viewModel.dispatch(ScanResult.OnDetectQrCode(scannedText))
            // The same code may be reported again once this delay has passed
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                synchronized(this) { lastScanResult = null }
            }, 3_000)
        }
    }

    override fun render(state: ScanQrCodeState) {
        with(binding) {
            when (state.scanState) {
                ScanPhase.INIT -> {
                    previewOverlay.setBoxColor(R.color.ui_white)
                    hint.text = provider.getString(R.string.scan_qr_code_hint)
                }
                ScanPhase.SUCCESS -> {
                    previewOverlay.setBoxColor(R.color.ui_green)
                    hint.text = provider.getString(R.string.success_qr_scan)
                }
                ScanPhase.LONG_AWAIT -> {
                    previewOverlay.setBoxColor(R.color.ui_error_dark)
                    hint.text = provider.getString(R.string.long_waiting_scan_result)
                }
                ScanPhase.PARSING_ERROR -> {
                    previewOverlay.setBoxColor(R.color.ui_error_dark)
                    hint.text = provider.getString(R.string.general_error)
                }
                ScanPhase.BLOCKED -> {
                    previewOverlay.setBoxColor(R.color.ui_white)
                    hint.text = provider.getString(R.string.link_parsing_in_progress)
                }
            }
            // Moves the hint down to the overlay box's bottom edge, or leaves it at 0 while the
            // box is not yet computed.
            hint.translationY = previewOverlay.boxRect?.bottom ?: 0F
        }
    }

    /**
     * Clears the dedupe state and stops the analyzer thread before the view goes away; removing
     * handler messages drops any pending reset.
     */
    override fun onDestroyView() {
        synchronized(this) { lastScanResult = null }
        analyzerExecutor?.shutdown()
        analyzerExecutor = null
        imageAnalysis = null
        cameraProvider = null
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Dismissing a dialog and accepting one both end the scan with OnCancelled.
     */
    override fun onDismiss() {
        viewModel.dispatch(ScanResult.OnCancelled)
    }

    override fun onAccept() {
        viewModel.dispatch(ScanResult.OnCancelled)
    }

    companion object {
        /**
         * Creates the fragment with a default parcelable attached as its saved state.
         */
        fun newInstance(): ScanQrCodeFragment =
            withSavedState(ScanQrCodeFragment(), defaultParcelable())
    }
}
