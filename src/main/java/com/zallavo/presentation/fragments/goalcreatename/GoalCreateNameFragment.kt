/*
 * Runs the goal-creation form where the user types a name and a comment. Text watchers turn each
 * edit into a GoalEvent for the view model. render pushes the state's name and comment back into
 * the fields with the watchers briefly removed, and enables proceed from isGoalNameNotBlank. The
 * view model comes from Koin, and the presenter comes from the Koin scope under
 * GoalCreateNameModule.qualifier. Watchers are added in setUpViews and removed in onDestroyView,
 * so they live only as long as the view.
 */
package com.zallavo.presentation.fragments.goalcreatename

import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding2.GoalCreateNameBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.setTextIfChanged
import app.core.fragments.withSavedState
import goal.GoalChange
import goal.GoalCreateNameState
import goal.GoalEvent
import app.presentation.goalcreatename.GoalCreateNameModule
import app.presentation.goalcreatename.GoalCreateNameNavigator
import app.presentation.goalcreatename.toParcelable
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import mvi.Presenter
import ui.text.SimpleTextWatcher

class GoalCreateNameFragment : BaseFragment<
    GoalCreateNameState,
    GoalEvent,
    app.mvi.Event,
    GoalChange,
    GoalCreateNameStateParcelable,
    GoalCreateNameNavigator,
    GoalCreateNameBinding>() {

    companion object {
        fun newInstance(): GoalCreateNameFragment {
            val fragment = GoalCreateNameFragment()
            // A new screen always starts from the default values of GoalCreateNameState.
            val state = GoalCreateNameState()
            return fragment.withSavedState(state.toParcelable())
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ) = GoalCreateNameBinding.inflate(
        inflater,
        parent,
        false)

    override fun createViewModel() =
        viewModel<GoalCreateNameNavigator>().value

    override fun createPresenter() =
        getKoinScope().get<Presenter<
            GoalCreateNameState,
            GoalEvent,
            app.mvi.Event,
            GoalChange,
            GoalCreateNameStateParcelable,
            GoalCreateNameNavigator>>(GoalCreateNameModule.qualifier)

    override fun setUpViews() {

        view?.applyImeAndNavInsets()

        binding.apply {
            progressNavigationBar.navBar.setOnClickListener(::onBackClicked)
            // The progress is fixed at 33 and set once per view, unlike the values render
            // reapplies.
            progressNavigationBar.progress.setProgress(33)
            vFormTitle.setText(provider.getString(R.string.goal_create_name_title))
            vName.setHint(provider.getString(R.string.goal_create_name_hint_name))
            // editText is nullable, so a field without one gets no listener and its edits are
            // never dispatched.
            vName.editText?.addTextChangedListener(nameWatcher)

            vComment.setHint(provider.getString(R.string.goal_create_name_hint_comment))
            vComment.editText?.addTextChangedListener(commentWatcher)

            vProceed.setText(provider.getString(R.string.goal_create_name_proceed))
            vProceed.setOnClickListener(::onProceedClicked)
        }
    }

    override fun render(state: GoalCreateNameState) {

        // Watchers are detached while the text is set so rendering does not dispatch a change back.
        binding.vName.apply {
            editText?.run {
                removeTextChangedListener(nameWatcher)
                setTextIfChanged(state.goalName)
                addTextChangedListener(nameWatcher)
            }
        }

        binding.vComment.apply {
            editText?.run {
                removeTextChangedListener(commentWatcher)
                setTextIfChanged(state.goalComment)
                addTextChangedListener(commentWatcher)
            }
        }

        binding.vProceed.isEnabled = state.isGoalNameNotBlank
    }

    /**
     * Declared below setUpViews but initialized during construction, so the watcher exists before
     * setUpViews attaches it. The same instance is needed for both add and remove.
     */
    private val nameWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            viewModel.dispatch(GoalEvent.OnGoalNameChange(s.toString()))
        }
    }

    private val commentWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            viewModel.dispatch(GoalEvent.OnGoalCommentChange(s.toString()))
        }
    }

    /**
     * Both watchers are removed before super.onDestroyView runs, while binding is still read here,
     * so the old fields stop dispatching to viewModel.
     */
    override fun onDestroyView() {
        binding.vName.editText?.removeTextChangedListener(nameWatcher)
        binding.vComment.editText?.removeTextChangedListener(commentWatcher)

        super.onDestroyView()
    }

    private fun onBackClicked(v: View) {
        viewModel.onBackPressed()
    }

    private fun onProceedClicked(v: View) {
        // Proceed dispatches GoalEvent.Reset. The button can only be clicked after render has
        // enabled it.
        viewModel.dispatch(GoalEvent.Reset)
    }
}
