/*
 * Builds the MVI store behind the pre-calculation screen and the texts that screen shows. The
 * constructor hands MviStore a PreCalcReducer, a set of middlewares and the initial state with
 * strings applied. The reducer gets a Strings table. Some entries are lambdas that call the
 * companion helpers with a value the reducer supplies; others are strings resolved once, at
 * construction. The helpers pick a string resource by rate type, fee, payment method type or
 * transfer result. An unexpected error runs logout, and dispose closes the accounts-history
 * middleware after the base store is disposed.
 */
package app.di8

import app.effects.AccountsAnalyticsEffects
import app.effects.CardToCardStore
import app.effects.CartIndexEffects
import app.effects.ConfirmationEffects
import app.effects.PreCalcActionProcessor
import app.effects.PreCalcAnalyticsStore
import app.effects.PreCalcDataStore
import app.effects.PreCalcErrorHandler
import app.effects.PreCalcMasterStore
import app.effects.PreCalcMiddleware
import app.effects.PreCalcNavigationMiddleware
import app.effects.PreCalcStore
import app.effects.PromoCodeEffects
import app.effects.PromoCodeMiddleware
import app.effects.TransferMiddleware
import app.effects.TransferPresenter
import app.effects.UserAnalyticsEffects
import app.effects.AuthorizedMiddleware
import app.effects.NavigationEffects
import app.effects.TransferSuggestionsFeature
import app.mvi.MviStore
import app.transfer.calc.PreCalcAction
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import app.transfer.calc.Back
import app.transfer.calc.withStrings
import app.payment5.CurrencyRate
import app.payment5.Fee
import app.payment5.TransferResult
import app.payment5.CurrencyRate.RateType
import app.payment5.isPromo
import app.di7.AppComponent
import app.payments3.Amount
import app.payments3.StringAmount
import transfer2.PaymentMethodType
import com.zallavo.wallet.R
import java.math.BigDecimal
import logout.logout
import language.AppLanguageProvider
import mx.LanguageMiddleware
import strings.StringProvider
import payments2.PaymentMessages
import schedulers.SchedulersProvider
import profile.ProfileRepository
import app.duration.EventDurationController

/**
 * Only accountsHistoryMiddleware is kept as a property, because dispose must close it; every other
 * argument is used only in the superclass call. Since the middlewares go into setOf, an argument
 * equal to another one would be kept once. Lambda entries such as currencyRateTitle append
 * orEmpty, so a null helper result reaches the reducer as an empty string, while yearlyLimit,
 * monthlyLimit and enrollmentValue pass the helper result on unchanged. The language middleware
 * receives getEventTypes, which returns Back followed by PreCalcAction.LanguageChanged for any
 * currency it is given.
 */
