/*
 * Implements the wallet store over three HTTP APIs and merges wallet and current-user DTOs into
 * one Wallet through buildWallet. fetchRemote either makes a light request that calls only the
 * current-user endpoint, or a full request that zips the wallet and current-user requests. When
 * the cached args differ from the requested ones, get tops the cached wallet up with limits and
 * accounts, or with permissions and restrictions, rather than refetching it all. Registration and
 * code confirmation map error bodies with Gson and read the access token from the response.
 */
package app.wallet5

import app.model2.PaymentAccount.WalletAccount
import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.core.content.edit
import app.payments.data.AttributionDto
import com.google.gson.Gson
import confirmation.ConfirmCodeRequestDto
import wallet.dto.CreateWalletRequestDto
import wallet.dto.LimitDto
import wallet.dto.PaymentLimitDto
import wallet.dto.WalletDto
import wallet.dto.WhoAmIDto
import wallet.dto.toAccountStatus
import app.identification.IdentificationStatus
import app.identification.Wallet
import app.identification.toIdentificationStatus
import app.identification.toPermissions
import app.identification.toRestrictions
import io.reactivex.Maybe
import io.reactivex.Single
import java.math.BigDecimal
import app.network2.PaymentsApi
import app.network2.RestApiResponse
import app.network2.WalletApi
import app.network2.WalletDataApi
import app.network2.mapErrors
import app.network2.extractAccessToken as parseJwtCookie
import org.slf4j.MDC
import app.payments3.AmplitudeDetails
import app.payments3.Amount
import app.payments3.Currency2
import app.payments3.Limit
import app.payments3.currencyByCode
import retrofit2.Response
import signup.SignUpResult
import app.util3.toBearerToken
import app.wallet5.WalletRepository.GetWalletArgs

