/*
 * Holds the server's reply to an exchange payment: the payment id, its state, the source and
 * target values and the trade side, with JSON names mapped by JsonName. The outer class and every
 * nested class write their own equals, hashCode and toString over all constructor properties,
 * private ones included. Two replies are therefore equal only when every field matches, down to
 * the state text.
 */
package exchange3

import app.dto.TextTranslationDto
import app.payments3.PaymentState
import app.payments3.TradeSide
import json.JsonName

class ExchangeResponseDto(
    @JsonName("paymentId")
    var paymentId: String,

    @JsonName("state")
    var state: StateDto,

    @JsonName("paymentType")
    private var paymentType: String,

    @JsonName("from")
    var from: ValueDto,

    @JsonName("to")
    var to: ValueDto,

    @JsonName("exchange")
    var exchange: ExchangeOperationDto
) {

    class StateDto(
        /** Код состояния */
        @JsonName("code")
        var code: PaymentState,

        /** это конечное состояние или нет */
        @JsonName("isFinal")
        var isFinal: Boolean,

        @JsonName("text")
        private var text: TextTranslationDto
    ) {

        /**
         * text is compared through TextTranslationDto's own equals, so two states with the same
         * code and isFinal still differ when their texts differ.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StateDto) return false
            if (code != other.code) return false
            if (isFinal != other.isFinal) return false
            if (text != other.text) return false

            return true
        }

        /**
         * Combines the same three fields as equals. Any field added to or removed from equals
         * needs the same change here, or equal states could hash differently.
         */
        override fun hashCode(): Int {
            var result = code.hashCode()
            result = 31 * result + isFinal.hashCode()
            result = 31 * result + text.hashCode()
            return result
        }

        override fun toString(): String {
            return "StateDto(code=$code, isFinal=$isFinal, text=$text)"
        }

    }

    /**
     * providerId is private, but it still takes part in equals, hashCode and toString.
     */
    class ValueDto(
        @JsonName("providerId")
        private var providerId: String,

        /** код валюты */
        @JsonName("currency")
        var currency: String,

        /** число в виде строки */
        @JsonName("amount")
        var amount: String
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ValueDto) return false
            if (providerId != other.providerId) return false
            if (currency != other.currency) return false
            if (amount != other.amount) return false

            return true
        }

        override fun hashCode(): Int {
            var result = providerId.hashCode()
            result = 31 * result + currency.hashCode()
            result = 31 * result + amount.hashCode()
            return result
        }

        override fun toString(): String {
            return "ValueDto(providerId=$providerId, currency=$currency, amount=$amount)"
        }

    }

    /**
     * Unlike the request's ExchangeRateDto, the reply carries only the trade side and no request
     * id.
     */
    class ExchangeOperationDto(
        @JsonName("operation")
        var operation: TradeSide
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ExchangeOperationDto) return false
            if (operation != other.operation) return false

            return true
        }

        /**
         * With a single field, the hash is just the operation's own hash, matching equals.
         */
        override fun hashCode(): Int {
            return operation.hashCode()
        }

        override fun toString(): String {
            return "ExchangeOperationDto(operation=$operation)"
        }
    }

    /**
     * Nested DTOs are compared through their overridden equals, so equality is by content and not
     * by identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExchangeResponseDto) return false
        if (paymentId != other.paymentId) return false
        if (state != other.state) return false
        if (paymentType != other.paymentType) return false
        if (from != other.from) return false
        if (to != other.to) return false
        if (exchange != other.exchange) return false

        return true
    }

    /**
     * Each field is folded in as 31 * result + hash, in declaration order. Reordering the steps
     * changes the numbers but not which objects hash alike.
     */
    override fun hashCode(): Int {
        var result = paymentId.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + paymentType.hashCode()
        result = 31 * result + from.hashCode()
        result = 31 * result + to.hashCode()
        result = 31 * result + exchange.hashCode()
        return result
    }

    /**
     * paymentType is private, yet it is printed here, so logs show it.
     */
    override fun toString(): String {
        return "ExchangeResponseDto(paymentId=$paymentId, state=$state, paymentType=$paymentType, from=$from, to=$to, exchange=$exchange)"
    }
}
