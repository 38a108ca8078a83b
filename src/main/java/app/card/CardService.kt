/*
 * Implements the card gateway by turning each domain call into one PaymentsApi request and mapping
 * the response back to domain types. Card numbers and CVVs are encrypted with a caller-supplied
 * RSA public key before they leave the device. encryptPan and encryptCvv encrypt lazily inside a
 * Single, while the three validation calls encrypt as they build their request. Private companion
 * extensions convert DTO enums and bodies into domain results, and two validation flows turn a
 * PAYMENT_SYSTEM_FORBIDDEN CodedException into a rejected result. The class keeps no mutable state
 * beyond the injected api and gson.
 */
package app.card

import android.util.Base64
import app.network2.PaymentsApi
import app.network2.RestApiResponse
import app.payments3.CodedException
import card.CardVerificationLightRequestDto
import card.CardVerificationRequestDto
import card.CardVerificationResponseDto
import card.CardVerificationResultDto
import card.EncodeCardDto
import card.ExternalCardDto
import card.PanVerificationRequestDto
import card2.CreateCardResultDto
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import payment.card.CardOwner
import payment.card.CardRejectReason
import payment.card.ExternalCard
import payment.card.ExternalCardExpirationDate
import payment.card.ExternalCardVerificationResult
import payment.card.parsePaymentSystem
import payment.dto.CreateCardTokenDto
import payment.dto.CreateReferralCardTokenDto
import payment.dto.FullNameDto
import payment.dto.LinkCardTokenDto
import referral3.LinkReferrerCardRequest
import referral3.toDomainCardToken

