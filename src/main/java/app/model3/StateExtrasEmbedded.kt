package app.model3

import androidx.room.Embedded

/**
 * This nextPaymentId is stored separately from PaymentEntity.nextPaymentId, under the state extras
 * prefix.
 */
data class StateExtrasEmbedded(
  val confirmationId: String?,
  val externalUrl: String?,
  @Embedded(prefix = "reason_text_") val reasonText: TextTranslationEmbedded?,
  @Embedded(prefix = "acsUrl_") val acsUrl: AcsUrlEmbedded?,
  val nextPaymentId: String?,
  @Embedded(prefix = "redirectData_") val redirectData: RedirectDataEmbedded?,
  @Embedded(prefix = "clarificationData_") val clarificationData: ClarificationFieldsEmbedded?
)
