/*
 * Registers the card actions screen in Koin under the "ActionsCards" qualifier. It holds one
 * factory for AccountActionsPresenter and one for the CardNavigation command handler, each
 * building a new instance per lookup with its constructor dependencies resolved from the graph.
 */
package cardactions

import app.cards3.CardNavigation
import mvi.CommandHandler
import org.koin.core.qualifier.named
import org.koin.dsl.module

object ActionsCardsModule {
    val qualifier = named("ActionsCards")

    val module = module {
        factory(qualifier) {
            AccountActionsPresenter(
                stringResources = get(),
            )
        }

        // Bound by its CommandHandler<CardNavigation> type, so callers resolve the interface with
        // this qualifier rather than CardCommandHandler.
        factory<CommandHandler<CardNavigation>>(qualifier) {
            CardCommandHandler(
                router = get(),
                analytics = get(),
            )
        }
    }
}
