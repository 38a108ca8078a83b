/*
 * Drives a receiver screen. It builds a MeldeTecNavigator view model and a presenter through Koin,
 * and renderState binds the header, details, input and error parts of a MeldeTecState to the
 * matching widgets. Callbacks wired in setUpViews go through companion helpers, each turning a
 * widget event into an action dispatched on the view model. The save-token checkbox goes through a
 * relay first, so only changes in its checked value are dispatched. Promo code results from a
 * child dialog come in through fragment result listeners registered in onCreate.
 */
package com.zallavo.presentation.fragments.c2c.receiver.gcash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentResultListener
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.c2c.promocode.PromoCodeDialogFragment
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.GcashInputComponent
import com.zallavo.ui.widget.CheckBox
import com.zallavo.wallet.R
import app.ui.binding2.MeldeTecBinding
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import io.reactivex.disposables.CompositeDisposable
import com.jakewharton.rxrelay2.PublishRelay
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import meldetec.navigation.MeldeTecModule
import meldetec.navigation.MeldeTecNavigator
import meldetec.navigation.MeldeTecStateConverter
import app.receiver.state.MeldeTecState
import app.transfer3.ApplyPromoCode
import app.transfer3.EditSum
import app.transfer3.FormEvent2
import app.transfer3.FormInput
import app.transfer3.PromoCodeEvent
import app.transfer3.SenderAction2
import app.mvi.ViewState

/**
 * Receiver screen whose widgets only forward events to the view model. Everything shown comes from
 * the MeldeTecState passed to renderState.
 */
