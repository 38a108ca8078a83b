/*
 * Maps each PaymentSystem to a drawable resource id for the card icon and the card background.
 * Both use exhaustive when expressions over the enum, so a new constant must be handled here
 * before the code compiles.
 */
package card.brand.resources

import androidx.annotation.DrawableRes
import com.zallavo.wallet.R
import payment.card.PaymentSystem

@DrawableRes
fun PaymentSystem.getIconRes(): Int {
    return when (this) {
        PaymentSystem.VISA -> R.drawable.ic_visa
        PaymentSystem.MASTERCARD -> R.drawable.ic_mastercard
        PaymentSystem.MAESTRO -> R.drawable.ic_maestro
        PaymentSystem.MIR -> R.drawable.ic_card_mir
        PaymentSystem.HUMO -> R.drawable.img_humo_24
        PaymentSystem.UZCARD -> R.drawable.img_uz_card_24
        // UNKNOWN yields 0 rather than a drawable id.
        PaymentSystem.UNKNOWN -> 0
    }
}

@DrawableRes
fun PaymentSystem.getBackgroundRes(): Int {
    return when (this) {
        PaymentSystem.VISA -> R.drawable.mst_card_visa_background
        PaymentSystem.MAESTRO -> R.drawable.mst_card_maestro_background
        PaymentSystem.MIR -> R.drawable.mst_card_mir_background
        // These four systems share the mastercard background because none has its own.
        PaymentSystem.MASTERCARD,
        PaymentSystem.UNKNOWN,
        PaymentSystem.HUMO,
        PaymentSystem.UZCARD -> R.drawable.mst_card_mastercard_background
    }
}
