/*
 * Lists transaction types, mostly IN/OUT pairs, plus exchange, wallet-goal moves and a refund.
 */
package app.payments3

enum class TransactionType {
    P2P_IN,
    P2P_OUT,
    PAY_IN,
    PAY_OUT,
    WIRE_IN,
    WIRE_OUT,
    EXCHANGE,
    C2C_IN,
    C2C_OUT,
    WALLET2GOAL,
    GOAL2WALLET,
    PAY_IN_ANONYMOUS,
    C2C_REFUND,
}
