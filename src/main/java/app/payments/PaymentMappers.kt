/*
 * Rebuilds the REST payment model from a stored payment and its related rows.
 * PaymentWithRelations.toPayment is the top-level entry point, and it calls the smaller extension
 * functions below for the state, the money values, both account sides, the chain link and the
 * finance category. Each function maps one embedded or entity type to its DTO counterpart field by
 * field, and translated texts and images go through toPaymentItem and toItem. Nothing is kept
 * between calls; each call builds new DTOs. Typed accounts are the only place that can fail: they
 * throw when a name or id that the account's type requires is missing.
 */
package app.payments

import app.dto.ImageResourceDto
import app.dto.TextTranslationDto
import app.model3.AccountEmbedded
import app.model3.AcsUrlEmbedded
import app.model3.ChainEmbedded
import app.model3.ClarificationFieldsEmbedded
import app.model3.ConsentTextPsuEmbedded
import app.model3.CustomerFieldsEmbedded
import app.model3.CustomerPropertyFieldsEmbedded
import app.model3.FinanceCategoryEntity
import app.model3.ImageResourceEntity
import app.model3.ReceiptEntity as PaymentReceiptEntity
import app.model3.PaymentWithRelations
import app.model3.ProviderEmbedded
import app.model3.ProviderInfoWithImages
import app.model3.RequestedFieldsEmbedded
import app.model3.StateEmbedded
import app.model3.StateExtrasEmbedded
import app.model3.TextTranslationEmbedded
import app.model3.TypedAccountEmbedded
import app.model3.ValueEmbedded
import app.payments.data.AccountDto
import com.zallavo.data.sources.rest.payments.PaymentDto
import com.zallavo.data.sources.rest.payments.PaymentStateDto
import com.zallavo.data.sources.rest.payments.TypedAccountDto
import finance.dto.FinanceCategoryDto
import java.util.Date
import payment.dto.FullNameDto

/**
 * Pairs the provider record with its images, mapping each image with toItem in list order and the
 * name through toPaymentItem.
 */
fun ProviderInfoWithImages.toTransferInfo(): PaymentDto.ProviderDto.InfoDto
        = PaymentDto.ProviderDto.InfoDto(
    id = info.id,
    code = info.code,
    name = info.name.toPaymentItem(),
    imageSources = imageSources.map(ImageResourceEntity::toItem)
)

/**
 * Builds one side of a payment, and fromInfo must be the provider info for that same side:
 * toPayment passes fromInfo for the sender and toInfo for the recipient. A missing account becomes
 * an AccountDto with a null number and a null name rather than null, while a missing typed account
 * stays null.
 */
fun ProviderEmbedded.toAccount(fromInfo: ProviderInfoWithImages): PaymentDto.ProviderDto {
    val provider = fromInfo.toTransferInfo()
    val accountDto = account?.toBillingPair() ?: AccountDto(null, null)
    val typedAccountDto = typedAccount?.toTypedAccount()
    return PaymentDto.ProviderDto(provider, accountDto, typedAccountDto)
}

fun ChainEmbedded.toSummary(): PaymentDto.ChainDto
        = PaymentDto.ChainDto(linkId = linkId, position = position)

fun AccountEmbedded.toBillingPair(): AccountDto
        = AccountDto(number = number, name = name)

/**
 * Chooses the DTO subtype from type, and because the when has no else branch, every account type
 * must be handled here. WALLET needs walletId and GOAL needs goalId; SEPA, WBANK, PIX, GCASH,
 * MOBILE and PAYMAYA need firstName and lastName, with middleName optional. requireNotNull throws
 * IllegalArgumentException when any of these is null, so a stored WALLET row without a walletId
 * makes the whole payment mapping fail.
 */
fun TypedAccountEmbedded.toTypedAccount(): TypedAccountDto = when (type) {
    // CARD and GPAY copy their fields as they are, with no null checks.
    TypedAccountDto.AccountType.CARD -> TypedAccountDto.CardAccount(pan = pan, cardholder = cardholder, token = token)
    TypedAccountDto.AccountType.GPAY -> TypedAccountDto.GPayAccount(pan = pan)
    TypedAccountDto.AccountType.WALLET -> {
        TypedAccountDto.WalletAccount(
            walletId = requireNotNull(walletId),
            userName = userName,
            phone = phone
        )
    }
    TypedAccountDto.AccountType.GOAL -> TypedAccountDto.GoalAccount(requireNotNull(goalId))
    TypedAccountDto.AccountType.SEPA -> TypedAccountDto.SepaAccount(
        number = number,
        name = FullNameDto(
            firstName = requireNotNull(firstName),
            lastName = requireNotNull(lastName),
            middleName = middleName
        )
    )
    TypedAccountDto.AccountType.WBANK -> TypedAccountDto.WbankAccount(
        number = number,
        name = FullNameDto(
            firstName = requireNotNull(firstName),
            lastName = requireNotNull(lastName),
            middleName = middleName
        )
    )
    TypedAccountDto.AccountType.PIX -> TypedAccountDto.PixAccount(
        number = number,
        name = FullNameDto(
            firstName = requireNotNull(firstName),
            lastName = requireNotNull(lastName),
            middleName = middleName
        )
    )
    TypedAccountDto.AccountType.GCASH -> TypedAccountDto.GcashAccount(
        number = number,
        name = FullNameDto(
            firstName = requireNotNull(firstName),
            lastName = requireNotNull(lastName),
            middleName = middleName
        )
    )
    TypedAccountDto.AccountType.MOBILE -> TypedAccountDto.MobileMoneyAccount(
        number = number,
        serviceProvider = serviceProvider,
        name = FullNameDto(
            firstName = requireNotNull(firstName),
            lastName = requireNotNull(lastName),
            middleName = middleName
        )
    )
    TypedAccountDto.AccountType.PAYMAYA -> TypedAccountDto.PayMayaAccount(
        number = number,
        name = FullNameDto(
            firstName = requireNotNull(firstName),
            lastName = requireNotNull(lastName),
            middleName = middleName
        )
    )
    // UNKNOWN carries no data and maps to a single shared object.
    TypedAccountDto.AccountType.UNKNOWN -> TypedAccountDto.UnknownAccount
}

