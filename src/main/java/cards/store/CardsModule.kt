/*
 * Koin module that registers the cards store and its middleware as factories, so every resolution
 * builds a fresh instance. The Module is built once, when CardsModule is first accessed, and
 * getModule always returns that same instance. Each create function resolves its dependencies from
 * the scope it is given. createStore in turn resolves the eight middleware from this module, so
 * each new store gets its own new middleware together with a fresh default CardsState.
 */
package cards.store

import app.cards.effects2.AccountsLoadEffect
import app.cards.effects2.AnalyticsEffect
import app.cards.effects2.CardDetailsProcessor
import app.cards.effects2.CardStatusEffect
import app.cards.effects2.CardsAnalyticsEffect
import app.cards.effects2.CardsLoadEffect
import app.cards.effects2.MasterLoadEffect
import app.cards3.CardsState
import app.cards.effects2.CardsListProcessor
import app.cards.CardsRepository
import app.error.ErrorHandler
import evrovik.EvroVikRepository
import schedulers.SchedulersProvider
import app.screen.AccountSyncListener
import app.screen.LimitLoader
import master.MasterRepository
import app.auth.AuthConfig
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

public object CardsModule {
    /**
     * module runs defineModule on the new Module during this object's initialisation, so the
     * definitions exist before getModule can be called.
     */
    private val koinModule: Module = module { defineModule(this) }

    private fun defineModule(m: Module) {
        // Definitions are keyed by their return type, and no two here share a type, so each
        // unqualified lookup below finds exactly one definition.
        m.factory { createCardsMiddleware(this) }
        m.factory { createConcealmentMiddleware(this) }
        m.factory { createFreezeCardMiddleware(this) }
        m.factory { createReloadMiddleware(this) }
        m.factory { createCardNavigationMiddleware(this) }
        m.factory { createRefreshMiddleware(this) }
        m.factory { createHistoryMiddleware(this) }
        m.factory { createAnalyticsMiddleware(this) }
        m.factory { createStore(this) }
    }

    public fun getModule(): Module {
        return koinModule
    }

    /**
     * Lookups here are unqualified and take no parameters. CardsRepository, EvroVikRepository
     * and ErrorHandler are not defined in this module, so another loaded module must provide them,
     * or resolution fails when this runs.
     */
    private fun createCardsMiddleware(scope: Scope): CardsListProcessor {
        return CardsListProcessor(
          scope.get<CardsRepository>(CardsRepository::class, null, null),
          scope.get<EvroVikRepository>(EvroVikRepository::class, null, null),
          scope.get<ErrorHandler>(ErrorHandler::class, null, null)
        )
    }

    private fun createConcealmentMiddleware(scope: Scope): CardsLoadEffect {
        return CardsLoadEffect(scope.get<CardsRepository>(CardsRepository::class, null, null))
    }

    private fun createFreezeCardMiddleware(scope: Scope): CardStatusEffect {
        return CardStatusEffect(
          scope.get<CardsRepository>(CardsRepository::class, null, null),
          scope.get<ErrorHandler>(ErrorHandler::class, null, null)
        )
    }

    private fun createReloadMiddleware(scope: Scope): CardDetailsProcessor {
        return CardDetailsProcessor(
          scope.get<CardsRepository>(CardsRepository::class, null, null),
          scope.get<ErrorHandler>(ErrorHandler::class, null, null)
        )
    }

    private fun createCardNavigationMiddleware(scope: Scope): AnalyticsEffect {
        // AccountSyncListener, MasterRepository, AuthConfig, LimitLoader and SchedulersProvider
        // are likewise not defined in this module and must come from another loaded module.
        return AnalyticsEffect(scope.get<AccountSyncListener>(AccountSyncListener::class, null, null))
    }

    private fun createRefreshMiddleware(scope: Scope): MasterLoadEffect {
        return MasterLoadEffect(scope.get<MasterRepository>(MasterRepository::class, null, null))
    }

    private fun createHistoryMiddleware(scope: Scope): AccountsLoadEffect {
        return AccountsLoadEffect(scope.get<AuthConfig>(AuthConfig::class, null, null))
    }

    private fun createAnalyticsMiddleware(scope: Scope): CardsAnalyticsEffect {
        return CardsAnalyticsEffect(scope.get<LimitLoader>(LimitLoader::class, null, null))
    }

    private fun createStore(scope: Scope): CardsStore {
        // The argument order follows the CardsStore constructor: schedulers, initial state, then
        // the middleware in the same order as they are registered above; since each has a distinct
        // type, a swap fails to compile.
        return CardsStore(
          scope.get<SchedulersProvider>(SchedulersProvider::class, null, null),
          CardsState(),
          scope.get<CardsListProcessor>(CardsListProcessor::class, null, null),
          scope.get<CardsLoadEffect>(CardsLoadEffect::class, null, null),
          scope.get<CardStatusEffect>(CardStatusEffect::class, null, null),
          scope.get<CardDetailsProcessor>(CardDetailsProcessor::class, null, null),
          scope.get<AnalyticsEffect>(AnalyticsEffect::class, null, null),
          scope.get<MasterLoadEffect>(MasterLoadEffect::class, null, null),
          scope.get<AccountsLoadEffect>(AccountsLoadEffect::class, null, null),
          scope.get<CardsAnalyticsEffect>(CardsAnalyticsEffect::class, null, null)
        )
    }
}
