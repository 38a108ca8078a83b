/*
 * Names four navigation sections: wallet, cards, send and profile.
 */
package app.payments3

enum class NavSection {
    WALLET,
    CARDS,
    SEND,
    PROFILE
}