class PrecalcStore internal constructor(
    schedulersProvider: SchedulersProvider,
    initialState: PreCalcState,
    stringProvider: StringProvider,
    initMiddleware: PreCalcMiddleware,
    changeAmountMiddleware: TransferPresenter,
    refreshMiddleware: PreCalcStore,
    analyticsMiddleware: PreCalcAnalyticsStore,
    cleverTapMiddlewareV2: UserAnalyticsEffects,
    defaultValuesMiddleware: CardToCardStore,
    navigationMiddleware: TransferMiddleware,
    private val accountsHistoryMiddleware: PreCalcDataStore,
    accountsHistoryEmptinessMiddleware: PreCalcMasterStore,
    transactionNavigationMiddleware: AccountsAnalyticsEffects,
    transactionsItemsMiddleware: ConfirmationEffects,
    saveSelectedPreCalcMiddleware: PreCalcActionProcessor,
    errorActionsMiddleware: PreCalcErrorHandler,
    selectCountryMiddleware: CartIndexEffects,
    notificationsMiddleware: AuthorizedMiddleware<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>,
    appLanguageProvider: AppLanguageProvider,
    profileRepository: ProfileRepository,
    router: AppComponent,
    applyPromoCodeMiddleware: PromoCodeEffects,
    clearPromoCodeMiddleware: PromoCodeMiddleware,
    eventDurationController: EventDurationController,
    notificationMiddleware: TransferSuggestionsFeature<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>
) : MviStore<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>(
    schedulersProvider,
    PreCalcReducer(
        strings = PreCalcReducer.Strings(
            currencyRateTitle = { getRateTitle(stringProvider, appLanguageProvider, it).orEmpty() },
            additionalEvriFenTitle = { getEvriFenTitle(stringProvider, it).orEmpty() },
            additionalEvriFenDescription = { getRateSubtitle(stringProvider, appLanguageProvider, it).orEmpty() },
            feeTitle = { getFeeText(stringProvider, it).orEmpty() },
            enrollmentTitle = { getEnrollmentTitle(stringProvider).orEmpty() },
            accountType = { getAccountTypeLabel(stringProvider, it).orEmpty() },
            enrollmentValue = { operationType, accountType, limit ->
                getLimitLabel(
                    stringProvider,
                    operationType,
                    accountType,
                    limit
                )
            },
            errorText = { getAccountErrorText(stringProvider).orEmpty() },
            yearlyLimit = { getYearlyLimitText(stringProvider, it) },
            monthlyLimit = { getMonthlyLimitText(stringProvider, it) },
            totalLimit = { getTotalLimitText(stringProvider, it).orEmpty() },
            action = { getContinueButtonText(stringProvider, it).orEmpty() },
            paymentProhibitedTitle = stringProvider.getString(R.string.precalc_payment_prohibited_title),
            paymentProhibitedText = { getPaymentProhibitedText(stringProvider, it).orEmpty() },
            paymentProhibitedButton = stringProvider.getString(R.string.precalc_payment_prohibited_button),
            paymentHighRiskCountriesLimitTitle = stringProvider.getString(R.string.precalc_high_risk_countries_limit_title),
            paymentHighRiskCountriesLimitText = { getHighRiskLimitText(stringProvider, it).orEmpty() },
            paymentHighRiskCountriesLimitButton = stringProvider.getString(R.string.precalc_high_risk_countries_limit_button),
            fromCurrencyName = { stringProvider.getCurrencyDisplayName(it) },
            toCurrencyName = { stringProvider.getCurrencyDisplayName(it) }
        ),
        stringProvider,
        eventDurationController

    ),
    setOf(
        initMiddleware,
        changeAmountMiddleware,
        refreshMiddleware,
        analyticsMiddleware,
        defaultValuesMiddleware,
        navigationMiddleware,
        accountsHistoryMiddleware,
        accountsHistoryEmptinessMiddleware,
        transactionNavigationMiddleware,
        transactionsItemsMiddleware,
        NavigationEffects,
        saveSelectedPreCalcMiddleware,
        errorActionsMiddleware,
        selectCountryMiddleware,
        cleverTapMiddlewareV2,
        notificationsMiddleware,
        applyPromoCodeMiddleware,
        clearPromoCodeMiddleware,
        PreCalcNavigationMiddleware,
        LanguageMiddleware<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>(appLanguageProvider, ::getEventTypes),
        notificationMiddleware
    ),
    initialState.withStrings(stringProvider),
    unexpectedErrorHandler = {
        logout(
            profileRepository,
            router,
            stringProvider,
            schedulersProvider,
            appLanguageProvider
        )
    }
) {

    // The base store is torn down first and the accounts-history middleware is closed after it;
    // that middleware is the one dependency this class releases itself.
    override fun dispose() {
        super.dispose()
        accountsHistoryMiddleware.close()
    }

    companion object {

        /**
         * Formats the given value into the high-risk-countries limit text resource; the Strings
         * lambda turns a null result into an empty string.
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
         * Formats the given value into the payment-prohibited text resource; as with the high-risk
         * text, the Strings lambda maps null to an empty string.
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
         * Picks the continue button label from the last transfer result. A
         * VerificationRequiredForCountryError gets the verification label, and any other result,
         * null included, gets the regular sender continue label.
         */
        internal fun getContinueButtonText(
            stringProvider: StringProvider,
            result: TransferResult?
        ): String? =
            when (result) {
                is TransferResult.VerificationRequiredForCountryError -> stringProvider.getString(
                    R.string.precalc_verification_continue
                )
                else -> stringProvider.getString(R.string.c2c_sender_continue)
            }

        /**
         * The limit amount is rebuilt as a StringAmount from the string form of its value and its
         * currency, formatted by the string provider, and placed into the yearly limit resource.
         * The monthly and total texts below take the same steps and differ only in the resource
         * they use.
         */
        private fun getYearlyLimitText(stringProvider: StringProvider, amount: Amount): String = stringProvider.getFormattedString(
                R.string.limit_precalc_yearly,
                stringProvider.formatAmount(StringAmount(amount.value.toString(), amount.currency), 0)
            )

        /**
         * Monthly counterpart of the yearly text, with the same amount conversion; its Strings
         * entry passes a null result through as is.
         */
        private fun getMonthlyLimitText(stringProvider: StringProvider, data: Amount): String? = stringProvider.getFormattedString(
                R.string.limit_precalc_monthly,
                stringProvider.formatAmount(StringAmount(data.value.toString(), data.currency), 0)
            )

        /**
         * Total limit text, built like the yearly one; unlike the yearly and monthly entries, the
         * Strings entry for it appends orEmpty.
         */
        private fun getTotalLimitText(
            stringProvider: StringProvider,
            data: Amount
        ): String? =
            stringProvider.getFormattedString(
                R.string.limit_precalc_total,
                stringProvider.formatAmount(StringAmount(data.value.toString(), data.currency), 0)
            )


        // Commands dispatched by the language middleware.
        private fun getEventTypes(currency: String?): List<PreCalcPromoCommand> =
            listOf(Back, PreCalcAction.LanguageChanged)

        /**
         * TIMED_PROMO rates get the limited-promo title; every other rate type, COMMON included,
         * gets the general promo title.
         */
        internal fun getEvriFenTitle(stringProvider: StringProvider, rateType: RateType): String? =
            when (rateType) {
                RateType.TIMED_PROMO -> stringProvider.getString(R.string.promo_rate_limited_title)
                else -> stringProvider.getString(R.string.promo_rate_title)
            }

        /**
         * Returns a description only for rates where isPromo holds; any other rate yields an empty
         * string, so the result is never null. For a promo rate, getRateDescription throws
         * IllegalArgumentException if maxAmount, its currency name, its value or to.name is null.
         */
        internal fun getRateSubtitle(
            stringProvider: StringProvider,
            appLanguageProvider: AppLanguageProvider,
            currencyRate2: CurrencyRate
        ): String? =
            currencyRate2.takeIf { it.isPromo }?.let {
                currencyRate2.getRateDescription(stringProvider, appLanguageProvider)
            } ?: ""


        /**
         * The when has no else branch, so it covers every RateType. COMMON and PROMO map to fixed
         * titles. For TIMED_PROMO with a finish date, the title embeds the date from
         * formatDayMonth; for example, a finish date of 5 March with language "en" gives "5
         * March". With no finish date, or a null formatted result, the common rate title is used.
         */
        internal fun getRateTitle(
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

        internal fun getEnrollmentTitle(stringProvider: StringProvider): String? =
            stringProvider.getString(R.string.enrollment_title)

        /**
         * Delegates to the top-level getFeeText in PrecalcTextUtils.kt. The package-qualified name
         * selects that function rather than this companion member of the same name, and it takes
         * the two arguments in reverse order.
         */
        internal fun getFeeText(
            stringProvider: StringProvider,
            fee: Fee?
        ): String? = app.di8.getFeeText(fee, stringProvider)

        /**
         * Maps each of the ten listed PaymentMethodType values to its account type label. Null or
         * any other value yields null, which the accountType lambda turns into an empty string.
         */
        internal fun getAccountTypeLabel(
            stringProvider: StringProvider,
            paymentMethodType: PaymentMethodType?
        ) = when (paymentMethodType) {
            PaymentMethodType.CARD -> stringProvider.getString(R.string.c2c_account_type_to_card)
            PaymentMethodType.GPAY -> stringProvider.getString(R.string.c2c_account_type_to_gpay)
            PaymentMethodType.SEPA -> stringProvider.getString(R.string.c2c_account_type_to_sepa)
            PaymentMethodType.SOFORT -> stringProvider.getString(R.string.c2c_account_type_to_sofort)
            PaymentMethodType.BLIK -> stringProvider.getString(R.string.c2c_account_type_to_blik)
            PaymentMethodType.WBANK -> stringProvider.getString(R.string.c2c_account_type_to_wbank)
            PaymentMethodType.PIX -> stringProvider.getString(R.string.c2c_account_type_to_pix)
            PaymentMethodType.GCASH -> stringProvider.getString(R.string.c2c_account_type_to_gcash)
            PaymentMethodType.MOBILE -> stringProvider.getString(R.string.c2c_account_type_to_mobile)
            PaymentMethodType.PAYMAYA -> stringProvider.getString(R.string.c2c_account_type_to_maya)
            else -> null
        }

        /**
         * Looks up a resource id from the payment method type's enum name and the card type, with
         * a null for either passed as an empty string. When PaymentMessages.resourceIdOrNull finds
         * nothing, the label is null, and it reaches the reducer as null because enrollmentValue
         * adds no orEmpty.
         */
        internal fun getLimitLabel(
            stringProvider: StringProvider,
            paymentSystem: PaymentMethodType?,
            cardType: String?,
            operationCode: BigDecimal?
        ): String? = PaymentMessages.resourceIdOrNull(paymentSystem?.name.orEmpty(), cardType.orEmpty())
            ?.let { stringProvider.getString(it) }

        /**
         * Fixed text shown for an account type error; it takes no input from the state.
         */
        internal fun getAccountErrorText(stringProvider: StringProvider): String? =
            stringProvider.getString(R.string.c2c_account_type_error)

    }
}
