/*
 * Builds the MVI store for repeating a transfer's pre-calculation. It follows the same pattern as
 * PrecalcStore but uses RepeatPreCalcState, PreCalcScreenReducer and a set of seven middlewares.
 * Its Strings table mixes lambdas over companion helpers with texts resolved once, which here
 * include the enrollment title and the account error text. The initial state is copied with the
 * header title and the sender and receiver amount descriptions filled in from resources. The
 * companion helpers mirror those of PrecalcStore, except that account type labels come from a raw
 * account type string and limit labels fall back across two lookups.
 */
package app.di8

import app.effects.InitialTransferStore
import app.effects.MasterStore
import app.effects.PreCalcEventFeature
import app.effects.PreCalcScreenFeature
import app.effects.PreCalcScreenViewModel
import app.effects.TransferRepositoriesStore
import app.effects.TransferSuggestionsFeature
import app.mvi.MviStore
import app.payment5.CurrencyRate
import app.payment5.Fee
import app.payment5.CurrencyRate.RateType
import app.payment5.TransferResult
import app.payment5.isPromo
import app.transfer.calc.PreCalcNavigationEffect
import app.transfer.calc.PreCalcSupportNavigation
import app.transfer.calc.PreCalcViewEvent
import app.transfer.calc.RepeatPreCalcState
import com.zallavo.wallet.R
import java.math.BigDecimal
import language.AppLanguageProvider
import strings.StringProvider
import payments2.PayMayaRepository
import payments2.PaymentMessages
import schedulers.SchedulersProvider

/**
 * No dispose override and no unexpected error handler are passed, so the base store's behavior
 * applies unchanged. The nested copy calls replace only header.title and the two amount
 * descriptions; every other field of initialState is kept as given.
 */
