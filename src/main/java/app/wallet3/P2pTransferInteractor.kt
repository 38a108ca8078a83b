/*
 * Drives a peer-to-peer transfer: submitting a payment, exposing a busy flag, precalculating,
 * looking up the recipient by phone and assembling the data that opens the withdrawal screen. Most
 * calls wait for availabilityOnce before reaching the payment service or wallet resolver, and they
 * are subscribed on the io scheduler. resolveUser returns recipient problems as
 * IxviLixResult.Error values with localized messages rather than as stream errors. These problems
 * include the user's own phone, a temporary user without an invite method, or a rejected phone.
 * initWithdrawal zips the wallet, recipient and method lookups, applies the same recipient rules,
 * then attaches per-account limits.
 */
package app.wallet3

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.currency2.LimitsProvider
import app.payments3.CodedException
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.links.LinksRepository
import app.links.linksOrDefault
import app.p2p.withdrawal.IxviLixInitRequest
import app.p2p.withdrawal.IxviLixInitResponse
import app.p2p.withdrawal.IxviLixRepository
import app.p2p.withdrawal.IxviLixResult
import app.payment4.PaymentService
import payments2.PaymentMethodV2
import payments2.PaymentType
import payments2.TransactionCategory
import app.payments3.Currency2.StandardCurrency
import app.payments3.ExternalUser
import app.wallet5.WalletRepository
import wallet.resolver.WalletDataResolver
import com.zallavo.wallet.R
import io.reactivex.Observable
import io.reactivex.Single
import strings.StringProvider
import option.toOption
import schedulers.SchedulersProvider
import app.payment5.PrecalcRequest
import app.payment5.SubmitPaymentRequest
import app.payment5.SubmitPaymentResponse
import app.payment5.TransferResult

