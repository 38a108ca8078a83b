/*
 * Models the inputs of a payment precalculation as a sealed hierarchy, so a `when` over
 * PrecalcRequest is exhaustive only when it covers every concrete request. Every request carries a
 * payment method, a source currency and an amount string. The base also exposes toCurrency and
 * direction, which fall back to the source currency and FROM unless a subclass passes its own
 * values. The grouped subtypes add the source or destination identifier they need, and
 * TransferRequest sets both currencies and the direction explicitly.
 */
package app.payment5

import app.payments3.Currency2 as Currency
import payments2.PaymentMethodV2

/**
 * The toCurrency default is computed from the currency constructor argument, so a request in one
 * currency with no explicit target reports that same currency.
 */
sealed class PrecalcRequest(
    open val paymentMethodV2: PaymentMethodV2,
    open val currency: Currency,
    open val amount: String,
    open val toCurrency: Currency = currency,
    open val direction: Direction = Direction.FROM,
) {
    /**
     * Passes only method, currency and amount upward, so each subtype here reports toCurrency
     * equal to currency and direction FROM.
     */
    sealed class FromPrecalcRequest(
        paymentMethodV2: PaymentMethodV2,
        currency: Currency,
        amount: String,
    ) : PrecalcRequest(
        paymentMethodV2 = paymentMethodV2,
        currency = currency,
        amount = amount,
    ) {
        data class FromExternalCardPrecalcRequest(
            override val paymentMethodV2: PaymentMethodV2,
            override val currency: Currency,
            override val amount: String,
            val externalCardId: String,
        ) : FromPrecalcRequest(
            paymentMethodV2 = paymentMethodV2,
            currency = currency,
            amount = amount,
        )

        data class FromGoalPrecalcRequest(
            override val paymentMethodV2: PaymentMethodV2,
            override val currency: Currency,
            override val amount: String,
            val goalId: String,
        ) : FromPrecalcRequest(
            paymentMethodV2 = paymentMethodV2,
            currency = currency,
            amount = amount,
        )
    }

    /**
     * Adds an account balance string to the shared fields and, like the From group, leaves
     * toCurrency and direction at their defaults.
     */
    sealed class ToPrecalcRequest(
        override val paymentMethodV2: PaymentMethodV2,
        override val currency: Currency,
        override val amount: String,
        open val accountBalance: String,
    ) : PrecalcRequest(
        paymentMethodV2 = paymentMethodV2,
        currency = currency,
        amount = amount,
    ) {
        /**
         * Narrows currency to Currency.StandardCurrency, so a P2P request cannot be built with any
         * other Currency subtype; the destination is given by wallet hash.
         */
        data class P2pPrecalcRequest(
            override val paymentMethodV2: PaymentMethodV2,
            override val currency: Currency.StandardCurrency,
            override val amount: String,
            override val accountBalance: String,
            val destinationWalletHash: String,
        ) : ToPrecalcRequest(
            paymentMethodV2 = paymentMethodV2,
            currency = currency,
            amount = amount,
            accountBalance = accountBalance,
        )

        /**
         * Has no account balance and extends FromPrecalcRequest, so it reports direction FROM; the
         * card token id may be null.
         */
        data class ToExternalCardPrecalcRequest(
            override val paymentMethodV2: PaymentMethodV2,
            override val currency: Currency,
            override val amount: String,
            val toCardTokenId: String?,
        ) : FromPrecalcRequest(
            paymentMethodV2 = paymentMethodV2,
            currency = currency,
            amount = amount,
        )

        data class ToGoalPrecalcRequest(
            override val paymentMethodV2: PaymentMethodV2,
            override val currency: Currency,
            override val amount: String,
            override val accountBalance: String,
            val goalId: String,
        ) : ToPrecalcRequest(
            paymentMethodV2 = paymentMethodV2,
            currency = currency,
            amount = amount,
            accountBalance = accountBalance,
        )
    }

    /**
     * The only subtype that supplies toCurrency and direction itself, so its target currency can
     * differ from the source; the optional promo code, country values and source precalc id may be
     * null.
     */
    data class TransferRequest(
        override val paymentMethodV2: PaymentMethodV2,
        override val currency: Currency,
        override val amount: String,
        override val toCurrency: Currency,
        override val direction: Direction,
        val toValue: String,
        val aft: PaymentMethod,
        val oct: PaymentTarget,
        val promoCode: String?,
        val fromCountry: Int?,
        val toCountry: Int?,
        val sourcePrecalcId: String?,
    ) : PrecalcRequest(
        paymentMethodV2 = paymentMethodV2,
        currency = currency,
        amount = amount,
        toCurrency = toCurrency,
        direction = direction,
    )

    /**
     * Every request uses FROM except a TransferRequest, which chooses its own direction.
     */
    enum class Direction { TO, FROM }
}