fun ImageResourceEntity.toItem(): ImageResourceDto =
    ImageResourceDto(density = density, url = url)

/**
 * Copies each of the fourteen language fields unchanged.
 */
fun TextTranslationEmbedded.toPaymentItem(): TextTranslationDto =
    TextTranslationDto(
        en = en,
        ru = ru,
        ro = ro,
        uk = uk,
        es = es,
        it = it,
        fr = fr,
        de = de,
        pl = pl,
        pt = pt,
        vi = vi,
        cs = cs,
        uz = uz,
        ptBr = ptBr
    )

/**
 * Assembles the full payment. The three money values go through toLimit, the state goes through
 * toPaymentPlan, and the sender and recipient go through toAccount with fromInfo and toInfo. An
 * absent chain stays null, and receiptIds keeps the order of the receipts list.
 */
fun PaymentWithRelations.toPayment(): PaymentDto = PaymentDto(
    id = payment.id,
    transactionNumber = payment.transactionNumber,
    datetime = Date(payment.datetime),
    type = payment.type,
    state = payment.state.toPaymentPlan(),
    direction = payment.direction,
    fromSum = payment.fromSum.toLimit(),
    toSum = payment.toSum.toLimit(),
    feeSum = payment.feeSum.toLimit(),
    from = payment.from.toAccount(fromInfo),
    to = payment.to.toAccount(toInfo),
    chain = payment.chain?.toSummary(),
    comment = payment.comment,
    financeCategory = financeCategory.toConversion(),
    prevPaymentId = payment.prevPaymentId,
    nextPaymentId = payment.nextPaymentId,
    receiptIds = receipts.map(PaymentReceiptEntity::id),
    fromCountry = payment.fromCountry,
    toCountry = payment.toCountry,
    methodType = payment.methodType,
    methodId = null
)


/**
 * Extras are optional: when present they are converted with toDetails, and otherwise stateExtras
 * stays null.
 */
fun StateEmbedded.toPaymentPlan(): PaymentDto.StateDto = PaymentDto.StateDto(
    code = code,
    isFinal = isFinal,
    text = text.toPaymentItem(),
    stateExtras = stateExtras?.toDetails()
)

/**
 * Reason text, the ACS URL and the clarification data are each optional and are converted only
 * when present.
 */
fun StateExtrasEmbedded.toDetails(): PaymentDto.StateDto.StateExtrasDto =
    PaymentDto.StateDto.StateExtrasDto(
        confirmationId = confirmationId,
        externalUrl = externalUrl,
        reasonText = reasonText?.toPaymentItem(),
        acsUrl = acsUrl?.toStatus(),
        nextPaymentId = nextPaymentId,
        redirectData = null,
        clarificationFields = clarificationData?.toClarificationFieldsDto(),
        questionnaireData = null,
        threeds2Iframe = null,
        threeds2Redirect = null,
        confirmationType = null,
        reasonCode = null
    )

fun ValueEmbedded.toLimit(): PaymentDto.ValueDto = PaymentDto.ValueDto(
    amount = amount,
    currency = currency
)

fun AcsUrlEmbedded.toStatus(): PaymentStateDto.AcsUrlDto =
    PaymentStateDto.AcsUrlDto(
        baseUrl = baseUrl,
        paReq = paReq,
        md = md,
        termUrl = termUrl
    )

/**
 * Starts a nested chain: clarification fields hold requested fields, which hold customer fields,
 * whose properties hold the consent text, and each level is mapped by the function below it.
 */
fun ClarificationFieldsEmbedded.toClarificationFieldsDto(): PaymentStateDto.ClarificationFieldsDto =
    PaymentStateDto.ClarificationFieldsDto(fields = fields.toRequestedFieldsDto())

fun CustomerFieldsEmbedded.toCustomerFieldsDto(): PaymentStateDto.CustomerFieldsDto =
    PaymentStateDto.CustomerFieldsDto(
        type = type,
        description = description,
        properties = properties.toCustomerPropertyFieldsDto()
    )

fun CustomerPropertyFieldsEmbedded.toCustomerPropertyFieldsDto(): PaymentStateDto.CustomerPropertyFieldsDto {
    return PaymentStateDto.CustomerPropertyFieldsDto(
        psu = psu.toConsentTextPsuDto()
    )
}

fun ConsentTextPsuEmbedded.toConsentTextPsuDto(): PaymentStateDto.ConsentTextPsuDto =
    PaymentStateDto.ConsentTextPsuDto(
        type = type,
        description = description,
        default = default
    )

fun RequestedFieldsEmbedded.toRequestedFieldsDto(): PaymentStateDto.RequestedFieldsDto =
    PaymentStateDto.RequestedFieldsDto(customer = customer.toCustomerFieldsDto())

/**
 * Names and descriptions are both translated texts, so both go through toPaymentItem.
 */
fun FinanceCategoryEntity.toConversion(): FinanceCategoryDto =
    FinanceCategoryDto(
        id = id,
        code = code,
        names = names.toPaymentItem(),
        descriptions = descriptions.toPaymentItem()
    )
