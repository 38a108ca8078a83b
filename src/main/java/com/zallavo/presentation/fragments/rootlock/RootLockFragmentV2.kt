/*
 * Shows the same title and description strings as RootLockFragment, but renders them through an
 * ErrorComponent with a predefined image instead of plain text views. Binding, view model and
 * presenter come from the same sources as the first fragment. applyStatusBarStyle tints the
 * activity window's bars, and newInstance creates the fragment with saved state attached.
 */
package com.zallavo.presentation.fragments.rootlock

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding2.RootLockBinding2
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.wallet.R
import app.state.di.EmptyStateModule
import app.state.di.EmptyStateStore
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import mvi.Presenter
import state.EmptyState

class RootLockFragmentV2 : BaseFragment<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, EmptyStateStore, RootLockBinding2>() {
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = RootLockBinding2.inflate(inflater, container, false)

    override fun createViewModel(): EmptyStateStore = getViewModel()

    override fun createPresenter(): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, EmptyStateStore> =
        getKoinScope().get(qualifier = EmptyStateModule.rootLockQualifier)

    override fun setUpViews() {
        // The binding root is itself the component, so one render call builds the whole screen;
        // the description string goes into actionText, and both action slots get their Empty
        // values.
        binding.root.render(
            ErrorComponent.ErrorState.Error(
                message = provider.getString(R.string.root_lock_title),
                actionText = provider.getString(R.string.root_lock_description),
                image = ErrorComponent.ImageState.Predefined(ErrorComponent.ErrorImage.SOMETHING_WENT_WRONG),
                action = ErrorComponent.ErrorAction.Empty,
                secondaryAction = ErrorComponent.ErrorButtonAction.Empty,
            )
        )
    }

    /**
     * Colours the window of the hosting activity, so requireActivity throws if this runs while the
     * fragment is not attached.
     */
    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_error_light,
            navigationBarColorRes = R.color.ui_white_bg,
        ).applyTo(requireActivity().window)
    }

    companion object {
        /**
         * Attaches the shared EmptyParcelable instance, which matches the EmptyParcelable type
         * argument that BaseFragment is declared with.
         */
        fun newInstance() = RootLockFragmentV2().withSavedState(EmptyParcelable.instance)
    }
}
