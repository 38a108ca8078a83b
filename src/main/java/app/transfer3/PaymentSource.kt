package app.transfer3

import com.zallavo.domain.pojo.ExternalTokenGcash
import com.zallavo.domain.pojo.ExternalTokenIban
import com.zallavo.domain.pojo.ExternalTokenMobileMoney
import com.zallavo.domain.pojo.ExternalTokenPayMaya
import com.zallavo.domain.pojo.ExternalTokenPix
import com.zallavo.domain.pojo.ExternalTokenWbank
import payment.card.ExternalCard

/**
 * The payment instrument selected by the sender: either an already registered one
 * (a token) or a new one of a given kind.
 */
sealed class PaymentSource : ScreenEvent {
    /** A card that is already registered. */
    data class TokenCard(val card: ExternalCard) : PaymentSource()

    /** A new card. */
    data object NewCard : PaymentSource()

    /** An IBAN account that is already registered. */
    data class TokenIban(val token: ExternalTokenIban) : PaymentSource()

    /** A new IBAN account. */
    data object NewIban : PaymentSource()

    /** A Wbank account that is already registered. */
    data class TokenWbank(val token: ExternalTokenWbank) : PaymentSource()
    /** A new Wbank account. */
    data object NewWbank : PaymentSource()

    /** A new GCash account. */
    data object NewGcash : PaymentSource()

    /** A GCash account that is already registered. */
    data class TokenGcash(val token: ExternalTokenGcash) : PaymentSource()

    /** A new Pix account. */
    data object NewPix : PaymentSource()

    /** A Pix account that is already registered. */
    data class TokenPix(val token: ExternalTokenPix) : PaymentSource()

    /** A new mobile money account. */
    data object NewMobileMoney : PaymentSource()

    /** A mobile money account that is already registered. */
    data class TokenMobileMoney(val token: ExternalTokenMobileMoney) : PaymentSource()

    /** A new PayMaya wallet. */
    data object NewPayMaya : PaymentSource()

    /** A PayMaya wallet that is already registered. */
    data class TokenPayMaya(val token: ExternalTokenPayMaya) : PaymentSource()
}
