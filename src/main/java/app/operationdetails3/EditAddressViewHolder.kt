/*
 * Shows an operation's address as a text line plus a map with a marker, and an "edit" link that
 * forwards taps to the callback. The map arrives asynchronously, so bind and onMapReady each store
 * their half (the item or the GoogleMap) and both call updateMapMarker, which draws only once both
 * halves are present, whichever arrives last.
 */
package app.operationdetails3

import android.text.SpannableString
import android.view.View
import androidx.core.view.isVisible
import app.core.fragments.setLinkSpan
import app.payments3.TransactionDetails.OperationAddress
import app.ui.binding2.AddressCardBinding
import app.ui.widgets.SpanMovementMethod
import app.util3.toLatLng
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.zallavo.wallet.R
import recycler.KoinViewHolder

internal class EditAddressViewHolder(
    containerView: View,
    private val editAddressClickListener: () -> Unit
) : KoinViewHolder<OperationAddress>(containerView) {

    private val binding = AddressCardBinding.bind(containerView)
    private var googleMap: GoogleMap? = null
    private var operationAddress: OperationAddress? = null

    /**
     * MapView needs its lifecycle calls forwarded by its host; here it is created with no saved
     * state and resumed once per holder, before the map is requested.
     */
    init {
        binding.addressMap.run {
            onCreate(null)
            onResume()
            getMapAsync(this@EditAddressViewHolder::onMapReady)
        }
        binding.addressHeader.text = dependency.getString(R.string.operation_details_address_header)
        val editString = dependency.getString(R.string.operation_details_edit)
        val editSpannable = SpannableString(editString)
        editSpannable.setLinkSpan(context, editString, editString) {
            onEditAddressClick()
        }
        binding.addressEdit.text = editSpannable
        binding.addressEdit.movementMethod = SpanMovementMethod(binding.addressEdit, editSpannable)
    }

    private fun onMapReady(map: GoogleMap) {
        with(map) {
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isMapToolbarEnabled = false
            googleMap = this
            setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    binding.addressMap.context, R.raw.google_map_style
                )
            )
        }
        updateMapMarker()
    }

    private fun onEditAddressClick() {
        editAddressClickListener()
    }

    /**
     * Returns without drawing while either the map or the item is still missing; for example, if
     * bind runs before the map is ready, the marker is drawn later from onMapReady.
     */
    private fun updateMapMarker() {
        val map = googleMap ?: return
        val location = operationAddress ?: return
        val position = location.location.toLatLng()
        map.apply {
            // The camera is centred on the item's location at the zoom level the item itself
            // carries.
            moveCamera(CameraUpdateFactory.newLatLngZoom(position, location.zoom))
            addMarker(MarkerOptions().position(position))
        }
    }

    override fun bind(item: OperationAddress) {
        operationAddress = item
        updateMapMarker()
        // A blank address falls back to a generic unknown-place string, and the edit link is
        // hidden unless the item allows editing.
        binding.addressValue.text = item.address.ifBlank { dependency.getString(R.string.unknown_place) }
        binding.addressEdit.isVisible = item.isEditAvailable
    }
}
