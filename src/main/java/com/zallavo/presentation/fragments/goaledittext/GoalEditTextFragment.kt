/*
 * Lets the user edit one text field of a goal, its name or its comment, through a presenter.
 * Typing sends OnTextChange events, the save button sends Dismiss, and the close icon goes through
 * the presenter's back handling. Each state the presenter emits comes back through render, which
 * sets the title, the length limit and the save button. Failures arrive in handleEvent. create
 * stores the starting state as a parcelable, and createParameters passes the fragment's state to
 * the view model when it is built.
 */
package com.zallavo.presentation.fragments.goaledittext

import android.text.Editable
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.ui.binding2.GoalEditTextBinding

import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.hideKeyboardFromFragment
import app.core.fragments.withSavedState

import app.goal.state.GoalError
import app.goal.state.GoalEditTextState
import app.goal.state.GoalEvent
import app.goal.state.GoalResult

import app.goaledit2.GoalEditTextModule
import app.goaledit2.GoalEditTextPresenter
import app.goaledit2.toParcelable

import ui.text.SimpleTextWatcher

import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R

import mvi.Presenter

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class GoalEditTextFragment : BaseFragment<
        GoalEditTextState,
        GoalEvent,
        GoalError,
        GoalResult,
        GoalEditTextStateParcelable,
        GoalEditTextPresenter,
        GoalEditTextBinding>() {

    companion object {
        fun create(state: GoalEditTextState): GoalEditTextFragment =
            GoalEditTextFragment().withSavedState(state.toParcelable())
    }

    private val textWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            // Sends the whole current text after every change, not the changed part.
            viewModel.dispatch(GoalEvent.OnTextChange(editable.toString()))
        }
    }

    private fun onCloseClicked(view: View) {
        // Close does not dispatch an event; it goes through the presenter's back handling.
        viewModel.onBackPressed()
    }

    private fun onSaveClicked(view: View) {
        // Sends no text, because the presenter has already received it through OnTextChange
        // events.
        viewModel.dispatch(GoalEvent.Dismiss)
    }

    private fun createParameters() = parametersOf(state)

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.run {
            navBar.run {
                setBackIcon(R.drawable.ic_close)
                setOnClickListener(::onCloseClicked)
            }
            text.run {
                setText(state.text)
                // Puts the cursor after the prefilled text.
                setSelection(state.text.length)
                // The watcher is attached after setText, so the initial fill does not dispatch an
                // OnTextChange.
                addTextChangedListener(textWatcher)
            }
            save.run {
                text = provider.getString(R.string.goal_edit_text_save)
                setOnClickListener(::onSaveClicked)
            }
        }
    }

    override fun createPresenter(): Presenter<
            GoalEditTextState,
            GoalEvent,
            GoalError,
            GoalResult,
            GoalEditTextStateParcelable,
            GoalEditTextPresenter> =
        getKoinScope().get(GoalEditTextModule.qualifier)

    override fun handleEvent(event: GoalError) {
        when (event) {
            is GoalError.UpdateGoalError -> showError(event.error)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        GoalEditTextBinding.inflate(inflater, container, false)

    /**
     * The parameters lambda is used only when the view model has to be created, so a retained
     * presenter keeps its own state.
     */
    override fun createViewModel(): GoalEditTextPresenter =
        viewModel<GoalEditTextPresenter>(parameters = ::createParameters).value

    override fun render(state: GoalEditTextState) {
        binding.run {
            navBar.setTitle(provider.getString(
                when (state.mode) {
                    GoalEditTextState.EditMode.NAME -> R.string.goal_edit_text_title_edit_name
                    // Uses the edit title when the goal already has a comment; when it is null,
                    // takeIf yields null and the elvis picks the add title.
                    GoalEditTextState.EditMode.COMMENT -> R.string.goal_edit_text_title_edit_comment.takeIf {
                        state.goal.comment != null
                    } ?: R.string.goal_edit_text_title_add_comment
                }
            ))
            // Only LengthFilter entries already on the field are swapped for a new limit (200 for
            // NAME, 1000 for COMMENT), and other filters are kept. If the field has no
            // LengthFilter, no limit is applied.
            text.filters = text.filters.map { filter ->
                when (filter) {
                    is InputFilter.LengthFilter -> InputFilter.LengthFilter(
                        when (state.mode) {
                            GoalEditTextState.EditMode.NAME -> 200
                            GoalEditTextState.EditMode.COMMENT -> 1000
                        }
                    )
                    else -> filter
                }
            }.toTypedArray()
            save.run {
                isEnabled = state.isSubmittable
                setInProgress(state.inProgress)
            }
        }
    }

    override fun onPause() {
        // Hides the keyboard before super.onPause, so it closes whenever the screen is left.
        hideKeyboardFromFragment()
        super.onPause()
    }
}
