/*
 * Reads three device identifiers, each lazily on first property access and then cached. Null GSF
 * and MediaDrm values become empty strings. The Android ID is passed through as the provider
 * returns it.
 */
package deviceid

import app.deviceid.GservicesAndroidId
import app.deviceid.MediaDrmDeviceId
import app.deviceid.SettingsAndroidId

class DeviceIds(
    private val gsfIdProvider: GservicesAndroidId,           // GSF
    private val androidIdProvider: SettingsAndroidId,        // Android ID
    private val mediaDrmIdProvider: MediaDrmDeviceId
) {
    val gsfId by lazy { GsfIdValue(gsfIdProvider.getAndroidId() ?: "") }
    val androidId by lazy { AndroidIdValue(androidIdProvider.getAndroidId()) }
    val mediaDrmId by lazy { MediaDrmIdValue(mediaDrmIdProvider.getDrmId() ?: "") }

}
