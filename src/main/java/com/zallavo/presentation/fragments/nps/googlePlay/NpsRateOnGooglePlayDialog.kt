/*
 * Shows a rounded, title-less dialog that asks the user to rate the app on Google Play. setupViews
 * fills the texts from scopedDependency; the start button only dismisses, while the end button
 * dispatches ReviewEvent.OnRateClicked to the DalroLorPresenter view model. The presenter comes
 * from the Koin scope under DalroLorModule.qualifier, and its answers arrive in handleEvent. A
 * GooglePlaySuccess result starts the review flow, and an Error result shows a general error
 * toast.
 */
package com.zallavo.presentation.fragments.nps.googlePlay

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import app.core.fragments.showToast
import app.core.fragments.withSavedState
import app.review3.ReviewEvent
import app.review3.ReviewNoOp
import app.review3.ReviewResult
import com.zallavo.domain.nps.googlePlay.pojo.DalroLorStateParcelable
import com.zallavo.presentation.core.views.BaseDialogFragment
import com.zallavo.wallet.R
import app.ui.binding2.NpsRateOnGooglePlayBinding
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import dalrolor.DalroLorModule
import dalrolor.DalroLorPresenter

class NpsRateOnGooglePlayDialog : BaseDialogFragment<ReviewNoOp,
    ReviewEvent,
    ReviewResult,
    Any,
    DalroLorStateParcelable,
    DalroLorPresenter,
    NpsRateOnGooglePlayBinding>() {

    companion object {
        /**
         * Starts from a default DalroLorStateParcelable passed through withSavedState. The
         * dialog can be closed with back or an outside tap.
         */
        fun newInstance(): NpsRateOnGooglePlayDialog =
            NpsRateOnGooglePlayDialog().withSavedState(DalroLorStateParcelable()).apply {
                isCancelable = true
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built, so it runs here after super and
        // before onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogAlertRounded)
    }

    override fun createBinding(): NpsRateOnGooglePlayBinding =
        NpsRateOnGooglePlayBinding.inflate(LayoutInflater.from(context))

    override fun setupViews() {
        binding.title.text = scopedDependency.getString(R.string.nps_rate_google_play_dialog_title)
        binding.text.text = scopedDependency.getString(R.string.nps_rate_google_play_dialog_text)
        binding.startButton.text =
            scopedDependency.getString(R.string.nps_rate_google_play_action_start_button)
        binding.endButton.text =
            scopedDependency.getString(R.string.nps_rate_google_play_action_button)

        binding.startButton.setOnClickListener {
            dismiss()
        }

        binding.endButton.setOnClickListener {
            // The review flow is not started here; the presenter answers with a ReviewResult, and
            // handleEvent acts on it.
            viewModel.dispatch(ReviewEvent.OnRateClicked)
        }
    }

    override fun createPresenter(): Presenter<ReviewNoOp, ReviewEvent, ReviewResult, Any,
        DalroLorStateParcelable, DalroLorPresenter> =
        getKoinScope().get(qualifier = DalroLorModule.qualifier)

    override fun createViewModel(): DalroLorPresenter = getViewModel()

    override fun handleEvent(event: ReviewResult) {
        when (event) {
            is ReviewResult.GooglePlaySuccess -> {
                // The result carries both the review manager and the reviewInfo it prepared;
                // requireActivity throws if the dialog is no longer attached.
                event.manager.launchReviewFlow(requireActivity(), event.reviewInfo)
            }
            ReviewResult.Error -> showToast(
                scopedDependency.getString(R.string.general_error)
            )
        }
    }
}
