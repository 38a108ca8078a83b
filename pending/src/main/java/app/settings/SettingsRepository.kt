/*
 * Turns the configured channel key into a settings URL, then fetches the settings from SettingsApi
 * with it.
 */
package app.settings

import callback.decodeChannelKeyFields
import config.ComponentConfig
import errors.SdkError
import com.squareup.moshi.Moshi
import zendesk.android.settings.internal.model.SettingsDto

internal class SettingsRepository(
    private val settingsApi: SettingsApi,
    private val moshi: Moshi,
    private val zendeskComponentConfig: ComponentConfig
) {

    suspend fun loadSettings(): SettingsDto {
        // Null at either step throws SdkError.InvalidChannelKey before any request is made.
        val settingsUrl = decodeChannelKeyFields(
            zendeskComponentConfig.channelKey(),
            moshi
        )?.a() ?: throw SdkError.InvalidChannelKey
        return settingsApi.fetchSettings(settingsUrl).a()
    }
}
