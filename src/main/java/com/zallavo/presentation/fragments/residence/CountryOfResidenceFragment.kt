/*
 * Shows the screen where the user picks a country of residence and a citizenship, and turns taps,
 * pull-to-refresh and country picks into CitizenshipAction dispatches to the view model.
 * newInstance stores the mapped state parcelable, and createViewModel hands the fragment's state
 * to the view model through Koin parameters. Country picks come back as fragment results and are
 * dispatched as selection actions. Each new CountryOfResidenceState reaches renderState through
 * render, and whether the error is shown decides the status bar colour, the background colour and
 * whether refresh is enabled.
 */
package com.zallavo.presentation.fragments.residence

import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.ui.binding2.FragmentCountryOfResidenceBinding
import mvi.Presenter
import app.mvi.ViewState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.presentation.residence.CountryOfResidenceModule
import app.presentation.residence.CountryOfResidenceViewModel
import app.presentation.residence.CountryOfResidenceMapper
import app.citizenship.CitizenshipAction
import app.citizenship.CountryOfResidenceState
import com.zallavo.presentation.core.parcelables.CountryParcelable

class CountryOfResidenceFragment : BaseFragment<CountryOfResidenceState, CitizenshipAction, app.mvi.Event, app.citizenship.CitizenshipEffect, CountryOfResidenceStateParcelable, CountryOfResidenceViewModel, FragmentCountryOfResidenceBinding>() {

    override fun setUpViews() {
        view?.applyImeAndNavInsets()

        with(binding) {
            header.onBackClick = { viewModel .onBackPressed() }
            description.text = provider .getString(R.string.country_of_residence_description)
            residenceSpinner.setOnClickListener { viewModel .dispatch(CitizenshipAction.Submit) }
            citizenshipSpinner.setOnClickListener { viewModel .dispatch(CitizenshipAction.Cancel) }
            proceedButton.setOnClickListener { viewModel .dispatch(CitizenshipAction.Retry) }
            error.onActionClick = { viewModel .dispatch(CitizenshipAction.Continue) }
            // Runs when the error component renders, so the status bar and root background switch
            // together between the error colour and the white background.
            error.onRenderError = {
                applyStatusBarStyle()
                root.setBackgroundResource(if (error.isErrorShown) R.color.ui_error_light else R.color.ui_white_bg)
            }
            // The indicator is cleared right after dispatching, so it never waits for any loading
            // state.
            refresh.setOnRefreshListener {
                viewModel .dispatch(CitizenshipAction.Dismiss)
                refresh.isRefreshing = false
            }
        }
    }

    /**
     * The presenter is looked up in the fragment's Koin scope under the module qualifier, not
     * built here.
     */
    override fun createPresenter(): Presenter<CountryOfResidenceState, CitizenshipAction, app.mvi.Event, app.citizenship.CitizenshipEffect, CountryOfResidenceStateParcelable, CountryOfResidenceViewModel> = getKoinScope().get(CountryOfResidenceModule .qualifier)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentCountryOfResidenceBinding .inflate(inflater, container, false)

    /**
     * Uses the same colour choice as onRenderError so the status bar matches the root background;
     * the navigation bar stays white in both cases.
     */
    override fun applyStatusBarStyle() = WindowFlagsOptions(
        if (binding.error.isErrorShown) R.color.ui_error_light else R.color.ui_white_bg,
        navigationBarColorRes = R.color.ui_white_bg
    ).applyTo(requireActivity().window)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate so a result set by the picker is delivered when this fragment
        // returns; a missing parcelable or a null toCountry result drops the pick without
        // dispatching.
        setFragmentResultListener("countries_residence_result") { requestKey, bundle ->
            if (requestKey == "countries_residence_result") {
                bundle .getParcelable<CountryParcelable>("countries_residence_result") ?.toCountry()?.let { viewModel .dispatch(CitizenshipAction.OnResidenceSelected(it)) }
            }
        }
        // Same as the residence listener, but under its own key and action, so the two picks never
        // mix.
        setFragmentResultListener("countries_citizenship_result") { requestKey, bundle ->
            if (requestKey == "countries_citizenship_result") {
                bundle .getParcelable<CountryParcelable>("countries_citizenship_result") ?.toCountry()?.let { viewModel .dispatch(CitizenshipAction.OnCitizenshipSelected(it)) }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Dispatched on every resume, including each return from a picker screen.
        viewModel .dispatch(CitizenshipAction.Navigation.Forward)
    }

    /**
     * The view model gets the fragment's state as its constructor parameter, so a restored
     * fragment resumes from its saved values.
     */
    override fun createViewModel() = viewModel<CountryOfResidenceViewModel>(parameters = { parametersOf(state) }).value

    fun renderState(state: CountryOfResidenceState) { with(binding) {
        header .bindState(state.header)

        residenceSpinner .bindState(state.residenceSpinner)
        citizenshipSpinner .bindState(state.citizenshipSpinner)
        proceedButton .applyState(state.proceedButton)

        // Rendered before the next line reads isErrorShown, so refresh follows the error just
        // rendered.
        error .render(state.fullScreenError)
        // Pull-to-refresh is only available while the error screen is shown
        refresh .isEnabled = error .isErrorShown
    } }

    override fun render(state: CountryOfResidenceState) = renderState(state)

    companion object {

        // Maps the domain state to CountryOfResidenceStateParcelable and attaches it with
        // withSavedState, where createViewModel later reads it.
        fun newInstance(state: CountryOfResidenceState) = CountryOfResidenceFragment().withSavedState(CountryOfResidenceMapper.toStateParcelable(state))
    }
}
