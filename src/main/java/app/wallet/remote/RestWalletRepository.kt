/*
 * Implements WalletRepository over WalletApi and turns each call's Single response into a
 * Completable with ignoreElement, except getProfile, which maps the body to a Profile. Card and
 * account updates choose between two endpoints: with a token, the registration-time update is sent
 * with a bearer header; without one, the plain update is used.
 */
package app.wallet.remote

import app.payments3.Country
import profile2.ProfileDto
import app.network2.WalletApi
import app.util3.toBearerToken
import identification.IdentificationRequestDto
import identification.IdentityDto
import io.reactivex.Completable
import requests.AccountUpdateRequest
import requests.CardUpdateRequest
import requests.VerificationRequest

class RestWalletRepository(
    private val restV1Api: WalletApi,
) : WalletRepository {

    /**
     * When accessTokenId is null, the token argument is null too, and the last argument is true
     * only when accessTokenId is present.
     */
    override fun requestVerification(request: VerificationRequest) =
        restV1Api.submitIdentification(
            request.accessTokenId?.toBearerToken(),
            request.walletId,
            IdentificationRequestDto(request.identificationType, IdentityDto(request.identity, request.apiToken)),
            request.accessTokenId != null
        ).ignoreElement()

    override fun registerWallet(
        walletId: String,
        apiToken: String,
        citizenship: Country,
        residence: Country,
        firstName: String,
        lastName: String
    ): Completable {
        // Only the names and the two country codes come from the caller: citizenship fills both
        // nationality and citizenship, residence fills the address country, and the other fields
        // are fixed.
        return restV1Api
            .updateProfileOnRegistration(
                apiToken.toBearerToken(),
                walletId,
                ProfileDto(
                    firstName = firstName,
                    lastName = lastName,
                    middleName = null,
                    dateOfBirth = "",
                    nationality = citizenship.code,
                    citizenship = citizenship.code,
                    address = ProfileDto.AddressDto(
                        country = residence.code,
                        city = "",
                        postalCode = "",
                        streetNumber = ""
                    )
                )
            )
            .ignoreElement()
    }

    /**
     * The token check picks the endpoint, and both branches build the profile body with the same
     * fromProfileRequest call.
     */
    override fun updateCard(request: CardUpdateRequest) =
        if (request.authToken != null) {
            restV1Api.updateProfileOnRegistration(
                request.authToken.toBearerToken(),
                request.walletId,
                ProfileDto.fromProfileRequest(request)
            )
        } else {
            restV1Api.updateProfile(request.walletId, ProfileDto.fromProfileRequest(request))
        }
            .ignoreElement()

    override fun updateAccount(request: AccountUpdateRequest) =
        if (request.authToken != null) {
            restV1Api.updateProfileOnRegistration(
                request.authToken.toBearerToken(),
                request.walletId,
                ProfileDto.fromProfileUpdateRequest(request)
            )
        } else {
            restV1Api.updateProfile(request.walletId, ProfileDto.fromProfileUpdateRequest(request))
        }
            .ignoreElement()

    override fun getProfile(walletId: String) =
        restV1Api.getProfile(walletId)
            .map { it.body }
            .map { it.toDorsaNia(walletId) }
}
