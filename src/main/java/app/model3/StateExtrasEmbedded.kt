/*
 * Holds optional extras for a payment state; every field is nullable, and each nested embed adds
 * its own prefix after the enclosing extra_ one.
 */
package app.model3

import androidx.room.Embedded

data class StateExtrasEmbedded(
  val confirmationId: String?,
  val externalUrl: String?,
  @Embedded(prefix = "reason_text_") val reasonText: TextTranslationEmbedded?,
  @Embedded(prefix = "acs_url_") val acsUrl: AcsUrlEmbedded?,
  val nextPaymentId: String?,
  @Embedded(prefix = "redirect_data_") val redirectData: RedirectDataEmbedded?,
  @Embedded(prefix = "clarification_required_") val clarificationData: ClarificationFieldsEmbedded?
)
