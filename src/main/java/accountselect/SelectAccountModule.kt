/*
 * Registers the Koin definitions for the Wbank and Pix account selection screens. Each middleware
 * and each store is a factory, so every injection builds a new instance. The store factories take
 * their initial state as a definition parameter. They resolve the schedulers provider, the string
 * provider and the matching middleware from the container, so the middleware definitions must be
 * loaded alongside them.
 */
package accountselect

import accountselect.model.PixAccountState
import accountselect.model.WbankAccountState
import app.accountselection.SelectPixAccountInteractor
import app.accountselection.SelectWbankAccountInteractor
import app.repository.PixAccountRepository
import app.repository.WbankAccountRepository
import schedulers.SchedulersProvider
import strings.StringProvider
import org.koin.core.module.Module
import org.koin.dsl.module

object SelectAccountModule {
    /**
     * The module builder hands its receiver to defineBeans, so all four definitions are added when
     * this property is initialised.
     */
    val module: Module = module { defineBeans(this) }

    private fun defineBeans(module: Module) {
        // The two get() calls resolve SchedulersProvider and WbankAccountRepository from the
        // parameter types of the creator function.
        module.factory { createSelectWbankAccountMiddleware(get(), get()) }
        // The initial store state is passed in as the first definition parameter
        module.factory { (initialState: WbankAccountState) ->
            createWbankStore(initialState, get(), get(), get())
        }
        // Same pattern as the Wbank middleware, resolving SchedulersProvider and
        // PixAccountRepository.
        module.factory { createSelectPixAccountMiddleware(get(), get()) }
        // Callers must pass a PixAccountState as the first definition parameter, mirroring the
        // Wbank store definition.
        module.factory { (initialState: PixAccountState) ->
            createPixStore(initialState, get(), get(), get())
        }
    }

    private fun createSelectWbankAccountMiddleware(
        schedulersProvider: SchedulersProvider,
        wbankAccountRepository: WbankAccountRepository
    ): SelectWbankAccountInteractor =
        SelectWbankAccountInteractor(schedulersProvider, wbankAccountRepository)

    private fun createWbankStore(
        _initialState: WbankAccountState,
        schedulersProvider: SchedulersProvider,
        stringProvider: StringProvider,
        selectWbankAccountMiddleware: SelectWbankAccountInteractor
    ) = WbankAccountStore(
        _initialState,
        schedulersProvider,
        stringProvider,
        selectWbankAccountMiddleware
    )

    private fun createSelectPixAccountMiddleware(
        schedulersProvider: SchedulersProvider,
        pixAccountRepository: PixAccountRepository
    ): SelectPixAccountInteractor = SelectPixAccountInteractor(schedulersProvider, pixAccountRepository)

    private fun createPixStore(
        _initialState: PixAccountState,
        schedulersProvider: SchedulersProvider,
        stringProvider: StringProvider,
        selectPixAccountMiddleware: SelectPixAccountInteractor
    ) = PixAccountStore(
        _initialState,
        schedulersProvider,
        stringProvider,
        selectPixAccountMiddleware
    )
}
