/*
 * Shows the address form and a map, sends each field change and click to the view model as an
 * action or event, and redraws everything from each state it gets back in render. The map comes
 * through getMapAsync. Once onMapReady stores it, render can move the camera, and a
 * location-permission check starts. The permission flow shares goToMap between the first check,
 * the system request and the rationale dialog. Each of them ends by dispatching an event that
 * depends on that flag. The MapView receives its lifecycle calls from this fragment's own
 * callbacks, and only while a view exists.
 */
package com.zallavo.presentation.fragments.setaddress

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import mvi.Presenter
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.permissionsdialogs.rationale.PermissionRationaleDialog
import com.zallavo.presentation.fragments.permissionsdialogs.galtalia.GaltaLiaDialog
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import app.address.AddressAction
import app.address.AddressEvent
import app.address.AddressResult
import app.address.AddressState
import app.address.SetAddressState
import app.address.TransferNavigation
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.hideKeyboardFromFragment
import app.core.fragments.showToast
import app.core.fragments.withSavedState
import app.payments3.LatLon
import app.payments3.Country
import app.presentation.PermissionRationaleRouter
import app.ui.binding2.SetAddressBinding
import app.util3.toLatLng
import countrylist.CountryListCallback
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import setaddress2.SetAddressModule
import setaddress2.SetAddressViewModel
import setaddress2.toStateParcelable
import galtalia.di.GaltaLiaListener

/**
 * The fragment registers itself as callback for the rationale and GaltaLia dialogs, the map and
 * the country list, so all of them call back straight into it.
 */
