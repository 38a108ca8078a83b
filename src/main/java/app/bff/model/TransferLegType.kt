/*
 * Models the kind of a transfer together with its two legs as a sealed hierarchy. Each subclass
 * fixes the type string it hands to the base class along with its legs.
 */
package app.bff.model

import json.JsonName

/**
 * The base class keeps type, from and to private, and each subclass exposes its own from and to
 * under the same JSON names.
 */
sealed class TransferLegType(
    @JsonName("type")
    private val type: String,
    @JsonName("from")
    private val from: LegRequest?,
    @JsonName("to")
    private val to: LegRequest?
) {
    /**
     * Anonymous and Authorized may leave out either leg, which then defaults to null.
     */
    data class Anonymous(
        @JsonName("from")
        val from: LegRequest? = null,
        @JsonName("to")
        val to: LegRequest? = null
    ) : TransferLegType("ANONYMOUS", from, to)

    data class Authorized(
        @JsonName("from")
        val from: LegRequest? = null,
        @JsonName("to")
        val to: LegRequest? = null
    ) : TransferLegType("AUTHORIZED", from, to)

    /**
     * AuthorizedRepeat and DeepLink both require a from leg and a to leg.
     */
    data class AuthorizedRepeat(
        @JsonName("from")
        val from: LegRequest,
        @JsonName("to")
        val to: LegRequest
    ) : TransferLegType("AUTHORIZED_REPEAT", from, to)

    data class DeepLink(
        @JsonName("from")
        val from: LegRequest,
        @JsonName("to")
        val to: LegRequest
    ) : TransferLegType("DEEP_LINK", from, to)
}
