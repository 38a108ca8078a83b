/*
 * Shows the wallet-app instructions on BaseFragment. The type arguments make MiroMexView the
 * rendered state and MiroMexState the dispatched type, and Nothing fills the third slot. All texts
 * are fixed strings set once in setUpViews. The two buttons send OpenMarketClicked or CloseClicked
 * to MiroMexViewModel, which Koin builds from the fragment's state. The only saved value is
 * cardIssueFlow, written by newInstance.
 */
package com.zallavo.presentation.fragments.miromex

import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.miromex.MiroMexModule
import app.miromex.MiroMexViewModel
import app.miromex.model.MiroMexResult
import app.miromex.model.MiroMexState
import app.miromex.model.MiroMexView
import app.miromex.toParcelable
import app.ui.binding2.MiroMexBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * How to pay with the phone through the wallet app (MiroMexScreen): the instructions, a button to
 * the wallet app's store page and a close button.
 */
class MiroMexFragment : BaseFragment<
        MiroMexView,
        MiroMexState,
        Nothing,
        MiroMexResult,
        MiroMexStateParcelable,
        MiroMexViewModel,
        MiroMexBinding>() {

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        with(binding) {
            navBar.setTitle(provider.getString(R.string.how_to_gpay_title))
            // A tap on the nav bar counts as going back.
            navBar.setOnClickListener { viewModel.onBackPressed() }
            howToText.text = provider.getString(R.string.how_to_gpay_text)
            downloadHint.text = provider.getString(R.string.how_to_gpay_download_hint)
            openHint.text = provider.getString(R.string.how_to_gpay_open_hint)
            confirmHint.text = provider.getString(R.string.how_to_gpay_confirm_hint)
            openMarketButton.text = provider.getString(R.string.how_to_gpay_open_market_button)
            // The buttons dispatch MiroMexState values. What the market click opens is up to the
            // view model.
            openMarketButton.setOnClickListener { viewModel.dispatch(MiroMexState.OpenMarketClicked) }
            closeButton.text = provider.getString(R.string.how_to_gpay_close_button)
            closeButton.setOnClickListener { viewModel.dispatch(MiroMexState.CloseClicked) }
        }
    }

    override fun createPresenter(): Presenter<MiroMexView, MiroMexState, Nothing, MiroMexResult, MiroMexStateParcelable, MiroMexViewModel> =
        getKoinScope().get(MiroMexModule.qualifier)

    override fun createViewModel(): MiroMexViewModel = getViewModel(parameters = { parametersOf(state) })

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MiroMexBinding =
        MiroMexBinding.inflate(inflater, container, false)

    companion object {
        // isCardIssueFlow becomes MiroMexView.cardIssueFlow and is saved as MiroMexStateParcelable
        // through toParcelable. For example, newInstance(true) marks the card-issue flow.
        fun newInstance(isCardIssueFlow: Boolean): MiroMexFragment =
            MiroMexFragment().withSavedState(MiroMexView(cardIssueFlow = isCardIssueFlow).toParcelable())
    }
}
