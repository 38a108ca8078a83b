/*
 * Shows a comment sheet on the shared base bottom-sheet dialog, which wires the presenter, the
 * binding and the saved state together. newInstance stores the initial state as parcelable
 * arguments, and createViewModel passes the base class's state property to the view model as a
 * Koin parameter. setupViews turns each view callback into a FendaVexAction dispatched to the view
 * model. render writes the input and button states back into the views on every new state, and
 * canHandleScreen lets the thanks screen be shown from here.
 */
package com.zallavo.presentation.fragments.paymentresultv2.fendavex

import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.fragments.withSavedState
import app.events.NamedItem
import app.navigation.screens.FendaVexThanksScreen
import app.mvi.Event
import app.obsabex.FendaVexAction
import app.obsabex.FendaVexEffect
import app.obsabex.FendaVexState
import app.prisalio.FendaVexModule
import app.prisalio.FendaVexPresenter
import app.prisalio.toFendaVexParcelable
import app.ui.binding2.FendaVexDialogBinding
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.wallet.R
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * The "connect with us" comment sheet of an operation (FendaVexScreen): a comment field and a send
 * button; sending opens the thanks sheet, the close icon dismisses it.
 */
class FendaVexDialog : BaseBottomSheetDialogFragment<
        FendaVexState,
        FendaVexAction,
        Event,
        FendaVexEffect,
        FendaVexStateParcelable,
        FendaVexPresenter,
        FendaVexDialogBinding>() {

    /**
     * Uses the shared bottom sheet style, the same one the thanks sheet uses.
     */
    override fun getTheme(): Int = R.style.ui_BottomSheetDialog

    /** Sending opens the thanks sheet over this one. */
    override fun canHandleScreen(screen: NamedItem) = screen is FendaVexThanksScreen

    override fun setupViews() {
        with(binding) {
            titleText.text = scopedDependency.getString(R.string.connect_with_us_dialog_comment_title)
            // Every edit sends the new input state to the store, and render writes it back, so the
            // store holds the text rather than the view.
            editText.onStateChanged = { viewModel.dispatch(FendaVexAction.OnInputFieldChanged(it)) }
            // The field's trailing icon clears the text through the store, not directly in the
            // view.
            editText.onIconClick = { viewModel.dispatch(FendaVexAction.OnClearText) }
            connectButton.setOnClickListener { viewModel.dispatch(FendaVexAction.OnButtonClicked) }
            // Close dismisses the sheet directly, without dispatching any action to the store.
            closeButton.setOnClickListener { dismiss() }
        }
    }

    /**
     * Only the input and the button follow the state; the title is set once in setupViews.
     */
    override fun render(state: FendaVexState) {
        binding.editText.applyState(state.input)
        binding.connectButton.applyState(state.button)
    }

    /**
     * The presenter is taken from the Koin scope under FendaVexModule's qualifier.
     */
    override fun createPresenter(): Presenter<FendaVexState, FendaVexAction, Event, FendaVexEffect, FendaVexStateParcelable, FendaVexPresenter> =
        getKoinScope().get(FendaVexModule.qualifier)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FendaVexDialogBinding =
        FendaVexDialogBinding.inflate(inflater, container, false)

    /**
     * The view model receives the sheet's state as its Koin parameter, so it starts from the saved
     * or initial state.
     */
    override fun createViewModel(): FendaVexPresenter = getViewModel(parameters = { parametersOf(state) })

    companion object {
        // Saves the state, converted by toFendaVexParcelable, as the fragment's arguments through
        // withSavedState.
        fun newInstance(state: FendaVexState): FendaVexDialog =
            FendaVexDialog().withSavedState(state.toFendaVexParcelable())
    }
}
