/*
 * Retrofit GET that fetches settings from a caller-supplied full URL, always sending a fixed
 * API-version header.
 */
package app.settings

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url
import zendesk.android.settings.internal.model.SettingsResponseDto

internal interface SettingsApi {
    @Headers("X-Zendesk-Api-Version:2021-01-01")
    @GET
    suspend fun fetchSettings(@Url settingsUrl: String): SettingsResponseDto
}
