/*
 * Shows a bottom sheet that lists mobile money service providers and forwards the user's choices
 * to a view model supplied by Koin. Tapping a row dispatches OnProviderSelected, and the close
 * button goes through the view model's back handling. Each rendered state refills the list and
 * shows or hides the loading indicator. newInstance stores the given state as a parcelable in the
 * fragment's saved arguments, and the view model is created with parameters built from the
 * dialog's state.
 */
package com.zallavo.presentation.fragments.c2c.receiver.mobilemoney

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.mvi.ViewState
import mvi.Presenter
import app.core.fragments.withSavedState
import app.provider2.MobileServiceProvider
import app.transfer.navigation.SelectableItemAdapter
import app.transfer.navigation.ServiceProviderDialogModule
import app.transfer.navigation.ServiceProviderDialogViewModel
import app.transfer.navigation.toParcelable
import app.ui.binding2.ServiceProviderBinding
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.wallet.R
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import provider.contract.ProviderScreenAction
import provider.contract.ServiceProviderState
import provider.contract.ProviderScreenEffect

class ServiceProviderDialog : BaseBottomSheetDialogFragment<ServiceProviderState, ProviderScreenAction, app.mvi.Event, ProviderScreenEffect, ServiceProviderStateParcelable, ServiceProviderDialogViewModel, ServiceProviderBinding>() {
    override fun getTheme(): Int = R.style.ui_BottomSheetDialog

    /**
     * A single adapter lives as long as the fragment instance, so recreated views reuse it. Its
     * lambda turns a tapped provider into a selection action.
     */
    private val adapter = SelectableItemAdapter { provider ->
        viewModel.dispatch(ProviderScreenAction.OnProviderSelected(provider))
    }

    override fun setupViews() {
        binding.vServiceProviderList.layoutManager = LinearLayoutManager(context)
        binding.vServiceProviderList.adapter = adapter

        // The listener ignores the clicked view and leaves dismissal to the view model instead of
        // closing the dialog itself.
        binding.vServiceProviderClose.setOnClickListener(::onDismissClick)
    }

    /**
     * The presenter is taken from the dialog's Koin scope and selected by the module's qualifier.
     */
    override fun createPresenter(): Presenter<ServiceProviderState, ProviderScreenAction, app.mvi.Event, ProviderScreenEffect, ServiceProviderStateParcelable, ServiceProviderDialogViewModel> = getKoinScope().get(qualifier = ServiceProviderDialogModule.qualifier)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ServiceProviderBinding.inflate(inflater, container, false)

    // Resolves the view model through Koin, scoped to this dialog and built with its state
    override fun createViewModel(): ServiceProviderDialogViewModel {
        // Returning this makes the dialog its own view model store owner, so the view model lives
        // as long as the dialog.
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // Reading value resolves the lazy at once, so the view model exists when this method
        // returns. buildParameters is passed as a function, so the state is read only when the
        // factory actually builds the view model.
        return createViewModelLazy(
            ServiceProviderDialogViewModel::class,
            { ownerProducer().viewModelStore },
            factoryProducer = {
                getViewModelFactory(
                    ownerProducer(),
                    ServiceProviderDialogViewModel::class,
                    null,
                    ::buildParameters,
                    null,
                    getKoinScope()
                )
            }
        ).value
    }

    private fun onDismissClick(view: View) {
        viewModel.onBackPressed()
    }

    override fun render(state: ServiceProviderState) {
        renderState(state)
    }

    /**
     * All drawing happens here, and render only forwards to it.
     */
    fun renderState(state: ServiceProviderState) {
        adapter.submitList(state.providers)

        binding.vServiceProviderLoading.isVisible = state.isLoading
    }

    /**
     * Wraps the dialog's current state as the view model's creation parameters.
     */
    private fun buildParameters(): ParametersHolder = parametersOf(state)

    override fun onDestroyView() {
        // Detaching the adapter before the view is destroyed unregisters the RecyclerView from it.
        // The adapter outlives the view, so otherwise it would keep the old list referenced.
        binding.vServiceProviderList.adapter = null
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * The state is converted to a parcelable and attached to the new dialog, so it stays with
         * the fragment.
         */
        fun newInstance(state: ServiceProviderState) = ServiceProviderDialog().withSavedState(
            state.toParcelable()
        )
    }
}
