/*
 * Screen that shows the questionnaire list and forwards user input to QuestionnairePresenter.
 * newInstance stores the starting state with withSavedState, and createParameters hands the
 * fragment's state to the presenter through Koin. Rows report selector taps and custom text
 * changes through adapter callbacks, answers picked in AnswerSelectDialog come back as fragment
 * results, and each new state is drawn by renderState. Whether the error view shows an error
 * decides the background and system bar colours.
 */
package com.zallavo.presentation.fragments.paymentresultv2.questionnaire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.ui.binding2.FragmentQuestionnaireBinding
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import questionnaire.QuestionnaireAction
import questionnaire.QuestionnaireEffect
import questionnaire.QuestionnaireState
import app.questionnaire.OptionsAdapter
import app.questionnaire.QuestionnaireModule
import app.questionnaire.QuestionnairePresenter
import app.mvi.ViewState

internal class QuestionnaireFragment : BaseFragment<QuestionnaireState, QuestionnaireAction, app.mvi.Event, QuestionnaireEffect, QuestionnaireStateParcelable, QuestionnairePresenter, FragmentQuestionnaireBinding>() {

    // region Factory

    companion object {
        /**
         * The state is converted to its parcelable form so it can be stored with the fragment.
         */
        fun newInstance(state: QuestionnaireState) =
            QuestionnaireFragment()
                .withSavedState(state.toQuestionnaireStateParcelable())
    }

    // endregion

    private val adapter = OptionsAdapter(
        onSpinnerSelected = ::dispatchItemClick,
        onCustomInputChanged = ::dispatchInputChange,
    )

    private fun dispatchItemClick(id: Long) {
        viewModel.dispatch(
            QuestionnaireAction.OnQuestionSelect(
                id = id,
            ),
        )
    }

    private fun dispatchInputChange(
        id: Long,
        state: InputField.State,
    ) {
        viewModel.dispatch(
            QuestionnaireAction.OnCustomAnswerChanged(
                id = id,
                state = state,
            ),
        )
    }

    private fun dispatchBack() {
        viewModel.onBackPressed()
    }

    /**
     * Takes the clicked View only so that a reference to this method can serve as the confirm
     * button's click listener.
     */
    private fun dispatchSubmitClick(view: View) {
        viewModel.dispatch(QuestionnaireAction.OnConfirm)
    }

    private fun dispatchActionClick() {
        viewModel.dispatch(QuestionnaireAction.OnErrorClicked)
    }

    private fun dispatchSecondaryClick() {
        viewModel.dispatch(QuestionnaireAction.OnSecondaryErrorClicked)
    }

    /**
     * Runs as the error view's render callback: it refreshes the system bar colours, then sets the
     * error background while an error is shown and the normal screen drawable otherwise.
     */
    private fun dispatchRenderError(binding: FragmentQuestionnaireBinding) {
        applyStatusBarStyle()

        binding.root.setBackgroundResource(
            if (binding.errorView.isErrorShown) R.color.ui_error_light else R.drawable.bg_screen,
        )
    }

    /**
     * Only "answer_result" is handled. A result bundle without a Result under "answer_value_key"
     * makes requireNotNull throw.
     */
    private fun onAnswerResult(requestKey: String, result: Bundle) {
        when (requestKey) {
            "answer_result" -> {
                val data = requireNotNull(
                    result.getParcelable<AnswerSelectDialog.Result>("answer_value_key")
                )

                viewModel.dispatch(
                    QuestionnaireAction.OnAnswerSelect(
                        questionId = data.questionId,
                        answerId = data.answerId,
                    ),
                )
            }
        }
    }

    /**
     * Read when createViewModel resolves the presenter, so the fragment's state must already be
     * available at that point.
     */
    private fun createParameters(): ParametersHolder =
        parametersOf(state)

    override fun setUpViews() {
        view?.applyImeAndNavInsets()

        binding.title.text = provider.getString(R.string.questionnaire_title)
        binding.description.text = provider.getString(R.string.questionnaire_description)

        binding.header.onBackClick = ::dispatchBack

        binding.items.layoutManager = LinearLayoutManager(context)
        binding.items.itemAnimator = null
        binding.items.adapter = adapter

        // Dispatched only after the list and its adapter are attached, so the states that follow
        // have a list to render into.
        viewModel.dispatch(QuestionnaireAction.Started)

        // Confirm and both error-view buttons each map to a single QuestionnaireAction, while back
        // goes through the presenter's onBackPressed.
        binding.confirmButton.setOnClickListener(::dispatchSubmitClick)
        binding.errorView.onActionClick = ::dispatchActionClick
        binding.errorView.onSecondaryClick = ::dispatchSecondaryClick
        binding.errorView.onRenderError = { dispatchRenderError(binding) }
    }

    override fun createViewModel(): QuestionnairePresenter =
        viewModel<QuestionnairePresenter>(parameters = ::createParameters).value

    override fun createPresenter(): Presenter<QuestionnaireState, QuestionnaireAction, app.mvi.Event, QuestionnaireEffect, QuestionnaireStateParcelable, QuestionnairePresenter> =
        get(QuestionnaireModule.qualifier)

    override fun applyStatusBarStyle() {
        // The status bar follows the error screen colour while an error is shown
        val options = WindowFlagsOptions(
            statusBarColorRes = with(binding) {
                if (errorView.isErrorShown) R.color.ui_error_light else R.color.ui_light_blue_bg
            },
            navigationBarColorRes = R.color.ui_light_bg,
        )
        val activity = requireActivity()
        options.applyTo(activity.window)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate with this fragment as lifecycle owner, so results from a dialog
        // on the child manager are delivered once the fragment is at least started.
        childFragmentManager.setFragmentResultListener("answer_result", this, ::onAnswerResult)
    }

    override fun onDestroyView() {
        // The adapter is a fragment field, so it is detached before the view is destroyed.
        binding.items.adapter = null
        super.onDestroyView()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentQuestionnaireBinding =
        FragmentQuestionnaireBinding.inflate(inflater, container, false)

    override fun render(state: QuestionnaireState) {
        renderState(state)
    }

    /**
     * The list is always resubmitted, but it is visible only when fullScreenError is NoErrorState.
     * Any other error state hides both the list and the confirm button.
     */
    fun renderState(state: QuestionnaireState) {
        with(binding) {
            header.bindState(state.header)

            adapter.submitList(state.items)

            items.isVisible = state.fullScreenError == ErrorComponent.ErrorState.NoErrorState

            confirmButton.applyState(state.confirmButton)
            confirmButton.isVisible = state.fullScreenError == ErrorComponent.ErrorState.NoErrorState

            // The error view receives every state, NoErrorState included, so it can clear a
            // previous error.
            errorView.render(state.fullScreenError)
        }
    }
}
