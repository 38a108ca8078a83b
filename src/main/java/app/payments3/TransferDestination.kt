/*
 * Closed set of transfer destinations, with one subclass per kind of external token: a card, or an
 * IBAN, Wbank, Gcash, Pix, mobile money or PayMaya token. Each variant pairs its token with a `to`
 * pair of Currency2 and an optional TransferCountry. An exhaustive `when` over TransferDestination
 * must therefore handle all seven cases, and a new kind needs a new subclass.
 */
package app.payments3

import com.zallavo.domain.pojo.ExternalTokenGcash
import com.zallavo.domain.pojo.ExternalTokenIban
import com.zallavo.domain.pojo.ExternalTokenMobileMoney
import com.zallavo.domain.pojo.ExternalTokenPayMaya
import com.zallavo.domain.pojo.ExternalTokenPix
import com.zallavo.domain.pojo.ExternalTokenWbank
import payment.card.ExternalCard

sealed class TransferDestination {
    data class CardTransfer(val token: ExternalCard, val to: Pair<Currency2, TransferCountry?>) : TransferDestination() {
        /**
         * toString is overridden only to drop the Transfer suffix from the printed name. equals
         * and hashCode still come from the data class and compare both token and to.
         */
        override fun toString(): String {
            return "Card(token=$token, to=$to)"
        }
    }

    data class IbanTransfer(val token: ExternalTokenIban, val to: Pair<Currency2, TransferCountry?>) : TransferDestination() {
        override fun toString(): String {
            return "Iban(token=$token, to=$to)"
        }
    }

    data class WbankTransfer(val token: ExternalTokenWbank, val to: Pair<Currency2, TransferCountry?>) : TransferDestination() {
        override fun toString(): String {
            return "Wbank(token=$token, to=$to)"
        }
    }

    data class GcashTransfer(val token: ExternalTokenGcash, val to: Pair<Currency2, TransferCountry?>) : TransferDestination() {
        override fun toString(): String {
            return "Gcash(token=$token, to=$to)"
        }
    }

    data class PixTransfer(val token: ExternalTokenPix, val to: Pair<Currency2, TransferCountry?>) : TransferDestination() {
        override fun toString(): String {
            return "Pix(token=$token, to=$to)"
        }
    }

    data class MobileMoneyTransfer(val token: ExternalTokenMobileMoney, val to: Pair<Currency2, TransferCountry?>) : TransferDestination() {
        override fun toString(): String {
            return "MobileMoney(token=$token, to=$to)"
        }
    }

    data class PayMayaTransfer(val token: ExternalTokenPayMaya, val to: Pair<Currency2, TransferCountry?>) : TransferDestination() {
        override fun toString(): String {
            return "PayMaya(token=$token, to=$to)"
        }
    }
}
