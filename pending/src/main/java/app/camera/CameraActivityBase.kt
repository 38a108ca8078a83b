/*
 * Hosts a camera screen: it sets up the CameraView, asks for the camera permission and lays out a
 * bottom sheet of instructions or text over the preview. Subclasses supply the views as nullable
 * properties, and every step that uses a null view is skipped. In onCreate the activity wires
 * clicks to the view model and observes its streams, so header, camera and button visibility,
 * flash, capture events, the final result and the view state all flow from the view model to the
 * views. The bottom sheet's peek height is worked out by runnables that run once, after layout,
 * when the measured heights are known.
 */
package app.camera

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.transition.TransitionManager

import app.core.IconProviderHolder
import app.camera.CameraViewModel.ViewState

import extensions.SnsText

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Flash
import com.ixrevan.sns.core.presentation.a_2
import com.ixrevan.sns.core.widget.SNSToolbarView

import kotlin.math.min

import sdk.callbacks.IconProvider

import app.instructions.InstructionsBuilder

import transitions.ContentTransition

abstract class CameraActivityBase<VM : CameraViewModel> : a_2<VM>() {

    companion object {

        /**
         * Request code that onRequestPermissionsResult matches to find the answer to the request
         * made in onStart.
         */
        private const val SNS_CAMERA_PERMISSION_REQUEST = 41

    }

    /**
     * Each view is nullable, and a null view makes the steps that use it do nothing.
     */
    protected abstract val cameraView: CameraView?
    protected abstract val bottomSheet: View?
    protected abstract val briefView: TextView?
    protected abstract val detailsView: TextView?
    protected abstract val contentGroup: ViewGroup?
    protected abstract val titleView: TextView?
    protected abstract val headerView: View?
    protected abstract val introView: View?
    protected abstract val buttonView: View?
    protected abstract val toolbar: SNSToolbarView?

    private val viewModel: CameraViewModel
        get() = super.L() as CameraViewModel

    /**
     * Handler passed to cameraView.p in the v() observer; every event it gets is forwarded to the
     * view model through dispatchEvent.
     */
    private val eventHandler = xm.d_2 { dispatchEvent(it) }

    /**
     * The permission dialog that is showing, kept so onStop can dismiss it and the button handlers
     * can clear it.
     */
    private var dialog: AlertDialog? = null

    /**
     * Sets the peek so the brief text is visible but the details are not, unless the button limit
     * is lower.
     */
    private class ContentPeekHeightRunnable(
        private val view: View,
        private val activity: CameraActivityBase<*>
    ) : Runnable {
        /**
         * A missing view counts as height 0. Example: sheet 800, details 300 and brief 100 give
         * 600; intro 1000, button bottom 300 and a 16 margin give 684; the smaller value, 600, is
         * used.
         */
        override fun run() {
            val parentHeight = activity.bottomSheet?.height ?: 0
            val detailsHeight = parentHeight - (activity.detailsView?.height ?: 0)
            val briefPeekHeight = detailsHeight + (activity.briefView?.height ?: 0)
            val buttonPeekHeight =
                (activity.introView?.height ?: 0) -
                        (activity.buttonView?.bottom ?: 0) -
                        activity.resources.getDimensionPixelSize(R.dimen.sns_margin_medium)

            activity.bottomSheet
                ?.let { BottomSheetBehavior.from(it) }
                ?.R0(min(briefPeekHeight, buttonPeekHeight))
        }
    }

    /**
     * Sets the peek height from the intro view and the button only, for the step layout.
     */
    private class ButtonPeekHeightRunnable(
        private val view: View,
        private val activity: CameraActivityBase<*>
    ) : Runnable {
        /**
         * Example: intro height 1000, button bottom 300 and margin 16 give 684.
         */
        override fun run() {
            val buttonPeekHeight =
                (activity.introView?.height ?: 0) -
                        (activity.buttonView?.bottom ?: 0) -
                        activity.resources.getDimensionPixelSize(R.dimen.sns_margin_medium)
            BottomSheetBehavior.from(view)
                .R0(buttonPeekHeight)
        }
    }

