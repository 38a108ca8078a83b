/*
 * Shows a bottom sheet where the user picks a rate on a keypad, types an optional answer and sends
 * it, forwarding each user action as an event to a presenter. The presenter comes from the
 * fragment's Koin scope, and the view model is built with the fragment's current state as its
 * parameter. Each rendered state redraws only the action button and the input field. newInstance
 * attaches the state, converted with toParcelable, as the fragment's saved state. Hiding the sheet
 * and pressing the action button both end in ViewSendAnswerEvent.
 */
package com.zallavo.presentation.fragments.nps

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.wallet.R
import app.ui.binding2.NpsDialogBinding
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.nps4.NpsModule
import app.nps4.NpsPresenter
import app.nps4.toParcelable
import app.nps3.NpsEffect
import app.nps3.NpsError
import app.nps3.NpsEvent
import app.nps3.NpsState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter

class NpsDialogFragment : BaseBottomSheetDialogFragment<NpsState, NpsEvent, NpsError, NpsEffect, NpsStateParcelable, NpsPresenter, NpsDialogBinding>() {
    /**
     * The qualifier picks the presenter binding in NpsModule, so that module decides which
     * implementation this fragment gets.
     */
    override fun createPresenter(): Presenter<NpsState, NpsEvent, NpsError, NpsEffect, NpsStateParcelable, NpsPresenter> {
            return getKoinScope().get(NpsModule.qualifier)
        }

    override fun createViewModel(): NpsPresenter {
        // The lazy viewModel delegate is read at once through value, so the view model exists when
        // this returns, created with this.state as its parameter.
        return viewModel<NpsPresenter> { parametersOf(this.state) }.value
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): NpsDialogBinding {
        // attachToParent must stay false, because the fragment adds the returned root to its
        // container itself, and a view cannot have two parents.
        return NpsDialogBinding.inflate(
            inflater,
            /* parent = */
            container,
            /* attachToParent = */
            false
        )
    }

    override fun render(state: NpsState) {
        this.bindState(state)
    }

    fun bindState(state: NpsState) {
        this.binding.actionButton.applyState(state.button)
        this.binding.editText.applyState(state.input)
        // For example, text made only of spaces is blank, so -1 is passed and no clear icon shows.
        this.binding.editText.setEndIcon(if (state.input.text.isNotBlank()) R.drawable.ic_cancel_input else -1)
    }

    override fun getTheme(): Int {
        return R.style.ui_BottomSheetDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A tap outside the sheet never cancels it, so it closes only through the close button,
        // the action button or being hidden.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnShowListener(
            DialogInterface.OnShowListener { di: DialogInterface ->
                val bottomSheet = (di as BottomSheetDialog).findViewById<FrameLayout>(
                    R.id.design_bottom_sheet
                ) ?: return@OnShowListener
                val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
                // The sheet opens fully expanded, so the eight-line input field and the keypad are
                // visible without the user dragging the sheet up.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // A hidden sheet is reported to the presenter
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) this@NpsDialogFragment.viewModel.dispatch(
                            NpsEvent.ViewEvent.ViewSendAnswerEvent
                        )
                    }
                })
            }
        )
        return dialog
    }

    override fun setupViews() {
        val root = this.view
        if (root != null) {
            root.applyImeAndNavInsets()
        }
        val localBinding = this.binding
        localBinding.title.setText(scopedDependency.getString(R.string.nps_dialog_title))
        // The clear icon only dispatches an event, and the emptied text reaches the field through
        // render.
        localBinding.editText.onIconClick = { this.viewModel.dispatch(NpsEvent.ClearTextEvent) }
        localBinding.editText.setEndIconColor(R.color.ui_black_coral)
        // Eight lines with top gravity turn the field into a text box whose text starts in its
        // top-left corner.
        localBinding.editText.internalBinding.editText.setLines(8)
        localBinding.editText.internalBinding.editText.setGravity(Gravity.TOP)
        localBinding.editText.internalBinding.inputLayout.isHintEnabled = false
        // The presenter owns the text: every change goes to it, and bindState writes the result
        // back into the field.
        localBinding.editText.onStateChanged = {
            this.viewModel.dispatch(
                NpsEvent.InputFieldChangedEvent(
                    /* stateChanged = */
                    it
                )
            )
        }
        // Closing goes through the presenter's back handling instead of dismissing the dialog
        // here.
        localBinding.close.setOnClickListener({ this.viewModel.onBackPressed() })
        localBinding.keyboard.keyboardClickListener = ({
            this.viewModel.dispatch(
                NpsEvent.RateSelectedEvent(
                    /* rate = */
                    it
                )
            )
        })
        // The answer is dispatched before the view event, so the presenter handles the send first.
        localBinding.actionButton.setOnClickListener(View.OnClickListener { v: View? ->
            this.viewModel.dispatch(NpsEvent.SendAnswerEvent)
            this.viewModel.dispatch(
                NpsEvent.ViewEvent.ViewSendAnswerEvent
            )
        })
    }

    companion object {
        fun newInstance(state: NpsState): NpsDialogFragment {
            return withSavedState(
                NpsDialogFragment(),
                state.toParcelable()
            )
        }
    }
}