class WalletRepositoryImpl(
    private val gson: Gson,
    private val restV1Api: WalletApi,
    private val terminalV1Api: WalletDataApi,
    private val terminalV2Api: PaymentsApi,
    private val sharedPreferences: SharedPreferences
) : WalletRepository() {

    /**
     * Turns a money-based limit into Limit.Basic; each amount becomes a BigDecimal in the currency
     * resolved from its own code, and progress is copied as is.
     */
    private fun mapLimitDto(limitDto: LimitDto): Limit.Basic {
        return Limit.Basic(
            type = limitDto.type,
            maxAmount = Amount(
                BigDecimal(limitDto.maxAmount.amount),
                currencyByCode(limitDto.maxAmount.currency)
            ),
            amount = Amount(
                BigDecimal(limitDto.amount.amount),
                currencyByCode(limitDto.amount.currency)
            ),
            progress = limitDto.progress
        )
    }

    /**
     * Count-based limit: maxNumber is the cap, number the used count, and progress is copied
     * unchanged.
     */
    private fun mapLimitItemDto(limitDto: PaymentLimitDto): Limit.Payment {
        return Limit.Payment(
            maxNumber = limitDto.maxNumber,
            number = limitDto.number,
            progress = limitDto.progress
        )
    }

    /**
     * Keeps only balances whose code resolves to a StandardCurrency, and null balances give an
     * empty list. For example, two balances of which only one code resolves to a standard currency
     * give one account. The account id comes from the currency, and the gambling balance is the
     * first entry with the same code, or an empty string if none matches.
     */
    @SuppressLint("NewApi")
    private fun mapAccounts(dto: WalletDto): List<WalletAccount> {
        return dto.balances?.mapNotNull {
            val currencyCode = it.balance.currency

            (currencyByCode(currencyCode) as? Currency2.StandardCurrency)?.let { currency ->
                WalletAccount(
                    id = currency.accountId,
                    balance = it.balance.amount,
                    currency = currency,
                    gamblingBalance = dto.gamblingBalances?.firstOrNull { it.currency == currencyCode }?.amount
                        ?: ""
                )
            }
        } ?: emptyList()
    }

    /**
     * Identity, limits and links come from the wallet DTO; walletIdHash, fullEmail, permissions
     * and restrictions come from the current-user DTO. Basic limits precede payment limits,
     * missing lists or sets become empty, a null owner becomes an empty string and a null
     * isEmailValidated counts as true.
     */
    private fun buildWallet(
        dto: WalletDto,
        whoAmIDto: WhoAmIDto
    ) = Wallet(
        walletIdHash = whoAmIDto.walletIdHash,
        id = dto.id,
        owner = dto.owner ?: "",
        email = dto.email,
        phone = dto.phone,
        isEmailValidated = dto.isEmailValidated ?: true,
        identificationStatus = dto.identificationStatus,
        walletAccounts = mapAccounts(dto),
        limits = (dto.basicLimits?.map { mapLimitDto(it) } ?: emptyList<Limit>()) +
                (dto.paymentLimits?.map { mapLimitItemDto(it) } ?: emptyList()),
        paymentLink = dto.paymentLink,
        shortPaymentLink = dto.shortPaymentLink,
        referralLink = dto.referralLink,
        permissions = whoAmIDto.permissions?.toPermissions() ?: setOf(),
        restrictions = whoAmIDto.restrictions?.toRestrictions() ?: setOf(),
        fullEmail = whoAmIDto.email.orEmpty()
    )

    private fun fetchWalletFromTerminal(
        args: GetWalletArgs
    ): Single<Wallet> =
        terminalV1Api.getWallet(walletId = args.walletId).map { response ->
            val dto = response.body
            // The synthetic current-user DTO has an empty hash, no permissions and null
            // restrictions, so only the wallet-derived fields of this result carry data; get
            // copies just those.
            buildWallet(
                dto,
                WhoAmIDto(
                    walletIdHash = "",
                    id = dto.id,
                    phone = dto.phone,
                    email = dto.email.orEmpty(),
                    owner = dto.owner ?: "",
                    accountStatus = dto.accountStatus?.name ?: "",
                    isEmailValidated = dto.isEmailValidated ?: false,
                    identificationStatus = dto.identificationStatus.name,
                    permissions = listOf(),
                    restrictions = null
                )
            )
        }

    /**
     * zipWith emits only when both requests succeed and fails if either one fails.
     */
    private fun fetchWalletWithWhoAmI(args: GetWalletArgs) =
        terminalV1Api.getWallet(walletId = args.walletId)
            .zipWith(terminalV2Api.getCurrentUser()) { walletResponse, tokenResponse ->
                val dto = walletResponse.body
                // Stores the current user's id, not args.walletId, on every successful full fetch
                // before the wallet is built.
                sharedPreferences.edit {
                    putString("shared_pref_wallet_id", tokenResponse.body.id)
                    commit()
                }

                buildWallet(dto, tokenResponse.body)
            }

    /**
     * Single current-user request; the wallet DTO rebuilt from it has null balances, limits and
     * links, so the result has no accounts or limits but does carry permissions and restrictions.
     */
    private fun fetchWalletV2(): Single<Wallet> = terminalV2Api.getCurrentUser()
        .map { response ->
            val dto = response.body
            buildWallet(
                dto = WalletDto(
                    id = dto.id,
                    phone = dto.phone,
                    owner = dto.owner,
                    email = dto.email.orEmpty(),
                    paymentLink = null,
                    shortPaymentLink = null,
                    referralLink = null,
                    basicLimits = null,
                    paymentLimits = null,
                    balances = null,
                    gamblingBalances = null,
                    isEmailValidated = dto.isEmailValidated,
                    accountStatus = dto.accountStatus.toAccountStatus(),
                    identificationStatus = dto.identificationStatus.toIdentificationStatus()
                ),
                whoAmIDto = dto
            )
        }

    /**
     * The wallet id comes from the response body and the access token from the response itself; a
     * missing body throws here and fails the Single.
     */
    private fun toTokenResult(response: Response<RestApiResponse<WalletDto>>) = response.body()!!.body.let {
        SignUpResult(
            walletId = it.id,
            accessToken = parseJwtCookie(response)
        )
    }

    /**
     * mapErrors runs before toTokenResult, so error responses are converted before any token
     * parsing, and the MDC entry under wal_id is set only after a successful result, on the
     * emitting thread.
     */
    override fun register(
        phone: String,
        email: String,
        password: String,
        referer: String,
        refWalletId: String?,
        captcha: String?,
        fingerprint: String,
        amplitudeDetails: AmplitudeDetails
    ): Single<SignUpResult> =
        restV1Api.createWallet(
            CreateWalletRequestDto(
                phone = phone,
                email = email,
                password = password,
                source = CreateWalletRequestDto.SourceDto(referer = referer),
                fingerprint = fingerprint,
                refWalletId = refWalletId,
                captcha = captcha,
                attribution = AttributionDto(
                    sessionId = amplitudeDetails.sessionId,
                    deviceId = amplitudeDetails.deviceId,
                    source = amplitudeDetails.source,
                    campaign = amplitudeDetails.campaign,
                    content = amplitudeDetails.content,
                    medium = amplitudeDetails.medium
                )
            )
        )
            .mapErrors(gson)
            .map(::toTokenResult)
            .doOnSuccess { MDC.put("wal_id", it.walletId) }

    /**
     * Uses the caller's token, converted by toBearerToken, and keeps only the identification
     * status.
     */
    override fun fetchWallet(
        walletId: String,
        restApiToken: String
    ): Single<IdentificationStatus> {
        return restV1Api.getWalletWithExplicitToken(
            walletId = walletId,
            jwtToken = restApiToken.toBearerToken()
        ).map { it.body.identificationStatus }
    }

    /**
     * lightRequest picks the one-call path; otherwise wallet and current-user data are both
     * fetched, and the wallet id goes into the MDC on success.
     */
    override fun fetchRemote(args: GetWalletArgs): Single<Wallet> =
        (if (args.lightRequest) {
            fetchWalletV2()
        } else {
            fetchWalletWithWhoAmI(args)
        })
            .doOnSuccess { MDC.put("wal_id", it.id) }

    /**
     * Same args reuse the cached wallet, and different args reuse it or top it up according to
     * what the requested mode needs. With no cached data the call falls through to the remote
     * source. Errors from a top-up call propagate instead of falling back.
     */
    override fun get(
        args: GetWalletArgs,
        skipCache: Boolean
    ): Single<Wallet> {
        val cached = if (skipCache) {
            // An empty Maybe sends the call straight to remoteSource.
            Maybe.empty<Wallet>()
        } else {
            // firstOrError takes only the current cache value and errors if the cache stream
            // completes without one.
            getCache()
                .firstOrError()
                .flatMapMaybe { cacheInfo ->
                    if (cacheInfo.data != null && cacheInfo.args == args) {
                        Maybe.just(cacheInfo)
                    } else if (cacheInfo.data != null && cacheInfo.args != args) {
                        // A cached wallet from other args is completed with the data the requested mode needs
                        if (cacheInfo.data.restrictions.isNotEmpty() && cacheInfo.data.permissions.isNotEmpty() || !args.lightRequest) {
                            // Example: a cached light wallet requested with lightRequest = false
                            // has no limits, so the terminal fetch fills in owner, accounts,
                            // limits, links and fullEmail while keeping the cached permissions,
                            // restrictions and old args.
                            if (cacheInfo.data.limits.isEmpty() && !args.lightRequest) {
                                fetchWalletFromTerminal(args)
                                    .map { updatedWallet ->
                                        cacheInfo.copy(
                                            data = cacheInfo.data.copy(
                                                owner = updatedWallet.owner,
                                                walletAccounts = updatedWallet.walletAccounts,
                                                limits = updatedWallet.limits,
                                                paymentLink = updatedWallet.paymentLink,
                                                shortPaymentLink = updatedWallet.shortPaymentLink,
                                                referralLink = updatedWallet.referralLink,
                                                fullEmail = updatedWallet.fullEmail
                                            )
                                        )
                                    }
                                    .toMaybe()
                            } else {
                                // This is either a light request whose cached wallet already has
                                // both permissions and restrictions, or a full request whose
                                // cached wallet already has limits.
                                Maybe.just(cacheInfo)
                            }
                        } else {
                            // Light request whose cached wallet lacks permissions or restrictions:
                            // only those two sets are refreshed.
                            fetchWalletV2()
                                .map { updatedWallet ->
                                    cacheInfo.copy(
                                        data = cacheInfo.data.copy(
                                            restrictions = updatedWallet.restrictions,
                                            permissions = updatedWallet.permissions
                                        )
                                    )
                                }
                                .toMaybe()
                        }
                    } else {
                        Maybe.empty()
                    }
                }
                .map { it.data }
        }

        // switchIfEmpty triggers the remote fetch only when the cache branch is empty, not when it
        // errors.
        return cached.switchIfEmpty(remoteSource(args))
    }

    override fun verifyConfirmCode(
        tempToken: String,
        walletId: String,
        confirmCode: String
    ): Single<String> {
        // The result is the access token taken from the successful confirmation response.
        return restV1Api.confirmRegistrationCode(
            tempJwtToken = tempToken.toBearerToken(),
            walletId = walletId,
            request = ConfirmCodeRequestDto(confirmCode)
        )
            .mapErrors(gson)
            .map(::parseJwtCookie)
    }
}
