/*
 * Carries out account-related lookups for a wallet. It loads a fresh wallet, finds the latest
 * repeatable person-to-person transfer in the first page of paid transfers, expands short links
 * into deep-link actions, and turns a universal send link into the target phone and receipt
 * details. Every chain is an RxJava Single that runs on the io scheduler. Steps that read private
 * data first wait for `availabilityOnce`. Transfer pairs are turned into button details by
 * `buildTransferRequest`, which uses `extractAccountValue` to read account identifiers.
 */
package app.wallet3

import android.content.Context
import android.net.Uri
import accounts.AccountRepository
import com.zallavo.data.sources.rest.payments.PaymentDto
import com.zallavo.data.sources.rest.payments.TypedAccountDto
import com.zallavo.domain.pojo.DeepLinkAction
import com.zallavo.wallet.R
import app.identification.Wallet
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.links2.LinkShortener
import app.payments.PaymentFetcher
import app.payments.PaymentPageSource
import app.payments.TerminalPaymentSource
import app.payments.data.GetPaymentsResponseDto
import app.payments3.StringAmount
import app.payments3.TransactionDetails.RepeatTransferPaymentButtonDetails
import app.payments3.TransactionType
import app.payments3.currencyByCode
import app.wallet5.WalletRepository
import app.wallet5.WalletRepository.GetWalletArgs
import links.LinkInfo
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import actions.ExternalActionUtils
import option.toOption
import schedulers.SchedulersProvider
import wallet.resolver.WalletDataResolver