class RepeatPrecalcStore(
    schedulersProvider: SchedulersProvider,
    initialState: RepeatPreCalcState,
    repeatAnalyticsMiddleware: PreCalcScreenFeature,
    repeatChangeAmountMiddleware: PreCalcEventFeature,
    repeatDefaultValuesMiddleware: InitialTransferStore,
    repeatInitMiddleware: PreCalcScreenViewModel,
    repeatNavigationMiddleware: TransferRepositoriesStore,
    repeatRefreshMiddleware: MasterStore,
    appLanguageProvider: AppLanguageProvider,
    stringProvider: StringProvider,
    notificationMiddleware: TransferSuggestionsFeature<RepeatPreCalcState, PreCalcViewEvent, PreCalcNavigationEffect, PreCalcSupportNavigation>
) : MviStore<RepeatPreCalcState, PreCalcViewEvent, PreCalcNavigationEffect, PreCalcSupportNavigation>(
    schedulersProvider,
    PreCalcScreenReducer(
        strings = PreCalcScreenReducer.Strings(
            currencyRateTitle = { getRateTitle(stringProvider, appLanguageProvider, it).orEmpty() },
            additionalEvriFenTitle = { getEvriFenTitle(stringProvider, it).orEmpty() },
            additionalEvriFenDescription = { getRateSubtitle(stringProvider, appLanguageProvider, it).orEmpty() },
            feeTitle = { getFeeText(stringProvider, it) },
            enrollmentTitle = stringProvider.getString(R.string.enrollment_title),
            accountType = { getAccountTypeLabel(stringProvider, it).orEmpty() },
            enrollmentValue = { operationType, accountType, limit ->
                getLimitText(
                    stringProvider,
                    operationType,
                    accountType,
                    limit
                )
            },
            errorText = stringProvider.getString(R.string.c2c_account_type_error),
            action = { getContinueButtonText(stringProvider, it) },
            paymentProhibitedTitle = stringProvider.getString(R.string.precalc_payment_prohibited_title),
            paymentProhibitedText = { getPaymentProhibitedText(stringProvider, it) },
            paymentProhibitedButton = stringProvider.getString(R.string.precalc_payment_prohibited_button),
            paymentHighRiskCountriesLimitTitle = stringProvider.getString(R.string.precalc_high_risk_countries_limit_title),
            paymentHighRiskCountriesLimitText = { getHighRiskLimitText(stringProvider, it) },
            paymentHighRiskCountriesLimitButton = stringProvider.getString(R.string.precalc_high_risk_countries_limit_button),
            fromCurrencyName = { stringProvider.getCurrencyDisplayName(it) },
            toCurrencyName = { stringProvider.getCurrencyDisplayName(it) }
        )
    ),
    setOf(
        repeatAnalyticsMiddleware,
        repeatChangeAmountMiddleware,
        repeatDefaultValuesMiddleware,
        repeatInitMiddleware,
        repeatNavigationMiddleware,
        repeatRefreshMiddleware,
        notificationMiddleware
    ),
    initialState.copy(
        header = initialState.header.copy(
            title = stringProvider.getString(R.string.operation_details_repeat_button)
        ),
        preCalcViewState = initialState.preCalcViewState.copy(
            fromAmount = initialState.preCalcViewState.fromAmount.copy(
                description = stringProvider.getString(R.string.c2c_precalc_sender)
            ),
            toAmount = initialState.preCalcViewState.toAmount.copy(
                description = stringProvider.getString(R.string.c2c_precalc_receiver)
            )
        )
    )
) {
    companion object {


        /**
         * Formats the given value into the high-risk-countries limit text. Unlike in PrecalcStore,
         * the Strings lambda passes a null result through without orEmpty.
         */
        private fun getHighRiskLimitText(stringProvider: StringProvider, arg: String?): String? =
            stringProvider.getFormattedString(
                R.string.precalc_high_risk_countries_limit_text,
                arg
            )


        private fun getHighRiskButtonText(stringProvider: StringProvider, arg: String?): String? =
            stringProvider.getStringByKey(arg)

        private fun getPaymentProhibitedButtonText(
            stringProvider: StringProvider,
            arg: String?
        ): String? =
            stringProvider.getStringByKey(arg)

        /**
         * Formats the given value into the payment-prohibited text; as with the high-risk text,
         * the lambda keeps a null result as null.
         */
        private fun getPaymentProhibitedText(
            stringProvider: StringProvider,
            arg: String?
        ): String? =
            stringProvider.getFormattedString(
                R.string.precalc_payment_prohibited_text,
                arg
            )

        /**
         * Same mapping as in PrecalcStore: TIMED_PROMO gets the limited title, and every other
         * type gets the general promo title.
         */
        private fun getEvriFenTitle(stringProvider: StringProvider, rateType: RateType): String? =
            when (rateType) {
                RateType.TIMED_PROMO -> stringProvider.getString(R.string.promo_rate_limited_title)
                else -> stringProvider.getString(R.string.promo_rate_title)
            }

        /**
         * Non-promo rates give an empty string. A promo rate is described by getRateDescription,
         * which throws IllegalArgumentException if maxAmount, its currency name, its value or
         * to.name is null.
         */
        private fun getRateSubtitle(
            stringProvider: StringProvider,
            appLanguageProvider: AppLanguageProvider,
            currencyRate2: CurrencyRate
        ): String? =
            currencyRate2.takeIf { it.isPromo }?.let {
                it.getRateDescription(stringProvider, appLanguageProvider)
            } ?: ""

        /**
         * Exhaustive over RateType, like its PrecalcStore twin. TIMED_PROMO uses the formatted
         * finish date when there is one and otherwise falls back to the common rate title.
         */
        private fun getRateTitle(
            stringProvider: StringProvider,
            appLanguageProvider: AppLanguageProvider,
            currencyRate2: CurrencyRate
        ): String? =
            when (currencyRate2.type) {
                RateType.COMMON -> stringProvider.getString(R.string.c2c_precalc_rate)
                RateType.PROMO -> stringProvider.getString(R.string.promo_rate_conversion_title)
                RateType.TIMED_PROMO -> {
                    currencyRate2.finishEvriFenDate?.let {
                        stringProvider.getFormattedString(
                            R.string.promo_rate_limited_conversion_title,
                            formatDayMonth(it, appLanguageProvider)
                        )
                            ?: stringProvider.getString(R.string.c2c_precalc_rate)
                    } ?: stringProvider.getString(R.string.c2c_precalc_rate)
                }
            }

        /**
         * Delegates to the top-level getFeeText, whose result is never null, so the feeTitle
         * lambda needs no orEmpty.
         */
        private fun getFeeText(
            stringProvider: StringProvider,
            fee2: Fee?
        ): String? = app.di8.getFeeText(fee2, stringProvider)

        /**
         * Branches are tried in order and the first match wins. The card check is the only
         * case-sensitive one and tests just the first character, so "CARD" and any other value
         * starting with an uppercase C give the card label, while "card" matches nothing and gives
         * null. MOBILE is matched anywhere in the string and is checked before PAYMAYA, so
         * "PAYMAYA_MOBILE" gets the mobile label. A null type gives null, and an empty non-null
         * string makes first() throw NoSuchElementException.
         */
        private fun getAccountTypeLabel(
            stringProvider: StringProvider,
            accountType: String?
        ) = when {
            accountType?.first() == 'C' -> stringProvider.getString(R.string.c2c_account_type_to_card)
            accountType?.startsWith("GPAY", ignoreCase = true) == true -> stringProvider.getString(
                R.string.c2c_account_type_to_gpay
            )
            accountType?.startsWith("SEPA", ignoreCase = true) == true -> stringProvider.getString(
                R.string.c2c_account_type_to_sepa
            )
            accountType?.startsWith("SOFORT", ignoreCase = true) == true -> stringProvider.getString(
                R.string.c2c_account_type_to_sofort
            )
            accountType?.startsWith("WBANK", ignoreCase = true) == true -> stringProvider.getString(
                R.string.c2c_account_type_to_wbank
            )
            accountType?.startsWith("BLIK", ignoreCase = true) == true -> stringProvider.getString(R.string.c2c_account_type_to_blik)
            accountType?.startsWith("PIX", ignoreCase = true) == true -> stringProvider.getString(R.string.c2c_account_type_to_pix)
            accountType?.startsWith("GCASH", ignoreCase = true) == true -> stringProvider.getString(
                R.string.c2c_account_type_to_gcash
            )
            accountType?.contains("MOBILE", ignoreCase = true) == true -> stringProvider.getString(
                R.string.c2c_account_type_to_mobile
            )
            accountType?.startsWith("PAYMAYA", ignoreCase = true) == true -> stringProvider.getString(
                R.string.c2c_account_type_to_maya
            )
            else -> null
        }

        /**
         * A null operation type gives no label. Otherwise PayMayaRepository.findLimitTitleRes is
         * tried first. Only if it returns null does PaymentMessages.resourceId decide, with a null
         * account type passed as an empty string and a null limit as BigDecimal.ZERO.
         */
        private fun getLimitText(
            stringProvider: StringProvider,
            operationType: String?,
            accountType: String?,
            limit: BigDecimal?
        ): String? =
            if (operationType == null) null else stringProvider.getString(
                PayMayaRepository.findLimitTitleRes(operationType, accountType)
                    ?: PaymentMessages.resourceId(operationType, accountType.orEmpty(), limit ?: BigDecimal.ZERO)
            )

        /**
         * Same rule as in PrecalcStore: a VerificationRequiredForCountryError result gets the
         * verification label, and any other result, null included, gets the sender continue label.
         */
        private fun getContinueButtonText(
            stringProvider: StringProvider,
            result: TransferResult?
        ): String? =
            when (result) {
                is TransferResult.VerificationRequiredForCountryError -> stringProvider.getString(
                    R.string.precalc_verification_continue
                )
                else -> stringProvider.getString(R.string.c2c_sender_continue)
            }
    }
}
