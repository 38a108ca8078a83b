package app.settings

import a01.f_2
import a01.k_2
import a01.y_2
import zendesk.android.settings.internal.model.SettingsResponseDto

/**
 * settingsUrl is the full URL decoded from the channel key in SettingsRepository.
 */
internal interface SettingsApi {
    @k_2("X-Zendesk-Api-Version:2021-01-01")
    @f_2
    suspend fun fetchSettings(@y_2 settingsUrl: String): SettingsResponseDto
}