class UniversalSendLinkResolver(
    private val targetWalletDataResolverSource: WalletDataResolver,
    private val privateDataSource: PrivateDataSource,
    private val walletSource: WalletRepository,
    private val externalActionUtils: ExternalActionUtils,
    private val schedulersProvider: SchedulersProvider,
    private val linkShortener: LinkShortener,
    private val operationsSource: TerminalPaymentSource,
    private val operationSource: PaymentFetcher,
    private val context: Context,
) : AccountRepository {

    /**
     * Throws IllegalArgumentException when the prefix is absent. Inside an Rx callback this turns
     * the success into an error for the subscriber.
     */
    private fun String.requireUniversalSendLink(prefix: String) {
        require(startsWith(prefix)) { "Link doesnt contain examplepay link" }
    }

    private fun String.parseUri() = Uri.parse(this)

    /**
     * Reads the wallet id only after private data reports availability. It then fetches the wallet
     * with skipCache set, so a cached copy is never returned.
     */
    override fun loadWallet(): Single<Wallet> =
        privateDataSource
            .availabilityOnce()
            .flatMap {
                privateDataSource.walletId()
            }
            .flatMap { walletId ->
                val args = GetWalletArgs(walletId = walletId)
                walletSource
                    .get(
                        args = args,
                        skipCache = true
                    )
                }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.io())

    /**
     * Only page 0 is read: up to 20 PAID C2C_IN/C2C_OUT operations. A pair whose two parts fall on
     * different pages is never matched. When the status is not OK, the Maybe is empty and
     * `toSingle` yields an empty Result.
     */
    override fun findRepeatTransfer(): Single<AccountRepository.Result> {
        return operationsSource.fetchPage(request = PaymentPageSource.Request(
            0,
            status = listOf("PAID"),
            typeFilter = listOf(TransactionType.C2C_IN, TransactionType.C2C_OUT),
            pageSize = 20,
        )).filter {
            it.status.code == "OK"
        }.flatMapSingleElement {
            // The body is cast without a check, so a body of any other type fails the Single with
            // ClassCastException.
            val content = (it.body as GetPaymentsResponseDto).entities
            var result: RepeatTransferPaymentButtonDetails? = null
            // Fewer than two entries cannot hold an in/out pair. A C2C_IN with no C2C_OUT whose
            // prevPaymentId matches its id is skipped.
            if (content.size >= 2) {
                // incoming parts are visited in reversed order; the last complete pair found is kept
                content.filter { it.type == TransactionType.C2C_IN }.reversed().forEach { cInPayment ->
                    content.firstOrNull { cOutPayment -> cOutPayment.type == TransactionType.C2C_OUT && cOutPayment.prevPaymentId == cInPayment.id }
                        ?.let {
                            buildTransferRequest(cInPayment, it)?.let{
                                // Because the incoming list is reversed, the pair that is kept is
                                // the one whose C2C_IN comes earliest in the page order. For
                                // example, with IN ids [a, b] that both have matching OUT parts, b
                                // is built first and a overwrites it.
                                result = it
                            }
                        }
                }

                // A second request for the kept payment fills in its method id. If that request
                // fails, the details are still returned without a method id, through
                // `onErrorReturn`.
                result?.let { paymentDetails ->
                    operationSource.fetchById(id = paymentDetails.id).map {
                        AccountRepository.Result(
                            paymentDetails = paymentDetails,
                            paymentMethodId = (it.body as PaymentDto).methodId
                        )
                    }.onErrorReturn {
                        AccountRepository.Result(paymentDetails = paymentDetails)
                    }
                } ?: Single.just(AccountRepository.Result())
            } else {
                Single.just(AccountRepository.Result())
            }
        }.toSingle(AccountRepository.Result()).subscribeOn(schedulersProvider.io())
    }

    /**
     * Expands the short link over the network and deserializes the expanded string into a
     * DeepLinkAction. Expansion or parse errors reach the subscriber.
     */
    override fun resolveShortLink(shortLink: String): Single<DeepLinkAction> =
        linkShortener
            .expandLink(shortLink)
            .map { externalActionUtils.deserialize(it) }
            .subscribeOn(schedulersProvider.io())

    /**
     * A link that already starts with the universal-send prefix skips the network. Any other link
     * is expanded first, and it must then carry the prefix or the Single fails.
     */
    override fun parseUniversalSendLink(link: String): Single<LinkInfo> {
        val prefix = context.getString(R.string.PATH_PREFIX_UNIVERSAL_SEND)
        val single = if (link.startsWith(prefix)) {
            Single.just(link)
        } else {
            linkShortener
                .expandLink(shortLink = link)
                .doOnSuccess { uriString ->
                    uriString.requireUniversalSendLink(prefix)
                }
        }
        return single
            .map { it.parseUri() }
            .flatMap { uri ->
                val uuidResolver = privateDataSource
                    .availabilityOnce()
                    .flatMap {
                        // Only the URI path is passed; a null path becomes the empty string.
                        targetWalletDataResolverSource
                            .extractPhoneFromLink(uri.path.orEmpty())
                    }
                // `fromCallable` turns an exception from receipt parsing into an error. A missing
                // result is wrapped as an Option, so the details may be absent without failing.
                val detailsResolver = Single
                    .fromCallable { uri.let(externalActionUtils::parseReceiptData).toOption() }
                // Both resolvers must succeed. An error in either fails the whole link parse.
                Singles.zip(uuidResolver, detailsResolver)
            }
            .map { (uuid, linkDetails) ->
                LinkInfo(
                    phone = uuid,
                    details = linkDetails.valueOrNull
                )
            }
            .subscribeOn(schedulersProvider.io())
    }

    /**
     * The source account comes from the incoming part and the destination account from the
     * outgoing part. Both countries are read from the incoming part. If any of the four values is
     * null, the result is null and the pair is skipped.
     */
    private fun buildTransferRequest(
        c2cINPaymentPart: PaymentDto,
        c2cOUTPaymentPart: PaymentDto,
    ): RepeatTransferPaymentButtonDetails? {
        val fromValue = c2cINPaymentPart.from.typedAccount?.extractAccountValue()
        val toValue = c2cOUTPaymentPart.to.typedAccount?.extractAccountValue()
        val fromCountry = c2cINPaymentPart.fromCountry
        val toCountry = c2cINPaymentPart.toCountry
        return if (fromValue != null && toValue != null && fromCountry != null && toCountry != null) {
            RepeatTransferPaymentButtonDetails(
                id = c2cINPaymentPart.id,
                fromSum = StringAmount(
                    c2cINPaymentPart.fromSum.amount,
                    c2cINPaymentPart.fromSum.currency.currencyByCode()
                ),
                fromToken = fromValue,
                toToken = toValue,
                fromCountry = fromCountry.toInt(),
                toCountry = toCountry.toInt(),
                toCurrency = c2cOUTPaymentPart.toSum.currency.currencyByCode()
            )
        } else {
            null
        }
    }

}

/**
 * Card accounts yield their token and the other listed kinds yield their number. Any other subtype
 * yields null, which makes `buildTransferRequest` drop the pair.
 */
internal fun TypedAccountDto.extractAccountValue(): String? =
    when (this) {
        is TypedAccountDto.WbankAccount -> this.number
        is TypedAccountDto.SepaAccount -> this.number
        is TypedAccountDto.PixAccount -> this.number
        is TypedAccountDto.GcashAccount -> this.number
        is TypedAccountDto.CardAccount -> this.token
        is TypedAccountDto.MobileMoneyAccount -> this.number
        is TypedAccountDto.PayMayaAccount -> this.number
        else -> null
    }
