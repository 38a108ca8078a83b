/*
 * A request body that carries a single account id under the JSON key accountId; two requests are
 * equal exactly when their ids are equal.
 */
package referral3

import json.JsonName

class LinkReferrerCardRequest(@JsonName("accountId") private val accountId: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinkReferrerCardRequest) return false

        if (accountId != other.accountId) return false

        return true
    }

    override fun hashCode(): Int {
        return accountId.hashCode()
    }

    override fun toString(): String {
        return "LinkReferrerCardRequestDto(accountId=$accountId)"
    }

}
