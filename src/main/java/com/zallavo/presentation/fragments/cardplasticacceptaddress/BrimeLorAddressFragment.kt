/*
 * Shows a card delivery address screen with the address, card holder, delivery info, a description
 * containing a support link, a continue button and pull-to-refresh. `newInstance` stores the state
 * in parcelable form with `withSavedState`. `createParameters` hands the fragment's `state` to the
 * Koin factory that builds the presenter view model. Taps, link clicks and refreshes become
 * `ValreFenAction` dispatches or a back call on that view model. `render` maps each incoming
 * `ValreFenState` back onto the views.
 */
package com.zallavo.presentation.fragments.cardplasticacceptaddress

import valrefen.mvi.ValreFenAction
import valrefen.mvi.ValreFenEvent
import valrefen.mvi.ValreFenState
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import brimelor.BrimeLorAddressModule
import brimelor.BrimeLorAddressPresenter
import brimelor.toParcelable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.ui.binding2.BrimeLorAddressBinding
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.setLinkSpan
import app.core.fragments.withSavedState
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import app.ui.widgets.SpanMovementMethod

class BrimeLorAddressFragment : BaseFragment<
    ValreFenState,
    ValreFenAction,
    app.mvi.Event,
    ValreFenEvent,
    BrimeLorAddressStateParcelable,
    BrimeLorAddressPresenter,
    BrimeLorAddressBinding>() {

    /**
     * Both colors are applied to the host activity's window, so they affect the whole window and
     * not just this fragment's view.
     */
    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.surface,
            navigationBarColorRes = R.color.background,
        ).applyTo(requireActivity().window)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): BrimeLorAddressBinding {
        // Passing false keeps the inflater from attaching the view to `parent`, which is used only
        // for layout parameters.
        return BrimeLorAddressBinding.inflate(inflater, parent, false)
    }

    /**
     * Resolved from the current Koin scope by class and the module qualifier with no parameters,
     * unlike `createViewModel`, which goes through the fragment's view model store.
     */
    override fun createPresenter(): Presenter<
        ValreFenState,
        ValreFenAction,
        app.mvi.Event,
        ValreFenEvent,
        BrimeLorAddressStateParcelable,
        BrimeLorAddressPresenter> =
        getKoinScope().get(Presenter::class, BrimeLorAddressModule.qualifier, null)

    /**
     * Every view is set on every call, so nothing from an earlier state stays visible. For
     * example, a null `receiverUiState` hides the content and sets all three texts to null. The
     * overlay and the error container are driven separately, so both can show at once.
     */
    override fun render(state: ValreFenState) = with(binding) {
        loadingOverlay.loadingWithOverlay = state.isLoading
        errorContainer.isVisible = state.error != null
        errorContainer.error = state.error
        contentContainer.isVisible = state.receiverUiState != null
        address.text = state.receiverUiState?.address
        cardHolder.text = state.receiverUiState?.cardHolder
        deliveryInfo.text = state.receiverUiState?.deliveryInfo
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        with(binding) {
            navBar.setTitle(provider.getString(R.string.card_plastic_accept_address_title))
            subtitle.text = provider.getString(R.string.card_plastic_accept_address_subtitle)
            // The same string is inserted into the formatted description and then given to
            // `setLinkSpan` as the part to mark, so the span is placed on exactly the inserted
            // text.
            val contactSupport = provider.getString(R.string.card_plastic_accept_address_description_contact_support)
            val descriptionText = provider.format(
                R.string.card_plastic_accept_address_description,
                contactSupport,
            )
            val spannableDescription = SpannableString(descriptionText)
            spannableDescription.setLinkSpan(
                context = requireContext(),
                resultString = descriptionText,
                part = contactSupport,
                action = ::onSupportLinkClicked
            )
            description.apply {
                text = spannableDescription
                // The movement method gets the same spannable that is set as text, which lets the
                // link span handle touches.
                movementMethod = SpanMovementMethod(this, spannableDescription)
            }
            continueButton.text = provider.getString(R.string.card_plastic_accept_address_continue)
            navBar.setOnClickListener(::onBackClicked)
            continueButton.setOnClickListener(::onContinueClicked)
            // The lambda hands over the binding so the handler can reset the refresh indicator.
            refresher.setOnRefreshListener { onRefreshRequested(this) }
        }
    }

    // Koin view model owned by this fragment, created with the saved state as its parameter.
    override fun createViewModel(): BrimeLorAddressPresenter {
        // Returning the fragment from one producer scopes both the store and the factory to this
        // fragment.
        val ownerProducer = { this }
        return createViewModelLazy(
            viewModelClass = BrimeLorAddressPresenter::class,
            storeProducer = { ownerProducer().viewModelStore },
            factoryProducer = {
                getViewModelFactory(
                    ownerProducer(),
                    BrimeLorAddressPresenter::class,
                    null,
                    { createParameters() },
                    null,
                    getKoinScope()
                )
            }
        ).value
    }

    /**
     * The fragment's current `state` is the single parameter the Koin definition receives.
     */
    private fun createParameters(): ParametersHolder = parametersOf(
        state,
    )

    private fun onSupportLinkClicked() {
        viewModel.dispatch(ValreFenAction.SupportLinkClicked)
    }

    private fun onBackClicked(view: View) {
        viewModel.onBackPressed()
    }

    private fun onContinueClicked(view: View) {
        viewModel.dispatch(ValreFenAction.ContinueClicked)
    }

    private fun onRefreshRequested(binding: BrimeLorAddressBinding) {
        viewModel.dispatch(ValreFenAction.RefreshRequested)
        // The spinner is stopped right after dispatching instead of when loading ends. Loading is
        // then shown by `loadingOverlay` in `render`.
        binding.refresher.isRefreshing = false
    }

    companion object {
        /**
         * The state is converted with `toParcelable` before it is stored as the fragment's saved
         * state.
         */
        fun newInstance(state: ValreFenState): BrimeLorAddressFragment =
            BrimeLorAddressFragment().withSavedState(state.toParcelable())
    }
}
