/*
 * Builds the client description for the REST layer, merging the integration id, client id and push
 * token given per call with host app and device details fixed at construction.
 */
package app.action

import zendesk.conversationkit.android.internal.rest.model.ClientDto
import zendesk.conversationkit.android.internal.rest.model.ClientInfoDto

class ClientDtoProvider(private val sdkVendor: String, private val sdkVersion: String, private val hostAppInfo: ReceiverData, private val localeString: String) {

    /**
     * The push token may be null and passes through unchanged; device joins manufacturer and model
     * with one space, so "Maker" and "ModelX" give "Maker ModelX".
     */
    fun createClientDto(integrationId: String, clientId: String, pushToken: String?) =
            ClientDto(
                    id = clientId,
                    type = CLIENT_TYPE,
                    integrationId = integrationId,
                    pushNotificationToken = pushToken,
                    appVersion = hostAppInfo.appVersion,
                    info = ClientInfoDto(
                            appId = hostAppInfo.appId,
                            appName = hostAppInfo.appName,
                            sdkVendor = sdkVendor,
                            sdkVersion = sdkVersion,
                            device = "${hostAppInfo.deviceManufacturer} ${hostAppInfo.deviceModel}",
                            deviceType = hostAppInfo.deviceType,
                            operatingSystem = hostAppInfo.operatingSystem,
                            operatingSystemVersion = hostAppInfo.operatingSystemVersion,
                            defaultCurrency = hostAppInfo.defaultCurrency,
                            defaultLocale = localeString
                    )
            )

    companion object {
        // Every DTO from this provider reports this fixed client type.
        private const val CLIENT_TYPE = "android"
    }


}
