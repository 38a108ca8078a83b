/*
 * Shows the screen that follows creating a goal. The title is built from the goal's name. Either a
 * set-up/later pair or a single done button is shown, depending on isElmeLinSuggestionVisible.
 * newInstance attaches an EvvoZoState in parcelable form. Koin builds the view model with the
 * fragment's state and fetches the presenter under EvvoZoModule.qualifier. setUpViews wires texts
 * and listeners once, render reapplies title, progress and visibility for each state, and each
 * button dispatches an ElmeLinState value.
 */
package com.zallavo.presentation.fragments.evvozo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.elmelin.ElmeLinEvent
import app.elmelin.ElmeLinState
import app.elmelin.EvvoZoState
import app.ui.binding2.EvvoZoBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import evvozo.EvvoZoModule
import evvozo.EvvoZoPresenter
import evvozo.toParcelable
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter

class EvvoZoFragment : BaseFragment<
    EvvoZoState,
    ElmeLinState,
    app.mvi.Event,
    ElmeLinEvent,
    EvvoZoStateParcelable,
    EvvoZoPresenter,
    EvvoZoBinding>() {

    companion object {
        fun newInstance(model: EvvoZoState): EvvoZoFragment {
            val fragment = EvvoZoFragment()
            val state = model
            // The state is converted with toParcelable before being attached, matching the
            // EvvoZoStateParcelable type parameter.
            return fragment.withSavedState(state.toParcelable())
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ) = EvvoZoBinding.inflate(
        inflater,
        parent,
        false)

    /**
     * createParameters is passed by reference and called when .value forces creation, handing the
     * current state to the EvvoZoPresenter definition.
     */
    override fun createViewModel() =
        viewModel<EvvoZoPresenter>(parameters = ::createParameters).value

    private fun createParameters() =
        parametersOf(state)

    override fun createPresenter() =
        getKoinScope().get<Presenter<
            EvvoZoState,
            ElmeLinState,
            app.mvi.Event,
            ElmeLinEvent,
            EvvoZoStateParcelable,
            EvvoZoPresenter>>(EvvoZoModule.qualifier)

    override fun setUpViews() {

        view?.applyImeAndNavInsets()

        binding.apply {
            progressNavBar.navBar.setActionVisible(false)
            description.setText(provider.getString(R.string.goal_create_success_description))

            setUpButton.setText(provider.getString(R.string.goal_create_success_set_up))
            setUpButton.setOnClickListener(::onSetUpClicked)

            laterButton.setText(provider.getString(R.string.goal_create_success_later))
            laterButton.setOnClickListener(::onLaterClicked)

            doneButton.setText(provider.getString(R.string.goal_create_success_done))
            doneButton.setOnClickListener(::onDoneClicked)
        }
    }

    override fun render(state: EvvoZoState) {

        // The bar shows 60 while the suggestion is still offered and 100 when it is not, so the
        // same flag also marks the step.
        binding.progressNavBar.progress.setProgress(
            if (state.isElmeLinSuggestionVisible) 60 else 100)

        // Names longer than 80 characters are shortened and shown with the long-title text.
        binding.screenTitle.setText(
            with(state.goal.name) {
                // For example, a 100-character name keeps its first 80 characters, then trim drops
                // spaces at either end, so the shown text may be shorter than 80.
                if (this.count() > 80) {
                    provider.getString(
                        R.string.goal_create_success_title_long,
                        this.take(80).trim())
                } else {
                    provider.getString(
                        R.string.goal_create_success_title,
                        this)
                }
            })

        binding.description.apply {
            visibility = if (state.isElmeLinSuggestionVisible) View.VISIBLE else View.GONE
        }

        binding.setUpButton.apply {
            visibility = if (state.isElmeLinSuggestionVisible) View.VISIBLE else View.GONE
        }

        binding.laterButton.apply {
            visibility = if (state.isElmeLinSuggestionVisible) View.VISIBLE else View.GONE
        }

        // Done is the inverse of the three views above: with the flag true only description, set
        // up and later show, and with it false only done shows.
        binding.doneButton.apply {
            visibility = if (state.isElmeLinSuggestionVisible) View.GONE else View.VISIBLE
        }
    }

    /**
     * Set up sends Completed, later sends Pending and done sends Idle; the clicked View is not
     * used.
     */
    private fun onSetUpClicked(v: View) {
        viewModel.dispatch(ElmeLinState.Completed)
    }

    private fun onLaterClicked(v: View) {
        viewModel.dispatch(ElmeLinState.Pending)
    }

    private fun onDoneClicked(v: View) {
        viewModel.dispatch(ElmeLinState.Idle)
    }
}
