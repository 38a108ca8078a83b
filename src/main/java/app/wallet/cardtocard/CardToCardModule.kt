/*
 * Koin module that registers a factory for the view and one for the command handler under the
 * "MasterCardToCard" qualifier. Each lookup builds a new instance, and get() fills in the
 * constructor dependencies from the Koin graph.
 */
package app.wallet.cardtocard

import app.accounts4.ClickAction
import mvi.CommandHandler
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object CardToCardModule {

    val qualifier = named("MasterCardToCard")
    val module = module { defineModule() }

    private fun Module.defineModule() {
        factory(qualifier) { createView() }
        factory(qualifier) { createCommandHandler() }
    }

    private fun Scope.createView() = CardToCardView(get())
    /**
     * The declared return type binds the handler as CommandHandler<ClickAction>, not as the
     * concrete class.
     */
    private fun Scope.createCommandHandler(): CommandHandler<ClickAction> =
        CardToCardCommandHandler(get())
}