class P2pTransferInteractor(
    private val privateDataSource: PrivateDataSource,
    private val walletSource: WalletRepository,
    private val suggestedValuesSource: LimitsProvider,
    private val targetWalletDataResolverSource: WalletDataResolver,
    private val paymentsV2Source: PaymentService,
    private val stringProvider: StringProvider,
    private val appErrorHandler: ErrorHandler,
    private val schedulersProvider: SchedulersProvider,
    private val dynamicLinkSource: LinksRepository
) : IxviLixRepository {

    override fun sendRequest(request: SubmitPaymentRequest): Single<SubmitPaymentResponse> {
        // Links are fetched first and written into the request's source. An existing source is
        // copied with the links replaced, and a null source is replaced by a new Source holding
        // only the links. The caller's request object is left as is, since copy returns a new
        // instance.
        return dynamicLinkSource.linksOrDefault()
            .flatMap { links ->
                privateDataSource.availabilityOnce()
                    .flatMap {
                        paymentsV2Source.createPayment(
                            request.copy(
                                source = request.source?.copy(links = links)
                                    ?: SubmitPaymentRequest.Source(links)
                            )
                        )
                    }
            }
            .subscribeOn(schedulersProvider.io())
    }

    /**
     * Not gated by availabilityOnce, so subscribers see busy updates straight from the private
     * data source.
     */
    override fun observeInProgress(): Observable<Boolean> {
        return privateDataSource.observeBusy()
            .subscribeOn(schedulersProvider.io())
    }

    override fun precalculate(
        paymentMethodV2: PaymentMethodV2?,
        currency: StandardCurrency,
        amount: String,
        accountBalance: String,
        destinationWalletHash: String
    ): Single<TransferResult> {
        // A null method fails at once with the localized not-possible message, before availability
        // is awaited or the service is called.
        return if (paymentMethodV2 == null) {
            Single.error<TransferResult>(
                UnsupportedOperationException(stringProvider.getString(R.string.p2p_transfer_is_not_possible))
            )
        } else {
            privateDataSource.availabilityOnce().flatMap {
                paymentsV2Source.precalculate(
                    PrecalcRequest.ToPrecalcRequest.P2pPrecalcRequest(
                        paymentMethodV2, currency, amount, accountBalance, destinationWalletHash
                    )
                )
            }.subscribeOn(schedulersProvider.io())
        }
    }

    override fun resolveUser(
        phone: String,
        walletPhone: String?,
        invitePrecalcPaymentMethodId: String?
    ): Single<IxviLixResult> = when (phone) {
        // Matching the wallet's own phone short-circuits with an Error and no lookup. A null
        // walletPhone never equals the non-null phone, so that case always falls through to the
        // lookup.
        walletPhone -> Single.just(
            IxviLixResult.Error(
                ErrorMessage.create(
                    stringProvider.getString(R.string.p2p_it_is_your_phone_error),
                    animatedResourceId = R.raw.animation_default_error
                )
            )
        )

        else -> privateDataSource.availabilityOnce()
            .flatMap {
                targetWalletDataResolverSource.resolveWalletData(phone)
            }
            .map { walletData ->
                IxviLixResult.Success(
                    ExternalUser(
                        walletData.name,
                        walletData.surname,
                        walletData.phone,
                        walletData.walletIdHash,
                        walletData.isTemporaryUser
                    )
                ) as IxviLixResult
            }
            .map { result ->
                if (result is IxviLixResult.Success) {
                    // The preceding map widens Success to IxviLixResult so this map may return an
                    // Error. A temporary recipient is allowed only when an invite payment method
                    // id is given; for example, a temporary user with invitePrecalcPaymentMethodId
                    // null becomes the not-possible Error.
                    if (result.user.isTemporaryUser && invitePrecalcPaymentMethodId == null) {
                        IxviLixResult.Error(
                            ErrorMessage.create(
                                stringProvider.getString(R.string.p2p_transfer_is_not_possible),
                                animatedResourceId = R.raw.animation_default_error
                            )
                        )

                    } else result
                } else {
                    result
                }
            }
            .onErrorReturn { error ->
                IxviLixResult.Error(
                    if (error is CodedException && error.code == "BAD_REQUEST") {
                        // Upstream errors become an Error value, including those from
                        // availabilityOnce and the resolver. A CodedException with code
                        // BAD_REQUEST maps to the incorrect-phone message, and any other error
                        // maps to whatever appErrorHandler builds.
                        ErrorMessage.create(
                            stringProvider.getString(R.string.p2p_incorrect_phone),
                            animatedResourceId = R.raw.animation_default_error
                        )
                    } else {
                        appErrorHandler.handle(error)
                    }
                )
            }
            .subscribeOn(schedulersProvider.io())
    }

    override fun initWithdrawal(request: IxviLixInitRequest): Single<IxviLixInitResponse> {
        // Euro is the default when the request names no currency.
        val currency = request.initialCurrency ?: StandardCurrency.EuroCurrency
        // skipCache false lets the repository answer from cache. This method does not wait for
        // availabilityOnce before any of its lookups.
        val walletSingle = privateDataSource.observeWalletPhone().flatMap { phone ->
            walletSource.get(
                WalletRepository.GetWalletArgs(phone),
                skipCache = false
            )
        }
        // With no initial phone the recipient is Empty. Otherwise the lookup has no onErrorReturn,
        // so a failed lookup fails the whole initialization instead of becoming an Error value as
        // in resolveUser.
        val userResolving = if (request.initialPhone != null) {
            targetWalletDataResolverSource.resolveWalletData(request.initialPhone)
                .map { walletData ->
                    IxviLixResult.Success(
                        ExternalUser(
                            walletData.name,
                            walletData.surname,
                            walletData.phone,
                            walletData.walletIdHash,
                            walletData.isTemporaryUser
                        )
                    ) as IxviLixResult
                }
        } else Single.just(IxviLixResult.Empty)
        // Waits for all four sources, and any single error fails it. Without a P2P withdrawal
        // method it fails with the localized "not possible" message, as precalculate does. The
        // invite lookup is wrapped in Option, so an absent invite method ends up as null.
        return Single.zip(
            walletSingle,
            userResolving,
            paymentsV2Source.getPaymentMethods(TransactionCategory.WITHDRAWAL).map { methods ->
                methods.find { it.type == PaymentType.P2P }
                    ?: throw UnsupportedOperationException(stringProvider.getString(R.string.p2p_transfer_is_not_possible))
            },
            paymentsV2Source.getPaymentMethods(TransactionCategory.INVITE).map { methods ->
                methods.find { it.type == PaymentType.P2P }.toOption()
            },
        ) { walletInfo, user, precalcMethod, invitePrecalcMethod ->
            IxviLixInitResponse(
                initialCurrency = currency,
                walletPhone = walletInfo.phone,
                accounts = walletInfo.walletAccounts,
                suggestedValues = emptyList(),
                userResolving= user,
                precalcMethod = precalcMethod,
                invitePrecalcMethod= invitePrecalcMethod.valueOrNull
            )
        }.map { response: IxviLixInitResponse ->
            val result = when {
                // The own-phone check runs after the zip because the wallet phone is only known
                // once the wallet loads, so the lookup for that phone has already run. It is
                // tested first, so its message wins when the temporary-user rule also applies.
                request.initialPhone != null && request.initialPhone == response.walletPhone -> {
                    response.copy(
                        userResolving = IxviLixResult.Error(
                            ErrorMessage.create(
                                stringProvider.getString(R.string.p2p_it_is_your_phone_error),
                                animatedResourceId = R.raw.animation_default_error
                            )
                        )
                    )
                }

                // This is the same rule as in resolveUser, but it is keyed on whether an invite
                // P2P method was found rather than on a passed-in id.
                response.userResolving is IxviLixResult.Success &&
                        response.userResolving.user.isTemporaryUser &&
                        response.invitePrecalcMethod == null -> {
                    response.copy(
                        userResolving = IxviLixResult.Error(
                            ErrorMessage.create(
                                stringProvider.getString(R.string.p2p_transfer_is_not_possible),
                                animatedResourceId = R.raw.animation_default_error
                            )
                        )
                    )
                }

                else -> response
            }
            result
        }
            .flatMap { response ->
                Observable.fromIterable(response.accounts)
                    .map {
                        it.currency
                    }
                    .flatMapSingle {
                        // Limits are fetched once per account, even when accounts share a
                        // currency. flatMapSingle merges results as they complete, so
                        // suggestedValues may come in a different order than accounts. An empty
                        // account list gives an empty list, and one failed fetch fails the Single.
                        suggestedValuesSource.fetchLimits(it)
                    }

                    .toList()
                    .map { values ->
                        response.copy(suggestedValues = values)
                    }
            }
            .subscribeOn(schedulersProvider.io())
            .unsubscribeOn(schedulersProvider.io())
    }
}