@Suppress("LargeClass")
internal class SetAddressFragment : BaseFragment<
        SetAddressState,
        AddressAction,
        AddressState,
        TransferNavigation,
        SetAddressStateParcelable,
        SetAddressViewModel,
        SetAddressBinding
        >(),
    PermissionRationaleRouter,
    GaltaLiaListener,
    OnMapReadyCallback,
    CountryListCallback {

    // Records whether the pending permission request came from a map tap (true) or from map
    // start-up (false). It is saved in onSaveInstanceState so the result still takes the right
    // branch after the fragment is recreated.
    private var goToMap: Boolean = false
    // Null until onMapReady and again after onDestroyView, so render updates the camera only while
    // a live map exists.
    private var googleMap: GoogleMap? = null

    // Registered as a property initializer, before the fragment is created, as the Activity Result
    // API requires. The grant result goes to onLocationPermissionResult.
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        onLocationPermissionResult(isGranted)
    }

    companion object {
        private const val ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION
        /**
         * Bundle key for goToMap, written in onSaveInstanceState and read in onCreate.
         */
        private const val KEY_STATE_IS_GO_TO_MAP = "state_is_go_to_map"

        /**
         * Converts the state to its parcelable form and stores it with withSavedState, so the
         * fragment starts from that state.
         */
        fun newInstance(state: SetAddressState): SetAddressFragment {
            val savedState = state.toStateParcelable()
            return SetAddressFragment().withSavedState(savedState)
        }
    }

    override fun createPresenter(): Presenter<
            SetAddressState,
            AddressAction,
            AddressState,
            TransferNavigation,
            SetAddressStateParcelable,
            SetAddressViewModel
            > {
        // Fetched from the Koin scope under SetAddressModule's qualifier, not constructed here.
        return getKoinScope().get(qualifier = SetAddressModule.qualifier)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SetAddressBinding = SetAddressBinding.inflate(inflater, container, false)

    override fun createViewModel(): SetAddressViewModel {
        // Hands the fragment's current state to the view model's Koin definition through
        // parametersFor.
        return getViewModel(parameters = { parametersFor() })
    }

    // Every state redraws the whole form. Errors are shown only when outsideInputError is
    // non-null, and the map is updated only once onMapReady has run.
    override fun render(state: SetAddressState) = with(binding) {
        header.bindState(state.header)

        country.bindState(state.country)

        addressOutsideError.text = state.country.outsideInputError
        addressOutsideError.isVisible = state.country.outsideInputError != null

        postCode.applyState(state.postCode)

        city.applyState(state.city)

        streetName.applyState(state.streetName)

        streetNameApplicable.restoreState(state.isStreetNameNotApplicable)

        // Depends on restoreState running on the line above. For example, a checked "not
        // applicable" box hides the street name field.
        streetName.isVisible = !streetNameApplicable.isChecked

        streetNumber.applyState(state.streetNumber)

        flatNumber.applyState(state.flatNumber)

        proceed.applyState(state.proceedButton)

        googleMap?.run {
            updateMapLocation(this, state.location)
        }

        Unit
    }

    override fun setUpViews() = with(binding) {
        view?.applyImeAndNavInsets()

        header.onBackClick = { onBackClicked() }

        // A tap on the country spinner dispatches Refreshed, and the proceed button dispatches
        // Opened.
        country.setOnClickListener(::onUseCurrentLocationClicked)

        proceed.setOnClickListener(::onEnterManuallyClicked)

        // Each input reports its own state. For example, postCode changes arrive as
        // OnPostCodeChanged through onStreetNumberChanged, and city changes arrive as OnCity.
        postCode.onStateChanged = ::onStreetNumberChanged
        city.onStateChanged = ::onCityChanged
        streetName.onStateChanged = ::onFlatNumberChanged
        streetNumber.onStateChanged = ::onFloorChanged
        flatNumber.onStateChanged = ::onCountryNameChanged
        streetNameApplicable.onStateChanged = ::onStreetNameNotApplicableChanged

        // Asks for the map asynchronously, and onMapReady receives it later.
        attachMapView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered in onAttach, before child fragments are restored, so dialogs recreated after
        // a configuration change get their callback again.
        childFragmentManager.addFragmentOnAttachListener(::onAttachChildFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // On a fresh start there is no bundle, so goToMap stays false.
            goToMap = savedInstanceState.getBoolean(KEY_STATE_IS_GO_TO_MAP)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            // The MapView must get onCreate with the same bundle before any other lifecycle call.
            binding.map.onCreate(savedInstanceState)
        }

        return view
    }

    override fun onDestroyView() {
        // Cleared before the map is destroyed, so a later render cannot touch a destroyed map.
        googleMap = null
        binding.map.onDestroy()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        if (view != null) binding.map.onPause()

        hideKeyboardFromFragment()
    }

    override fun onStart() {
        super.onStart()

        if (view != null) binding.map.onStart()
    }

    override fun onStop() {
        // The map is stopped before super.onStop, the reverse of the order used in onStart.
        if (view != null) binding.map.onStop()

        super.onStop()
    }

    override fun onResume() {
        super.onResume()

        if (view != null) binding.map.onResume()

        // Dispatched on every resume, including a return from the permission dialog.
        viewModel.dispatch(AddressEvent.SimpleEvent.Idle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(KEY_STATE_IS_GO_TO_MAP, goToMap)
    }

    // IdentificationFailed shows its error, and Success shows a toast with the
    // set_address_unsupported_country text.
    override fun handleEvent(event: AddressState) = when (event) {
        is AddressResult.IdentificationFailed -> showError(event.error)
        AddressResult.Success -> showToast(
            provider.getString(R.string.set_address_unsupported_country)
        )
    }

    private fun attachMapView() {
        binding.map.getMapAsync(this)
    }

    private fun parametersFor(): ParametersHolder = parametersOf(state)

    private fun updateMapLocation(map: GoogleMap, location: LatLon?) {
        if (location != null) {
            // Zoom level 15 centres the camera on the location, and the pin marks it. A null
            // location hides the pin and leaves the camera where it is.
            val update = CameraUpdateFactory.newLatLngZoom(location.toLatLng(), 15f)
            map.moveCamera(update)
            binding.pin.isVisible = true
        } else {
            binding.pin.isGone = true
        }
    }

    // Stores the origin first, so the launcher callback can read it after the system dialog
    // closes.
    override fun navigate(goToMap: Boolean) {
        this.goToMap = goToMap
        permissionLauncher.launch(ACCESS_FINE_LOCATION)
    }

    // A grant continues with sendMapAction. A refusal that still allows a rationale asks for the
    // rationale dialog, and any other refusal dispatches Closed.
    private fun onLocationPermissionResult(isGranted: Boolean) {
        when {
            isGranted -> sendMapAction(goToMap)

            shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION) ->
                sendPermissionRationale(goToMap)

            else -> sendPermissionDenied()
        }
    }

    // A tap-started flow (true) dispatches Cancelled, and a start-up flow (false) dispatches
    // Dismiss.
    private fun sendMapAction(isGoToMap: Boolean) {
        viewModel.dispatch(
            if (isGoToMap) {
                AddressEvent.Cancelled
            } else {
                AddressAction.Dismiss
            }
        )
    }

    private fun sendPermissionRationale(isGoToMap: Boolean) {
        viewModel.dispatch(AddressEvent.OnPermissionRationaleDialogRequired(isGoToMap))
    }

    private fun sendPermissionDenied() {
        viewModel.dispatch(AddressEvent.Closed)
    }

    // The permission is checked before asking. If it is already granted, the flow skips the system
    // dialog. If a rationale is due, the rationale dialog comes first. Otherwise navigate launches
    // the request.
    private fun checkLocationPermission(isGoToMap: Boolean) {
        when {
            ContextCompat.checkSelfPermission(
                requireContext(),
                ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED -> sendMapAction(isGoToMap)

            shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION) ->
                sendPermissionRationale(isGoToMap)

            else -> navigate(isGoToMap)
        }
    }

    private fun onFloorChanged(state: InputField.State) {
        viewModel.dispatch(AddressAction.OnStreetNumber(state))
    }

    private fun onFlatNumberChanged(state: InputField.State) {
        viewModel.dispatch(AddressAction.OnStreetName(state))
    }

    private fun onCountryNameChanged(state: InputField.State) {
        viewModel.dispatch(AddressAction.OnFlatNumber(state))
    }

    private fun onStreetNumberChanged(state: InputField.State) {
        viewModel.dispatch(AddressAction.OnPostCodeChanged(state))
    }

    private fun onCityChanged(state: InputField.State) {
        viewModel.dispatch(AddressAction.OnCity(state))
    }

    private fun onStreetNameNotApplicableChanged(state: CheckBox.State) {
        viewModel.dispatch(AddressAction.OnIsStreetNameNotApplicable(state))
    }

    private fun onMapLocationPicked(location: LatLng) {
        // The tapped coordinates are not used. A tap only starts the permission flow with goToMap
        // set to true.
        checkLocationPermission(isGoToMap = true)
    }

    // Each child dialog gets this fragment as its callback when attached, whether it is shown now
    // or restored later.
    private fun onAttachChildFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        logger.info("onAttachFragment: $fragment")

        when (fragment) {
            is PermissionRationaleDialog -> fragment.setCallback(this)
            is GaltaLiaDialog -> fragment.setCallback(this)
        }
    }

    private fun onBackClicked() {
        viewModel.onBackPressed()
    }

    private fun onUseCurrentLocationClicked(v: View) {
        viewModel.dispatch(action = AddressEvent.Refreshed)
    }

    private fun onEnterManuallyClicked(v: View) {
        viewModel.dispatch(action = AddressEvent.Opened)
    }

    override fun onCountrySelected(country: Country) {
        viewModel.dispatch(AddressEvent.OnAddressSelected(country))
    }

    override fun onConfirm() {
        viewModel.dispatch(AddressEvent.Dismissed)
    }

    override fun onDismiss() {
        // NO-OP
    }

    // Rationale dialog: accepting asks for the permission again, cancelling is a refusal.
    override fun onAccept() = navigate(goToMap)

    override fun onCancel() = sendPermissionDenied()

    // Calls the default implementation from PermissionRationaleRouter.
    override fun dismissWithoutMap() {
        super<PermissionRationaleRouter>.dismissWithoutMap()
    }

    // Runs once the async map is ready. It stores the map, hides the zoom buttons, routes taps to
    // onMapLocationPicked and starts the permission check with goToMap false.
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        map.uiSettings.isZoomControlsEnabled = false
        map.setOnMapClickListener(::onMapLocationPicked)
        checkLocationPermission(isGoToMap = false)
    }

    fun onMapLoaded() {
        // NO-OP
    }
}
