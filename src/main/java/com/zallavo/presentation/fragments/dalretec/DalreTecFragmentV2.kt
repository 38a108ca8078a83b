/*
 * Shows a description text with an OK button built on the Button widget, and tapping OK goes
 * through the view model's back handling. The overrides are hooks that BaseFragment calls at its
 * own points in the lifecycle. The view model and presenter are resolved through Koin, with the
 * view model taking the fragment's state as its parameter. A create factory builds the fragment
 * from a DalreTecState by storing it as saved state, so callers do not set up arguments
 * themselves.
 */
package com.zallavo.presentation.fragments.dalretec

import android.view.LayoutInflater
import android.view.ViewGroup

import app.dalretec.DalreTec
import app.dalretec.DalreTecEvent
import app.dalretec.DalreTecState
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.ui.binding2.DalreTecBinding2

import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R

import mvi.Presenter

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import ui.dalretec.DalreTecModule
import ui.dalretec.DalreTecPresenter
import ui.dalretec.toParcelable

internal class DalreTecFragmentV2 :
    BaseFragment<
        DalreTecState,
        DalreTec,
        app.mvi.Event,
        DalreTecEvent,
        DalreTecParcelable,
        DalreTecPresenter,
        DalreTecBinding2>() {

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DalreTecBinding2 {
        return DalreTecBinding2.inflate(inflater, container, false)
    }

    companion object {

        fun create(state: DalreTecState): DalreTecFragmentV2 {
            // A fresh instance is given the state converted by toParcelable through
            // withSavedState, and that instance is returned.
            return DalreTecFragmentV2().withSavedState(state.toParcelable())
        }
    }

    override fun createViewModel(): DalreTecPresenter {
        // .value resolves the lazy Koin delegate at once, passing the current state as the
        // constructor parameter.
        return viewModel<DalreTecPresenter> { parametersOf(state) }.value
    }

    override fun createPresenter(): Presenter<DalreTecState, DalreTec, app.mvi.Event, DalreTecEvent, DalreTecParcelable, DalreTecPresenter> {
        // A presenter must be declared under DalreTecModule.qualifier in this fragment's Koin
        // scope.
        return this.getKoinScope().get(qualifier = DalreTecModule.qualifier)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        // The widget receives its title and its loading flag together in one State, with loading
        // off from the start.
        binding.okButton.applyState(
            Button.State(
                title = provider.getString(R.string.button_ok_thanks),
                loading = false
            )
        )
        binding.okButton.setOnClickListener { v -> onOkClicked() }
    }

    private fun onOkClicked() {
        viewModel.onBackPressed()
    }

    override fun render(state: DalreTecState) {
        super.render(state)
        // The description is applied only after the base rendering has run.
        binding.description.text = state.dalreTecDescription
    }
}
