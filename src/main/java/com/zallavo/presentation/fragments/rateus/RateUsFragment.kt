/*
 * Runs a full-screen rating and review screen. It builds its binding and gets a view model from
 * Koin, passing the fragment's state as the parameter. It also gets a presenter from the
 * fragment's Koin scope under RateUsModule's qualifier. Taps, rating changes and review edits are
 * sent to the view model as actions. render writes each RateUsViewState back into the same
 * widgets, and handleEvent shows save errors. newInstance turns a view state into a
 * RateUsParcelable through RateUsParcelMapper and attaches it with withSavedState.
 */
package com.zallavo.presentation.fragments.rateus

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.hideKeyboardFromFragment
import app.core.fragments.showKeyboardFromFragment
import app.core.fragments.withSavedState
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import rateus3.RateUsModule
import rateus3.RateUsV2Presenter
import rateus3.RateUsParcelMapper
import ratereview.ui.InputAction
import ratereview.ui.RateUsAction
import ratereview.ui.RateUsViewState
import ratereview.ui.ReviewEffect
import ratereview.ui.SaveState
import app.ui.binding2.RateUsBinding

class RateUsFragment :
    BaseFragment<
        RateUsViewState,
        InputAction,
        SaveState,
        ReviewEffect,
        RateUsParcelable,
        RateUsV2Presenter,
        RateUsBinding
    >() {

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): RateUsBinding {
        // Passing false means the parent only supplies layout params, and the fragment framework
        // attaches the view itself.
        return RateUsBinding.inflate(inflater, parent, false)
    }

    override fun createViewModel(): RateUsV2Presenter {
        return getViewModel {
            // The fragment's state becomes the injected parameter of the view model's Koin
            // definition.
            parametersOf(state)
        }
    }

    override fun createPresenter(): Presenter<
        RateUsViewState,
        InputAction,
        SaveState,
        ReviewEffect,
        RateUsParcelable,
        RateUsV2Presenter
            > {
        // The lookup goes through RateUsModule.qualifier, so a presenter registered under another
        // qualifier, such as the dialog's, is not picked.
        return getKoinScope().get(qualifier = RateUsModule.qualifier)
    }

    override fun applyStatusBarStyle() {
        // requireActivity throws if the fragment is not attached, so this must run while it is.
        val window = requireActivity().window
        val options =
            WindowFlagsOptions(
                statusBarColorRes = R.color.ui_white_bg,
                navigationBarColorRes = R.color.ui_white_bg
            )
        options.applyTo(window)
    }

    override fun setUpViews() {
        // The ?. skips inset handling when the fragment has no view yet.
        view?.applyImeAndNavInsets()

        with(binding) {
            vRateUsHeader.onBackClick = {
                viewModel.onBackPressed()
            }

            vRateUsProceed.setOnClickListener {
                viewModel.dispatch(RateUsAction.SimpleAction.ThirdSimpleAction)
            }

            vRateUsRatingBar.setOnRatingChangeListener { _, rating, fromUser ->
                if (fromUser) {
                    // toInt truncates, so a rating of 3.5 is dispatched as 3.
                    viewModel.dispatch(RateUsAction.OnRatingChanged(rating.toInt()))
                }
            }

            // The end icon clears the review by dispatching an empty text. render shows the icon
            // only while the text is non-blank.
            vRateUsReviewText.onIconClick = { viewModel.dispatch(RateUsAction.OnTextChanged("")) }

            vRateUsReviewText.onStateChanged = { viewModel.dispatch(InputAction.OnInputChanged(it)) }

            // Focus the review input and open the keyboard once the field is about to be drawn.
            vRateUsReviewText.textView.apply {
                // doOnPreDraw runs once, when the field has been laid out, so focus and the
                // keyboard request land on a measured view.
                doOnPreDraw {
                    requestFocus()
                    showKeyboardFromFragment()
                }
            }

            vRateUsReviewText.setEndIconColor(R.color.ui_black_coral)
        }
    }

    override fun handleEvent(event: SaveState) {
        // SaveErrorState is the only case handled. Any other SaveState would need a branch here.
        when (event) {
            is SaveState.SaveErrorState -> showError(event.error)
        }
    }

    override fun render(state: RateUsViewState): Unit = with(binding) {
        vRateUsHeader.bindState(state.header)
        vRateUsRatingBar.setRating(state.rating.toFloat())
        // While a save is in progress the bar becomes an indicator, so the user cannot change the
        // rating mid-save.
        vRateUsRatingBar.setIsIndicator(state.saveInProgress)
        vRateUsReviewText.applyState(state.inputText)
        // -1 is passed when there is no icon to show. Text of only spaces, such as "  ", counts as
        // blank and shows no cancel icon.
        vRateUsReviewText.setEndIcon(if (state.text.isNotBlank()) R.drawable.ic_cancel_input else -1)
        vRateUsProceed.applyState(state.proceedButton)
    }

    override fun onPause() {
        // The keyboard that setUpViews opens is hidden before the base onPause runs.
        hideKeyboardFromFragment()
        super.onPause()
    }

    companion object {
        fun newInstance(state: RateUsViewState): RateUsFragment {
            val parcelable = RateUsParcelMapper.toParcelable(state)
            // The mapped parcelable is attached to the new fragment, which later hands it to Koin
            // in createViewModel.
            return RateUsFragment().withSavedState(parcelable)
        }
    }
}
