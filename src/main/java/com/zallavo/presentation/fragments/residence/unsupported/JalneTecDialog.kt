/*
 * Shows a bottom sheet with a fixed image, plus a title, a description and a proceed button that
 * all come from JalneTecState. It is built through create with the parcelable form of that state.
 * The presenter and view model come from Koin, and the view model receives the state. The close
 * button and the proceed button each call the view model's onBackPressed directly and do not
 * dispatch an action. Each new state is drawn with a delayed transition, so changes to the text
 * and button animate.
 */
package com.zallavo.presentation.fragments.residence.unsupported

import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding2.JalneTecBinding
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.wallet.R
import country.JalneTecState
import app.jalnetec.JalneTecModule
import app.jalnetec.JalneTecViewModel
import app.jalnetec.toParcelable
import app.mvi.Event
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import mvi.Presenter

class JalneTecDialog : BaseBottomSheetDialogFragment<JalneTecState, country.ProceedAction, Event, country.JalneTecAction, JalneTecStateParcelable, JalneTecViewModel, JalneTecBinding>() {

    companion object {
        fun create(state: JalneTecState): JalneTecDialog {
            val fragment = JalneTecDialog()
            return fragment.withSavedState(state.toParcelable())
        }
    }

    override fun getTheme(): Int {
        return R.style.ui_BottomSheetDialog
    }

    override fun setupViews() {
        view?.applyImeAndNavInsets()
        binding.closeButton.setOnClickListener {
            onDismissClicked()
        }
        binding.proceedButton.setOnClickListener {
            onProceedClicked()
        }
    }

    override fun render(state: JalneTecState) {
        renderState(state)
    }

    override fun createPresenter(): Presenter<JalneTecState, country.ProceedAction, Event, country.JalneTecAction, JalneTecStateParcelable, JalneTecViewModel> {
        // The JalneTecModule qualifier picks this dialog's presenter binding from the fragment's
        // Koin scope.
        return getKoinScope().get(qualifier = JalneTecModule.qualifier)
    }

    override fun createViewModel(): JalneTecViewModel {
        // The trailing lambda supplies the view model parameters, and Koin calls it only when it
        // creates a new instance.
        return getViewModel { createParametersHolder() }
    }

    /**
     * The cast gives access to onBackPressed on the concrete view model type.
     */
    private fun onProceedClicked() {
        (viewModel as JalneTecViewModel).onBackPressed()
    }

    private fun onDismissClicked() {
        (viewModel as JalneTecViewModel).onBackPressed()
    }

    fun renderState(state: JalneTecState) = with(binding) {
        // The transition has to start before the setters below run, because it records the layout
        // first and then animates the changes they make in this pass.
        TransitionManager.beginDelayedTransition(root)
        // The image is fixed and does not change with the state.
        image.setImageResource(R.drawable.img_not_available)
        title.text = state.title
        description.text = state.description
        // The button draws itself from its own state object, so the enabled and label handling
        // stays inside the widget.
        proceedButton.applyState(state.proceedButton)
    }

    private fun createParametersHolder(): ParametersHolder {
        return parametersOf(state)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): JalneTecBinding {
        return JalneTecBinding.inflate(inflater, container, false)
    }
}