class CardService(
    private val api: PaymentsApi,
    private val gson: Gson,
) : WalletCardsGateway() {

    /**
     * Encrypts a string with RSA-OAEP under a Base64-encoded public key and returns the ciphertext
     * as Base64; any failure in decoding, key parsing or encryption is thrown to the caller.
     */
    private fun encryptWithKey(data: String, key: String): String {
        // The decoded bytes must be a DER X.509 SubjectPublicKeyInfo, or generatePublic throws
        // InvalidKeySpecException.
        val keyBytes = Base64.decode(key, Base64.NO_PADDING)
        val publicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(keyBytes))
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-256" + "ANDMGF1PADDING")
        // The explicit OAEPParameterSpec sets both the OAEP digest and the MGF1 digest to SHA-256,
        // so the result does not depend on the provider's defaults for the transformation name.
        cipher.init(
            Cipher.ENCRYPT_MODE,
            publicKey,
            OAEPParameterSpec(
                "SHA-256",
                "MGF1",
                MGF1ParameterSpec("SHA-256"),
                PSource.PSpecified.DEFAULT
            )
        )

        // Kotlin's toByteArray uses UTF-8. OAEP with SHA-256 limits the plaintext to the key size
        // minus 66 bytes, so a 2048-bit key accepts at most 256 - 66 = 190 bytes and longer input
        // makes doFinal throw. NO_WRAP keeps the output on one line.
        return Base64.encodeToString(cipher.doFinal(data.toByteArray()), Base64.NO_WRAP)
    }

    /**
     * The owner is always sent as RECIPIENT whatever card is added, and the Single emits only the
     * requestId from the response body.
     */
    override fun addCard(
        walletId: String,
        firstName: String,
        lastName: String,
        cardDetails: String
    ) = api
        .addCardToken(
            walletId,
            CreateReferralCardTokenDto(
                FullNameDto(firstName, lastName),
                cardDetails,
                ExternalCardDto.CardOwner.RECIPIENT
            )
        )
        .map { it.extractValue() }

    override fun linkToken(walletId: String, token: String) = api
        .deleteCardToken(walletId, token)
        .toCompletable()

    /**
     * Serialises PAN, CVV and expiry to JSON with Gson, then encrypts that JSON. Gson leaves out
     * null fields by default, so a null cvv or date is simply missing from the payload. Because
     * the work runs in fromCallable, it happens on subscription and errors reach the subscriber.
     */
    override fun encryptPan(
        key: String,
        pan: String,
        cvv: String?,
        date: ExternalCardExpirationDate?
    ) = Single.fromCallable {
        encryptWithKey(
            gson.toJson(
                EncodeCardDto(
                    pan = pan,
                    cvv = cvv,
                    expirationDate = date?.run { ExternalCardDto.ExpirationDate(month, year) }
                )
            ), key
        )
    }

    /**
     * Encrypts the bare CVV string with no JSON wrapper.
     */
    override fun encryptCvv(key: String, cvv: String) =
        Single.fromCallable { encryptWithKey(data = cvv, key) }

    /**
     * The PAN is encrypted while this method builds the request, before anything subscribes. An
     * encryption exception is therefore thrown directly to the caller and never reaches
     * onErrorResumeNext.
     */
    override fun precalculateForCountry(
        key: String,
        pan: String,
        owner: CardOwner,
        countryExpectedByPrecalc: Int,
        currencyCode: String
    ) = api.lightValidateCard(request =
        CardVerificationLightRequestDto(
            pan = encryptWithKey(pan, key),
            side = when (owner) {
                // The when covers both CardOwner values, so adding an owner type fails to compile
                // here until a side is chosen.
                CardOwner.SENDER -> CardVerificationRequestDto.Side.FROM
                CardOwner.RECIPIENT -> CardVerificationRequestDto.Side.TO
            },
            countryNumber = countryExpectedByPrecalc,
            currencyCode = currencyCode,
        )
    )
        .map { it.mapPaymentStatus() }
        .onErrorResumeNext { it.handleFailure() }

    /**
     * Discards the response body and completes once the linkCardToken call succeeds.
     */
    override fun updateCard(
        id: String,
        firstName: String,
        lastName: String,
        middleName: String?,
        token: String,
        cvv: String?,
    ) =
        api
            .linkCardToken(request =
                LinkCardTokenDto(
                    id = id,
                    fullName = FullNameDto(firstName, lastName, middleName),
                    token = token,
                    cvv = cvv
                )
            )
            .toCompletable()

    override fun linkReferralCard(walletId: String, referralCardId: String) =
        api.setReferrerCard(walletId, LinkReferrerCardRequest(referralCardId)).toCompletable()

    override fun fetchRequestStatus(walletId: String, requestId: String) = api
        .getCardTokenRequest(walletId, requestId)
        .map { it.mapCardInfo() }

    /**
     * Unlike the other two validation calls, this one has no error recovery, so a
     * PAYMENT_SYSTEM_FORBIDDEN CodedException reaches the subscriber as an error. Its result also
     * carries no binCountry.
     */
    override fun precalculate(key: String, pan: String, owner: CardOwner, precalcId: String) =
        api.validateCard(request =
            CardVerificationRequestDto(
                pan = encryptWithKey(pan, key),
                side = when (owner) {
                    CardOwner.SENDER -> CardVerificationRequestDto.Side.FROM
                    CardOwner.RECIPIENT -> CardVerificationRequestDto.Side.TO
                },
                precalcId = precalcId
            )
        )
            .map { it.mapCheckStatus() }

    /**
     * This behaves like precalculateForCountry: it encrypts eagerly and turns PAYMENT_SYSTEM_FORBIDDEN into
     * a rejected result.
     */
    override fun precalcDefault(
        key: String,
        pan: String,
        owner: CardOwner,
    ) = api.panValidation(request =
        PanVerificationRequestDto(
            pan = encryptWithKey(data = pan, key = key),
            side = when (owner) {
                // This request uses its own PanSide enum rather than
                // CardVerificationRequestDto.Side.
                CardOwner.SENDER -> PanVerificationRequestDto.PanSide.FROM
                CardOwner.RECIPIENT -> PanVerificationRequestDto.PanSide.TO
            }
        )
    )
        .map { it.mapBlockStatus() }
        .onErrorResumeNext { it.handleForbiddenError() }

    /**
     * Owners are joined into one comma-separated value. For example, [SENDER, RECIPIENT] becomes
     * "SENDER,RECIPIENT", while an empty list gives "", which takeIf turns into null.
     */
    override fun fetchRemote(args: GetExternalCardsArgs): Single<List<ExternalCard>> = api
        .getCardTokens(
            walletId = args.walletId,
            owner = args.owner.joinToString(separator = ",") { it.ownerToString() }
                .takeIf { it.isNotBlank() },
            availableForCountry = args.country,
        )
        .map { it.mapHistoryItems() }


    /**
     * Converts the domain owner into the DTO owner and completes once the create call succeeds.
     */
    override fun saveCard(
        id: String,
        firstName: String,
        lastName: String,
        middleName: String?,
        cardDetails: String,
        owner: CardOwner,
    ) = api
        .createCardToken(request =
            CreateCardTokenDto(
                id = id,
                fullName = FullNameDto(firstName, lastName, middleName),
                cardDetails = cardDetails, owner = when (owner) {
                    CardOwner.SENDER -> ExternalCardDto.CardOwner.SENDER
                    CardOwner.RECIPIENT -> ExternalCardDto.CardOwner.RECIPIENT
                }
            )
        )
        .toCompletable()

    companion object {
        // Reads body.requestId and ignores everything else in the response.
        private fun RestApiResponse<CreateCardResultDto>.extractValue() = body.requestId

        // Gives the exact strings sent in fetchRemote's owner value.
        private fun CardOwner.ownerToString() = when (this) {
            CardOwner.SENDER -> "SENDER"
            CardOwner.RECIPIENT -> "RECIPIENT"
        }

        // Maps each DTO one to one, so an empty body gives an empty list. A null expirationDate
        // stays null, and the paymentSystem text goes through parsePaymentSystem.
        private fun RestApiResponse<List<ExternalCardDto>>.mapHistoryItems() =
            body
                .map {
                    ExternalCard(
                        id = it.id,
                        pan = it.pan,
                        cardHolder = it.cardHolder,
                        firstName = it.firstName,
                        lastName = it.lastName,
                        middleName = it.middleName,
                        paymentSystem = it.paymentSystem.parsePaymentSystem(),
                        status = it.status,
                        owner = when (it.owner) {
                            ExternalCardDto.CardOwner.SENDER -> CardOwner.SENDER
                            ExternalCardDto.CardOwner.RECIPIENT -> CardOwner.RECIPIENT
                        },
                        expirationDate = it.expirationDate?.run {
                            ExternalCardExpirationDate(month, year)
                        },
                        country = it.country
                    )
                }

        // A null rejectReason stays null. Otherwise each of the three DTO reasons maps to the
        // domain reason with the same name, and binCountry is copied across.
        private fun RestApiResponse<CardVerificationResponseDto>.mapPaymentStatus() =
            ExternalCardVerificationResult(
                success = body.result.success,
                rejectReason = body.result.rejectReason?.let {
                    when (it) {
                        CardVerificationResultDto.RejectReason.FORBIDDEN_BANK -> CardRejectReason.FORBIDDEN_BANK
                        CardVerificationResultDto.RejectReason.FORBIDDEN_COUNTRY -> CardRejectReason.FORBIDDEN_COUNTRY
                        CardVerificationResultDto.RejectReason.INVALID_COUNTRY -> CardRejectReason.INVALID_COUNTRY
                    }
                },
                binCountry = body.binCountry
            )

        // Builds its result the same way as mapPaymentStatus. It serves precalcDefault.
        private fun RestApiResponse<CardVerificationResponseDto>.mapBlockStatus() =
            ExternalCardVerificationResult(
                success = body.result.success,
                rejectReason = body.result.rejectReason?.let {
                    when (it) {
                        CardVerificationResultDto.RejectReason.FORBIDDEN_BANK -> CardRejectReason.FORBIDDEN_BANK
                        CardVerificationResultDto.RejectReason.FORBIDDEN_COUNTRY -> CardRejectReason.FORBIDDEN_COUNTRY
                        CardVerificationResultDto.RejectReason.INVALID_COUNTRY -> CardRejectReason.INVALID_COUNTRY
                    }
                },
                binCountry = body.binCountry
            )

        // Only a CodedException whose code is PAYMENT_SYSTEM_FORBIDDEN becomes a successful Single
        // with success=false and that reject reason, without a binCountry. Any other throwable,
        // including other CodedException codes, is passed on unchanged through Single.error.
        private fun Throwable.handleFailure(): SingleSource<ExternalCardVerificationResult> =
            when (this) {
                is CodedException -> when {
                    code == "PAYMENT_SYSTEM_FORBIDDEN" -> Single.just(
                        ExternalCardVerificationResult(
                            success = false,
                            rejectReason = CardRejectReason.PAYMENT_SYSTEM_FORBIDDEN
                        )
                    )
                    else -> Single.error(this)
                }
                else -> Single.error(this)
            }

        // Uses the same rule as handleFailure and serves precalcDefault.
        private fun Throwable.handleForbiddenError(): SingleSource<ExternalCardVerificationResult> =
            when (this) {
                is CodedException -> when {
                    code == "PAYMENT_SYSTEM_FORBIDDEN" -> Single.just(
                        ExternalCardVerificationResult(
                            success = false,
                            rejectReason = CardRejectReason.PAYMENT_SYSTEM_FORBIDDEN
                        )
                    )
                    else -> Single.error(this)
                }
                else -> Single.error(this)
            }

        // Unlike mapPaymentStatus, this does not pass binCountry into the result.
        private fun RestApiResponse<CardVerificationResponseDto>.mapCheckStatus() =
            ExternalCardVerificationResult(
                success = body.result.success,
                rejectReason = body.result.rejectReason?.let {
                    when (it) {
                        CardVerificationResultDto.RejectReason.FORBIDDEN_BANK -> CardRejectReason.FORBIDDEN_BANK
                        CardVerificationResultDto.RejectReason.FORBIDDEN_COUNTRY -> CardRejectReason.FORBIDDEN_COUNTRY
                        CardVerificationResultDto.RejectReason.INVALID_COUNTRY -> CardRejectReason.INVALID_COUNTRY
                    }
                }
            )

        private fun RestApiResponse<referral3.CardTokenRequestState>.mapCardInfo() =
            body.toDomainCardToken()
    }
}
