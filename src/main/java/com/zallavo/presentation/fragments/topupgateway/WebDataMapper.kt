/*
 * Copies the older gateway state and its web data between domain and parcelable types, field by
 * field, so the state survives saving. Each of the four web data variants maps to the variant of
 * the same name on the other side. The two directions must stay mirrors, or a restored screen
 * loads different web data.
 */
package com.zallavo.presentation.fragments.topupgateway

import app.topup.gateway.PaymentWebData
import app.topup.gateway.TopUpGatewayState2
import com.zallavo.presentation.fragments.paymentresultv2.toExtra
import com.zallavo.presentation.fragments.paymentresultv2.toExtraParcelable

internal fun TopUpGatewayState2.toParcelableOld() = TopUpGatewayStateParcelableOld(
    paymentIdHash = paymentIdHash,
    webData = webData.toWebDataParcelable(),
    extra = extra.toExtraParcelable(),
    refreshType = refreshType,
    hasReceipt = hasReceipt,
    authHeader = authHeader
)

/**
 * The when has no else branch, so a new PaymentWebData variant needs a branch here and in
 * toWebData.
 */
internal fun PaymentWebData.toWebDataParcelable(): WebDataParcelable {
    return when (this) {
        is PaymentWebData.Acs -> WebDataParcelable.Acs(
            url = url,
            terminalUrl = terminalUrl,
            paReq = paReq,
            md = md
        )
        is PaymentWebData.External -> WebDataParcelable.External(
            url = url,
            method = method,
            body = body,
            isExternalStatus = isExternalRedirectStatus
        )
        is PaymentWebData.JccDecrypted -> WebDataParcelable.JccDecrypted(
            url = url,
            method = method,
            body = body
        )
        is PaymentWebData.Threeds2 -> WebDataParcelable.Threeds2(
            url = url,
            body = body
        )
    }
}

/**
 * paymentIdHash, refreshType, hasReceipt and authHeader are copied as they are, while webData and
 * extra go through their own mappers.
 */
internal fun TopUpGatewayStateParcelableOld.fromParcelableOld() = TopUpGatewayState2(
    paymentIdHash = paymentIdHash,
    webData = webData.toWebData(),
    extra = extra.toExtra(),
    refreshType = refreshType,
    hasReceipt = hasReceipt,
    authHeader = authHeader,
)

/**
 * Reverses toWebDataParcelable. For External, isExternalStatus goes back into
 * isExternalRedirectStatus.
 */
internal fun WebDataParcelable.toWebData(): PaymentWebData {
    return when (this) {
        is WebDataParcelable.Acs -> PaymentWebData.Acs(
            url = url,
            terminalUrl = terminalUrl,
            paReq = paReq,
            md = md
        )
        is WebDataParcelable.External -> PaymentWebData.External(
            url = url,
            method = method,
            body = body,
            isExternalRedirectStatus = isExternalStatus
        )
        is WebDataParcelable.JccDecrypted -> PaymentWebData.JccDecrypted(
            url = url,
            method = method,
            body = body
        )
        is WebDataParcelable.Threeds2 -> PaymentWebData.Threeds2(
            url = url,
            body = body
        )
    }
}
