package dorsania

import io.reactivex.Single
import app.network2.RestApiResponse
import app.network2.WalletApi
import profile2.ProfileResponseDto
import app.profile.settings.Profile

internal class RestGetProfileUseCase(private val restV1Api: WalletApi) : GetProfileUseCase() {

    private fun extractProfile(args: GetProfileArgs, response: RestApiResponse<ProfileResponseDto>) =
        response.body.toDorsaNia(args.walletId)

    /**
     * The profile is tagged with the walletId from the request args, not with one read from the
     * response.
     */
    override fun fetchRemote(args: GetProfileArgs): Single<Profile> =
        restV1Api.getProfile(args.walletId)
            .map { extractProfile(args, it) }
}
