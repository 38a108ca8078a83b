/*
 * Hosts a WebView that loads the state's initial URL, adding a Bearer token header when one is
 * present. It also turns the page's camera and file-upload requests into Android activity-result
 * launches. A page file request waits in filePathCallback until a launcher result, a dialog
 * callback or a denial answers it with URIs or null. A camera capture writes to a temporary cache
 * file exposed through FileProvider, and its URI is kept in cameraImageUri until the result
 * arrives. The launchers are registered in onCreate, and the WebView is parked in WebViewCache
 * when the view is destroyed and taken back when the view is recreated.
 */
package com.zallavo.presentation.fragments.welvono

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.get
import androidx.core.view.isVisible
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.disableFormDataSave
import app.core.fragments.withSavedState
import app.welvono.WelvoNoModule
import app.welvono.WelvoNoViewModel
import app.presentation.PermissionRationaleCallbacks
import app.ui.binding2.WelvoNoFragmentBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.permissionsdialogs.rationale.PermissionRationaleDialog
import com.zallavo.presentation.fragments.permissionsdialogs.galtalia.GaltaLiaDialog
import com.zallavo.presentation.fragments.topupgateway.WebViewLogger
import com.zallavo.presentation.fragments.topupgateway.isFilteredUrl
import com.zallavo.wallet.R
import mvi.Presenter
import welvono.WelvoNoEvent
import welvono.WelvoNoState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import galtalia.di.GaltaLiaListener
import webcache.WebViewCache
import java.io.File

