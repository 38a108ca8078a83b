package com.zallavo.presentation.fragments.text

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.mvi.ViewState
import mvi.Presenter
import app.ui.binding2.NavBarTextBinding
import com.zallavo.presentation.core.views.BaseFragment
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import text.TextInteractor
import text.TextModule
import text.state.TextAction
import text.state.TextState
import text.toParcelable

class TextFragment : BaseFragment<TextState, TextAction, app.mvi.Event, text.state.TextEvent, TextStateParcelable, TextInteractor, NavBarTextBinding>() {

    override fun setUpViews() {
        view?.applyImeAndNavInsets()

        binding.navBar.setOnClickListener { handleClick(view = it) }
        // Without LinkMovementMethod, links in the HTML spans would show but taps on them would do
        // nothing.
        binding.text.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun createPresenter(): Presenter<TextState, TextAction, app.mvi.Event, text.state.TextEvent, TextStateParcelable, TextInteractor> {
        return getKoinScope().get(qualifier = TextModule.qualifier)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): NavBarTextBinding {
        return NavBarTextBinding.inflate(inflater, container, false)
    }

    fun renderState(state: TextState) = with(binding) {
        // Compact mode separates block elements with one newline instead of two.
        text.text = HtmlCompat.fromHtml(state.text, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    // Koin view model owned by this fragment, built with the fragment's saved state as parameter
    override fun createViewModel(): TextInteractor {
        return viewModel<TextInteractor>(parameters = { createParameters() }).value
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including a return from the back stack, not only on first display.
        viewModel.dispatch(TextAction.Resolved.Empty)
    }

    override fun render(state: TextState) {
        // Throws ClassCastException if the view model emits any state other than TextState.
        renderState(state = state as TextState)
    }

    private fun handleClick(view: View) {
        viewModel.onBackPressed()
    }

    companion object Factory {

        fun newInstance(state: TextState): TextFragment {
            // The state is stored as a parcelable in the saved state, which createParameters later
            // hands to the view model.
            return TextFragment().withSavedState(state.toParcelable())
        }

        private fun TextFragment.createParameters(): ParametersHolder {
            return parametersOf(state)
        }
    }
}
