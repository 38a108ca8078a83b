/*
 * Lets the user pick a location on a Google map under a fixed pin, rendering PickAddressMapState
 * from the presenter and sending it PickAddressResult values. The GoogleMap arrives
 * asynchronously, so every map call goes through the nullable map field and does nothing before
 * onMapReady or after onDestroyView. Camera listeners are installed only when a SetMapStyle action
 * configures the map: a move start dispatches Retry, and the idle camera target is dispatched as
 * OnSelected. Hosted MapView lifecycle calls are forwarded from the fragment, and a place chosen
 * in the search dialog comes back as a fragment result that recenters the camera.
 */
package com.zallavo.presentation.fragments.pickaddress

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyStatusAndNavInsets
import app.core.fragments.withSavedState
import app.pickaddress.PickAddressAction
import app.pickaddress.PickAddressCommand
import app.pickaddress.PickAddressMapState
import app.pickaddress.PickAddressResult
import app.pickaddress2.PickAddressModule
import app.pickaddress2.PickAddressPresenter
import app.pickaddress2.toParcelable
import app.ui.binding2.PickAddressBinding
import app.util3.toLatLng
import app.util3.toModel

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.zallavo.presentation.core.parcelables.LatLonParcelable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.pickaddress.search.PlaceSearchDialog
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R

import mvi.Presenter

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import search.contract.PlaceSearchState

