package address

import app.payments3.LatLon

/** Where the map starts: the device's location, else the one its IP address gives. */
data class InitResponse(val location: LatLon)
