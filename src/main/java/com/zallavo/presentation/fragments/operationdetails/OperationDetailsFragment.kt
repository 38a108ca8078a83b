/*
 * Shows the details of one operation. It renders each OperationDetailsState into the header title,
 * list items, error container and progress indicator, and turns taps and refreshes into
 * ScreenEvent values sent to the view model. The category, status and transfer flag choose a
 * header colour, which is cross-faded into the background gradient and the status bar.
 * Location-related item taps go through a permission check, and its outcome becomes an event for
 * the map, the rationale dialog or the settings dialog; those dialogs report back through the
 * callback overrides here.
 */
package com.zallavo.presentation.fragments.operationdetails

import android.Manifest
import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState

import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.permissionsdialogs.rationale.PermissionRationaleDialog
import com.zallavo.presentation.fragments.permissionsdialogs.galtalia.GaltaLiaDialog
import com.zallavo.ui.component.Header
import com.zallavo.wallet.R

import app.ui.binding2.OperationDetailsBinding2

import app.error.toUiState

import kotlin.math.roundToInt

import mvi.Presenter

import app.operations.ui.NavigationEffect
import app.operations.ui.NoteSavingResult
import app.operations.ui.OperationDetailsState
import app.operations.ui.ScreenEvent
import app.operationdetails2.OperationDetailsModule
import app.operationdetails2.OperationDetailsViewModel
import app.operationdetails3.OperationDetailsAdapter

import app.payments3.CategoryStyle
import app.model2.OperationStatus

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import app.presentation.PermissionRationaleCallbacks

import galtalia.di.GaltaLiaListener

