/*
 * Holds a card token request state read from JSON, with value equality over id, accountId and
 * accountState.
 */
package referral3

import json.JsonName

class CardTokenRequestState {

    /**
     * id and accountState are lateinit, so equals, hashCode or toString throws if either one was
     * never set.
     */
    @JsonName("id")
    lateinit var id: String

    /**
     * accountId is the only nullable field: hashCode turns a null into 0, and equals treats two
     * nulls as equal.
     */
    @JsonName("accountId")
    var accountId: String? = null

    @JsonName("accountState")
    lateinit var accountState: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardTokenRequestState) return false

        if (id != other.id) return false
        if (accountId != other.accountId) return false
        if (accountState != other.accountState) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (accountId?.hashCode() ?: 0)
        result = 31 * result + accountState.hashCode()
        return result
    }

    override fun toString(): String {
        return "CardTokenRequestStateDto(id=$id, accountId=$accountId, accountState=$accountState)"
    }

}
