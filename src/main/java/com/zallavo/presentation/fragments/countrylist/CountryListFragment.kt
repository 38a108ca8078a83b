/*
 * A full-screen dialog where the user searches and picks a country, built on a base dialog that
 * joins a presenter, a view model and a view binding. The presenter comes from the Koin scope by
 * qualifier, the view model is built with the fragment's `state`, and the binding is inflated from
 * the context. Typing and taps on the list become actions dispatched to the view model, and each
 * new state is drawn into the list. A selection event is passed to a parent fragment that
 * implements CountryListCallback before the dialog closes.
 */
package com.zallavo.presentation.fragments.countrylist

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import com.zallavo.presentation.core.views.BaseDialogFragment
import com.zallavo.wallet.R
import countrylist.CountryListCallback
import countrylist.CountryListModule
import countrylist.CountryListPresenter
import countrylist.toParcelable
import app.residence.country.CountryAction
import app.residence.country.CountryListState
import app.residence.country.CountrySelectionAction
import app.ui.binding2.CountryListBinding
import app.payments3.Country
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState

class CountryListFragment : BaseDialogFragment<
        CountryListState,
        CountryAction,
        CountrySelectionAction,
        Any,
        CountryListParcelable,
        CountryListPresenter,
        CountryListBinding,
        >() {

    override fun createPresenter(): Presenter<CountryListState, CountryAction, CountrySelectionAction, Any, CountryListParcelable, CountryListPresenter> {
        // Resolved from the fragment's Koin scope with a qualifier, so the binding registered
        // under that qualifier in CountryListModule is the one used.
        return getKoinScope().get(
            qualifier = CountryListModule.countryListQualifier
        )
    }

    override fun createViewModel(): CountryListPresenter {
        // `state` is passed as a Koin parameter when the view model is constructed.
        return getViewModel { parametersOf(state) }
    }

    override fun createBinding(): CountryListBinding {
        return CountryListBinding.inflate(LayoutInflater.from(context))
    }

    override fun setupViews() {
        view?.applyImeAndNavInsets()
        // The list callbacks only wrap input as actions, so every UI change goes through the view
        // model and comes back through render.
        with(binding) {
            countryList.onInputChanged = { viewModel.dispatch(CountryAction.OnInputChanged(it)) }
            countryList.onCountrySelect = { viewModel.dispatch(CountryAction.OnCountrySelected(it)) }
            // Closing by hand uses the same back path that a finished selection uses.
            closeButton.setOnClickListener { viewModel.onBackPressed() }

            title.text = scopedDependency.getString(R.string.set_address_select_country_title)
        }
    }

    override fun render(state: CountryListState) {
        binding.countryList.bindState(state.list)
    }

    override fun handleEvent(event: CountrySelectionAction) {
        // The base handling runs first, then the selection-specific step.
        super.handleEvent(event)
        when (event) {
            is CountrySelectionAction.OnCountrySelected -> {
                notifyCountrySelected(event.country)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Dispatched on every resume, so the list is requested again each time the dialog returns
        // to the foreground, not only when it is first shown.
        viewModel.dispatch(CountryAction.CountryLoadAction.CountryLoadRequest)
    }

    override fun onStart() {
        super.onStart()

        // If the dialog or its window is null, none of this setup happens.
        dialog?.window?.also {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Asks for the soft keyboard whenever the window gets focus, so the search input is
            // ready for typing.
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

            WindowFlagsOptions(
                statusBarColorRes = R.color.surface,
                navigationBarColorRes = R.color.surface,
                isLightStatusBar = true,
                isLightNavigationBar = true,
            ).applyTo(it)
        }
    }

    // The dialog only closes when a parent fragment takes the selected country.
    private fun notifyCountrySelected(country: Country) {
        (parentFragment as? CountryListCallback)?.let {
            it.onCountrySelected(country)

            viewModel.onBackPressed()
        }
    }

    companion object {
        fun newInstance(state: CountryListState): CountryListFragment {
            // The state's parcelable form is attached through withSavedState, which is how the new
            // fragment receives its starting state.
            return CountryListFragment().withSavedState(state.toParcelable())
        }
    }
}
