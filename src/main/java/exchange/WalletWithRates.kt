package exchange

import app.identification.Wallet
import app.payments3.ExchangePair

/** The wallet together with the currency pairs it can exchange. */
data class WalletWithRates(
    val wallet: Wallet,
    val pairs: List<ExchangePair>,
)
