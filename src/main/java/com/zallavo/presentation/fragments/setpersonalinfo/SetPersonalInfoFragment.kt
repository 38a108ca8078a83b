/*
 * Shows a form with first name, last name, birth date and a proceed button. Each view callback
 * becomes a PersonalInfoAction sent to the view model, and each PersonalInfoState that comes back
 * is drawn in render. Input leaves through dispatch and state returns through render, so field
 * changes make a round trip. Because the birth field's formatter also reacts to text set by
 * render, it is guarded so it does not echo that text back.
 */
package com.zallavo.presentation.fragments.setpersonalinfo

import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.payment11.MaskParser
import app.personalinfo.PersonalInfoAction
import app.personalinfo.PersonalInfoRoute
import app.personalinfo.PersonalInfoState
import app.personalinfo.ProfileEffect
import mvi.Presenter
import app.setpersonalinfo.SetPersonalInfoModule
import app.setpersonalinfo.SetPersonalInfoViewModel
import app.ui.binding2.SetPersonalInfoBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.widget.replaceLengthFilter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

internal class SetPersonalInfoFragment :
    BaseFragment<
        PersonalInfoState,
        PersonalInfoAction,
        ProfileEffect,
        PersonalInfoRoute,
        SetPersonalInfoStateParcelable,
        SetPersonalInfoViewModel,
        SetPersonalInfoBinding
        >(
    ) {

    // Set while the birth field is rendered from state
    private var updatingFromState = false

    override fun createViewModel(): SetPersonalInfoViewModel = viewModel<SetPersonalInfoViewModel> {
        // Hands the fragment's saved state to the view model as its construction parameter.
        parametersOf(state)
    }.value

    override fun createPresenter(): Presenter<
        PersonalInfoState,
        PersonalInfoAction,
        ProfileEffect,
        PersonalInfoRoute,
        SetPersonalInfoStateParcelable,
        SetPersonalInfoViewModel
        > = getKoinScope().get(SetPersonalInfoModule.qualifier)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SetPersonalInfoBinding.inflate(inflater, container, false)

    override fun handleEvent(event: ProfileEffect) = when (event) {
        is ProfileEffect.OnUpdateProfileFailed -> showError(event.error)
    }

    override fun setUpViews(): Unit = binding.run {
        view?.applyImeAndNavInsets()

        header
            .apply {
                onBackClick = { viewModel.onBackPressed() }
            }

        messageView
            .apply {
                onCloseClick = { viewModel.dispatch(PersonalInfoAction.OnMessageClosed) }
                onLinkClick = { viewModel.dispatch(PersonalInfoAction.OnLinkClicked) }
            }

        firstNameField
            .apply {
                onStateChanged = { value ->
                    viewModel.dispatch(PersonalInfoAction.OnFirstNameChanged(value))
                }
            }

        lastNameField
            .apply {
                onStateChanged = { value ->
                    viewModel.dispatch(PersonalInfoAction.OnLastNameChanged(value))
                }
            }

        // Terminated mask of ten characters, including the two separators; the LengthFilter(10)
        // below keeps input within that length.
        val birthDecoroWatcher: FormatWatcher =
            MaskImpl
                .createTerminated(MaskParser.parseMask("__.__.____"))
                .let(::MaskFormatWatcher)
        birthDecoroWatcher.installOn(birthField.textView)

        birthDecoroWatcher
            .setCallback(object : FormattedTextChangeListener {
                // While render is applying state this returns true, which tells the Decoro watcher
                // to cancel this formatting pass. As a result onTextFormatted does not dispatch
                // the text that render just set.
                override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean = updatingFromState

                override fun onTextFormatted(formatter: FormatWatcher, newFormattedText: String) {
                    // Copies the current birth state so other fields are kept, and clears the
                    // label. Start and end are both set to the watcher's cursor position, so the
                    // selection stays collapsed at the caret.
                    val newState = state.birth.copy(
                        text = newFormattedText,
                        label = "",
                        cursorStart = formatter.cursorPosition,
                        cursorEnd = formatter.cursorPosition,
                    )
                    viewModel.dispatch(PersonalInfoAction.OnBirthChanged(newState))
                }
            })

        birthField
            .apply {
                onStateChanged = { value ->
                    if (state.birth != value) {
                        viewModel.dispatch(PersonalInfoAction.OnBirthChanged(value))
                    }
                }

                textView.filters = replaceLengthFilter(textView, InputFilter.LengthFilter(10))
            }

        proceedButton
            .apply {
                onStateChanged = { value ->
                    viewModel.dispatch(PersonalInfoAction.OnProceedButtonChanged(value))
                }

                setOnClickListener {
                    viewModel.dispatch(PersonalInfoAction.OnProceedClick)
                }
            }
    }

    override fun render(state: PersonalInfoState): Unit = binding.run {
        header.bindState(state.header)

        // Exhaustive over the two message cases: Exit hides the banner, and Exist shows it with
        // its state.
        when (val message = state.message) {
            PersonalInfoState.PersonalInfoEffect.Exit -> messageView.visibility = View.GONE

            is PersonalInfoState.PersonalInfoEffect.Exist -> {
                messageView.visibility = View.VISIBLE
                messageView.setState(message.state)
            }
        }

        firstNameField.applyState(state.firstName)
        lastNameField.applyState(state.lastName)

        // The flag must be set before applyState and cleared after it, because applying text
        // triggers the mask callback synchronously. Clearing it afterwards lets later typing
        // dispatch again.
        updatingFromState = true
        birthField.applyState(state.birth)
        updatingFromState = false

        proceedButton.applyState(state.proceedButton)
    }

    override fun onResume() {
        super.onResume()
        // Called after super.onResume, so the action is sent on every resume, including returns
        // from the background.
        viewModel.dispatch(PersonalInfoAction.Navigation.Close)
    }

    companion object {

        /**
         * Converts the domain state to its parcelable form and attaches it to a new fragment
         * instance through withSavedState.
         */
        fun create(state: PersonalInfoState): SetPersonalInfoFragment =
            SetPersonalInfoFragment().withSavedState(state.toStateParcelable())
    }
}
