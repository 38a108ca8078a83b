/*
 * Builds form-encoded strings from ACS web data, a flat JSON object or a string map, encoding each
 * value as UTF-8 and leaving keys as given.
 */
package com.zallavo.presentation.fragments.topupgateway

import app.topup.gateway.PaymentWebData
import com.google.gson.JsonParser
import java.net.URLEncoder

internal fun PaymentWebData.Acs.toAcsFormBody(): String = "TermUrl=${
    URLEncoder.encode(
        terminalUrl,
        "UTF-8"
    )
}&PaReq=${URLEncoder.encode(paReq, "UTF-8")}&MD=${URLEncoder.encode(md, "UTF-8")}"

internal fun String.formatJsonAsQuery(): String {
    val sb = StringBuilder()
    // The input must be a JSON object, and each value must be readable through Gson's asString, or
    // Gson throws.
    val jsonObject = JsonParser.parseString(this).asJsonObject
    val entries = jsonObject.keySet()
    entries.forEachIndexed { index, key ->
        sb.append("$key=${URLEncoder.encode(jsonObject.get(key).asString, "UTF-8")}")
        // The separator goes only between entries: an empty object gives "", and {"a":"x y"} gives
        // "a=x+y".
        if (index != entries.size - 1) {
            sb.append("&")
        }
    }
    return sb.toString()
}

internal fun Map<String, String>.toQueryString(): String {
    val sb = StringBuilder()
    val entries = keys
    entries.forEachIndexed { index, key ->
        sb.append("$key=${URLEncoder.encode(get(key), "UTF-8")}")
        if (index != entries.size - 1) {
            sb.append("&")
        }
    }
    return sb.toString()
}
