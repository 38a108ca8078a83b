package app.repository

import com.ixrevan.sns.core.data.model.Agreement
import com.ixrevan.sns.core.data.model.AppConfig
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.SNSSDKState
import java.util.Locale

/**
 * The identity SDK's shared repository: the app config of a flow, the applicant, the agreement,
 * translations and geo-IP data, and the SDK's state.
 */
interface CommonRepository {

    /** The key that names this SDK as a source. */
    val sourceKey: String

    fun getLocale(): Locale

    suspend fun getAppConfig(flowName: String?, force: Boolean = false): AppConfig

    suspend fun getApplicant(applicantId: String, force: Boolean = false): Applicant

    suspend fun submitApplicant(applicant: Applicant, agreement: Agreement): Applicant

    suspend fun updateLanguage(applicantId: String, language: String)

    suspend fun agreement(): Agreement

    suspend fun getTranslations(language: String): Map<String, Any>

    /** Geo-IP data as nested maps, or null when the service gives none. */
    suspend fun getGeoIpData(): Map<String, Any>?

    fun updateState(state: SNSSDKState)
}