class PickAddressMapFragment :
    BaseFragment<PickAddressMapState, PickAddressResult, PickAddressAction, PickAddressCommand, PickAddressMapParcelable, PickAddressPresenter, PickAddressBinding>() {

    /**
     * Set in onMapReady and cleared in onDestroyView; null in between those points means map
     * commands are skipped.
     */
    private var map: GoogleMap? = null

    private fun moveToMyLocation(unused: View) {
        map?.moveCamera(CameraUpdateFactory.zoomOut())
    }

    private fun onSearchClicked(unused: View) {
        showPlaceSearchDialog()
    }

    private fun onBackClicked(unused: View) {
        viewModel.onBackPressed()
    }

    private fun hasLocationPermission() =
        ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    private fun onPlaceResult(requestKey: String, bundle: Bundle) {
        val place = bundle.getParcelable<LatLonParcelable>("place_result") ?: return
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(place.lat, place.lon), 15f))
    }

    companion object {

        /**
         * Converts the state to its parcelable form and attaches it through withSavedState so the
         * fragment can restore it.
         */
        fun newInstance(state: PickAddressMapState): PickAddressMapFragment {
            return PickAddressMapFragment().withSavedState(
                state.toParcelable()
            )
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        PickAddressBinding.inflate(inflater, container, false)

    /**
     * Resolves the presenter through Koin, passing the fragment's state as the constructor
     * parameter.
     */
    override fun createViewModel() = viewModel<PickAddressPresenter> {
        parametersOf(state)
    }.value

    override fun render(state: PickAddressMapState) = with(binding) {
        error.render(state.fullScreenError)
        pin.setState(state.mapPin)
        // The pin shows only when neither flag is set: with isInitInProgress false and
        // isMapLoading true, or gives true, not gives false, and the pin is GONE.
        pin.visibility = if (state.isInitInProgress.or(state.isMapLoading).not()) View.VISIBLE else View.GONE
        info.bindState(state.addressInfo)
        done.applyState(state.proceedButton)
    }

    override fun setUpViews() = with(binding) {
        back.applyStatusAndNavInsets()
        // MapView needs its lifecycle forwarded by hand; passing null restores no earlier map
        // state.
        map.onCreate(null)
        map.getMapAsync { onMapReady(it) }
        // Permission is checked once at view setup, so granting it later does not show the button
        // until the views are set up again.
        nearMe.visibility = if (hasLocationPermission()) View.VISIBLE else View.GONE
        nearMe.setOnClickListener { onCurrentLocationClicked(it) }
        minus.setOnClickListener { moveToMyLocation(it) }
        plus.setOnClickListener { onZoomInClicked(it) }
        info.setOnClickListener { onSearchClicked(it) }
        back.setOnClickListener { onBackClicked(it) }
        // The pin reports scrolling, which hides the controls while it is true and slides them
        // back when it turns false.
        pin.onScroll = { onScrollStateChanged(it) }
        done.setOnClickListener { onConfirmClicked(it) }
    }

    override fun handleEvent(event: PickAddressAction) {
        when (event) {
            is PickAddressAction.Error -> showError(event.error)
            is PickAddressAction.SetMapStyle -> map?.configureMap(event.mapStyle.style)
            is PickAddressAction.CenterMap -> map?.moveCamera(CameraUpdateFactory.newLatLngZoom(event.latLon.toLatLng(), 15f))
        }
    }

    /**
     * Looks up the presenter in the fragment's Koin scope under PickAddressModule.qualifier.
     */
    override fun createPresenter() =
        getKoinScope().get<Presenter<PickAddressMapState, PickAddressResult, PickAddressAction, PickAddressCommand, PickAddressMapParcelable, PickAddressPresenter>>(
            PickAddressModule.qualifier
        )

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            isTranslucentStatusBar = true,
            isTranslucentNavigationBar = true,
        ).applyTo(requireActivity().window)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on the child manager because the search dialog is shown there; the key must
        // match the one the dialog reports with.
        childFragmentManager.setFragmentResultListener("place_result", this, ::onPlaceResult)
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView while the binding still holds the MapView.
        binding.map.onDestroy()
        map = null
        super.onDestroyView()
    }

    override fun onPause() {
        binding.map.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Sends Loading.Idle on every resume, before the MapView itself resumes.
        viewModel.dispatch(PickAddressResult.Loading.Idle)
        binding.map.onResume()
    }

    override fun onStart() {
        super.onStart()
        binding.map.onStart()
    }

    override fun onStop() {
        binding.map.onStop()
        super.onStop()
    }

    private fun showPlaceSearchDialog() {
        val dialog = PlaceSearchDialog.newInstance(
            PlaceSearchState(
                input = InputField.State(
                    label = provider.getString(R.string.set_address_search_on_map_hint),
                    text = "",
                    isEnabled = true,
                )
            )
        )
        // Shown on childFragmentManager so its result reaches the listener set in onCreate.
        dialog.show(childFragmentManager, null)
    }

    private fun showControls() = with(binding) {
        done.slideInVertically()
        info.slideInVertically()
        minus.slideInHorizontally()
        plus.slideInHorizontally()
        nearMe.slideInHorizontally()
    }

    private fun View.slideInVertically() {
        animate().translationY(0f).setDuration(300).start()
    }

    private fun View.slideInHorizontally() {
        animate().translationX(0f).setDuration(300).start()
    }

    private fun View.slideOutVertically() {
        // Offset is the distance from the view's top to the root's bottom: with root bottom 2000
        // and top 1700, the view moves down 300 pixels.
        val offset = binding.root.bottom - top
        animate().translationY(offset.toFloat()).setDuration(300).start()
    }

    private fun View.slideOutHorizontally() {
        // Horizontal counterpart: with root right 1080 and left 960, the view moves right 120
        // pixels; slide-in restores translation to 0.
        val offset = binding.root.right - left
        animate().translationX(offset.toFloat()).setDuration(300).start()
    }

    private fun hideControls() = with(binding) {
        done.slideOutVertically()
        info.slideOutVertically()
        minus.slideOutHorizontally()
        plus.slideOutHorizontally()
        nearMe.slideOutHorizontally()
    }

    private fun GoogleMap.configureMap(mapStyle: MapStyleOptions) {
        setMapStyle(mapStyle)
        // Zooms to 15 without moving the target; the same zoom is used by CenterMap and place
        // results.
        moveCamera(CameraUpdateFactory.zoomTo(15f))
        setOnCameraMoveStartedListener { onCameraMoveStarted(it) }
        // Passes this map so the idle handler reads the target from the same instance that moved.
        setOnCameraIdleListener { onCameraIdle(this) }
    }

    private fun onCameraMoveStarted(unused: Int) {
        val presenter = viewModel
        presenter.dispatch(PickAddressResult.Event.Retry)
    }

    private fun onCameraIdle(controller: GoogleMap) {
        val presenter = viewModel
        // The camera target is where the fixed pin points, so it becomes the selected location.
        val location = controller.cameraPosition.target.toModel()
        presenter.dispatch(PickAddressResult.Event.OnSelected(location))
    }

    private fun onMapReady(controller: GoogleMap) {
        map = controller
        val presenter = viewModel
        // Dispatches Cancel and then Confirm, in that order, once the map is available.
        presenter.dispatch(PickAddressResult.Cancel)
        presenter.dispatch(PickAddressResult.Confirm)
    }

    private fun onCurrentLocationClicked(view: View) {
        viewModel.dispatch(PickAddressResult.Confirm)
    }

    private fun onConfirmClicked(view: View) {
        viewModel.dispatch(PickAddressResult.Close)
    }

    private fun onZoomInClicked(unused: View) {
        map?.moveCamera(CameraUpdateFactory.zoomIn())
    }

    private fun onScrollStateChanged(scrolling: Boolean) {
        if (scrolling) {
            hideControls()
        } else {
            showControls()
        }
    }
}
