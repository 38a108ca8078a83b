/*
 * Registers the receipt screen's effects and store as Koin factories, so each lookup builds a new
 * instance.
 */
package app.receipt4

import app.profile.effects2.AnalyticsEffects
import app.profile.effects2.ItemsLoadEffects
import app.profile.effects2.NavigationEffects
import app.profile.effects2.PhotoUploadEffects
import app.screen.Amplitude
import receipt.mvi.PdfEvent
import receipt.mvi.ReceiptAction
import receipt.mvi.ReceiptScreenState
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object ReceiptDiModule {
    val receiptModule: Module =
        module {
            // Only the items-loading effects carry this qualifier. The store fetches its third
            // argument under it and resolves its other six arguments by type when it is created.
            val profileModuleQualifier = named("ReceiptModule")

            factory(profileModuleQualifier) { ItemsLoadEffects<ReceiptScreenState, ReceiptAction>(get(), get(), get()) }
            factory { PhotoUploadEffects<ReceiptAction, PdfEvent>(get(), get()) }
            factory { NavigationEffects<ReceiptScreenState, ReceiptAction>(get()) }
            // The first argument is requested explicitly as Amplitude.
            factory { AnalyticsEffects(get<Amplitude>(), get()) }

            factory { ReceiptDetailsStore(get(), get(), get(profileModuleQualifier), get(), get(), get(), get()) }
        }
}
