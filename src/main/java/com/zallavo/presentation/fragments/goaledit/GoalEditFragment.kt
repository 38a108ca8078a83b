/*
 * A fragment that shows a goal's edit screen. It routes user actions to the presenter as intents,
 * draws each new state, and shows errors from events. The presenter and view model come from Koin;
 * the view model is built with the fragment's saved state. Click handlers dispatch intents to the
 * view model, which answers through render and handleEvent. The fragment also acts as the listener
 * for confirmation dialogs attached to its child fragment manager, turning a confirmation into
 * ConfirmIntent.
 */
package com.zallavo.presentation.fragments.goaledit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.createViewModelLazy
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.goaledit.GoalEditModule
import app.goaledit.GoalEditPresenter
import app.goaledit.toParcelable
import app.ui.binding2.GoalEditBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import mvi.Presenter
import goals.Goal
import app.goaledit.model.GoalEditEffect
import app.goaledit.model.GoalEditEvent
import app.goaledit.model.GoalEditIntent
import app.goaledit.model.GoalEditState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf

class GoalEditFragment :
    BaseFragment<
            GoalEditState,
            GoalEditIntent,
            GoalEditEvent,
            GoalEditEffect,
            GoalEditParcelable,
            GoalEditPresenter,
            GoalEditBinding>(), TordaNiaConfirmationDialog.ConfirmationListener {

    companion object {
        /**
         * The saved state holds a GoalEditState built only from the id and converted with
         * toParcelable; withSavedState attaches it to the new fragment.
         */
        fun create(id: String): GoalEditFragment {
            return withSavedState(GoalEditFragment(), GoalEditState(id).toParcelable())
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): GoalEditBinding {
        return GoalEditBinding.inflate(inflater, container, false)
    }

    /**
     * Resolved from the Koin scope with the module's qualifier and no parameters, so the qualifier
     * alone picks the presenter binding.
     */
    override fun createPresenter(): Presenter<GoalEditState, GoalEditIntent, GoalEditEvent, GoalEditEffect, GoalEditParcelable, GoalEditPresenter> {
        val qualifier = GoalEditModule.qualifier
        return getKoinScope().get(clazz = Presenter::class, qualifier = qualifier, parameters = null)
    }

    /**
     * The store comes from this fragment, so an existing GoalEditPresenter in its ViewModelStore
     * is reused. The parametersOf(state) lambda then runs only when the factory actually builds a
     * new one. Reading value forces creation now rather than on first use.
     */
    @OptIn(KoinInternalApi::class)
    override fun createViewModel(): GoalEditPresenter {
        val parameters: ParametersDefinition = { parametersOf(state) }
        val ownerProducer: () -> Fragment = { this }
        val createViewModelLazy = createViewModelLazy(
            GoalEditPresenter::class,
            storeProducer = { ownerProducer().viewModelStore },
            factoryProducer = {
                getViewModelFactory(
                    ownerProducer(),
                    GoalEditPresenter::class,
                    null,
                    parameters,
                    null,
                    getKoinScope()
                )
            }
        )
        return createViewModelLazy.value
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        val binding = binding
        setupHeader()
        // The progress overlay is hidden once here and never touched by render.
        binding.overlayProgress.progress.visibility = View.GONE
        binding.swipeToRefreshContainer.setOnRefreshListener(::onRefreshRequested)
        binding.name.icon.setImageResource(R.drawable.ic_arrow_right_tailless)
        binding.name.first.text = provider.getString(R.string.goal_edit_name_title)
        binding.name.setOnClickListener(::onNameClicked)
        binding.addNote.setOnClickListener(::onNoteClicked)
        binding.elmeLin.title.text = provider.getString(R.string.goal_edit_auto_topup)
        binding.closeGoal.text = provider.getString(R.string.goal_edit_close)
        binding.closeGoal.setOnClickListener(::onCloseClicked)
    }

    /**
     * Every field is reset from the state on each call. For example, a null error hides the error
     * container, and isClosing = true disables the close button until the state changes.
     */
    override fun render(state: GoalEditState) {
        val binding = binding
        binding.swipeToRefreshContainer.isRefreshing = state.isRefreshing
        binding.builtinErrorContainer.visibility = if (state.error != null) View.VISIBLE else View.GONE
        binding.builtinErrorContainer.error = state.error
        binding.closeGoal.isEnabled = !state.isClosing
        // A null goal leaves the name and note texts from the previous render in place.
        bindGoal(state.goal)
    }

    /**
     * The when is returned as an expression, so it must be exhaustive; a new GoalEditEvent subtype
     * needs a branch here to compile.
     */
    override fun handleEvent(event: GoalEditEvent) {
        return when (event) {
            is GoalEditEvent.GoalEditEventShowError -> showError(event.error)
        }
    }

    /**
     * The attach listener is registered before child fragments attach, so a confirmation dialog
     * restored by the child fragment manager gets this fragment as its listener again. The dialog
     * itself clears its listener in onDetach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        childFragmentManager.addFragmentOnAttachListener(::onAttachFragment)
    }

    /**
     * Called from the confirmation dialog's positive button.
     */
    override fun onConfirmed() {
        viewModel.dispatch(GoalEditIntent.ConfirmIntent)
    }

    private fun bindGoal(goal: Goal?) {
        if (goal ==  null) {
            return
        }
        val binding = binding
        // A goal with no comment shows the add-note title, and any non-null comment shows the
        // edit-note title.
        binding.addNote.title.text = provider.getString(
            if (goal.comment == null) R.string.goal_edit_add_note else R.string.goal_edit_edit_note
        )
        binding.name.second.text = goal.name
    }

    private fun setupHeader() {
        val navBar = binding.navBar
        navBar.setTitle(provider.getString(R.string.goal_edit_header))
        navBar.setOnClickListener(::onHeaderClicked)
    }

    private fun onHeaderClicked(view: View) {
        viewModel.onBackPressed()
    }

    private fun onRefreshRequested() {
        viewModel.dispatch(GoalEditIntent.NoteIntent.SaveIntent)
    }

    private fun onNameClicked(view: View) {
        viewModel.dispatch(GoalEditIntent.NameEditIntent)
    }

    private fun onNoteClicked(view: View) {
        viewModel.dispatch(GoalEditIntent.NoteEditIntent)
    }

    private fun onCloseClicked(view: View) {
        viewModel.dispatch(GoalEditIntent.CloseIntent)
    }

    private fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        logger.info("onAttachFragment: $fragment")
        // Only confirmation dialogs are wired to this fragment; other child fragments are just
        // logged.
        if (fragment is TordaNiaConfirmationDialog) {
            fragment.setListener(this)
        }
    }
}
