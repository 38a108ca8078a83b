/*
 * Shows rate-us as a dialog. It uses the same view state and actions as the full screen, with
 * RateUsV1Presenter and RateUsDialogModule's qualifier. render switches between a review field and
 * a fixed description using shouldShowReview. It shows or hides the close button from the cancel
 * button state. handleEvent either shows a save error or starts the Google Play in-app review flow
 * from the manager and ReviewInfo in the event. When that flow completes, the dialog dispatches
 * FourthSimpleAction and asks the view model to finish with a result.
 */
package com.zallavo.presentation.fragments.rateus

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.zallavo.presentation.core.views.BaseDialogFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.core.fragments.withSavedState
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import rateus3.RateUsDialogModule
import rateus3.RateUsV1Presenter
import rateus3.RateUsParcelMapper
import ratereview.ui.InputAction
import ratereview.ui.RateUsAction
import ratereview.ui.RateUsViewState
import ratereview.ui.ReviewEffect
import ratereview.ui.ReviewResult
import ratereview.shouldShowReview
import app.ui.binding2.RateUsDialogBinding

class ReteUsDialogFragment :
    BaseDialogFragment<
        RateUsViewState,
        InputAction,
        ReviewResult,
        ReviewEffect,
        RateUsParcelable,
        RateUsV1Presenter,
        RateUsDialogBinding
    >() {

    // The binding is inflated with no parent because the dialog supplies its own window.
    override fun createBinding() = RateUsDialogBinding.inflate(LayoutInflater.from(requireContext()))

    override fun createViewModel(): RateUsV1Presenter {
        return getViewModel {
            parametersOf(state)
        }
    }

    override fun createPresenter(): Presenter<
        RateUsViewState,
        InputAction,
        ReviewResult,
        ReviewEffect,
        RateUsParcelable,
        RateUsV1Presenter
            > {
        return getKoinScope().get(qualifier = RateUsDialogModule.qualifier)
    }

    override fun setupViews(): Unit = with(binding) {
        // The description comes from scopedDependency rather than from the view state.
        description.text = scopedDependency.getString(R.string.rate_us_dialog_description)

        rateButton.setOnClickListener {
            viewModel.dispatch(RateUsAction.SimpleAction.ThirdSimpleAction)
        }

        closeButton.setOnClickListener {
            // The close button takes the same path as back navigation.
            viewModel.onBackPressed()
        }

        reviewField.onIconClick = {
            viewModel.dispatch(RateUsAction.OnTextChanged(""))
        }

        reviewField.onStateChanged = {
            viewModel.dispatch(InputAction.OnInputChanged(it))
        }

        reviewField.setEndIconColor(R.color.ui_black_coral)

        ratingBar.setOnRatingChangeListener { _, rating, fromUser ->
            if (fromUser) {
                viewModel.dispatch(RateUsAction.OnRatingChanged(rating.toInt()))
            }
        }
    }

    override fun handleEvent(event: ReviewResult) {
        when (event) {
            is ReviewResult.GooglePlaySuccess -> {
                event.manager.launchReviewFlow(requireActivity(), event.reviewInfo)
                    .addOnCompleteListener {
                        viewModel.dispatch(RateUsAction.SimpleAction.FourthSimpleAction)
                        // finishWithResult runs after FourthSimpleAction has been dispatched.
                        viewModel.finishWithResult()
                    }
            }

            is ReviewResult.SaveErrorResult -> showError(event.error)
        }
    }

    override fun render(state: RateUsViewState): Unit = with(binding) {
        // Exactly one of the review field and the description is visible at any time.
        reviewField.isVisible = state.shouldShowReview()
        description.isVisible = !state.shouldShowReview()

        // Only the header's title is used here, unlike bindState on the full screen.
        title.text = state.header.title

        ratingBar.setRating(state.rating.toFloat())
        ratingBar.setIsIndicator(state.saveInProgress)
        reviewField.applyState(state.inputText)
        // -1 means no end icon, so blank text such as "  " hides the cancel icon.
        reviewField.setEndIcon(if (state.text.isNotBlank()) R.drawable.ic_cancel_input else -1)
        rateButton.applyState(state.proceedButton)

        when (val cancelButton = state.cancelButton) {
            // GONE removes the close button from the layout entirely when there is no cancel
            // state.
            Button.ViewState.NoState -> closeButton.visibility = View.GONE
            is Button.ViewState.Existing -> {
                closeButton.visibility = View.VISIBLE
                closeButton.applyState(cancelButton.state)
            }
        }
    }

    companion object {
        fun newInstance(state: RateUsViewState): ReteUsDialogFragment {
            val parcelable = RateUsParcelMapper.toParcelable(state)
            // The mapped parcelable is attached to the new dialog and reaches Koin through
            // createViewModel.
            return ReteUsDialogFragment().withSavedState(parcelable)
        }
    }
}
