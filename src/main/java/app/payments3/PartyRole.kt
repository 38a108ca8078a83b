/*
 * Names the two party roles, recipient and sender.
 */
package app.payments3

enum class PartyRole {
    RECIPIENT,
    SENDER,
}
