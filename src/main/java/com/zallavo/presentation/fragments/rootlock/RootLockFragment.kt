/*
 * Shows a screen whose title and description text come from string resources, with an EmptyState
 * store and no data of its own. The overrides plug the view binding, view model and presenter into
 * BaseFragment, and setUpViews fills the two text views.
 */
package com.zallavo.presentation.fragments.rootlock

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding2.RootLockBinding
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.state.di.EmptyStateModule
import app.state.di.EmptyStateStore
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import mvi.Presenter
import state.EmptyState

class RootLockFragment : BaseFragment<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, EmptyStateStore, RootLockBinding>() {
    /**
     * Passes false for attachToParent because the fragment host adds the returned root view to the
     * container itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = RootLockBinding.inflate(inflater, container, false)

    override fun createViewModel(): EmptyStateStore = getViewModel()

    /**
     * Resolves the presenter from the Koin scope by EmptyStateModule.rootLockQualifier, the same
     * qualifier that RootLockFragmentV2 uses.
     */
    override fun createPresenter(): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, EmptyStateStore> = getKoinScope().get(qualifier = EmptyStateModule.rootLockQualifier)

    override fun setUpViews() {
        with(binding) {
            title.text = provider.getString(R.string.root_lock_title)
            description.text = provider.getString(R.string.root_lock_description)
        }
    }

    companion object
}
