/*
 * Bundles a batch of log events with the app version, name, target, operating system and device id
 * into one upload record.
 */
package app.logging.upload

import json.JsonName

data class UploadDto(
    @field:JsonName("logs") val logs: List<LoggingEventDto>,
    @field:JsonName("appVersionCode") val appVersionCode: String,
    @field:JsonName("appName") val appName: String,
    @field:JsonName("appTarget") val appTarget: String,
    @field:JsonName("operatingSystem") val operatingSystem: String,
    @field:JsonName("deviceId") val deviceId: String
)