internal class OperationDetailsFragment :
    BaseFragment<
        OperationDetailsState,
        ScreenEvent,
        NoteSavingResult,
        NavigationEffect,
        OperationDetailsParcelable,
        OperationDetailsViewModel,
        OperationDetailsBinding2,
        >(),
    PermissionRationaleCallbacks,
    GaltaLiaListener {

    companion object {

        /**
         * Builds the fragment from a state by passing its parcelable form to withSavedState.
         */
        fun newInstance(state: OperationDetailsState): OperationDetailsFragment {
            return OperationDetailsFragment().withSavedState(
                state.toParcelableOperation(),
            )
        }
    }

    /**
     * Set in setUpViews and cleared in onDestroyView, so render skips list updates while no view
     * exists.
     */
    private var adapter: OperationDetailsAdapter? = null
    private var statusBarColor: Int = 0
    private var colorAnimator: ValueAnimator? = null

    /**
     * Category and status from the last render, compared on the next render to decide whether the
     * background must be rebuilt.
     */
    private var category: CategoryStyle? = null
    private var status: OperationStatus? = null

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is created. A denial with rationale allowed leads to the
     * rationale dialog; a denial without it, for example after the user chose not to be asked
     * again, leads to the settings dialog.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { isGranted ->
        if (isGranted) {
            onLocationGranted()
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            showPermissionRationale()
        } else {
            showGaltaLia()
        }
    }

    /**
     * Called by an attached permission dialog when the user agrees to open settings.
     */
    override fun onConfirm() {
        viewModel.dispatch(ScreenEvent.OnGoToSettings)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): OperationDetailsBinding2 {
        return OperationDetailsBinding2.inflate(inflater, container, false)
    }

    override fun createViewModel(): OperationDetailsViewModel {
        return viewModel<OperationDetailsViewModel>(parameters = { parametersOf(state) }).value
    }

    /**
     * The background is rebuilt only when the category or status differs from the last render, so
     * repeated renders of the same operation do not restart the fade.
     */
    override fun render(state: OperationDetailsState) {
        if (category != state.category || status != state.status) {
            updateBackground(state.category, state.status, state.isTransfer)
        }

        val title = provider.getString(
            when (state.status) {
                // With no status known yet, the generic screen title is shown instead of a status
                // label.
                null -> R.string.operation_details_title
                OperationStatus.SUCCEED -> R.string.operation_details_general_status_value_success
                OperationStatus.IN_PROCESS -> R.string.operation_details_general_status_value_in_progress
                OperationStatus.AUTHORIZED -> R.string.operation_details_general_status_value_authorized
                OperationStatus.FAILED -> R.string.operation_details_general_status_value_failed
            },
        )
        binding.vOperationHeader.bindState(Header.HeaderState(title))

        adapter?.items = state.details
        binding.vBuiltinErrorContainer.render(state.error.toUiState())
        binding.vOperationDetailsProgress.isVisible = state.inProgress
        category = state.category
        status = state.status
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.vOperationHeader.onBackClick = { viewModel.onBackPressed() }
        // The refresh spinner is hidden at once; the progress view driven by state.inProgress
        // shows the loading instead.
        binding.vSwipeToRefreshContainer.setOnRefreshListener {
            viewModel.dispatch(ScreenEvent.OnForceRefresh)
            binding.vSwipeToRefreshContainer.isRefreshing = false
        }
        binding.vOperationDetails.layoutManager = LinearLayoutManager(requireActivity())
        // Both location-related callbacks run the same permission check.
        val adapter = OperationDetailsAdapter(
            { viewModel.dispatch(ScreenEvent.OnRepeatPaymentClick(it)) },
            { viewModel.dispatch(ScreenEvent.OnRepeatCardPaymentClick(it)) },
            { viewModel.dispatch(ScreenEvent.OnRepeatTransferPaymentClick(it)) },
            { viewModel.dispatch(ScreenEvent.OnMoreAboutFeesClick) },
            { viewModel.dispatch(ScreenEvent.OnReportAnIssueClick(it)) },
            { checkLocationPermission() },
            { checkLocationPermission() },
            { viewModel.dispatch(ScreenEvent.OnAddNoteClick) },
            { viewModel.dispatch(ScreenEvent.OnEditNoteClick) },
            { viewModel.dispatch(ScreenEvent.OnReceiptClick(it)) },
            { viewModel.dispatch(ScreenEvent.OnFendaVexClick(it)) },
        )
        this.adapter = adapter
        binding.vOperationDetails.adapter = adapter
    }

    override fun createPresenter(): Presenter<
        OperationDetailsState,
        ScreenEvent,
        NoteSavingResult,
        NavigationEffect,
        OperationDetailsParcelable,
        OperationDetailsViewModel,
        > {
        // The presenter comes from the Koin scope under the module's qualifier rather than being
        // built here.
        return getKoinScope().get(qualifier = OperationDetailsModule.qualifier)
    }

    /**
     * Reads statusBarColor each time, so calling this on every animation frame applies the fading
     * colour.
     */
    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusColor = statusBarColor,
            navigationBarColorRes = R.color.ui_solitude_bg,
        ).applyTo(requireActivity().window)
    }

    /**
     * Called by the rationale dialog when the user accepts, and by checkLocationPermission when no
     * rationale is needed, to ask the system for the permission.
     */
    override fun onAccept() {
        permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here rather than at construction because a Context is needed. The status bar keeps
        // this colour until the first background is built; each fade starts from the current one.
        statusBarColor = ContextCompat.getColor(requireContext(), R.color.ui_light_blue_bg)
        // Permission dialogs shown as child fragments report back to this screen
        childFragmentManager.addFragmentOnAttachListener { _, childFragment ->
            if (childFragment is PermissionRationaleDialog) {
                childFragment.setCallback(this)
            } else if (childFragment is GaltaLiaDialog) {
                childFragment.setCallback(this)
            }
        }
    }

    override fun onDestroyView() {
        adapter = null
        // Cancelling stops update callbacks that would keep writing to the window after the view
        // is gone.
        colorAnimator?.cancel()
        colorAnimator = null
        super.onDestroyView()
    }

    /**
     * Every return to the screen asks for fresh data.
     */
    override fun onResume() {
        super.onResume()
        viewModel.dispatch(ScreenEvent.OnRefresh)
    }

    override fun handleEvent(event: NoteSavingResult) = when (event) {
        is NoteSavingResult.SavingError -> showError(event.uiError)
    }

    /**
     * Dismissing or cancelling a permission dialog still opens the map, just without location
     * access.
     */
    override fun onCancel() {
        viewModel.dispatch(ScreenEvent.GoToMap)
    }

    override fun onDismiss() {
        viewModel.dispatch(ScreenEvent.GoToMap)
    }

    // Solid background with a header-coloured gradient over the top 298dp
    private fun createBackground(category: CategoryStyle?, status: OperationStatus?, isTransfer: Boolean): Drawable {
        val headerColor = resolveHeaderColor(category, status, isTransfer)
        val backgroundColor = ContextCompat.getColor(requireContext(), R.color.ui_solitude_bg)
        val layers = arrayOf<Drawable>(
            ColorDrawable(backgroundColor),
            GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(headerColor, backgroundColor)),
        )
        return LayerDrawable(layers).apply {
            // Layer 1 is the gradient. 298dp becomes pixels by density, truncated, so a density of
            // 2.75 gives 819.5 and then 819 px; below it only the solid layer shows.
            setLayerHeight(1, (resources.displayMetrics.density * 298f).toInt())
        }
    }

    private fun updateBackground(category: CategoryStyle?, status: OperationStatus?, isTransfer: Boolean) {
        val originalBackground = binding.coordinator.background
        var newBackground = createBackground(category, status, isTransfer)
        // On the first build the view has no background, so the new one is set directly and the
        // status bar jumps to its colour without a fade.
        if (originalBackground != null) {
            newBackground = TransitionDrawable(arrayOf<Drawable>(originalBackground, newBackground)).apply {
                isCrossFadeEnabled = true
            }
        }
        binding.coordinator.background = newBackground

        if (newBackground is TransitionDrawable) {
            newBackground.startTransition(500)
            // The status bar fade starts from the current statusBarColor. Its 500 ms matches the
            // background cross-fade.
            val animator = ValueAnimator.ofArgb(
                statusBarColor,
                resolveHeaderColor(category, status, isTransfer),
            )
            animator.duration = 500L
            animator.addUpdateListener { updatedAnimator ->
                statusBarColor = updatedAnimator.animatedValue as Int
                applyStatusBarStyle()
            }
            // Cancelling the previous animator keeps two fades from writing statusBarColor at
            // once; the new fade starts from whatever colour the cancelled one had reached.
            colorAnimator?.cancel()
            colorAnimator = animator
            animator.start()
        } else {
            statusBarColor = resolveHeaderColor(category, status, isTransfer)
            applyStatusBarStyle()
        }
    }

    /**
     * A granted permission goes straight to the map. If a rationale should be shown, the rationale
     * dialog comes first; otherwise the system request runs directly.
     */
    private fun checkLocationPermission() {
        when {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED -> {
                onLocationGranted()
            }
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) -> {
                showPermissionRationale()
            }
            else -> onAccept()
        }
    }

    private fun onLocationGranted() {
        viewModel.dispatch(ScreenEvent.GoToMap)
    }

    private fun showPermissionRationale() {
        viewModel.dispatch(ScreenEvent.OnPermissionRationaleDialogRequired)
    }

    private fun showGaltaLia() {
        viewModel.dispatch(ScreenEvent.OnSettingsDialogRequired)
    }

    /**
     * A failed operation always uses the plain background colour. A transfer, or an operation
     * without a category, uses light blue. A category uses its own colour, or the plain background
     * when it has none.
     */
    private fun resolveHeaderColor(category: CategoryStyle?, status: OperationStatus?, isTransfer: Boolean): Int {
        val backgroundColor = ContextCompat.getColor(requireContext(), R.color.ui_solitude_bg)

        val colorResId = when {
            isTransfer -> R.color.ui_light_blue_bg.takeIf { status != OperationStatus.FAILED }
                ?: R.color.ui_solitude_bg
            category != null -> category.colorResId?.takeIf { status != OperationStatus.FAILED }
                ?: R.color.ui_solitude_bg
            else -> R.color.ui_light_blue_bg.takeIf { status != OperationStatus.FAILED }
                ?: R.color.ui_solitude_bg
        }

        // The tint keeps the colour's RGB and scales its alpha by 0.1. An opaque colour with alpha
        // 255 gives 25.5, which rounds to 26.
        val color = ContextCompat.getColor(requireContext(), colorResId)
        // Categorised operations get only a faint tint of their colour
        val tintedColor = Color.argb(
            (Color.alpha(color) * 0.1f).roundToInt(),
            Color.red(color),
            Color.green(color),
            Color.blue(color),
        )
        // The tint applies only to non-failed operations that have a category, including transfers
        // with one; all other cases use the full colour.
        val headerColor = tintedColor.takeIf { category != null && status != OperationStatus.FAILED } ?: color
        // Compositing over the background turns the translucent tint into the colour actually
        // seen, which is opaque whenever the background colour is.
        return ColorUtils.compositeColors(headerColor, backgroundColor)
    }
}
