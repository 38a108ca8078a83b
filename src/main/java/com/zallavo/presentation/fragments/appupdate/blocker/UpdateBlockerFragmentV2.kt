/*
 * Shows the same full-screen update prompt as UpdateBlockerFragment on the V2 layout, using a
 * title, text and a proceedButton whose label is set through Button.State. create() attaches
 * EmptyParcelable.instance as the saved state. The presenter and view model come from the app
 * update Koin module. The host MainActivity is captured in onAttach and released in onDetach. The
 * proceed tap calls startAppUpdate only while such an activity is attached.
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
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.ui.binding2.UpdateBlockerV2Binding
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import state.EmptyState
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState

class UpdateBlockerFragmentV2 : BaseFragment<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, AppUpdateState, UpdateBlockerV2Binding>() {

    companion object {
        /**
         * The fragment carries no screen state of its own, so the shared EmptyParcelable instance
         * is attached as its saved state.
         */
        fun create() = UpdateBlockerFragmentV2().withSavedState(
            EmptyParcelable.instance
        )
    }

    /**
     * Stays null unless the host is a MainActivity, and is cleared again in onDetach.
     */
    private var activity: MainActivity? = null

    override fun createViewModel() = viewModel<AppUpdateState>().value

    override fun createPresenter(): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, AppUpdateState> =
        getKoinScope().get(AppUpdateModule.qualifier)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = UpdateBlockerV2Binding.inflate(inflater, container, false)

    override fun setUpViews() {
        view?.applyImeAndNavInsets()

        binding.run {
            title.text = provider.getString(R.string.blocker_update_header)
            text.text = provider.getString(R.string.blocker_update_text)
            // The button label is supplied through Button.State together with a false flag, rather
            // than by setting text directly.
            proceedButton.applyState(Button.State(provider.getString(R.string.blocker_update_go), false))
            // The safe call turns the tap into a no-op when no MainActivity is attached.
            proceedButton.setOnClickListener { activity?.startAppUpdate() }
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
