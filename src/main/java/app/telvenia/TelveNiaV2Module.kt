/*
 * Koin bindings kept under one qualifier. One builds a TelveNiaViewModel for a fragment passed in
 * at lookup. The other builds a TransferRouter that handles TransferNavigation with
 * TelveNiaFragment as its parent.
 */
package app.telvenia

import app.precalc2.TransferRouter
import app.transfer.calc.TransferNavigation
import com.zallavo.presentation.fragments.telvenia.TelveNiaFragment
import mvi.CommandHandler
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object TelveNiaV2Module {

    /**
     * Keeps these bindings apart from unqualified ones of the same types; TelveNiaModule
     * resolves its navigation handler with it.
     */
    val qualifier = named("TransferCalculationV2")

    val module: Module = module {

        // The TelveNiaFragment must be passed as a lookup parameter, and resolution fails without
        // it.
        factory(qualifier = qualifier) { params ->
            TelveNiaViewModel(
                owner = params.get<TelveNiaFragment>()
                ,stringResources = get()
                ,appLanguageProvider = get()
            )
        }

        factory<CommandHandler<TransferNavigation>>(qualifier = qualifier) {
            TransferRouter(
                router = get()
                ,stringResources = get()
                ,parent = TelveNiaFragment::class.java
                ,dorraNexSource = get()
                ,resources = get()
                ,env = get()
            )
        }
    }
}
