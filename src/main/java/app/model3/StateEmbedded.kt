package app.model3

import androidx.room.Embedded
import app.payments3.PaymentState

// StateEmbedded с full State + extras
data class StateEmbedded(
  val code: PaymentState,
  val isFinal: Boolean,
  @Embedded(prefix = "text_") val text: TextTranslationEmbedded,
  @Embedded(prefix = "extra_") val stateExtras: StateExtrasEmbedded?
)
