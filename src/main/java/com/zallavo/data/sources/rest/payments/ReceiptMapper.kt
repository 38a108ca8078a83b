/*
 * Turns receipt DTOs into domain receipts. toPaymentDetails builds the top level and maps each leg
 * through toReceiptItem, which maps its account with toReceiptAccount and its provider with
 * toReceiptInfo. Amounts are wrapped with a currency looked up from their code. The receipt's ISO
 * 8601 datetime is kept raw and also rendered for display by formatDate.
 */
package com.zallavo.data.sources.rest.payments

import app.payments3.StringAmount
import app.payments3.TextTranslation
import app.payments3.currencyByCode
import app.currency.toDomain
import app.payment5.PaymentType
import app.payments.data.ReceiptDto
import app.payments.data.ReceiptLegDto
import app.payments.data.ReceiptProviderDto
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The raw datetime string is stored as it is, and the same value feeds formatDate for the display
 * field.
 */
fun ReceiptDto.toPaymentDetails(): app.payment5.Receipt {
    val datetime = this.datetime
    return app.payment5.Receipt(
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
        formattedReceiptDatetime = formatDate(datetime),
    )
}

/**
 * The when has no else branch, so every account subtype must be listed here. A new subtype stops
 * compilation until it is mapped. Blik and Sofort map to objects that carry no account data.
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

/**
 * The leg's sum keeps the amount as received and pairs it with the currency looked up from its
 * code.
 */
fun ReceiptLegDto.toReceiptItem(): app.payment5.ReceiptLeg =
    app.payment5.ReceiptLeg(
        sum = StringAmount(sum.amount, currencyByCode(sum.currency)),
        account = account.toReceiptAccount(),
        provider = provider.toReceiptInfo(),
    )

/**
 * The domain provider keeps only id, code and the name translations.
 */
fun ReceiptProviderDto.toReceiptInfo(): app.payment5.ReceiptProvider =
    app.payment5.ReceiptProvider(
        id = id,
        code = code,
        name = name.run {
            // A missing translation takes the English text, and a missing English text is stored
            // as an empty string.
            val englishName = en ?: ""
            TextTranslation(
                en = englishName,
                ru = ru ?: englishName,
                ro = ro ?: englishName,
                uk = uk ?: englishName,
                es = es ?: englishName,
                it = it ?: englishName,
                fr = fr ?: englishName,
                de = de ?: englishName,
                pl = pl ?: englishName,
                pt = pt ?: englishName,
                vi = vi ?: englishName,
                cs = cs ?: englishName,
                uz = uz ?: englishName,
                ptBr = ptBr ?: englishName,
            )
        },
    )

// Returns "---" when the date cannot be parsed
private fun formatDate(datetime: String): String {
    // This stays the result unless parsing and formatting both succeed.
    var dateFormatted = "---"
    // Only ParseException is caught here; other exceptions leave this function.
    try {
        // Parse the ISO 8601 string with its timezone offset
        val parseFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())

        // The Z pattern in SimpleDateFormat expects an offset like -0800 or +0300,
        // not +03:00. We need to handle this by removing the colon.
        val datetimeWithoutColon = datetime.substring(0, datetime.length - 3) + datetime.substring(datetime.length - 2)
        // The colon in the offset is dropped first, so "+03:00" becomes "+0300", which the Z
        // pattern accepts.
        val date = parseFormat.parse(datetimeWithoutColon)

        // The output uses the device's default locale, so month names and the zone label depend on
        // the device.
        if (date != null) {
            // Format the Date object to the desired output format
            val outputFormat = SimpleDateFormat("d MMMM yyyy H:mm z", Locale.getDefault())
            dateFormatted = outputFormat.format(date) ?: dateFormatted
        }
    } catch (e: ParseException) {
    }
    // An unparseable datetime gives "---".
    return dateFormatted
}
