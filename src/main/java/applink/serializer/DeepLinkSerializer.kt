/*
 * Converts between link strings and DeepLinkAction values in both directions. deserialize tries
 * three parsers in a fixed order: app-scheme command links, whose authority may hold a Base64
 * inner link, then universal-link prefixes, then host names. The first non-null result wins, and
 * NoAction is the fallback. serialize reverses this: command actions are rebuilt as a Base64
 * app-scheme link, prefix links return their stored string, and host-based links get the app
 * scheme prepended. Payment links carry amount, currency and comment as Base64 JSON in the r
 * parameter, which parseReceiptData reads back.
 */
package applink.serializer

import android.content.Context
import android.net.Uri
import android.util.Base64
import app.payments3.CalculationForTransfer
import app.payments3.CardsLink
import app.payments3.ProfileLink
import app.payments3.ReferralLink
import app.payments3.RepeatLastSuccessTransferLink
import app.payments3.SendAction
import app.payments3.SupportLink
import app.payments3.WalletLink
import app.zaltafen.ZaltaFenDto
import com.google.gson.Gson
import com.zallavo.domain.pojo.DeepLinkAction
import com.zallavo.wallet.R
import actions.ExternalActionUtils
import org.slf4j.LoggerFactory
import paymentlink.LinkDetails
import java.nio.charset.Charset
import java.util.Locale

