/*
 * Opens a MediaDrm session for the UUID built from the two constants, reads its device unique id
 * bytes, releases the session, and returns the SHA-256 of those bytes as hex. getDrmId runs this
 * under runWithTimeout using HexEncoder.timeoutMillis (3000 ms) and returns null when the result
 * is a failure.
 */
package app.deviceid

import android.media.MediaDrm
import android.os.Build
import app.threading.runWithTimeout
import java.security.MessageDigest
import java.util.UUID

@Deprecated("")
class MediaDrmDeviceId {

    companion object {
        private const val WIDEVINE_UUID_HI = -1301668207276963122L
        private const val WIDEVINE_UUID_LOW = -6645017420763422227L
    }

    private fun computeDrmId(): String {
        val widevineUuid = UUID(WIDEVINE_UUID_HI, WIDEVINE_UUID_LOW)

        val drm = MediaDrm(widevineUuid)

        // The finally block releases the session even when reading the property throws, and the
        // exception still reaches runWithTimeout.
        var drmId = try {
            drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
        } finally {
            releaseDrm(drm)
        }

        val messageDigest = MessageDigest.getInstance("SHA-256")
        messageDigest.update(drmId)

        // A SHA-256 digest is always 32 bytes, so the returned string is always 64 hex characters.
        val userAndroidID = messageDigest.digest()

        return HexEncoder.toHex(userAndroidID)
    }

    private fun releaseDrm(drmObject: MediaDrm) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            drmObject.release()
        } else {
            drmObject.release()
        }
    }

    fun getDrmId(): String? {
        val result = runWithTimeout(timeoutMillis = HexEncoder.timeoutMillis) { computeDrmId() }
        return result.getOrNull()
    }
}
