/*
 * Shows a full-screen update prompt whose proceed button calls startAppUpdate on the host
 * MainActivity. Its presenter and view model come from the app update Koin module. The activity
 * reference is held only between onAttach and onDetach, so a tap outside that window, or under a
 * host that is not a MainActivity, does nothing. The header, body and button labels come from
 * provider string resources.
 */
package com.zallavo.presentation.fragments.appupdate.blocker

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.appupdate.AppUpdateModule
import app.appupdate.AppUpdateState
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.ui.binding2.UpdateBlockerBinding
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import state.EmptyState
import app.core.fragments.applyImeAndNavInsets

class UpdateBlockerFragment : BaseFragment<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, AppUpdateState, UpdateBlockerBinding>() {

    companion object

    /**
     * Is set only when the host is a MainActivity; otherwise it stays null and the proceed tap is
     * a no-op.
     */
    private var activity: MainActivity? = null

    override fun createViewModel() = viewModel<AppUpdateState>().value

    override fun createPresenter(): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, AppUpdateState> =
        getKoinScope().get(AppUpdateModule.qualifier)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = UpdateBlockerBinding.inflate(inflater, container, false)

    override fun setUpViews() {
        // The insets are applied to the fragment's root view; the safe call skips them if there is
        // no view.
        view?.applyImeAndNavInsets()

        binding.run {
            vHeader.text = provider.getString(R.string.blocker_update_header)
            vText.text = provider.getString(R.string.blocker_update_text)
            vProceed.text = provider.getString(R.string.blocker_update_go)
            // The safe call means the tap only works while a MainActivity is attached.
            vProceed.setOnClickListener { activity?.startAppUpdate() }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            activity = context
        }
    }

    override fun onDetach() {
        // The reference is cleared before super so the fragment holds no activity once it is
        // detached.
        activity = null
        super.onDetach()
    }

}
