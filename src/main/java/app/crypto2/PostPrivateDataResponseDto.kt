/*
 * Pairs a store request with the remote token id and access token returned for it.
 */
package app.crypto2

data class PostPrivateDataResponseDto(val request: PostPrivateDataRequest, val remoteTokenId: String, val mobApiToken: String)