    protected open fun setupCamera() {
        cameraView?.run {
            setLifecycleOwner(this@CameraActivityBase)
            // Keeps sizes up to 1920 on both sides; if none are that small, the full list is used
            // so a size can still be picked.
            setPictureSize { sizes ->
                val filtered = sizes.filter { size ->
                    size.c() <= 1920 && size.d() <= 1920
                }

                if (filtered.isEmpty()) {
                    sizes
                } else {
                    filtered
                }
            }

            // Float.MAX_VALUE is used when the camera options are not yet available.
            val isoRange = cameraOptions?.a() ?: Float.MAX_VALUE
            exposureCorrection = isoRange
            n(object : mm.a_2() {
                override fun i(result: com.otaliastudios.cameraview.a_2) {
                    super.i(result)

                    viewModel.D(result.a())
                }
            }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets the layout extend behind the status bar, which is why the toolbar, intro and sheet
        // get insets below.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Clears the translucent status flag, so the transparent statusBarColor set next takes
        // effect.
        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)

        window.statusBarColor = Color.TRANSPARENT

        setupCamera()

        toolbar?.run { SnsText.applyToolbarInsets(this) }
        introView?.run { SnsText.applyViewInsets(this) }
        bottomSheet?.run { SnsText.applyViewInsets(this, asMargin = true) }

        toolbar?.setOnCloseButtonClickListener {
            onCloseClicked(it)
        }
        buttonView?.setOnClickListener {
            onPrimaryClicked(it)
        }
        toolbar?.setOnOptionButtonClickListener {
            onFlashClicked(it)
        }

        viewModel.b().i(this) { bindHeaderVisibility(it) }
        viewModel.s().i(this) { bindCameraVisibility(it) }
        viewModel.t().i(this) { bindBottomVisibility(it) }
        viewModel.p().i(this) { bindFlashState(it) }

        // Starts with the torch-off icon until the flash state observer sends a value.
        toolbar?.setOptionButtonDrawable(
            IconProviderHolder.iconProvider
                ?.getDrawable(this, IconProvider.Icon.TORCH_OFF.getImageName())
        )

        // These three observers act only when getContentIfNotHandled returns content, so each
        // event triggers its camera call just once.
        viewModel.v().i(this) {
            if (it?.getContentIfNotHandled() != null) {
                cameraView?.t()
                cameraView?.p(eventHandler)
            }
        }

        viewModel.w().i(this) {
            if (it?.getContentIfNotHandled() != null) {
                cameraView?.t()
            }
        }

        viewModel.x().i(this) {
            if (it?.getContentIfNotHandled() != null) {
                cameraView?.J()
            }
        }

        // Always finishes with RESULT_OK, and the DOCUMENT_RESULT extra is added only when
        // result.g() is false.
        viewModel.o().i(this) {
            it?.getContentIfNotHandled()?.let { result ->
                val data = Intent()

                if (!result.g()) {
                    data.putExtra("DOCUMENT_RESULT", result)
                }

                setResult(RESULT_OK, data)
                finish()
            }
        }

        viewModel.q().i(this) { handleViewState(it) }
    }

    override fun onDestroy() {
        // Detaches the camera from this activity's lifecycle before it is destroyed.
        cameraView?.setLifecycleOwner(null)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            SNS_CAMERA_PERMISSION_REQUEST -> {
                // Acts only on a denial. An empty result, for example from a cancelled request,
                // does nothing.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    val shouldShowMessage =
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                    // If the system would still show a rationale, the screen just closes.
                    // Otherwise the dialog offers the app settings as a way out.
                    if (shouldShowMessage) {
                        finish()
                    } else {
                        showPermissionDialog()
                    }
                }
            }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onStart() {
        super.onStart()

        // Asks again on every start while the permission is denied, including after returning from
        // settings.
        if (
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_DENIED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                SNS_CAMERA_PERMISSION_REQUEST
            )
        }
    }

    override fun onStop() {
        // Dismissing here keeps the dialog from outliving the window. If the permission is still
        // denied, the next onStart asks again.
        dialog?.dismiss()
        dialog = null
        super.onStop()
    }

    private fun onPermissionDialogOk(di: DialogInterface, which: Int) {
        di.dismiss()
        dialog = null
        finish()
    }

    /**
     * Clears the dialog but does not finish, so the user can grant the permission in settings and
     * come back.
     */
    private fun onPermissionDialogSettings(di: DialogInterface, which: Int) {
        di.dismiss()
        dialog = null
        SnsText.openAppSettings(this)
    }

    private fun onPermissionDialogCancel(
        di: DialogInterface,
    ) {
        di.dismiss()
        dialog = null
        finish()
    }

