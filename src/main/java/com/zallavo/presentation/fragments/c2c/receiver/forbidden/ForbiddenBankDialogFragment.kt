/*
 * Shows a full-screen dialog with a title, a description and two buttons, all taken from a
 * ForbiddenBankState. newInstance stores that state as a ForbiddenBankStateParcelable in the
 * fragment's saved state, and createViewModel passes the fragment's state to the Koin-built
 * ForbiddenBankViewModel. Button clicks only dispatch actions to the view model. render copies the
 * texts from each state it receives into the views. onStart then resizes the dialog window and
 * styles its system bars.
 */
package com.zallavo.presentation.fragments.c2c.receiver.forbidden

import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyNavInsets
import app.core.fragments.withSavedState
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.presentation.core.views.BaseDialogFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.ui.binding2.FragmentForbiddenBankBinding
import mvi.Presenter
import app.forbidden.bank.ForbiddenBankModule
import app.forbidden.bank.ForbiddenBankViewModel
import app.forbidden.bank.toParcelable
import app.bank.forbidden.model.ForbiddenBankAction
import app.bank.forbidden.model.ForbiddenBankState
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

internal class ForbiddenBankDialogFragment :
    BaseDialogFragment<ForbiddenBankState, ForbiddenBankAction, app.mvi.Event, app.bank.forbidden.model.ForbiddenBankNavigation, ForbiddenBankStateParcelable, ForbiddenBankViewModel, FragmentForbiddenBankBinding>() {

    override fun setupViews() {
        view?.applyNavInsets()

        // Neither listener navigates by itself. Each one only sends a ForbiddenBankAction through
        // viewModel.dispatch.
        with(binding) {
            goToInstructionsButton.setOnClickListener {
                viewModel.dispatch(ForbiddenBankAction.GoToInstructionAction)
            }
            cancelButton.setOnClickListener {
                viewModel.dispatch(ForbiddenBankAction.CancelAction)
            }
        }
    }
    override fun createViewModel() =
        get<ForbiddenBankViewModel> { parametersOf(state) }

    /**
     * The presenter is looked up in the fragment's Koin scope under ForbiddenBankModule.qualifier.
     * That qualifier picks the binding whose generic types match this fragment's.
     */
    override fun createPresenter() =
        getKoinScope().get<Presenter<ForbiddenBankState, ForbiddenBankAction, app.mvi.Event, app.bank.forbidden.model.ForbiddenBankNavigation, ForbiddenBankStateParcelable, ForbiddenBankViewModel>>(ForbiddenBankModule.qualifier)

    override fun createBinding() =
        FragmentForbiddenBankBinding.inflate(LayoutInflater.from(context))

    /**
     * Every text comes from the incoming state on each call, so the views always show the latest
     * state rather than keeping older values.
     */
    override fun render(state: ForbiddenBankState) {
        with(binding) {
            title.text = state.title
            description.text = state.description
            goToInstructionsButton.applyState(
                Button.State(state.goToInstructionButton, false)
            )
            cancelButton.applyState(
                Button.State(state.cancelButton, false)
            )
        }
    }

    override fun onStart() {
        // DialogFragment has its dialog and window by this point. The window is adjusted after
        // super.onStart so these settings apply to the dialog being shown.
        super.onStart()
        dialog?.window?.apply {
            setLayout(
                /* width = */
                ViewGroup.LayoutParams.MATCH_PARENT,
                /* height = */
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
            // A transparent window background keeps the dialog window's default background from
            // showing around the layout.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // White bars with the light flags set give dark bar icons that stay readable on the
            // white background.
            WindowFlagsOptions(
                statusBarColorRes = R.color.ui_white_bg,
                navigationBarColorRes = R.color.ui_white_bg,
                isLightStatusBar = true,
                isLightNavigationBar = true,
            ).applyTo(this)
        }
    }

    companion object {
        /**
         * The state is turned into its parcelable form before being attached, so it can be written
         * into the fragment's saved state.
         */
        fun newInstance(state: ForbiddenBankState): ForbiddenBankDialogFragment =
            ForbiddenBankDialogFragment().withSavedState(state.toParcelable())
    }
}
