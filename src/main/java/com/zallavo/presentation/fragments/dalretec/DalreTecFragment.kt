/*
 * Shows a description text and an OK button, and tapping OK routes to the view model's back
 * handling. The overrides are hooks of BaseFragment, which decides when each one runs. Those hooks
 * are binding inflation, view model lookup, presenter lookup, view setup and rendering. The view
 * model and presenter both come from Koin. Each render call copies the state's description into
 * the layout.
 */
package com.zallavo.presentation.fragments.dalretec

import android.view.LayoutInflater
import android.view.ViewGroup

import app.dalretec.DalreTec
import app.dalretec.DalreTecEvent
import app.dalretec.DalreTecState
import app.core.fragments.applyImeAndNavInsets
import app.ui.binding2.DalreTecBinding

import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R

import mvi.Presenter

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import ui.dalretec.DalreTecModule
import ui.dalretec.DalreTecPresenter

internal class DalreTecFragment :
    BaseFragment<
        DalreTecState,
        DalreTec,
        app.mvi.Event,
        DalreTecEvent,
        DalreTecParcelable,
        DalreTecPresenter,
        DalreTecBinding>() {

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DalreTecBinding {
        // Passing false for attachToRoot leaves attaching the inflated view to the fragment
        // machinery, which adds it to the container itself.
        return DalreTecBinding.inflate(inflater, container, false)
    }

    companion object {}

    override fun createViewModel(): DalreTecPresenter {
        // The inherited state is passed to Koin as the view model's construction parameter, and
        // .value resolves the lazy delegate immediately.
        return viewModel<DalreTecPresenter> { parametersOf(state) }.value
    }

    override fun createPresenter(): Presenter<DalreTecState, DalreTec, app.mvi.Event, DalreTecEvent, DalreTecParcelable, DalreTecPresenter> {
        // The presenter is looked up in this fragment's Koin scope under DalreTecModule.qualifier.
        return this.getKoinScope().get(qualifier = DalreTecModule.qualifier)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.okButton.text = provider.getString(R.string.button_ok_thanks)
        binding.okButton.setOnClickListener { v -> onOkClicked() }
    }

    private fun onOkClicked() {
        // OK is treated as a back press.
        viewModel.onBackPressed()
    }

    override fun render(state: DalreTecState) {
        super.render(state)
        // The description is set after super.render.
        binding.description.text = state.dalreTecDescription
    }
}
