/*
 * Converts the payment network DTOs into the embedded and entity types stored locally.
 * toPaymentEntity is the entry point: it maps the state, the three sums, both provider sides and
 * the optional chain, and keeps the category only as an id. toCategory, toImage and
 * toProviderEntity produce the separate rows that PaymentCache inserts beside the payment. The
 * private helpers copy fields one to one, descending through state extras into clarification,
 * customer and consent fields.
 */
package app.payments.cache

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
import app.model3.PaymentEntity
import app.model3.ProviderEmbedded
import app.model3.ProviderInfoEntity
import app.model3.RequestedFieldsEmbedded
import app.model3.StateEmbedded
import app.model3.StateExtrasEmbedded
import app.model3.TextTranslationEmbedded
import app.model3.TypedAccountEmbedded
import app.model3.ValueEmbedded
import com.zallavo.data.sources.rest.payments.PaymentDto
import com.zallavo.data.sources.rest.payments.PaymentStateDto
import com.zallavo.data.sources.rest.payments.TypedAccountDto
import com.zallavo.data.sources.rest.payments.TypedAccountDto.AccountType
import finance.dto.FinanceCategoryDto

/**
 * Keeps only the provider id as a reference, because the provider's details are stored as a
 * separate ProviderInfoEntity. A null typed account stays null.
 */
private fun PaymentDto.ProviderDto.toAccountInfo(): ProviderEmbedded =
    ProviderEmbedded(
        providerInfo = this.provider.id,
        account = AccountEmbedded(
            number = this.account.number,
            name = this.account.name
        ),
        typedAccount = this.typedAccount?.toTypedAccount()
    )

/**
 * Copies each per-language string one to one. It is used for every translated text here: state
 * text, reason text, provider names, and category names and descriptions.
 */
private fun TextTranslationDto.toFeeEntity(): TextTranslationEmbedded =
    TextTranslationEmbedded(
        en = this.en,
        ru = this.ru,
        ro = this.ro,
        uk = this.uk,
        es = this.es,
        it = this.it,
        fr = this.fr,
        de = this.de,
        pl = this.pl,
        pt = this.pt,
        vi = this.vi,
        cs = this.cs,
        uz = this.uz,
        ptBr = this.ptBr
    )

/**
 * Maps the amount and currency by position, so the argument order must match ValueEmbedded's
 * constructor.
 */
private fun PaymentDto.ValueDto.toLinkEntity(): ValueEmbedded =
    ValueEmbedded(
        this.amount, this.currency
    )

/**
 * Also maps by position: the link id first, then the position.
 */
private fun PaymentDto.ChainDto.toPayerEntity(): ChainEmbedded =
    ChainEmbedded(this.linkId, this.position)

/**
 * Nullable nested parts are mapped only when present; redirectData is always null here.
 */
private fun PaymentDto.StateDto.StateExtrasDto.toRefundDetail(): StateExtrasEmbedded =
    StateExtrasEmbedded(
        confirmationId = this.confirmationId,
        externalUrl = this.externalUrl,
        reasonText = this.reasonText?.toFeeEntity(),
        acsUrl = this.acsUrl?.toStateEntity(),
        nextPaymentId = this.nextPaymentId,
        redirectData = null,
        clarificationData = this.clarificationFields?.toDetailEntity()
    )

private fun PaymentStateDto.RequestedFieldsDto.toTransferEntity(): RequestedFieldsEmbedded =
    RequestedFieldsEmbedded(
        customer = this.customer.toPaymentDetail()
    )

/**
 * This helper and the next three each go down one level: clarification fields, then requested
 * fields, customer fields, property fields and consent text. None of these levels is null-checked,
 * so every step maps unconditionally.
 */
private fun PaymentStateDto.ClarificationFieldsDto.toDetailEntity(): ClarificationFieldsEmbedded =
    ClarificationFieldsEmbedded(
        fields = this.fields.toTransferEntity()
    )

private fun PaymentStateDto.CustomerFieldsDto.toPaymentDetail(): CustomerFieldsEmbedded =
    CustomerFieldsEmbedded(
        type = this.type,
        description = this.description,
        properties = this.properties.toAmountEntity()
    )

private fun PaymentStateDto.CustomerPropertyFieldsDto.toAmountEntity(): CustomerPropertyFieldsEmbedded =
    CustomerPropertyFieldsEmbedded(
        psu = this.psu.toReceiptEntity()
    )

private fun PaymentStateDto.ConsentTextPsuDto.toReceiptEntity(): ConsentTextPsuEmbedded =
    ConsentTextPsuEmbedded(
        type = this.type,
        description = this.description,
        default = this.default
    )

/**
 * Maps the category row that toPaymentEntity refers to only by id, translating both names and
 * descriptions.
 */
internal fun FinanceCategoryDto.toCategory(): FinanceCategoryEntity =
    FinanceCategoryEntity(
        id = this.id,
        code = code,
        names = names.toFeeEntity(),
        descriptions = descriptions.toFeeEntity()
    )

/**
 * The image DTO has no link to its provider, so the caller passes the owning provider's id;
 * PaymentCache does this for both the sender and receiver sides.
 */
