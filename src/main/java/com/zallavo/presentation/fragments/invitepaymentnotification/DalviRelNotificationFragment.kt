/*
 * Shows the invite-payment notification on BaseFragment. DalviRelPresenter is the view model,
 * built from the fragment's state through Koin, and the presenter comes from the scope under
 * DalviRelNotificationModule.qualifier. The action and navigation types are Any, and no action is
 * dispatched: Done calls a presenter method directly. setUpViews sets the fixed texts, and render
 * fills in the amount and the sender's name from the state.
 */
package com.zallavo.presentation.fragments.invitepaymentnotification

import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.dalvirel.di.DalviRelNotificationModule
import app.dalvirel.di.DalviRelPresenter
import app.dalvirel.di.toParcelable
import app.ui.binding2.DalviRelNotificationBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import invite.payment.DalviRelNotificationState
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * The invite-payment notification: who sent how much; Done goes on to the address step
 * (DalviRelPresenter.navigateToNotification).
 */
class DalviRelNotificationFragment : BaseFragment<
        DalviRelNotificationState,
        Any,
        app.mvi.Event,
        Any,
        DalviRelNotificationParcelable,
        DalviRelPresenter,
        DalviRelNotificationBinding>() {

    override fun createViewModel(): DalviRelPresenter = getViewModel(parameters = { parametersOf(state) })

    override fun createPresenter(): Presenter<DalviRelNotificationState, Any, app.mvi.Event, Any, DalviRelNotificationParcelable, DalviRelPresenter> =
        getKoinScope().get(DalviRelNotificationModule.qualifier)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DalviRelNotificationBinding.inflate(inflater, container, false)

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.resultTitle.text = provider.getString(R.string.p2p_invite_notification)
        binding.doneButton.text = provider.getString(R.string.p2p_invite_notification_proceed)
        // Hands the fragment's own state to the presenter directly instead of dispatching an
        // action.
        binding.doneButton.setOnClickListener { viewModel.navigateToNotification(state) }
    }

    override fun render(state: DalviRelNotificationState) {
        // The amount is formatted by provider, and the description inserts state.name into its
        // format string.
        binding.amount.text = provider.formatAmount(state.amount)
        binding.resultDescription.text =
            provider.getFormattedString(R.string.p2p_invite_notification_description, state.name)
    }

    companion object {
        /**
         * The state is stored as DalviRelNotificationParcelable through toParcelable, and the view
         * model is later built from the fragment's state.
         */
        fun newInstance(state: DalviRelNotificationState): DalviRelNotificationFragment =
            DalviRelNotificationFragment().withSavedState(state.toParcelable())
    }
}
