package com.zallavo.data.sources.rest.payments

import app.payments3.StringAmount
import app.payments3.TextTranslation
import app.payments3.currencyByCode
import currency.toDomain
import app.payment5.PaymentType
import receipts.Receipt
import receipts.ReceiptLeg
import receipts.ReceiptProvider
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

fun Receipt.toPaymentDetails(): domain.Receipt {
    val datetime = this.datetime
    return domain.Receipt(
        id = id,
        number = number,
        datetime = datetime,
        type = type,
        direction = direction,
        from = from.toReceiptItem(),
        to = to.toReceiptItem(),
        fee = StringAmount(fee.amount, currencyByCode(fee.currency)),
        authCode = authCode,
        currencyRate = currencyRate?.toDomain(),
        nextReceiptId = nextReceiptId,
        prevReceiptId = prevReceiptId,
        dateFormatted = formatDate(datetime),
    )
}

/**
 * The when has no else branch, so every account subtype must be listed. Blik and Sofort carry no
 * account details.
 */
fun ReceiptAccountDto.toReceiptAccount(): PaymentType =
    when (this) {
        is ReceiptAccountDto.CardAccount -> PaymentType.CardType(paymentSystem, pan, cardHolder)
        is ReceiptAccountDto.SimpleAccount -> PaymentType.SimpleType(number)
        is ReceiptAccountDto.GPayAccount -> PaymentType.GPayType(pan)
        is ReceiptAccountDto.SepaAccount -> PaymentType.SepaType(number, firstName, lastName)
        is ReceiptAccountDto.WBankAccount -> PaymentType.WBankType(number, firstName, lastName)
        is ReceiptAccountDto.BlikAccount -> PaymentType.BlikType
        is ReceiptAccountDto.SofortAccount -> PaymentType.SofortType
        is ReceiptAccountDto.PixAccount -> PaymentType.PixType(number, firstName, lastName)
        is ReceiptAccountDto.GcashAccount -> PaymentType.GCashType(number, firstName, lastName)
        is ReceiptAccountDto.MobileMoneyAccount -> PaymentType.MobileMoneyType(number, serviceProvider, firstName, lastName)
        is ReceiptAccountDto.PayMayaAccount -> PaymentType.PayMayaType(number, firstName, lastName)
    }

fun ReceiptLeg.toReceiptItem(): domain.ReceiptLeg =
    domain.ReceiptLeg(
        sum = StringAmount(sum.amount, currencyByCode(sum.currency)),
        account = account.toReceiptAccount(),
        provider = provider.toReceiptInfo(),
    )

fun ReceiptProvider.toReceiptInfo(): domain.ReceiptProvider =
    domain.ReceiptProvider(
        id = id,
        code = code,
        name = name.run {
            // Each missing translation falls back to English. If English is also missing, every
            // language gets an empty string.
            val englishName = english ?: ""
            TextTranslation(
                en = englishName,
                ru = russian ?: englishName,
                ro = romanian ?: englishName,
                uk = ukrainian ?: englishName,
                es = spanish ?: englishName,
                it = italian ?: englishName,
                fr = french ?: englishName,
                de = german ?: englishName,
                pl = polish ?: englishName,
                pt = portuguese ?: englishName,
                vi = vietnamese ?: englishName,
                cs = czech ?: englishName,
                uz = uzbek ?: englishName,
                ptBr = portugueseBrazil ?: englishName,
            )
        },
    )

// Returns "---" when the date cannot be parsed
private fun formatDate(datetime: String): String {
    // Only ParseException is caught. An input shorter than three characters throws from substring,
    // and that exception reaches the caller.
    var dateFormatted = "---"
    try {
        // Parse the ISO 8601 string with its timezone offset
        val parseFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())

        // The Z pattern in SimpleDateFormat expects an offset like -0800 or +0300,
        // not +03:00. We need to handle this by removing the colon.
        val datetimeWithoutColon = datetime.substring(0, datetime.length - 3) + datetime.substring(datetime.length - 2)
        // The offset's colon is dropped first, so "+03:00" becomes "+0300". parse(String) may stop
        // before the end of the text, so trailing characters do not cause a failure.
        val date = parseFormat.parse(datetimeWithoutColon)

        // Both formatters use the device's default locale and time zone. Month names and the zone
        // abbreviation therefore follow the device, not the offset in the input.
        if (date != null) {
            // Format the Date object to the desired output format
            val outputFormat = SimpleDateFormat("d MMMM yyyy H:mm z", Locale.getDefault())
            dateFormatted = outputFormat.format(date) ?: dateFormatted
        }
    } catch (e: ParseException) {
    }
    return dateFormatted
}