class MeldeTecFragment :
    BaseFragment<MeldeTecState, SenderAction2, app.mvi.Event, app.mvi.NavigationCommand, MeldeTecStateParcelable, MeldeTecNavigator, MeldeTecBinding>() {
    /**
     * The helpers take the fragment as an explicit parameter, so each lambda in setUpViews stays a
     * one-line call.
     */
    companion object {
        /**
         * The state is stored in its parcelable form, so everything the screen needs must fit in
         * MeldeTecStateParcelable.
         */
        fun newInstance(state: MeldeTecState): MeldeTecFragment =
            withSavedState(MeldeTecFragment(), MeldeTecStateConverter.toParcelable(state))

        /**
         * Hands the fragment's current state to Koin as the injection parameter for the view
         * model, so the view model is built from the state the fragment was restored with.
         */
        private fun parametersOfFragment(fragment: MeldeTecFragment) =
            parametersOf(fragment.state)

        private fun dispatchBackClick(fragment: MeldeTecFragment) {
            fragment.viewModelOf().onBackPressed()
        }

        /**
         * The spinner is switched off right after the Refresh event is dispatched, so the
         * indicator does not wait for any reloaded data.
         */
        private fun handleRefresh(fragment: MeldeTecFragment, binding: MeldeTecBinding) {
            fragment.viewModelOf()
                .dispatch(FormInput.BaseInput(FormEvent2.Refresh))
            binding.swipeRefresh.isRefreshing = false
        }

        private fun dispatchActionClick(fragment: MeldeTecFragment) {
            fragment.viewModelOf()
                .dispatch(SenderAction2.EmptySenderAction)
        }

        /**
         * Status bar and background use the same ecReceiver.hasError() check, so they switch
         * together: the error colour when an error is shown, otherwise the bg_screen drawable.
         */
        private fun applyErrorBackground(
            fragment: MeldeTecFragment,
            binding: MeldeTecBinding
        ) {
            fragment.applyStatusBarStyle()
            binding.root.setBackgroundResource(
                if (
                    binding.ecReceiver.hasError()
                ) R.color.ui_error_light
                else R.drawable.bg_screen
            )
        }

        private fun dispatchDetailsStateChanged(
            fragment: MeldeTecFragment,
            state: DetailsComponent.State
        ) {
            fragment.viewModelOf().dispatch(
                SenderAction2.OnDetailsChanged(
                    state
                )
            )
        }

        /**
         * isClear follows whether the current details already hold a promo code, so the same
         * button asks to clear an applied code or to enter a new one.
         */
        private fun dispatchPromoCodeClicked(fragment: MeldeTecFragment) {
            fragment.viewModelOf().dispatch(
                ApplyPromoCode(
                    isClear = fragment.state.details.hasPromoCode
                )
            )
        }

        private fun dispatchEditClicked(fragment: MeldeTecFragment) {
            fragment.viewModelOf().dispatch(EditSum)
        }

        private fun dispatchInputStateChanged(
            fragment: MeldeTecFragment,
            state: GcashInputComponent.State
        ) {
            fragment.viewModelOf()
                .dispatch(SenderAction2.OnInputChanged(state))
        }

        private fun dispatchProceedClick(fragment: MeldeTecFragment) {
            fragment.viewModelOf()
                .dispatch(FormInput.BaseInput(FormEvent2.ScreeningEvent.ScreeningStarted))
        }

        /**
         * Checkbox states go into the relay rather than straight to the view model, so the
         * subscription in setUpViews can drop repeated values.
         */
        private fun emitSaveTokenChecked(
            fragment: MeldeTecFragment,
            checkBoxState: CheckBox.CheckBoxState
        ) {
            fragment.checkBoxRelay.accept(checkBoxState)
        }

        private fun isChecked(checkBoxState: CheckBox.CheckBoxState) =
            checkBoxState.checked

        private fun dispatchSaveTokenToggled(fragment: MeldeTecFragment, isSave: Boolean) {
            fragment.viewModelOf().dispatch(
                FormInput.OnSaveGcashChanged(isSave)
            )
        }

        /**
         * This cast holds because createViewModel always returns a MeldeTecNavigator.
         */
        private fun MeldeTecFragment.viewModelOf() = viewModel as MeldeTecNavigator
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = MeldeTecBinding.inflate(inflater, container, false)

    /**
     * Filled in setUpViews and emptied in onDestroyView. clear is used rather than dispose, so the
     * same container can take new subscriptions when the view is created again.
     */
    private val viewDisposables = CompositeDisposable()

    /**
     * viewModel returns a lazy delegate, and reading value resolves it at once with the state
     * parameter from parametersOfFragment.
     */
    override fun createViewModel(): MeldeTecNavigator =
        viewModel<MeldeTecNavigator> {
            parametersOfFragment(this)
        }.value

    /**
     * The presenter is looked up in the fragment's Koin scope under MeldeTecModule.qualifier, with
     * all six type arguments matching the BaseFragment declaration.
     */
    override fun createPresenter() =
        getKoinScope().get<Presenter<MeldeTecState, SenderAction2, app.mvi.Event, app.mvi.NavigationCommand, MeldeTecStateParcelable, MeldeTecNavigator>>(MeldeTecModule.qualifier)

    /**
     * A PublishRelay keeps no last value, so checkbox events sent before the subscription in
     * setUpViews is made are lost.
     */
    private val checkBoxRelay = PublishRelay.create<CheckBox.CheckBoxState>()
    /**
     * Every widget is rebound from the given state on each call. Swipe refresh is enabled only
     * while state.number is non-null.
     */
    fun renderState(state: MeldeTecState) {

        // Header
        binding.header.bindState(state.header)

        // Details
        binding.dcDetails.bind(state.details)

        // Input
        binding.pictureInput.bindState(state.input)

        // error
        binding.ecReceiver.bind(state.fullScreenError)

        // disable swipe refresh if number == null
        binding.swipeRefresh.isEnabled = state.number != null
    }

    override fun setUpViews() {

        // Pads the root view for the keyboard and navigation bar insets.
        view?.applyImeAndNavInsets()

        // collapse the header while the inset type is visible
        ViewCompat.setOnApplyWindowInsetsListener(binding.header) { _, insets ->
            val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            // Expanded is set to the opposite of keyboard visibility: shown keyboard collapses the
            // header, hidden keyboard expands it.
            binding.header.setExpanded(!imeVisible)
            // The insets are returned unchanged, so they are not consumed here.
            insets
        }

        binding.header.onBackClick = {
            dispatchBackClick(this)
        }

        binding.swipeRefresh.setOnRefreshListener {
            handleRefresh(this, binding)
        }



        // The error component's action button sends EmptySenderAction to the view model.
        binding.ecReceiver.onActionClick = { dispatchActionClick(this) }

        // change status bar and root background on error render
        binding.ecReceiver.onRenderError = {
            applyErrorBackground(this, binding)
        }

        // details
        binding.dcDetails.onStateChanged = { dispatchDetailsStateChanged(this, it) }

        // Promo code clicks and edit clicks go to separate actions, ApplyPromoCode and EditSum.
        binding.dcDetails.onPromoCodeClicked = { dispatchPromoCodeClicked(this) }

        binding.dcDetails.onEditClicked = { dispatchEditClicked(this) }

        // inputs
        binding.pictureInput.onStateChanged = { dispatchInputStateChanged(this, it) }

        binding.pictureInput.onProceedClick = { dispatchProceedClick(this) }

        binding.pictureInput.onSaveTokenChanged = { emitSaveTokenChecked(this, it) }

        // Maps each state to its checked flag and drops consecutive repeats; for example checked,
        // checked, unchecked dispatches true, then false. The repeat filter starts fresh for each
        // subscription, so a recreated view dispatches its first value again.
        val relay = checkBoxRelay.map { checkBoxState: CheckBox.CheckBoxState ->
            isChecked(checkBoxState)
        }.distinctUntilChanged()

        // Keeping the subscription in viewDisposables ends it in onDestroyView, so toggles stop
        // reaching the view model once the view is gone.
        viewDisposables.add(
            relay.subscribe { isSave: Boolean ->
                dispatchSaveTokenToggled(this, isSave)
            }
        )
    }

    /**
     * The status bar uses ui_error_light while an error is shown and ui_light_blue_bg otherwise;
     * the navigation bar colour is ui_light_bg in both cases.
     */
    override fun applyStatusBarStyle() {
        // change status bar on error state show
        WindowFlagsOptions(
            statusBarColorRes = if (binding.ecReceiver.hasError()) R.color.ui_error_light
            else R.color.ui_light_blue_bg,
            navigationBarColorRes = R.color.ui_light_bg
        ).applyTo(requireActivity().window)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        PromoCodeDialogFragment.apply {
            // The listeners are registered on childFragmentManager, with this fragment as
            // lifecycle owner. They therefore receive results only when set under the same request
            // key on that manager, and only while the fragment is at least started. Inside apply,
            // this refers to PromoCodeDialogFragment's companion, so the fragment is reached
            // through this@MeldeTecFragment.
            childFragmentManager.setFragmentResultListener(
                "apply_promo_code_key",
                this@MeldeTecFragment,
                FragmentResultListener { _, bundle ->
                    val result = bundle.getString("apply_promo_code_key", "")
                    // The same key string serves as both request key and bundle key. A missing
                    // bundle entry falls back to the default given to getString, which is then
                    // dispatched as the code.
                    val data = PromoCodeDialogFragment.PromoCodeAction.Apply(result)
                    this@MeldeTecFragment.viewModelOf()
                        .dispatch(PromoCodeEvent.ApplyPromoCode(data.code))
                }
            )
            childFragmentManager.setFragmentResultListener(
                "clear_promo_code_key",
                this@MeldeTecFragment,
                FragmentResultListener { _, _ ->
                    when (PromoCodeDialogFragment.PromoCodeAction.Clear) {
                        PromoCodeDialogFragment.PromoCodeAction.Clear -> {
                            // The clear result carries no payload, so any result under
                            // clear_promo_code_key dispatches ClearPromoCode.
                            this@MeldeTecFragment.viewModelOf()
                                .dispatch(PromoCodeEvent.ClearPromoCode)
                        }
                    }
                }
            )
        }
    }

    override fun onDestroyView() {
        // Subscriptions are cleared before super.onDestroyView, while the fragment still holds the
        // view they were set up for.
        viewDisposables.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()


        // Sent on every resume, including a return from another screen, not just the first
        // showing.
        viewModelOf().dispatch(
            FormInput.BaseInput(
                FormEvent2.FieldFocusEvent.View
            )
        )
    }

    override fun render(state: MeldeTecState) {
        renderState(state)
    }
}
