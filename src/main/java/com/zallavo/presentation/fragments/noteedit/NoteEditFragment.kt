/*
 * Runs the note edit screen and routes its state, events and outcomes through a Koin-provided
 * navigator view model and presenter. render copies each part of NoteEditState onto the header,
 * input field, save button and error component. setUpViews wires taps and input changes back to
 * the view model as dispatched events. handleEvent reacts to each SaveOutcome by showing the error
 * or by focusing the input with the keyboard open. newInstance stores the state as a parcelable,
 * and the navigator is built with the fragment's state as its Koin parameter.
 */
package com.zallavo.presentation.fragments.noteedit

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.ui.binding2.NoteEditBinding
import app.noteedit.presentation.NoteEditModule
import app.noteedit.presentation.NoteEditNavigator
import app.noteedit.presentation.NoteEditStateConverter
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.hideKeyboardFromFragment
import app.core.fragments.showKeyboardFromFragment
import app.core.fragments.withSavedState
import navigation.fragment.BackPressHandler
import app.note.edit.EditEvent
import app.note.edit.LoadState
import app.note.edit.NoteEditState
import app.note.edit.SaveOutcome
import app.note.edit.ScreenEvent
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter

class NoteEditFragment :
    BaseFragment<
            NoteEditState,
            EditEvent,
            SaveOutcome,
            LoadState,
            NoteEditParcelable,
            NoteEditNavigator,
            NoteEditBinding,
            >(), BackPressHandler {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        NoteEditBinding.inflate(inflater, container, false)

    override fun createViewModel(): NoteEditNavigator {
        // The delegate is read once on return, so the view model is resolved here with the
        // fragment's current state passed in.
        val navigator: NoteEditNavigator by koinViewModel { parametersOf(state) }
        return navigator
    }

    override fun render(state: NoteEditState) {
        binding.header.bindState(state.header)
        binding.text.applyState(state.input)
        // The clear icon shows only for non-blank text, so text of just spaces has no icon
        // (View.NO_ID).
        binding.text.setEndIcon(if (state.text.isNotBlank()) R.drawable.ic_cancel_input else View.NO_ID)
        binding.proceed.applyState(state.saveButton)
        binding.error.render(state.errorState)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()

        // The listeners below capture this local reference instead of reading the property on
        // every call.
        val binding = binding
        binding.header.onBackClick = {
            viewModel.onBackPressed()
        }
        // The proceed button sends ScreenEvent.Action2.Delete rather than an EditEvent.
        binding.proceed.setOnClickListener {
            viewModel.dispatch(ScreenEvent.Action2.Delete)
        }
        binding.error.onActionClick = { viewModel.dispatch(EditEvent.NoOp) }

        // This runs on every error render: the error drawable is used while an error is shown,
        // otherwise a plain white color.
        binding.error.onRenderError = {
            binding.root.background = if (binding.error.isErrorShown) {
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_screen_error)
            } else {
                ColorDrawable(ContextCompat.getColor(requireContext(), R.color.ui_white_bg))
            }
        }

        // Dispatching empty text makes the next render drop the clear icon, per the blank check in
        // render.
        binding.text.onIconClick = {
            viewModel.dispatch(ScreenEvent.TextChanged("")) }

        binding.text.onStateChanged = { viewModel.dispatch(EditEvent.OnInputFieldChanged(it)) }

        binding.text.setEndIconColor(R.color.ui_black_coral)
    }

    override fun applyStatusBarStyle() {
        // The status bar color follows the error visibility in the same way as the root
        // background, while the navigation bar always stays white.
        WindowFlagsOptions(
            statusBarColorRes = if (binding.error.isErrorShown) {
                R.color.ui_error_light
            } else R.color.ui_white_bg,
            navigationBarColorRes = R.color.ui_white_bg,
        ).applyTo(requireActivity().window)
    }

    override fun handleEvent(event: SaveOutcome) {
        when (event) {
            is SaveOutcome.SaveError -> {
                showError(event.error)
            }
            is SaveOutcome.Saved -> {
                val textView = binding.text.textView
                // Focus the input after the messages already queued (the loaded note's state among
                // them, else the focus sends back the input's text from before it), then open the keyboard
                textView.post(
                    Runnable {
                        textView.requestFocus()
                        showKeyboardFromFragment()
                    }
                )
            }
        }
    }

    /**
     * The presenter shares the fragment's type parameters except the binding and is looked up in
     * the fragment's Koin scope by the module's qualifier.
     */
    override fun createPresenter() : Presenter<NoteEditState, EditEvent, SaveOutcome, LoadState, NoteEditParcelable, NoteEditNavigator> {
        val qualifier = NoteEditModule.noteEditQualifier
        return getKoinScope().get(qualifier = qualifier)
    }

    override fun onPause() {
        // Hiding the keyboard before super.onPause stops it staying open after the screen leaves
        // the foreground.
        hideKeyboardFromFragment()
        super.onPause()
    }

    companion object {
        /**
         * The state is converted to NoteEditParcelable and attached as the fragment's saved state,
         * which is where createViewModel later reads it.
         */
        fun newInstance(state: NoteEditState) =
            NoteEditFragment().withSavedState(NoteEditStateConverter.toParcelable(state))
    }
}
