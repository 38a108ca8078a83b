package identifier

import android.content.Context
import app.deviceid.GservicesAndroidId
import app.deviceid.MediaDrmDeviceId
import app.deviceid.SettingsAndroidId
import app.fingerprint.FingerprintCollector
import app.fingerprint.Fingerprinter
import deviceid.DeviceIds
import signals.SignalsProvider

/**
 * Builds the device Fingerprinter. The collector and its sources are made on the first
 * fingerprint request, not here.
 */
object IdentifierProviderFactory {

    fun create(context: Context): Fingerprinter = Fingerprinter(
        implFactory = {
            FingerprintCollector(
                legacyArgs = null,
                signalsProvider = SignalsProvider(context),
                deviceIdProvider = DeviceIds(
                    GservicesAndroidId(context.contentResolver),
                    SettingsAndroidId(context.contentResolver),
                    MediaDrmDeviceId(),
                ),
            )
        },
        isLegacyFactory = false,
    )
}
