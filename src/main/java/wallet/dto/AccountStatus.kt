/*
 * Account roles that Gson fills from role values matching these constant names exactly.
 */
package wallet.dto

enum class AccountStatus {
    NOT_REGISTERED,
    REGISTERED,
    REGISTERED_AND_IDENTIFIED,
    DELETED,
    CLOSED
}
