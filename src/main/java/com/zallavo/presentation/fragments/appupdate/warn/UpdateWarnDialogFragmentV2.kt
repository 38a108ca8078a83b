/*
 * Shows the update offer as a bottom sheet instead of an alert. It opens fully expanded and cannot
 * be dismissed by back press or outside taps. The create factory sets up the empty saved state and
 * turns off cancelling. The rest works like the plain dialog: texts come from scopedDependency,
 * proceed calls confirmUpdate on the MainActivity host if there is one, and both buttons close the
 * sheet. The presenter comes from the Koin update qualifier, and the view model lives in the
 * fragment's own store. The sheet closes on every pause.
 */
package com.zallavo.presentation.fragments.appupdate.warn

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import app.appupdate.AppUpdateModule
import app.appupdate.AppUpdateState
import app.core.fragments.withSavedState
import app.ui.binding2.UpdateWarnBinding2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import mvi.Presenter
import state.EmptyState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory

class UpdateWarnDialogFragmentV2 :
    BaseBottomSheetDialogFragment<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, AppUpdateState, UpdateWarnBinding2>() {

    companion object {
        /**
         * Use this instead of the constructor so that the saved state is attached and cancelling
         * is turned off before the fragment is shown.
         */
        fun create(): UpdateWarnDialogFragmentV2 {
            // Starts from the empty saved state before isCancelable = false is applied.
            val version = UpdateWarnDialogFragmentV2().withSavedState(EmptyParcelable.instance)
            // Once this is off, the sheet can only close through the two buttons, the pause
            // handler or an explicit dismiss.
            version.isCancelable = false
            return version
        }
    }

    private var mainActivity: MainActivity? = null

    /**
     * Supplies the bottom-sheet theme for the dialog that the base class creates.
     */
    override fun getTheme(): Int {
        return R.style.ui_BottomSheetDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base class builds the dialog, and the show listener is added to it afterwards.
        val dialog = super.onCreateDialog(savedInstanceState)

        // Open the bottom sheet fully as soon as it is shown
        dialog.setOnShowListener {
            // Looks up the Material bottom-sheet container by its standard id. If the lookup
            // fails, the expand step is skipped.
            val bottomSheet = (it as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val bottomSheetBehaviour = BottomSheetBehavior.from(bottomSheet)
                // Without this step the sheet could open at its collapsed peek height and show
                // only part of the content.
                bottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }

        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            mainActivity = context
        }
    }

    override fun onDetach() {
        mainActivity = null
        super.onDetach()
    }

    override fun setupViews() {
        binding.apply {
            title.text = scopedDependency.getString(R.string.update_available_header)
            text.text = scopedDependency.getString(R.string.update_available_explanation)

            // Both buttons get their label through Button.State rather than by having text set
            // directly.
            cancelButton.applyState(
                Button.State(
                    scopedDependency.getString(R.string.update_cancel),
                    false
                )
            )
            cancelButton.setOnClickListener { dismiss() }

            proceedButton.applyState(
                Button.State(
                    scopedDependency.getString(R.string.update_confirm),
                    false
                )
            )
            proceedButton.setOnClickListener {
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

    override fun createPresenter(): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, AppUpdateState> =
        getKoinScope().get(qualifier = AppUpdateModule.qualifier)

    // View model owned by this fragment, built through the Koin factory of its scope
    override fun createViewModel(): AppUpdateState {
        // The fragment is both the store owner and the factory owner for the view model.
        val owner: () -> Fragment = { this }
        // Reading .value creates or fetches the view model straight away, and it comes from the
        // factory of this fragment's Koin scope.
        return createViewModelLazy(
            AppUpdateState::class,
            storeProducer = { owner().viewModelStore },
            factoryProducer = {
                getViewModelFactory(owner(), AppUpdateState::class, null, null, null, getKoinScope())
            }
        ).value
    }

    /**
     * Inflates the view against the container for layout parameters but does not attach it.
     * Attaching is left to the fragment framework.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): UpdateWarnBinding2 =
        UpdateWarnBinding2.inflate(inflater, container, false)
}