internal fun ImageResourceDto.toImage(providerId: String): ImageResourceEntity =
    ImageResourceEntity(
        url = this.url,
        providerInfoId = providerId,
        density = this.density
    )

/**
 * The datetime is stored as its time value. Only the category id is kept here; the category row
 * itself is written separately through toCategory.
 */
fun PaymentDto.toPaymentEntity(): PaymentEntity =
    PaymentEntity(
        id = this.id,
        transactionNumber = this.transactionNumber,
        datetime = this.datetime.time,
        type = this.type,
        state = this.state.toRefundEntity(),
        direction = this.direction,
        fromSum = this.fromSum.toLinkEntity(),
        toSum = this.toSum.toLinkEntity(),
        feeSum = this.feeSum.toLinkEntity(),
        from = this.from.toAccountInfo(),
        to = this.to.toAccountInfo(),
        chain = this.chain?.toPayerEntity(),
        comment = this.comment,
        financeCategoryId = this.financeCategory.id,
        prevPaymentId = this.prevPaymentId,
        nextPaymentId = this.nextPaymentId,
        fromCountry = this.fromCountry,
        toCountry = this.toCountry,
        methodType = this.methodType
    )

/**
 * Extras are mapped only when present, while the state text is always translated.
 */
fun PaymentDto.StateDto.toRefundEntity(): StateEmbedded =
    StateEmbedded(
        code = this.code,
        isFinal = this.isFinal,
        text = this.text.toFeeEntity(),
        stateExtras = this.stateExtras?.toRefundDetail()
    )

/**
 * Copies all four fields unchanged; here it is reached only through state extras when acsUrl is
 * present.
 */
fun PaymentStateDto.AcsUrlDto.toStateEntity(): AcsUrlEmbedded =
    AcsUrlEmbedded(
        baseUrl = this.baseUrl,
        paReq = this.paReq,
        md = this.md,
        termUrl = this.termUrl
    )

/**
 * Produces the provider row, keyed by id, that ProviderEmbedded.providerInfo refers to;
 * PaymentCache inserts one for each side of the payment.
 */
fun PaymentDto.ProviderDto.InfoDto.toProviderEntity(): ProviderInfoEntity =
    ProviderInfoEntity(
        id = this.id,
        code = this.code,
        name = this.name.toFeeEntity()
    )

/**
 * Each subtype sets its AccountType plus only the fields it has, leaving the rest at
 * TypedAccountEmbedded's defaults. The when is an expression with no else, so a new
 * TypedAccountDto subtype fails to compile until it is mapped here.
 */
private fun TypedAccountDto.toTypedAccount(): TypedAccountEmbedded {
    return when (this) {
        is TypedAccountDto.CardAccount -> TypedAccountEmbedded(
            AccountType.CARD, pan = this.pan,
            cardholder = this.cardholder,
            token = this.token
        )

        // UnknownAccount is matched by equality rather than with is, so it is a single value that
        // carries only its type.
        TypedAccountDto.UnknownAccount -> TypedAccountEmbedded(AccountType.UNKNOWN)
        is TypedAccountDto.GPayAccount -> TypedAccountEmbedded(AccountType.GPAY, pan = this.pan)
        is TypedAccountDto.GoalAccount -> TypedAccountEmbedded(AccountType.GOAL, goalId = this.goalId)
        is TypedAccountDto.WalletAccount -> TypedAccountEmbedded(
            AccountType.WALLET,
            walletId = this.walletId,
            userName = this.userName,
            phone = this.phone,
        )

        is TypedAccountDto.SepaAccount -> TypedAccountEmbedded(
            AccountType.SEPA,
            firstName = this.name.firstName,
            lastName = this.name.lastName,
            middleName = this.name.middleName,
            number = this.number,
        )

        is TypedAccountDto.WbankAccount -> TypedAccountEmbedded(
            AccountType.WBANK,
            firstName = this.name.firstName,
            lastName = this.name.lastName,
            middleName = this.name.middleName,
            number = this.number,
        )

        is TypedAccountDto.PixAccount -> TypedAccountEmbedded(
            AccountType.PIX,
            firstName = this.name.firstName,
            lastName = this.name.lastName,
            middleName = this.name.middleName,
            number = this.number,
        )

        is TypedAccountDto.GcashAccount -> TypedAccountEmbedded(
            AccountType.GCASH,
            firstName = this.name.firstName,
            lastName = this.name.lastName,
            middleName = this.name.middleName,
            number = this.number,
        )

        is TypedAccountDto.MobileMoneyAccount -> TypedAccountEmbedded(
            AccountType.MOBILE,
            firstName = this.name.firstName,
            lastName = this.name.lastName,
            middleName = this.name.middleName,
            number = this.number,
            serviceProvider = this.serviceProvider,
        )

        is TypedAccountDto.PayMayaAccount -> TypedAccountEmbedded(
            AccountType.PAYMAYA,
            firstName = this.name.firstName,
            lastName = this.name.lastName,
            middleName = this.name.middleName,
            number = this.number,
        )
    }
}
