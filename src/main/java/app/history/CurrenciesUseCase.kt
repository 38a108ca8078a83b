package app.history

import app.payments3.Currency2
import data.store.CachedDataStore

/** The wallet's account currencies, cached; its one argument is Unit (app.wallet3.WalletListRepository). */
abstract class CurrenciesUseCase : CachedDataStore<List<Currency2>, Unit>()
