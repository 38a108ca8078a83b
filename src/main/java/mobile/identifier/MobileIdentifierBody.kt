/*
 * Immutable body carrying device identifiers under their JSON names; the device kind defaults to
 * "ANDROID" and only the device id may be null.
 */
package mobile.identifier

import json.JsonName

data class MobileIdentifierBody(
    @JsonName("deviceKind") val deviceKind: String = "ANDROID",
    @JsonName("adjustDeviceId") val adjustDeviceId: String?,
    @JsonName("adjustGoogleAdvId") val adjustGoogleAdvId: String,
    @JsonName("adjustSdkId") val adjustSdkId: String,
    @JsonName("firebaseInstallationId") val firebaseInstallationId: String,
)
