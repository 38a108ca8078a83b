/*
 * Shows a screen that asks the user to enable notifications, runs the system permission request
 * and reports the outcome to the view model as screen actions. onCreate registers the
 * activity-result launcher. The permission helper is built lazily from Koin with weak references
 * to that launcher and to the activity, so it must first be used after onCreate. Every grant path
 * (the launcher callback, or onResume finding the permission already available) goes through
 * requestNotificationPermission, which reports the grant once until the next onPause. A decline,
 * from the callback or from the secondary button, dispatches OnPermissionDeclinedAction.
 */
package com.zallavo.presentation.fragments.requestnotification

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.component.RequestNotificationsComponent
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.permissions.contract.RequestNotificationsState
import app.permissions.contract.ScreenAction
import app.permissions.contract.ScreenEffect
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.ui.binding2.RequestNotificationBinding
import java.lang.ref.WeakReference
import app.notifications2.RequestNotificationsModule
import app.notifications2.RequestNotificationsViewModel
import app.notifications2.toParcelable
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.main.NotificationPermissionHelper
import mvi.Presenter

internal class RequestNotificationsFragment : BaseFragment<RequestNotificationsState, ScreenAction, Nothing, ScreenEffect, RequestNotificationsStateParcelable, RequestNotificationsViewModel, RequestNotificationBinding>() {

    companion object {
        fun create(state: RequestNotificationsState): RequestNotificationsFragment =
            RequestNotificationsFragment().withSavedState(state.toParcelable())
    }

    /**
     * Stays null until onCreate. If the helper were first resolved earlier, it would hold a
     * WeakReference to null.
     */
    private var permissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Set when a grant is reported and cleared in onPause. It lets onPermissionResult and onResume
     * both see the same grant while OnPermissionGrantedAction is dispatched only once.
     */
    private var isGrantReported = false
    /**
     * The helper is built on first access with the parameters from createPermissionParams. That
     * call uses requireActivity, so first access needs an attached activity.
     */
    private val permissionHelperLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<NotificationPermissionHelper>(
            parameters = { createPermissionParams() },
        )
    }
    private val permissionHelper by permissionHelperLazy

    private fun registerPermissionLauncher(): ActivityResultLauncher<String> {
        // Activity-result registration has to happen before the fragment reaches STARTED, which is
        // why onCreate calls this.
        return registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onPermissionResult(granted)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RequestNotificationBinding {
        return RequestNotificationBinding.inflate(inflater, container, false)
    }

    override fun createViewModel(): RequestNotificationsViewModel {
        // The Koin delegate is resolved at once through value, with the current state as its only
        // parameter.
        return viewModel<RequestNotificationsViewModel>(parameters = {
            createViewModelParams()
        }).value
    }

    override fun createPresenter(): Presenter<RequestNotificationsState, ScreenAction, Nothing, ScreenEffect, RequestNotificationsStateParcelable, RequestNotificationsViewModel> {
        // The presenter is looked up in the fragment's Koin scope by the module's qualifier.
        return getKoinScope().get(
            qualifier = RequestNotificationsModule.getQualifier()
        )
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_white_bg,
            navigationBarColorRes = R.color.ui_white_bg
        ).applyTo(requireActivity().window)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionLauncher = registerPermissionLauncher()
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.notificationsComponent.run {
            onActionClick = { this@RequestNotificationsFragment.onActionClick() }
            onSecondaryActionClick = { this@RequestNotificationsFragment.onSecondaryActionClick() }
            // The content is fixed strings, and both buttons start enabled and not loading.
            bindState(
                RequestNotificationsComponent.State(
                    title = provider.getString(R.string.request_notifications_registration_title),
                    text = provider.getString(R.string.request_notifications_text_bullet_points),
                    button = Button.ButtonState(
                        title = provider.getString(R.string.request_notifications_button),
                        loading = false,
                        enabled = true
                    ),
                    secondaryButton = Button.ButtonState(
                        title = provider.getString(R.string.request_notifications_button_secondary_later),
                        loading = false,
                        enabled = true
                    )
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // For example, a user who enables notifications in system settings and comes back finds
        // isPermissionGranted true, and the grant is reported. The second branch applies only when
        // the state marks a previous total decline and the helper reports that notifications can
        // be shown.
        if (permissionHelper.isPermissionGranted() ||
            (state.isPreviouslyTotallyDeclined && permissionHelper.canShowNotifications())
        ) {
            requestNotificationPermission()
        }
    }

    // A grant from the system dialog arrives just before onResume; it is reported once per resume.
    override fun onPause() {
        super.onPause()
        isGrantReported = false
    }

    /**
     * This is the launcher callback. true takes the same once-only grant path as onResume, and
     * false reports a decline.
     */
    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            requestNotificationPermission()
        } else {
            viewModel.dispatch(ScreenAction.OnPermissionDeclinedAction)
        }
    }

    private fun onActionClick() {
        // Below Android 13 (TIRAMISU) there is no runtime notification permission to ask for, so
        // the user is sent to settings. The same happens when the state records a previous total
        // decline.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            state.isPreviouslyTotallyDeclined
        ) {
            viewModel.dispatch(ScreenAction.OnGoToSettingsAction)
        } else {
            permissionHelper.requestNotificationPermission()
        }
    }

    private fun onSecondaryActionClick() {
        viewModel.dispatch(ScreenAction.OnPermissionDeclinedAction)
    }

    private fun requestNotificationPermission() {
        // Channel creation and the grant dispatch run at most once between pauses.
        if (isGrantReported) return
        isGrantReported = true
        permissionHelper.createNotificationChannel()
        viewModel.dispatch(ScreenAction.OnPermissionGrantedAction)
    }

    /**
     * The launcher is read at call time, so a call before onCreate passes a reference to null.
     */
    private fun createPermissionParams() = parametersOf(
        WeakReference(permissionLauncher),
        WeakReference(requireActivity()),
    )

    private fun createViewModelParams() = parametersOf(state)
}