    private fun showPermissionDialog() {
        // OK and cancel both close the screen, and settings opens the app settings page. Each
        // handler clears the dialog field.
        dialog = fh.b_2(this)
            .v(K(R.string.sns_alert_lackOfCameraPermissions))
            .C(K(R.string.sns_alert_action_ok)) { di: DialogInterface, which: Int ->
                onPermissionDialogOk(di, which)
            }
            .y(K(R.string.sns_alert_action_settings)) { di: DialogInterface, which: Int ->
                onPermissionDialogSettings(di, which)
            }
            .z { di: DialogInterface ->
                onPermissionDialogCancel(di)
            }
            .create()
            .also { it.show() }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout, so the peek height math
     * based on its bottom stays valid.
     */
    private fun bindBottomVisibility(visible: Boolean) {
        buttonView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun bindCameraVisibility(visible: Boolean) {
        cameraView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun bindHeaderVisibility(visible: Boolean) {
        headerView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun onFlashClicked(view: View) {
        cameraView?.flash?.let { viewModel.F(it) }
    }

    private fun onPrimaryClicked(view: View) {
        viewModel.E()
    }

    private fun onCloseClicked(view: View) {
        viewModel.B()
    }

    /**
     * Example: flags 0b1010 with bits 0b0010 and on false give 0b1000. The attributes are assigned
     * back so the window applies them.
     */
    private fun setWindowFlag(bits: Int, on: Boolean) {
        window.attributes = window.attributes.let { wa ->
            wa.apply {
                if (on) flags = flags or bits
                else flags = flags and bits.inv()
            }
        }
    }

    private fun bindFlashState(flash: Flash?) {
        cameraView?.setFlash(flash)
        toolbar?.setOptionButtonDrawable(
            IconProviderHolder.iconProvider
                ?.getDrawable(this,
                    if (flash == Flash.OFF) IconProvider.Icon.TORCH_OFF.getImageName()
                    else IconProvider.Icon.TORCH_OFF.getImageName()
                )
        )
    }

    private fun dispatchEvent(event: xm.b_2) {
        viewModel.C(event)
    }

    /**
     * States other than Step and Details leave the views as they are.
     */
    private fun handleViewState(viewState: ViewState) {
        when (viewState) {
            is ViewState.Step -> {
                showStepContent(
                    viewState.step,
                    viewState.scene,
                    viewState.idDocType
                )
            }
            is ViewState.Details -> {
                showBriefDetails(
                    viewState.title,
                    viewState.brief,
                    viewState.details
                )
            }
            else -> {
                // Do nothing
            }
        }
    }

    private fun showStepContent(
        step: String,
        scene: String,
        idDocType: String
    ) {
        // Step content and brief details share the sheet, so only one of them is visible at a
        // time.
        findViewById<View>(R.id.sns_brief_details)?.visibility = View.GONE
        val content =
            findViewById<ViewGroup?>(R.id.sns_intro_content)?.also { it.visibility = View.VISIBLE }
        val builder = InstructionsBuilder(this@CameraActivityBase, step, scene, idDocType)
        // Clears old instruction views first, so a repeated Step state does not stack them.
        content?.removeAllViews()
        builder.getViews().forEach { view ->
            content?.addView(view, ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = resources.getDimensionPixelSize(R.dimen.sns_margin_medium) }
            )
        }
        if (content != null) {
            IconProviderHolder.reset()
        }

        // Runs after the next layout, once the new instruction views have been measured.
        bottomSheet?.run {
            OneShotPreDrawListener.add(
                this,
                ButtonPeekHeightRunnable(
                    this,
                    this@CameraActivityBase
                )
            )
        }
    }

    private fun showBriefDetails(title: CharSequence, brief: CharSequence, details: CharSequence) {
        // Without a bottom sheet nothing changes, not even the texts.
        val sheet = bottomSheet ?: return
        findViewById<View>(R.id.sns_brief_details)?.visibility = View.VISIBLE
        findViewById<View>(R.id.sns_intro_content)?.visibility = View.GONE
        titleView?.text = title
        briefView?.text = brief
        detailsView?.text = details

        // The peek is measured after the new texts are laid out, because it depends on their
        // heights.
        briefView?.run {
            OneShotPreDrawListener.add(
                this,
                ContentPeekHeightRunnable(
                    this,
                    this@CameraActivityBase
                )
            )
        }
        BottomSheetBehavior.from(sheet).apply {
            O0(false)
            c0(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Do nothing
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // With no details text the sheet's state does not toggle which text is shown.
                    if (detailsView?.text.isNullOrEmpty()) {
                        return
                    }

                    when (newState) {
                        // Collapsed shows the brief and expanded shows the details, with the swap
                        // animated on contentGroup. INVISIBLE keeps both texts measured.
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            contentGroup?.run { TransitionManager.beginDelayedTransition(this, ContentTransition()) }
                            briefView?.visibility = View.VISIBLE
                            detailsView?.visibility = View.INVISIBLE
                        }
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            contentGroup?.run { TransitionManager.beginDelayedTransition(this, ContentTransition()) }
                            briefView?.visibility = View.INVISIBLE
                            detailsView?.visibility = View.VISIBLE
                        }
                    }
                }
            }
            )
        }
    }

}
