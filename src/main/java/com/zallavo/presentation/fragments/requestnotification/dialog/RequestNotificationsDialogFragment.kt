/*
 * Shows a bottom sheet asking the user to allow notifications, forced to its expanded state once
 * the dialog appears. The primary button either starts the system permission request through the
 * helper or sends the presenter a go-to-settings action. The secondary button and a denied result
 * both report a decline and dismiss. The launcher is registered in onCreate before the helper
 * lazily captures it, and onResume rechecks the permission so a grant made elsewhere is reported
 * once through the same path.
 */
package com.zallavo.presentation.fragments.requestnotification.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.binding2.RequestNotificationsDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.ui.component.RequestNotificationsComponent
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.permissions.contract.ScreenAction
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import java.lang.ref.WeakReference
import app.main.NotificationPermissionHelper
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import requestnotifications.RequestNotificationsModule
import requestnotifications.RequestNotificationsPresenter
import requestnotifications.toParcelable
import app.screens.RequestNotificationsDialogState
import app.screens.NavigationEvent

internal class RequestNotificationsDialogFragment :
    BaseBottomSheetDialogFragment<RequestNotificationsDialogState, ScreenAction, app.mvi.Event, NavigationEvent, RequestNotificationsDialogStateParcelable, RequestNotificationsPresenter, RequestNotificationsDialogBinding>(),
    KoinComponent {

    /**
     * Assigned in onCreate; the helper captures it inside a weak reference on first access, so
     * touching permissionHelper before onCreate would hand it null.
     */
    private var permissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Makes onPermissionGranted run at most once per instance, since both onResume and the
     * launcher callback can report the same grant.
     */
    private var isGrantReported = false
    /**
     * Resolved from the Koin scope on first use with the launcher and activity as parameters;
     * requireActivity throws if this first happens while detached.
     */
    private val permissionHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<NotificationPermissionHelper> { buildPermissionParams() }
    }

    private fun buildPermissionParams() = parametersOf(
        WeakReference(permissionLauncher), WeakReference(requireActivity())
    )

    override fun getTheme() = R.style.ui_BottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).also { dialog ->
            dialog.setOnShowListener { expandBottomSheet(it) }
        }

    /**
     * Runs from the show listener; if the sheet container isn't found it returns without change,
     * otherwise the sheet opens at full height instead of its peek height.
     */
    private fun expandBottomSheet(di: DialogInterface?) {
        val bottomSheet = (di as BottomSheetDialog)
            .findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return
        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun setupViews() {
        view?.applyImeAndNavInsets()

        binding.close.setOnClickListener(::onCloseClick)

        binding.component.apply {
            this.onActionClick = { handlePrimaryAction() }
            this.onSecondaryActionClick = { handleSecondaryAction() }

            // Both buttons start enabled and not loading, with all texts read through
            // scopedDependency.
            val state = RequestNotificationsComponent.State(
                title = scopedDependency.getString(R.string.request_notifications_transfer_title),
                text = scopedDependency.getString(R.string.request_notifications_text_bullet_points),
                button = Button.ButtonState(
                    title = scopedDependency.getString(R.string.request_notifications_button),
                    loading = false,
                    enabled = true
                ),
                secondaryButton = Button.ButtonState(
                    title = scopedDependency.getString(R.string.request_notifications_button_secondary_dont_ask),
                    loading = false,
                    enabled = true
                )
            )

            bindState(state)
        }
    }

    private fun handlePrimaryAction() {
        // The permission is requested directly only when the system says a rationale should be
        // shown; in every other case the presenter receives the settings action instead.
        if (shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
            permissionHelper.requestNotificationPermission()
        } else {
            viewModel.dispatch(ScreenAction.OnGoToSettingsAction)
        }
    }

    private fun onPermissionGranted() {
        if (isGrantReported) return
        isGrantReported = true
        // The channel is created before the presenter hears of the grant, and the dialog closes
        // last.
        permissionHelper.createNotificationChannel()
        viewModel.dispatch(ScreenAction.OnPermissionGrantedAction)
        dismiss()
    }

    private fun handleSecondaryAction() {
        // The decline is dispatched before dismiss so the presenter receives it while the fragment
        // is still attached.
        viewModel.dispatch(ScreenAction.OnPermissionDeclinedAction)
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        RequestNotificationsDialogBinding.inflate(inflater, container, false)

    override fun createViewModel() =
        getViewModel<RequestNotificationsPresenter>(parameters = { parametersOf(state) })

    override fun createPresenter(): Presenter<RequestNotificationsDialogState, ScreenAction, app.mvi.Event, NavigationEvent, RequestNotificationsDialogStateParcelable, RequestNotificationsPresenter> {
        // Picked from the scope by the module's qualifier.
        return getKoinScope().get(qualifier = RequestNotificationsModule.qualifier)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity result launchers have to be registered before the fragment is started, so this
        // happens in onCreate and not in setupViews.
        permissionLauncher = registerPermissionLauncher()
    }

    /**
     * A grant goes through the once-only grant path; a denial dispatches a decline and closes the
     * sheet.
     */
    private fun registerPermissionLauncher() =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                onPermissionGranted()
            } else {
                viewModel.dispatch(ScreenAction.OnPermissionDeclinedAction)
                dismiss()
            }
        }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, for example after returning from settings, and either check
        // being true counts as a grant.
        if (
            permissionHelper.isPermissionGranted() ||
            permissionHelper.canShowNotifications()
        ) {
            onPermissionGranted()
        }
    }

    companion object {

        /**
         * Builds the fragment with the state converted to its parcelable form and attached through
         * withSavedState.
         */
        fun create(state: RequestNotificationsDialogState) =
            RequestNotificationsDialogFragment().withSavedState(state.toParcelable())
    }
}
