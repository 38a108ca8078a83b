/*
 * Shows a title-less alert dialog that offers an available update. Cancel only closes the dialog,
 * while confirm calls confirmUpdate on the hosting MainActivity and then closes it. The host is
 * kept from onAttach until onDetach, so the confirm click can only reach it while the fragment is
 * attached. The presenter comes from the fragment's Koin scope, and the AppUpdateState view model
 * is kept in this fragment's own store. The dialog also closes itself whenever the fragment
 * pauses.
 */
package com.zallavo.presentation.fragments.appupdate.warn

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import app.appupdate.AppUpdateModule
import app.appupdate.AppUpdateState
import app.ui.binding2.UpdateWarnBinding
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import com.zallavo.presentation.core.views.BaseDialogFragment
import com.zallavo.wallet.R
import mvi.Presenter
import state.EmptyState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory

class UpdateWarnDialogFragment :
    BaseDialogFragment<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, AppUpdateState, UpdateWarnBinding>() {

    /**
     * Set only when the host is a MainActivity, otherwise it stays null.
     */
    private var mainActivity: MainActivity? = null

    companion object {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            mainActivity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This has to run in onCreate because the dialog style is read when the dialog is built,
        // which comes later.
        setStyle(STYLE_NO_TITLE, R.style.DialogAlert)
    }

    override fun onDetach() {
        // Cleared before super.onDetach so that a late click cannot call back into an activity
        // that has gone.
        mainActivity = null
        super.onDetach()
    }

    override fun setupViews() {
        binding.apply {
            // All shown texts come from scopedDependency rather than straight from the layout.
            header.text = scopedDependency.getString(R.string.update_available_header)
            text.text = scopedDependency.getString(R.string.update_available_explanation)
            startButton.text = scopedDependency.getString(R.string.update_cancel)
            startButton.setOnClickListener { dismiss() }

            endButton.text = scopedDependency.getString(R.string.update_confirm)
            endButton.setOnClickListener {
                // With no MainActivity host or after detach, confirmUpdate is skipped but dismiss()
                // still runs.
                mainActivity?.confirmUpdate()
                dismiss()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // dismiss() runs on every pause, not only from the two buttons.
        dismiss()
    }

    /**
     * Looked up in the Koin scope under the update module's qualifier, so this dialog and V2
     * resolve the same binding.
     */
    override fun createPresenter(): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, AppUpdateState> =
        getKoinScope().get(qualifier = AppUpdateModule.qualifier)

    override fun createBinding(): UpdateWarnBinding =
        UpdateWarnBinding.inflate(LayoutInflater.from(context))

    // View model owned by this fragment, built through the Koin factory of its scope
    override fun createViewModel(): AppUpdateState {
        // The fragment is both the store owner and the factory owner.
        val owner: () -> Fragment = { this }
        // Reading .value forces the lazy at once, so the view model already exists when this
        // method returns.
        return createViewModelLazy(
            AppUpdateState::class,
            storeProducer = { owner().viewModelStore },
            factoryProducer = {
                getViewModelFactory(owner(), AppUpdateState::class, null, null, null, getKoinScope())
            }
        ).value
    }
}