class DeepLinkSerializer(
    private val context: Context,
    private val gson: Gson
) : ExternalActionUtils {

    private val logger = LoggerFactory.getLogger(toString())

    companion object {
        private const val SUPPORT = "support"
    }

    /**
     * When the scheme matches APP_SCHEME or GPAY_APP_SCHEME (ignoring case) and there is an
     * authority, the authority is treated as the whole inner link, which undoes buildInAppLink. A
     * known card command without card_id returns NoAction, not null, so deserialize stops here. An
     * unknown or missing command returns null so the next parser runs. Invalid Base64 throws
     * IllegalArgumentException, which is logged and turned into null.
     */
    private fun parseAppLink(serializedNextAction: String): DeepLinkAction? =
        try {
            var uri = Uri.parse(serializedNextAction)
            val scheme = uri.scheme
            if (scheme != null) {
                val authority = uri.authority
                if (authority != null && (scheme.equals(
                            context.getString(R.string.APP_SCHEME),
                            true
                        ) || scheme.equals(
                        context.getString(
                            R.string.GPAY_APP_SCHEME
                        ), true
                    ))
                ) {
                    // For example, "WALLETAPP?command=X&card_id=7" encoded by buildInAppLink
                    // decodes back to that text. It parses as a relative URI whose query still
                    // yields command=X and card_id=7.
                    val decodedData = Base64.decode(authority, Base64.URL_SAFE)
                    uri = Uri.parse(decodedData.toString(Charsets.UTF_8))
                }
            }
            when (uri.getQueryParameter("command")) {
                SUPPORT -> DeepLinkAction.CommandAction.Support
                "card_top_up" -> uri.getQueryParameter("card_id")?.let { cardId ->
                    DeepLinkAction.CommandAction.CardTopUp(cardId)
                } ?: DeepLinkAction.NoAction
                "card_send" -> uri.getQueryParameter("card_id")?.let { cardId ->
                    DeepLinkAction.CommandAction.CardSend(cardId)
                } ?: DeepLinkAction.NoAction
                else -> null
            }.also {
                logger.info("deserialized $it")
            }
        } catch (e: IllegalArgumentException) {
            logger.error(e.stackTraceToString())
            null
        }

    /**
     * Prefixes are checked top to bottom and the first match wins. Each result keeps the full link
     * so serialize can return it unchanged. Both level prefixes produce IncreaseLevel.
     */
    private fun parseUniversalLink(serializedNextAction: String): DeepLinkAction? {
        return when {
            serializedNextAction.startsWith(context.getString(R.string.PATH_PREFIX_UNIVERSAL_SEND)) -> DeepLinkAction.UniversalSend(
                serializedNextAction
            )
            serializedNextAction.startsWith(context.getString(R.string.PATH_PREFIX_INCREASE_LEVEL_TO_PLUS)) -> DeepLinkAction.IncreaseLevel(
                serializedNextAction
            )
            serializedNextAction.startsWith(context.getString(R.string.PATH_PREFIX_INCREASE_LEVEL_TO_PREMIUM)) -> DeepLinkAction.IncreaseLevel(
                serializedNextAction
            )
            serializedNextAction.startsWith(context.getString(R.string.SHORT_DOMAIN_NAME)) -> DeepLinkAction.ShortLinkWrappedAction(
                serializedNextAction
            )
            serializedNextAction.startsWith(context.getString(R.string.PATH_PREFIX_VERIFICATION)) -> DeepLinkAction.Verification(
                serializedNextAction
            )
            else -> null
        }.also {
            logger.info("deserialized $it")
        }
    }

    private fun parseHostLink(serializedNextAction: String): DeepLinkAction? {
        // A parse failure becomes a null host, which falls to else and returns null.
        return when (runCatching { Uri.parse(serializedNextAction).host }.getOrDefault(null)) {
            SUPPORT -> SupportLink(serializedNextAction)
            "wallet" -> WalletLink(serializedNextAction)
            "referral" -> ReferralLink(serializedNextAction)
            "profile" -> ProfileLink(serializedNextAction)
            "nps" -> Uri.parse(serializedNextAction).getQueryParameter("promo").let { promoId ->
                DeepLinkAction.NpsQuestionnaire(serializedNextAction, promoId)
            }
            "send" -> parseSendLink(serializedNextAction)
            "cards" -> CardsLink(serializedNextAction)
            else -> null
        }.also { logger.info("deserialized $it") }
    }

    /**
     * The repeat-transfer prefix is checked before the calculation prefix. A calculation link
     * becomes CalculationForTransfer only when all four query values pass their checks. For
     * example, from_country=643, from_currency=rub, to_country=840, to_currency=usd gives ("RUB"
     * to 643) and ("USD" to 840). One bad or missing value falls back to SendAction.
     */
    private fun parseSendLink(serializedNextAction: String): DeepLinkAction {
        return when {
            serializedNextAction.startsWith(context.getString(R.string.retention_in_app_link_send_repeat_transfer)) -> RepeatLastSuccessTransferLink(
                serializedNextAction
            )
            serializedNextAction.startsWith(context.getString(R.string.retention_in_app_link_send_calculation)) -> {
                Uri.parse(serializedNextAction).let { uri ->
                    val fromCountry = uri.getQueryParameter("from_country")
                    // Locale.ENGLISH keeps uppercasing independent of the device locale, so a
                    // value like "tri" always becomes "TRI".
                    val fromCurrency = uri.getQueryParameter("from_currency")?.uppercase(Locale.ENGLISH)
                    val toCountry = uri.getQueryParameter("to_country")
                    val toCurrency = uri.getQueryParameter("to_currency")?.uppercase(Locale.ENGLISH)

                    // Both checks reject null, which is what the non-null assertions below rely
                    // on.
                    if (fromCountry.isNumericCode() && fromCurrency.isUpperCaseCode() && toCountry.isNumericCode() && toCurrency.isUpperCaseCode()) {
                        CalculationForTransfer(
                            serializedNextAction,
                            fromCurrency!! to fromCountry!!.toInt(),
                            toCurrency!! to toCountry!!.toInt()
                        )
                    } else {
                        SendAction(serializedNextAction)
                    }
                }
            }
            serializedNextAction.startsWith("send") -> SendAction(serializedNextAction)
            else -> SendAction(serializedNextAction)
        }
    }

    /**
     * True only for exactly three ASCII digits. Null and "" fail. "040" passes and later converts
     * to the number 40.
     */
    private fun String?.isNumericCode() = this != null && all { it in "1234567890" } && length == 3

    /**
     * Exactly three letters A–Z. Because the check runs after uppercasing, lower-case query values
     * also pass.
     */
    private fun String?.isUpperCaseCode() =
        this != null && all { it in "ABCDEFGHIJKLMNOPQRSTUVWXYZ" } && length == 3

    /**
     * Builds "WALLETAPP?command=<commandId>" and adds card_id only for the card commands. That
     * text is Base64-encoded URL-safe and placed where parseAppLink expects the authority.
     */
    private fun buildInAppLink(inAppCommand: DeepLinkAction.CommandAction): String {
        val deeplinkUri =
            Uri.Builder().authority("WALLETAPP").appendQueryParameter("command", inAppCommand.commandId)
                .apply {
                    when (inAppCommand) {
                        DeepLinkAction.CommandAction.Support -> {
                        }
                        is DeepLinkAction.CommandAction.CardTopUp -> appendQueryParameter(
                            "card_id",
                            inAppCommand.cardId
                        )
                        is DeepLinkAction.CommandAction.CardSend -> appendQueryParameter(
                            "card_id",
                            inAppCommand.cardId
                        )
                    }
                }.build()
        val url =
            deeplinkUri.authority + "?" + deeplinkUri.query
        return context.getString(R.string.APP_SCHEME) + "://" + Base64.encodeToString(
            url.toByteArray(Charset.defaultCharset()),
            Base64.URL_SAFE
        )
    }

    /**
     * A null input gives NoAction without parsing. Otherwise the chain order decides which meaning
     * wins when one string could match several parsers.
     */
    override fun deserialize(serializedNextAction: String?): DeepLinkAction =
        serializedNextAction?.let {
            parseAppLink(serializedNextAction) ?: parseUniversalLink(serializedNextAction) ?: parseHostLink(serializedNextAction) ?: DeepLinkAction.NoAction
        } ?: DeepLinkAction.NoAction

    /**
     * r holds URL-safe Base64 of ZaltaFenDto JSON, as written by buildPaymentLink. A missing r
     * gives null.
     */
    override fun parseReceiptData(uri: Uri) = runCatching {
        // Any failure, whether invalid Base64, malformed JSON or a null dto, is logged by
        // onFailure and yields null. It is never thrown.
        uri.getQueryParameter("r")?.let {
            val decodedData = Base64.decode(it, Base64.URL_SAFE)
            decodedData.toString(Charsets.UTF_8).let { receiptData ->
                gson.fromJson(receiptData, ZaltaFenDto::class.java)
                    .let { dto ->
                        LinkDetails(dto.amount, dto.currency, dto.comment)
                    }
            }
        }
    }.onFailure { logger.error(it.stackTraceToString()) }.getOrNull()

    /**
     * Produces the Base64 app-scheme form through buildInAppLink, the same form parseAppLink reads
     * as the support command.
     */
    override fun getSupportLink(): String = serialize(DeepLinkAction.CommandAction.Support)

    /**
     * NoAction and any type not listed serialize to "", which deserialize maps back to NoAction.
     * Prefix-matched and NPS links are returned exactly as stored.
     */
    override fun serialize(externalIntent: DeepLinkAction): String = when (externalIntent) {
        DeepLinkAction.NoAction -> ""
        is DeepLinkAction.CommandAction -> buildInAppLink(externalIntent)
        is DeepLinkAction.UniversalSend -> externalIntent.link
        is DeepLinkAction.IncreaseLevel -> externalIntent.link
        is DeepLinkAction.Verification -> externalIntent.link
        is DeepLinkAction.ShortLinkWrappedAction -> externalIntent.shortLink
        is DeepLinkAction.NpsQuestionnaire -> externalIntent.link
        is WalletLink -> externalIntent.link.withScheme()
        is CardsLink -> externalIntent.link.withScheme()
        is SendAction -> externalIntent.link.withScheme()
        is ProfileLink -> externalIntent.link.withScheme()
        is SupportLink -> externalIntent.link.withScheme()
        is CalculationForTransfer -> externalIntent.link.withScheme()
        is RepeatLastSuccessTransferLink -> externalIntent.link.withScheme()
        is ReferralLink -> externalIntent.link.withScheme()
        else -> ""
    }.also { logger.info("serialized $it") }

    /**
     * Kotlin's toByteArray uses UTF-8, which matches the UTF-8 decode in parseReceiptData. NO_WRAP
     * keeps the r value on one line.
     */
    override fun buildPaymentLink(paymentLink: String, amount: String?, currency: String, comment: String?): String =
        gson.toJson(ZaltaFenDto(amount, currency, comment)).toByteArray()
            .let { Base64.encodeToString(it, Base64.URL_SAFE or Base64.NO_WRAP).toList().joinToString("") }
            .let { "$paymentLink?r=$it" }

    /**
     * Prepends "<APP_SCHEME>://" unless that text already appears anywhere in the string. For
     * example, "wallet/x" becomes "<APP_SCHEME>://wallet/x".
     */
    private fun String.withScheme(): String {
        Uri.Builder().authority("WALLETAPP").build()
        val scheme = context.getString(R.string.APP_SCHEME) + "://"
        return if (!contains(scheme)) scheme + this else this
    }
}
