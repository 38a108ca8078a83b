package app.payments.data

import al.c_2
import app.currency.CurrencyRateDto
import app.payments3.OperationStatus2
import app.payments3.TransactionType
import app.payments3.TransferDirection
import java.util.Date

/**
 * Both accounts and currencyRate may be null; fromSum and toSum are always present, each with its
 * own currency.
 */
data class PaymentTransactionDto(
    @c_2("id")
    val id: String,
    @c_2("type")
    val type: TransactionType,
    @c_2("number")
    val number: String,
    @c_2("datetime")
    val datetime: Date,
    @c_2("direction")
    val direction: TransferDirection,
    @c_2("status")
    val status: OperationStatus2,
    @c_2("fromSum")
    val fromSum: ValueDto,
    @c_2("toSum")
    val toSum: ValueDto,
    @c_2("fromAccount")
    val fromAccount: AccountDto?,
    @c_2("toAccount")
    val toAccount: AccountDto?,
    @c_2("currencyRate")
    val currencyRate: CurrencyRateDto?
) {
    /**
     * The amount stays a String, so nothing is parsed or rounded here.
     */
    data class ValueDto(
        @c_2("amount") val amount: String,
        @c_2("currency") val currency: String,
    )
}
