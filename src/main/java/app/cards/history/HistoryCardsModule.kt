/*
 * Registers Koin factories under the HistoryCards qualifier, so each lookup builds a fresh
 * instance. The controller factory needs a CardsFragment passed as a parameter, which serves both
 * as the sheet state listener and as the lifecycle source.
 */
package app.cards.history

import app.cards3.CardOperationNavigation
import mvi.CommandHandler
import app.error.ErrorHandler
import strings.StringProvider
import com.zallavo.presentation.fragments.cards.CardsFragment
import org.koin.core.qualifier.named
import org.koin.dsl.module

object HistoryCardsModule {

    val historyCardsQualifier = named("HistoryCards")

    val module = module {

        factory<HistoryCardsController>(historyCardsQualifier) {
            HistoryCardsController(
                it.get<CardsFragment>(),
                get<ErrorHandler>(),
                get<StringProvider>(),
                it.get<CardsFragment>().lifecycle
            )
        }

        factory<CommandHandler<CardOperationNavigation>>(historyCardsQualifier) {
            // The router argument is resolved from the Koin graph as an AppComponent.
            HistoryCardsCommandHandler(get())
        }
    }
}