class WelvoNoFragment : BaseFragment<WelvoNoState, WelvoNoEvent, app.mvi.Event, app.mvi.NavigationCommand, WelvoNoParcelable, WelvoNoViewModel, WelvoNoFragmentBinding>(),
  PermissionRationaleCallbacks,
  GaltaLiaListener {
  /**
   * Holds either the cached WebView swapped into binding.content or the layout's own first child;
   * it is null between onDestroyView and the next onCreateView, so every use goes through ?.
   */
  private var webView: WebView? = null
  /**
   * The pending page request from onShowFileChooser; each result handler answers it once, with
   * URIs or null, and then clears it.
   */
  private var filePathCallback: ValueCallback<Array<Uri>>? = null
  private lateinit var fileChooserLauncher: ActivityResultLauncher<Intent>
  /**
   * URI of the latest temp file made for a capture; cameraLauncher and the fallback in
   * fileChooserLauncher read it back.
   */
  private var cameraImageUri: Uri? = null
  private lateinit var cameraLauncher: ActivityResultLauncher<Uri>
  private lateinit var capturePermissionLauncher: ActivityResultLauncher<String>
  private lateinit var webPermissionLauncher: ActivityResultLauncher<String>
  /**
   * A web camera request parked while the runtime CAMERA dialog is open; webPermissionLauncher
   * grants or denies it and then clears it.
   */
  private var pendingPermissionRequest: PermissionRequest? = null
  private lateinit var fileChooserPermissionLauncher: ActivityResultLauncher<String>

  /**
   * Creates an empty .png temp file under cacheDir/images, making the directory first if needed,
   * and returns a content URI for it with the package name as the authority, so a camera app can
   * write into it.
   */
  private fun createCameraImageUri(): Uri {
    val context = requireContext()
    val imagesDirectory = File(context.cacheDir, "images")
    if (!imagesDirectory.exists()) {
      imagesDirectory.mkdirs()
    }
    val imageFile = File.createTempFile("kyc_image_file", ".png", imagesDirectory)
    imageFile.createNewFile()
    imageFile.deleteOnExit()
    return FileProvider.getUriForFile(
      context.applicationContext,
      "${context.packageName}",
      imageFile
    )
  }

  @SuppressLint("SetJavaScriptEnabled")
  private fun setupWebView() {
    webView?.settings?.apply {
      javaScriptEnabled = true
      javaScriptCanOpenWindowsAutomatically = true
      disableFormDataSave()
      domStorageEnabled = true
      allowContentAccess = true
      allowFileAccess = true
      mediaPlaybackRequiresUserGesture = false
    }

    // Local to this setup call, so the OnBack dispatch below fires on the first onPageFinished of
    // this client only, not on later navigations.
    var onPageFinishedCalled = false
    webView?.webViewClient = object : WebViewClient() {
      override fun onPageFinished(view: WebView?, url: String?) {
        logger.info("onPageFinished url: $url")
        super.onPageFinished(view, url)
        if (!onPageFinishedCalled) {
          viewModel.dispatch(WelvoNoEvent.OnBack)
          onPageFinishedCalled = true
        }
      }

      override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
      ) {
        WebViewLogger.logResourceError(error, request, logger)
        super.onReceivedError(view, request, error)
      }

      override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
      ) {
        WebViewLogger.logHttpError(errorResponse, request, logger)
        super.onReceivedHttpError(view, request, errorResponse)
      }

      override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
      ) {
        WebViewLogger.logSslError(error, logger)
        // The default handling cancels the load, so SSL errors are logged and the page does not
        // continue.
        super.onReceivedSslError(view, handler, error)
      }
    }

    webView?.webChromeClient = object : WebChromeClient() {
      override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // Only error-level messages whose source passes isFilteredUrl are logged; every message
        // still reaches the default handler.
        if (consoleMessage != null &&
          consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR &&
          consoleMessage.sourceId().isFilteredUrl()
        ) {
          WebViewLogger.logConsoleMessage(consoleMessage, logger)
        }
        return super.onConsoleMessage(consoleMessage)
      }

      // Grants every requested resource when CAMERA is already held; otherwise it parks the
      // request and asks for the permission. When the fragment is detached, it returns without
      // answering.
      override fun onPermissionRequest(request: PermissionRequest) {
        val context = context ?: return
        val hasCameraPermission =
          ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
        if (hasCameraPermission) {
          request.grant(request.resources)
        } else {
          pendingPermissionRequest = request
          webPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
      }

      override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
      ): Boolean {
        // A new request replaces an older one, so the older callback is answered with null first
        // rather than left waiting.
        this@WelvoNoFragment.filePathCallback?.onReceiveValue(null)
        this@WelvoNoFragment.filePathCallback = filePathCallback

        // Without the capture flag, the chooser with a camera entry opens; with it, the camera
        // opens directly if CAMERA is held. Every branch returns true, telling WebView that the
        // callback will be answered here.
        val captureRequested = fileChooserParams?.isCaptureEnabled == true
        if (!captureRequested) {
          launchFileChooserWithCamera()
          return true
        }

        val hasCameraPermission = ContextCompat.checkSelfPermission(
          requireContext(),
          Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
        if (hasCameraPermission) {
          launchCamera()
          return true
        }

        // When a rationale is due, OnRetry is dispatched instead of asking again, and the callback
        // stays pending until onAccept, onDismiss or the permission path started by onCancel
        // answers it.
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
          viewModel.dispatch(WelvoNoEvent.OnRetry)
          return true
        }
        capturePermissionLauncher.launch(Manifest.permission.CAMERA)
        return true
      }
    }
  }

  /**
   * Each call makes a fresh temp file, so cameraImageUri points at the file this capture writes;
   * the result arrives in cameraLauncher.
   */
  private fun launchCamera() {
    cameraImageUri = createCameraImageUri()
    cameraImageUri?.let { cameraLauncher.launch(it) }
  }

  /**
   * Offers images and PDFs, with a camera entry that writes to a fresh temp URI. Without CAMERA it
   * asks first, and fileChooserPermissionLauncher then re-enters here on grant or falls back to
   * launchGalleryChooser on denial.
   */
  private fun launchFileChooserWithCamera() {
    val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
      addCategory(Intent.CATEGORY_OPENABLE)
      type = "*/*"
      putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "application/pdf"))
    }
    cameraImageUri = createCameraImageUri()
    val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
      putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
    }
    val chooserIntent = Intent.createChooser(intent, provider.getString(R.string.kyc_select_file))
    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(captureIntent))
    val hasCameraPermission = ContextCompat.checkSelfPermission(
      requireContext(),
      Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED
    if (hasCameraPermission) {
      fileChooserLauncher.launch(chooserIntent)
    } else {
      fileChooserPermissionLauncher.launch(Manifest.permission.CAMERA)
    }
  }

  /**
   * The same picker without the camera entry, used after CAMERA is denied.
   */
  private fun launchGalleryChooser() {
    val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
      addCategory(Intent.CATEGORY_OPENABLE)
      type = "*/*"
      putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "application/pdf"))
    }
    fileChooserLauncher.launch(Intent.createChooser(intent, provider.getString(R.string.kyc_select_file)))
  }

  /**
   * Ends the pending file request with null so the page's file input is released.
   */
  override fun onAccept() {
    filePathCallback?.onReceiveValue(null)
    filePathCallback = null
  }

  /**
   * Same as onAccept: the pending file request gets null.
   */
  override fun onDismiss() {
    filePathCallback?.onReceiveValue(null)
    filePathCallback = null
  }

  /**
   * Closes the screen by dispatching OnClose.
   */
  override fun onConfirm() {
    viewModel.dispatch(WelvoNoEvent.OnClose)
  }

  /**
   * Asks for CAMERA again, and the answer goes through capturePermissionLauncher.
   */
  override fun onCancel() {
    capturePermissionLauncher.launch(Manifest.permission.CAMERA)
  }

  override fun setUpViews() {
    view?.applyImeAndNavInsets()
    binding.navBar.setOnClickListener(::onBackClicked)
    binding.navBar.setTitle(provider.getString(R.string.kyc_title))
    // Runs after the webView field is set in onCreateView, so a cached WebView also gets fresh
    // clients bound to this fragment.
    setupWebView()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // TakePicture reports only success, so the URI comes from the one stored before launch; on
    // failure or with no stored URI the page gets null.
    cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
      filePathCallback?.onReceiveValue(if (success && cameraImageUri != null) arrayOf(
        cameraImageUri!!
      ) else null)
      filePathCallback = null
    }
    capturePermissionLauncher =
      registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
          launchCamera()
        } else {
          // If a rationale can still be shown, OnRetry leaves the request pending; if the denial
          // is final, OnError is dispatched and the page gets null.
          if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            viewModel.dispatch(WelvoNoEvent.OnRetry)
          } else {
            viewModel.dispatch(WelvoNoEvent.OnError)
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
          }
        }
      }
    fileChooserLauncher =
      registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        val uri = data?.dataString
        val clipUris = data?.clipData
        filePathCallback?.onReceiveValue(
          when {
            clipUris != null -> Array(clipUris.itemCount) { i -> clipUris.getItemAt(i).uri }
            uri != null -> arrayOf(Uri.parse(uri))
            else -> if (result.resultCode == Activity.RESULT_OK && cameraImageUri != null) arrayOf(
              cameraImageUri!!
            ) else null
          }
        )
        filePathCallback = null
      }
    webPermissionLauncher =
      registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
          // Grants the parked request with exactly the resources it asked for.
          pendingPermissionRequest?.let { it.grant(it.resources) }
        } else {
          pendingPermissionRequest?.deny()
          viewModel.dispatch(WelvoNoEvent.OnError)
        }
        pendingPermissionRequest = null
      }
    fileChooserPermissionLauncher =
      registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
          launchFileChooserWithCamera()
        } else {
          launchGalleryChooser()
        }
      }
  }

  /**
   * Resolved on first use from this fragment's Koin scope, with synchronized initialization.
   */
  private val webViewCacheLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<WebViewCache>() }
  private val webViewCache by webViewCacheLazy

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = super.onCreateView(inflater, container, savedInstanceState)
    // Keyed by this fragment's toString(), so this instance gets back the WebView it stored in
    // onDestroyView.
    val cachedWebView = webViewCache.getWebView(toString())
    if (cachedWebView != null) {
      binding.content.let {
        // Replaces the layout's WebView at index 0 with the cached one, leaving the other children
        // in their order.
        it.removeViewAt(0)
        it.addView(cachedWebView, 0)
      }
      webView = cachedWebView
    } else {
      webView = binding.content[0] as WebView
    }
    return view
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    childFragmentManager.addFragmentOnAttachListener { _, fragment ->
      logger.info("onAttachFragment: $fragment")
      when (fragment) {
        is PermissionRationaleDialog -> fragment.setCallback(this)
        is GaltaLiaDialog -> fragment.setCallback(this)
      }
    }
  }

  override fun onDestroyView() {
    // Stores the WebView, then detaches it from binding.content so it can be added to a new parent
    // later, and clears the field so nothing uses it without a view.
    webViewCache.putWebView(toString(), webView)
    binding.content.removeView(webView)
    webView = null
    super.onDestroyView()
  }

  override fun onPause() {
    // Keeps the WebView's paused state in step with the fragment.
    webView?.onPause()
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    webView?.onResume()
  }

  override fun createPresenter(): Presenter<WelvoNoState, WelvoNoEvent, app.mvi.Event, app.mvi.NavigationCommand, WelvoNoParcelable, WelvoNoViewModel> {
    // The Koin binding under WelvoNoModule.qualifier is typed with star projections, so it is cast
    // to this fragment's type parameters.
    return getKoinScope().get<Presenter<*, *, *, *, *, *>>(WelvoNoModule.qualifier) as Presenter<WelvoNoState, WelvoNoEvent, app.mvi.Event, app.mvi.NavigationCommand, WelvoNoParcelable, WelvoNoViewModel>
  }

  override fun onBackPressed(): Boolean {
    return viewModel.onBackPressed()
  }

  /**
   * The view model is created with the fragment's current state as a Koin parameter.
   */
  override fun createViewModel(): WelvoNoViewModel = viewModel<WelvoNoViewModel>(
    parameters = {
      parametersOf(
        state
      )
    }
  ).value

  override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): WelvoNoFragmentBinding = WelvoNoFragmentBinding.inflate(
    inflater,
    container,
    false
  )

  override fun render(state: WelvoNoState) {
    binding.loading.isVisible = state.isLoading
    // Loads only while the WebView has no URL, so re-renders and a cached WebView keep their page;
    // the JWT, when present, goes on this initial request as an Authorization header.
    if (state.initialUrl != null && webView?.url == null) {
      val headers =
        state.jwt?.let { hashMapOf("Authorization" to "Bearer $it") } ?: emptyMap<String, String>()
      webView?.loadUrl(state.initialUrl, headers)
    }
  }

  private fun onBackClicked(view: View) {
    onBackPressed()
  }

  companion object Factory {
    /**
     * Builds the fragment with WelvoNoParcelable as its saved state.
     */
    fun newInstance(): WelvoNoFragment = WelvoNoFragment().withSavedState(WelvoNoParcelable)
  }
}
