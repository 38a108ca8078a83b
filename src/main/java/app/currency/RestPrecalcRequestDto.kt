/*
 * Turns a PrecalcRequest into the JSON body of a precalculation call. PrecalcRequestBuilder keeps
 * every optional field in its own mutable state. The transfer-request constructor copies the plain
 * values, then fills the source-side fields from the payment method (aft) and the target-side
 * fields from the payment target (oct). Callers may add wallet, goal and card token ids through
 * the setters before build(), which copies the current state into an immutable
 * RestPrecalcRequestDto. The companion alphabet is used only to clean a Wbank routing number.
 */
package app.currency

import json.JsonName
import app.openbanking.dto.AccountPrecalcDto
import app.payment5.PaymentMethod
import app.payment5.PaymentTarget
import app.payment5.PrecalcRequest
import app.payments3.toAccountTypeName
import payment.dto.FullNameDto
import payments2.PaymentType

/**
 * JSON names match the property names except for "toAccount" and "fromAccount", which fill
 * toIbanAccount and fromIbanAccount; these account fields carry card, SEPA and mobile-wallet
 * details alike, not only IBANs.
 */
data class RestPrecalcRequestDto (
    @JsonName("methodId") private val methodId: String,
    @JsonName("methodType") private val methodType: PaymentType,
    @JsonName("from") private val from: RestPrecalcRequestAmountDto,
    @JsonName("to") private val to: RestPrecalcRequestAmountDto,
    @JsonName("toWalletId") private val toWalletId: String?,
    @JsonName("toGoalId") private val toGoalId: String?,
    @JsonName("fromGoalId") private val fromGoalId: String?,
    @JsonName("fromCardTokenId") private val fromCardTokenId: String?,
    @JsonName("gambling") private val gambling: Boolean?,
    @JsonName("toCardTokenId") private val toCardTokenId: String?,
    @JsonName("promoCode") private val promoCode: String?,
    @JsonName("fromCardBin") private val fromCardBin: String?,
    @JsonName("toCardBin") private val toCardBin: String?,
    @JsonName("fromToken") private val fromToken: String?,
    @JsonName("fromCardTokenVisible") private val fromCardTokenVisible: Boolean?,
    @JsonName("toCardTokenVisible") private val toCardTokenVisible: Boolean?,
    @JsonName("toAccount") private val toIbanAccount: AccountPrecalcDto?,
    @JsonName("isIbanVisible") private val isIbanVisible: Boolean?,
    @JsonName("isToIbanVisible") private val isToIbanVisible: Boolean?,
    @JsonName("fromAccount") private val fromIbanAccount: AccountPrecalcDto?,
    @JsonName("isFromIbanVisible") private val isFromIbanVisible: Boolean?,
    @JsonName("isFromAccountVisible") private val isFromAccountVisible: Boolean?,
    @JsonName("isToAccountVisible") private val isToAccountVisible: Boolean?,
    @JsonName("bankId") private val bankId: String?,
    @JsonName("sourcePrecalcId") private val sourcePrecalcId: String?,
) {
    // The constructor parameters only seed the private vars declared below the apply methods. With
    // just a request, every optional field stays null until a setter or an apply method fills it.
    class PrecalcRequestBuilder(
        private val request: PrecalcRequest,
        toWalletId: String? = null,
        toGoalId: String? = null,
        fromGoalId: String? = null,
        fromCardTokenId: String? = null,
        toCardTokenId: String? = null,
        promoCode: String? = null,
        fromCountry: Int? = null,
        toCountry: Int? = null,
        toValue: String? = null,
        fromCardBin: String? = null,
        toCardBin: String? = null,
        fromToken: String? = null,
        fromCardTokenVisible: Boolean? = null,
        toCardTokenVisible: Boolean? = null,
        toAccount: AccountPrecalcDto? = null,
        isIbanVisible: Boolean? = null,
        isToIbanVisible: Boolean? = null,
        fromIbanAccount: AccountPrecalcDto? = null,
        isFromIbanVisible: Boolean? = null,
        isFromAccountVisible: Boolean? = null,
        isToAccountVisible: Boolean? = null,
        bankId: String? = null,
        sourcePrecalcId: String? = null,
    ) {
        /**
         * Delegates with only the request, so all other fields start null. It then copies five
         * plain values and sets fields from the source method and then from the target.
         */
        constructor(transferRequest: PrecalcRequest.TransferRequest): this(request = transferRequest) {
            this.promoCode = transferRequest.promoCode
            this.fromCountry = transferRequest.fromCountry
            this.toCountry = transferRequest.toCountry
            this.toValue = transferRequest.toValue
            this.sourcePrecalcId = transferRequest.sourcePrecalcId
            // Fills only source-side fields, plus bankId and one visibility flag for a SEPA
            // source.
            this.applyAfterState(transferRequest.aft, transferRequest.oct)
            // Fills only target-side fields; it passes aft along because the SEPA target case
            // picks its visibility flag by source type.
            this.applyOperation(transferRequest.oct, transferRequest.aft)
        }

        /**
         * Blik returns at once and leaves every field unchanged. Card sets the bin and token
         * visibility, GPay sets the token, and SEPA sets the source account and bankId. Any other
         * method type falls through and changes nothing.
         */
        private fun applyAfterState(aft: PaymentMethod, oct: PaymentTarget) {
            if (aft is PaymentMethod.BlikPayment) {
                return
            } else if (aft is PaymentMethod.CardPayment) {
                this.fromCardBin = aft.bin
                this.fromCardTokenVisible = aft.isTokenVisible
            } else if (aft is PaymentMethod.GPayPayment) {
                this.fromToken = aft.token
            } else if (aft is PaymentMethod.SepaPayment) {
                val account = aft.account
                val fullName = FullNameDto(
                    firstName = account.firstName, lastName = account.lastName, middleName = account.middleName
                )
                this.fromIbanAccount = AccountPrecalcDto(fullName = fullName, number = account.number)
                this.bankId = account.bankId

                // Exactly one of three flags carries the SEPA source visibility: a card target
                // uses isIbanVisible, a SEPA target uses isFromIbanVisible, and any other target
                // uses isFromAccountVisible.
                when (oct) {
                    is PaymentTarget.CardTarget -> {
                        this.isIbanVisible = aft.isVisible
                    }
                    is PaymentTarget.SepaTarget -> {
                        this.isFromIbanVisible = aft.isVisible
                    }

                    else -> {
                        this.isFromAccountVisible = aft.isVisible
                    }
                }
            }
        }

        /**
         * A card target sends only its bin and token visibility; toAccount stays null.
         */
        private fun applyCardInfo(oct: PaymentTarget.CardTarget) {
            this.toCardBin = oct.bin
            this.toCardTokenVisible = oct.isTokenVisible
        }

        /**
         * A GCash target sends the holder's name and account number; the mobile-money variant
         * below adds a service provider.
         */
        private fun applyToAccount(oct: PaymentTarget.GCashTarget) {
            val account = oct.account
            val toName = FullNameDto(
                firstName = account.firstName, lastName = account.lastName, middleName = account.middleName
            )

            this.toAccount =
                AccountPrecalcDto(fullName = toName, number = account.number)

            this.isToAccountVisible = oct.isVisible
        }

        /**
         * Same shape as applyToAccount, but it also carries account.serviceProvider into
         * toAccount.
         */
        private fun applyToAccountWithToken(oct: PaymentTarget.MobileMoneyTarget) {
            val account = oct.account
            val toName = FullNameDto(
                firstName = account.firstName, lastName = account.lastName, middleName = account.middleName
            )

            this.toAccount = AccountPrecalcDto(
                fullName = toName,
                number = account.number,
                serviceProvider = account.serviceProvider
            )

            this.isToAccountVisible = oct.isVisible
        }

        /**
         * `when` is used as a statement here, so a target type not listed falls through and leaves
         * every target-side field null.
         */
        private fun applyOperation(oct: PaymentTarget, aft: PaymentMethod) {
            when (oct) {
                is PaymentTarget.CardTarget -> {
                    this.applyCardInfo(oct)
                }
                is PaymentTarget.PixTarget -> {
                    this.applyAccountWithCodes(oct)
                }
                is PaymentTarget.SepaTarget -> {
                    this.applyIbanAccount(oct, aft)
                }
                is PaymentTarget.WbankTarget -> {
                    this.applyDetailed(oct)
                }
                is PaymentTarget.GCashTarget -> {
                    this.applyToAccount(oct)
                }
                is PaymentTarget.MobileMoneyTarget -> {
                    this.applyToAccountWithToken(oct)
                }
                is PaymentTarget.PayMayaTarget -> {
                    this.applyAccountOnly(oct)
                }
            }
        }

        /**
         * Same fields as the GCash case: name, number and isToAccountVisible.
         */
        private fun applyAccountOnly(oct: PaymentTarget.PayMayaTarget) {
            val account = oct.account
            val toName = FullNameDto(
                firstName = account.firstName, lastName = account.lastName, middleName = account.middleName
            )

            this.toAccount =
                AccountPrecalcDto(fullName = toName, number = account.number)
            this.isToAccountVisible = oct.isVisible
        }

        /**
         * For Pix, the account number goes into pixKey together with cpfNumber, and
         * AccountPrecalcDto.number is not set.
         */
        private fun applyAccountWithCodes(oct: PaymentTarget.PixTarget) {
            val number = oct.account.number
            val cpfNumber = oct.account.cpfNumber
            val account = oct.account
            val toName = FullNameDto(
                firstName = account.firstName, lastName = account.lastName, middleName = account.middleName
            )

            this.toAccount = AccountPrecalcDto(
                fullName = toName,
                pixKey = number,
                cpfNumber = cpfNumber,
            )

            this.isToAccountVisible = oct.isVisible
        }

        /**
         * The destination visibility flag depends on the source. With a card or Google Pay source
         * it goes to isIbanVisible; with any other source, such as SEPA or Blik, it goes to
         * isToIbanVisible. applyAfterState sets isIbanVisible only for a SEPA source paying a card
         * target, so the two writers never hit the same case.
         */
        private fun applyIbanAccount(oct: PaymentTarget.SepaTarget, aft: PaymentMethod) {
            val account = oct.account
            val toName = FullNameDto(
                firstName = account.firstName, lastName = account.lastName, middleName = account.middleName
            )

            this.toAccount = AccountPrecalcDto(fullName = toName, number = account.number)

            if (aft is PaymentMethod.CardPayment || aft is PaymentMethod.GPayPayment) {
                this.isIbanVisible = oct.isVisible
            } else {
                this.isToIbanVisible = oct.isVisible
            }
        }
        /**
         * Builds the fullest toAccount. The routing number is filtered, for example "02-1000 89"
         * becomes "02100089", and a null routing number stays null. accountType is mapped through
         * toAccountTypeName.
         */
        private fun applyDetailed(oct: PaymentTarget.WbankTarget) {
            val accountNumber = oct.account.number
            val account = oct.account
            val toName = FullNameDto(
                firstName = account.firstName, lastName = account.lastName, middleName = account.middleName
            )
            // Only ASCII letters and digits are kept in the routing number
            val routingNumber = oct.account.routingNumber?.filter { it in alphabet }
            // Despite the local name, this value is sent as routingType.
            val ibanCode = oct.account.routingType
            val bankName = oct.account.bankName
            val docNumber = oct.account.docNumber
            val docType = oct.account.docType
            val number = oct.account.contactNumber
            val mail = oct.account.contactEmail
            val type = oct.account.accountType.toAccountTypeName()

            this.toAccount = AccountPrecalcDto(
                number = accountNumber,
                fullName = toName,
                routingType = ibanCode,
                routingNumber = routingNumber,
                bankName = bankName,
                docType = docType,
                docNumber = docNumber,
                contactNumber = number,
                contactEmail = mail,
                type = type,
            )
            this.isToAccountVisible = oct.isVisible
        }

        /**
         * These are vars so that the constructor body, the apply methods and the setters can
         * overwrite them at any point before build(). A null value is passed through as null.
         */
        private var toWalletId: String? = toWalletId
        private var toGoalId: String? = toGoalId
        private var fromGoalId: String? = fromGoalId
        private var fromCountry: Int? = fromCountry
        private var fromCardTokenId: String? = fromCardTokenId
        private var toCardTokenId: String? = toCardTokenId
        private var promoCode: String? = promoCode
        private var toCountry: Int? = toCountry
        private var toValue: String? = toValue
        private var fromCardBin: String? = fromCardBin
        private var toCardBin: String? = toCardBin
        private var fromToken: String? = fromToken
        private var fromCardTokenVisible: Boolean? = fromCardTokenVisible
        private var toCardTokenVisible: Boolean? = toCardTokenVisible
        private var toAccount: AccountPrecalcDto? = toAccount
        private var isIbanVisible: Boolean? = isIbanVisible
        private var isToIbanVisible: Boolean? = isToIbanVisible
        private var fromIbanAccount: AccountPrecalcDto? = fromIbanAccount
        private var isFromIbanVisible: Boolean? = isFromIbanVisible
        private var isFromAccountVisible: Boolean? = isFromAccountVisible
        private var isToAccountVisible: Boolean? = isToAccountVisible
        private var bankId: String? = bankId
        private var sourcePrecalcId: String? = sourcePrecalcId

        /**
         * Only five fields have setters; the rest can change only through constructor arguments or
         * the apply methods. A setter called after build() affects only later builds.
         */
        fun setToWalletId(toWalletId: String?) {
            this.toWalletId = toWalletId
        }

        fun setToGoalId(toGoalId: String?) {
            this.toGoalId = toGoalId
        }

        fun setFromGoalId(fromGoalId: String?) {
            this.fromGoalId = fromGoalId
        }

        fun setFromCardTokenId(fromCardTokenId: String?) {
            this.fromCardTokenId = fromCardTokenId
        }

        fun setToCardTokenId(toCardTokenId: String?) {
            this.toCardTokenId = toCardTokenId
        }

        /**
         * Each call makes a new DTO from the current state, so the builder can be reused. The
         * amount goes on one side only, chosen by direction. With FROM, from.amount is
         * request.amount and to.amount is null. With TO, from.amount is null and to.amount is
         * toValue, not request.amount. gambling is always null.
         */
        fun build() = RestPrecalcRequestDto(
            methodId = request.paymentMethodV2.id,
            methodType = request.paymentMethodV2.type,
            from = RestPrecalcRequestAmountDto(
                request.currency.name,
                if (request.direction == PrecalcRequest.Direction.FROM) request.amount else null,
                fromCountry

            ),
            to = RestPrecalcRequestAmountDto(
                request.toCurrency.name,
                if (request.direction == PrecalcRequest.Direction.TO) toValue else null,
                toCountry
            ),
            toWalletId = toWalletId,
            toGoalId = toGoalId,
            fromGoalId = fromGoalId,
            fromCardTokenId = fromCardTokenId,
            gambling = null,
            toCardTokenId = toCardTokenId,
            promoCode = promoCode,
            fromCardBin = fromCardBin,
            toCardBin = toCardBin,
            fromToken = fromToken,
            fromCardTokenVisible = fromCardTokenVisible,
            toCardTokenVisible = toCardTokenVisible,
            toIbanAccount = toAccount,
            isIbanVisible = isIbanVisible,
            isToIbanVisible = isToIbanVisible,
            fromIbanAccount = fromIbanAccount,
            isFromIbanVisible = isFromIbanVisible,
            isFromAccountVisible = isFromAccountVisible,
            isToAccountVisible = isToAccountVisible,
            bankId = bankId,
            sourcePrecalcId = sourcePrecalcId
        )
    }

    companion object {
        /**
         * Holds 62 characters: 26 lower-case letters, 26 upper-case letters and 10 digits. The
         * `in` check in applyDetailed scans this array for each character of the routing number.
         */
        private val alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890".toCharArray()
    }
}
