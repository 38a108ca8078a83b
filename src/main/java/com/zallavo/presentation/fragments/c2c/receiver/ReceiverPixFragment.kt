/*
 * Screen for entering PIX receiver details. It draws each ReceiverPixState onto the bound views
 * and turns view callbacks into events dispatched to the presenter. Changes to the save-token
 * checkbox go through a relay and are deduplicated before dispatch. That subscription lives from
 * setUpViews until onDestroyView. Results from the promo code dialog arrive as fragment results on
 * listeners registered in onCreate. newInstance builds the fragment with the state converted to
 * its parcelable form.
 */
package com.zallavo.presentation.fragments.c2c.receiver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.presentation.receiver.ReceiverPixModule
import app.presentation.receiver.ReceiverPixPresenter
import app.presentation.receiver.ReceiverPixStateParcelMapper
import app.receiver.state.ReceiverPixState
import app.transfer3.ApplyPromoCode
import app.transfer3.EditSum
import app.transfer3.Event
import app.transfer3.FormEvent2
import app.transfer3.PromoCodeEvent
import app.transfer3.TransferEvent
import app.ui.binding2.ReceiverPixBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.c2c.promocode.PromoCodeDialogFragment
import com.zallavo.ui.widget.CheckBox
import com.zallavo.wallet.R
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import app.transfer3.TransferEvent2
import com.jakewharton.rxrelay2.PublishRelay

class ReceiverPixFragment: BaseFragment<ReceiverPixState, TransferEvent2, app.mvi.Event, app.transfer3.TransferFormEvent, ReceiverPixStateParcelable, ReceiverPixPresenter, ReceiverPixBinding>() {

    /**
     * Holds the checkbox subscription made in setUpViews; clear() in onDestroyView drops it while
     * keeping the container reusable for the next view.
     */
    private val pixCheckDisposables = CompositeDisposable()
    /**
     * Relay, so checkbox states are pushed with accept and the stream never receives a terminal
     * error or completion.
     */
    private val checkBoxSubject = PublishRelay.create<CheckBox.CheckBoxState>()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ReceiverPixBinding =
        ReceiverPixBinding.inflate(inflater, container, false)

    override fun createViewModel(): ReceiverPixPresenter =
        viewModel<ReceiverPixPresenter> { parametersOf(state) }.value

    override fun render(state: ReceiverPixState) = binding.run {
        header.bindState(state.header)
        detailsPix.bind(state.details)
        pixInput.setState(state.input)
        errorReceiverPix.bind(state.fullScreenError)
        // Pull-to-refresh is enabled only once the state has a number.
        refresher.isEnabled = state.number != null
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.run {
            // Collapse the header while the inset type is visible
            ViewCompat.setOnApplyWindowInsetsListener(header) { _, insets ->
                val hideActionBar = insets.isVisible(WindowInsetsCompat.Type.ime())
                // While the soft keyboard is visible the header collapses, and it expands again
                // when the keyboard hides. The insets are returned unchanged.
                header.setExpanded(!hideActionBar)
                insets
            }
            header.onBackClick = {
                viewModel.onBackPressed()
            }
            refresher.setOnRefreshListener {
                viewModel.dispatch(
                    Event.BaseInput(
                        FormEvent2.Refresh
                    )
                )
                // The spinner is stopped right after dispatch rather than when the refresh
                // finishes, so it never stays visible.
                refresher.isRefreshing = false
            }
            errorReceiverPix.onActionClick = {
                viewModel.dispatch(TransferEvent2.OnBackClicked)
            }
            errorReceiverPix.onRenderError = {
                applyStatusBarStyle()
                root.setBackgroundResource(
                    when {
                        // The screen background turns to the error colour whenever the error view
                        // reports an error, and otherwise uses the normal screen drawable.
                        errorReceiverPix.hasError() -> R.color.ui_error_light
                        else -> R.drawable.bg_screen
                    }
                )
            }
            detailsPix.onStateChanged = {
                viewModel.dispatch(TransferEvent2.OnDetailsChanged(it))
            }
            // The promo flag is read from the fragment's state at click time, not from the state
            // last passed to render.
            detailsPix.onPromoCodeClicked = {
                viewModel.dispatch(
                    ApplyPromoCode(state.details.hasPromoCode)
                )
            }
            detailsPix.onEditClicked = {
                viewModel.dispatch(EditSum)
            }
            pixInput.onStateChanged = {
                viewModel.dispatch(TransferEvent2.OnInputChanged(it))
            }
            pixInput.onProceedClick = {
                viewModel.dispatch(
                    Event.BaseInput(
                        FormEvent2.ScreeningEvent.ScreeningStarted
                    )
                )
            }
            pixInput.onSaveTokenChanged = { checkBoxSubject.accept(it) }

            pixInput.onAccountTypeClicked = {
                viewModel.dispatch(TransferEvent2.OnAccountTypeClicked)
            }
            // Only changes of the checked value reach the presenter: states checked, checked,
            // unchecked produce two events, true then false.
            checkBoxSubject.map { it.checked }
                .distinctUntilChanged()
                .subscribe { viewModel.dispatch(Event.OnSavePixChanged(it)) }
                .let(pixCheckDisposables::add)
        }
    }

    override fun createPresenter(): Presenter<ReceiverPixState, TransferEvent2, app.mvi.Event, app.transfer3.TransferFormEvent, ReceiverPixStateParcelable, ReceiverPixPresenter> =
        getKoinScope().get(ReceiverPixModule.qualifier)

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = when {
                // The status bar colour follows whether the full-screen error is showing, so it
                // matches the background chosen in onRenderError.
                binding.errorReceiverPix.isErrorShown -> R.color.ui_error_light
                else -> R.color.ui_light_blue_bg
            },
            navigationBarColorRes = R.color.ui_light_bg,
        ).applyTo(requireActivity().window)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager = childFragmentManager
        // Listening on childFragmentManager means only results set on the child manager (such as
        // from a child dialog) arrive here. If the bundle lacks the code, an empty string is
        // dispatched as the promo code.
        manager.setFragmentResultListener("apply_promo_code_key", this) { _, bundle ->
            val result = PromoCodeDialogFragment.PromoCodeAction.Apply(bundle.getString("apply_promo_code_key", ""))
            viewModel.dispatch(PromoCodeEvent.ApplyPromoCode(result.code))
        }
        manager.setFragmentResultListener("clear_promo_code_key", this) { _, _ ->
            viewModel.dispatch(PromoCodeEvent.ClearPromoCode)
        }
    }

    override fun onDestroyView() {
        // The checkbox subscription is cleared before the base class tears down the view, so no
        // dispatch runs against a destroyed view.
        pixCheckDisposables.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // A focus View event is sent on every resume, including returns from other screens and
        // dialogs.
        viewModel.dispatch(
            Event.BaseInput(
                FormEvent2.FieldFocusEvent.View
            )
        )
    }

    companion object {

        /**
         * Converts the domain state to its parcelable form with the mapper and stores it on the
         * new fragment through withSavedState.
         */
        fun newInstance(state: ReceiverPixState): ReceiverPixFragment =
            ReceiverPixFragment()
                .withSavedState(ReceiverPixStateParcelMapper.toParcelable(state))
    }
}
