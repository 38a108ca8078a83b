/*
 * Converts a details component's state to and from JSON and patches it into a div container.
 * Amounts, countries, promo-code flags and detail rows are read with required getters. Each detail
 * row's styled text is stored as an ordered list of typed text parts: appendStyledText turns those
 * parts back into spans, and putTextSpans rebuilds them from StyleSpans. The two directions are
 * not symmetric, since country flags are never written and are looked up again on every read.
 */
package app.details.json

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import app.payments3.StringAmount
import app.payments3.TransferCountry
import app.payments3.currencyByCode
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.widget.Button
import com.zallavo.worldData.domain.WorldDataProvider
import divcomponent.DivComponent
import divcomponent.DivItemUpdater
import app.filter.DivContainer
import org.json.JSONArray
import org.json.JSONObject

class DetailsComponentJsonMapper(
    private val buttonHelper: DivComponent<Button.State>,
    private val worldData: WorldDataProvider,
) : DivComponent<DetailsComponent.State> {
    /**
     * Every key except new_text_spans is read with a throwing getter, so a missing key or wrong
     * type raises JSONException, and a details entry that is not an object fails the cast.
     */
    override fun fromJson(json: JSONObject): DetailsComponent.State =
        DetailsComponent.State(
            amountFrom = json.getJSONObject("amount_from").parseAmount(),
            countryFrom = json.getJSONObject("country_from").parseCountry(),
            amountTo = json.getJSONObject("amount_to").parseAmount(),
            countryTo = json.getJSONObject("country_to").parseCountry(),
            details =
                json.getJSONArray("details").let { details ->
                    (0 until details.length()).map { i ->
                        (details[i] as JSONObject).parseDetailItem()
                    }
                },
            promoCode = buttonHelper.fromJson(json.getJSONObject("promo_code")),
            hasPromoCode = json.getBoolean("has_promo_code"),
            isPromoCodeError = json.getBoolean("promo_code_error"),
            showPromoCode = json.getBoolean("promo_code_show"),
            isEditVisible = json.getBoolean("edit_visible"),
        )

    private fun JSONObject.parseAmount(): StringAmount =
        StringAmount(
            value = getString("value"),
            currency = getString("currency").currencyByCode(),
        )

    /**
     * Blocks the calling thread until the flag lookup for the two-letter code returns.
     */
    private fun JSONObject.parseCountry(): TransferCountry {
        val isoA2 = getString("iso_a2")
        return TransferCountry(
            code = getInt("code"),
            isoA2 = isoA2,
            flag = worldData.getFlagByIso2(isoA2).blockingGet(),
        )
    }

    /**
     * Entries of a span array that are not objects are skipped; newText is null when
     * new_text_spans is absent or empty.
     */
    private fun JSONObject.parseDetailItem(): DetailsComponent.Detail {
        val text =
            SpannableStringBuilder().run {
                val textSpans = getJSONArray("text_spans")
                (0 until textSpans.length()).forEach { i ->
                    val styledText = textSpans[i]
                    if (styledText is JSONObject) {
                        appendStyledText(styledText)
                    }
                }
                // Copies the builder into an immutable spanned snapshot.
                SpannedString(this)
            }
        val newText =
            optJSONArray("new_text_spans")?.takeUnless { it.length() == 0 }?.let {
                SpannableStringBuilder().run {
                    val textSpans = it
                    (0 until textSpans.length()).forEach { i ->
                        val styledText = textSpans[i]
                        if (styledText is JSONObject) {
                            appendStyledText(styledText)
                        }
                    }
                    SpannedString(this)
                }
            }
        return DetailsComponent.Detail(text, newText)
    }

    private fun SpannableStringBuilder.appendStyledText(text: JSONObject) {
        // Any unrecognised type falls back to plain text rather than failing.
        val spanKind =
            when (text.getString("type")) {
                "ITALIC" -> SpanKind.ITALIC
                "BOLD" -> SpanKind.BOLD
                "BOLD_ITALIC" -> SpanKind.BOLD_ITALIC
                "TEXT" -> SpanKind.TEXT
                else -> SpanKind.TEXT
            }
        val str = text.getString("text")
        when (spanKind) {
            SpanKind.TEXT -> append(str)

            // append returns the builder, and the span covers just the appended run: with 3 chars
            // already present and "there" appended, length is 8 and the span runs from 3 to 8.
            SpanKind.BOLD -> append(str).setSpan(StyleSpan(Typeface.BOLD), length - str.length, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            SpanKind.BOLD_ITALIC -> append(str).setSpan(StyleSpan(Typeface.BOLD_ITALIC), length - str.length, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            // INCLUSIVE_EXCLUSIVE makes text later inserted at the start of the run take the
            // style, while text added right after it does not.
            SpanKind.ITALIC -> append(str).setSpan(StyleSpan(Typeface.ITALIC), length - str.length, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Flags are not serialized, and currencies are written by name and read back through
     * currencyByCode, so a round trip depends on those two matching.
     */
    override fun toJson(state: DetailsComponent.State): JSONObject =
        JSONObject().apply {
            put(
                "amount_from",
                JSONObject().apply {
                    put("value", state.amountFrom.value)
                    put("currency", state.amountFrom.currency.name)
                },
            )
            put(
                "country_from",
                JSONObject().apply {
                    put("code", state.countryFrom.code)
                    put("iso_a2", state.countryFrom.isoA2)
                },
            )
            put(
                "amount_to",
                JSONObject().apply {
                    put("value", state.amountTo.value)
                    put("currency", state.amountTo.currency.name)
                },
            )
            put(
                "country_to",
                JSONObject().apply {
                    put("code", state.countryTo.code)
                    put("iso_a2", state.countryTo.isoA2)
                },
            )
            put(
                "details",
                JSONArray(
                    state.details.map { detail ->
                        serializeDetailItem(detail)
                    },
                ),
            )
            put("promo_code", buttonHelper.toJson(state.promoCode))
            put("has_promo_code", state.hasPromoCode)
            put("promo_code_error", state.isPromoCodeError)
            put("promo_code_show", state.showPromoCode)
            put("edit_visible", state.isEditVisible)
        }

    private fun serializeDetailItem(detail: DetailsComponent.Detail): JSONObject =
        JSONObject().apply {
            putTextSpans(detail.text, "text_spans")
            // newText is written only when present, so its absence survives a round trip as a
            // missing new_text_spans key.
            detail.newText?.let { putTextSpans(it, "new_text_spans") }
        }

    /**
     * Writes text as an array of type and text objects which, for non-overlapping spans, cover the
     * whole string in order. Example: "Pay 10 USD now" with bold on 4..10 gives TEXT "Pay ", BOLD
     * "10 USD", TEXT " now".
     */
    private fun JSONObject.putTextSpans(
        text: CharSequence,
        propertyName: String,
    ) {
        if (text is Spanned) {
            val styleSpans =
                text.getSpans(0, text.length, StyleSpan::class.java).map { span ->
                    val start = text.getSpanStart(span)
                    val end = text.getSpanEnd(span)
                    // Any StyleSpan style other than the three handled ones becomes TEXT.
                    val spanKind =
                        when (span.style) {
                            Typeface.BOLD_ITALIC -> SpanKind.BOLD_ITALIC
                            Typeface.BOLD -> SpanKind.BOLD
                            Typeface.ITALIC -> SpanKind.ITALIC
                            else -> SpanKind.TEXT
                        }
                    Triple(spanKind, start, end)
                }
            val orderedSpans: List<Triple<SpanKind, Int, Int>> =
                styleSpans
                    .sortedWith(StartOffsetComparator())
                    .let { spans ->
                        // Unstyled text between two styled parts is filled in as a plain TEXT part
                        spans.flatMapIndexed { i, span ->
                            val next = spans.getOrNull(i + 1)
                            // Touching or overlapping spans get no filler between them, and
                            // overlapping ones each emit their full text.
                            if (next != null && next.second > span.third) listOf(span, Triple(SpanKind.TEXT, span.third, next.second)) else listOf(span)
                        }
                    }
                    .takeIf { it.isNotEmpty() }
                    ?: listOf(Triple(SpanKind.TEXT, 0, text.length))
            // Unstyled leading and trailing text is filled in as plain TEXT parts
            val finalSpans =
                when {
                    // orderedSpans is never empty here, because a string without StyleSpans falls
                    // back to one TEXT part over its full length, which for empty text is a single
                    // empty part.
                    orderedSpans.first().second > 0 ->
                        listOf(Triple(SpanKind.TEXT, 0, orderedSpans.first().second)) + orderedSpans
                    else -> orderedSpans
                }.let {
                    when {
                        it.last().third < text.length ->
                            it + Triple(SpanKind.TEXT, it.last().third, text.length)
                        else -> it
                    }
                }
            put(
                propertyName,
                JSONArray(
                    finalSpans.map { (kind, start, end) ->
                        JSONObject().apply {
                            put("type", kind.name)
                            put("text", text.subSequence(start, end).toString())
                        }
                    },
                ),
            )
        } else {
            // Plain text with no span information becomes one TEXT part.
            put(
                propertyName,
                JSONArray(
                    listOf(
                        JSONObject().apply {
                            put("type", SpanKind.TEXT.name)
                            put("text", text.toString())
                        },
                    ),
                ),
            )
        }
    }

    /**
     * A null container yields null; state must be a DetailsComponent.State or the cast throws, and
     * toJson is rebuilt for each item passed to DivItemUpdater.
     */
    override fun applyState(
        div: DivContainer?,
        id: String,
        state: Any,
    ): DivContainer? =
        div?.copy(
            items =
                div.items.map { divState ->
                    DivItemUpdater.updateItem(
                        divState,
                        id,
                        toJson(
                            state = state as DetailsComponent.State,
                        ),
                    )
                },
        )

    /**
     * Orders by start offset only; sortedWith is stable, so spans with equal starts keep the order
     * getSpans returned.
     */
    private class StartOffsetComparator : Comparator<Triple<SpanKind, Int, Int>> {
        override fun compare(
            o1: Triple<SpanKind, Int, Int>,
            o2: Triple<SpanKind, Int, Int>,
        ): Int = o1.second.compareTo(o2.second)
    }

    /**
     * Names are written as the type field and matched literally in appendStyledText.
     */
    private enum class SpanKind {
        TEXT,
        BOLD,
        BOLD_ITALIC,
        ITALIC,
    }
}
