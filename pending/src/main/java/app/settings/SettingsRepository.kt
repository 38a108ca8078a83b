package app.settings

import callback.decodeChannelKeyFields
import config.ComponentConfig
import errors.SdkError
import or0.s_2
import zendesk.android.settings.internal.model.SettingsDto

internal class SettingsRepository(
    private val settingsApi: SettingsApi,
    private val moshi: s_2,
    private val zendeskComponentConfig: ComponentConfig
) {

    suspend fun loadSettings(): SettingsDto {
        // If the channel key cannot be decoded, this throws InvalidChannelKey before any network
        // call is made.
        val settingsUrl = decodeChannelKeyFields(
            zendeskComponentConfig.channelKey(),
            moshi
        )?.a() ?: throw SdkError.InvalidChannelKey
        return settingsApi.fetchSettings(settingsUrl).a()
    }
}
