/*
 * Registers one shared Gson instance in Koin, configured for the REST data layer. Nulls are
 * written instead of omitted, and characters such as <, > and & are left unescaped. Dates use a
 * second-precision pattern with a numeric zone offset such as +0100.
 */
package app.serialization.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zallavo.data.sources.rest.calculation.CalculationResult
import com.zallavo.data.sources.rest.calculation.PrecalcDeserializer
import com.zallavo.data.sources.rest.calculation.TransferPaymentRestrictionsDto
import com.zallavo.data.sources.rest.notes.PaymentNoteTypeAdapter
import com.zallavo.data.sources.rest.payments.PaymentStateDto
import com.zallavo.data.sources.rest.payments.ReceiptAccountDto
import com.zallavo.data.sources.rest.payments.TypedAccountDto
import app.model2.ContentItem
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

object GsonModule {

    val module: Module = module { defineGson() }

    private fun Module.defineGson() {
        // Single: the instance is created once on first request and then reused for every
        // injection.
        single { provideGson() }
    }

    private fun Scope.provideGson(): Gson {
        return createGson()
    }

    private fun createGson(): Gson {
        // Each registerTypeAdapter binds to the exact class only, so subclasses of these DTOs fall
        // back to Gson's default reflective handling.
        return GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .registerTypeAdapter(ContentItem::class.java, PaymentNoteTypeAdapter())
            .registerTypeAdapter(TypedAccountDto::class.java, TypedAccountDto.Deserializer())
            .registerTypeAdapter(ReceiptAccountDto::class.java, ReceiptAccountDto.Deserializer())
            .registerTypeAdapter(PaymentStateDto.RedirectDataDto::class.java, PaymentStateDto.RedirectDataDto.Deserializer())
            .registerTypeAdapter(
                TransferPaymentRestrictionsDto.CurrencyPair::class.java,
                TransferPaymentRestrictionsDto.CurrencyPair.Deserializer()
            )
            .registerTypeAdapter(
                CalculationResult::class.java,
                PrecalcDeserializer()
            )
            .create()
    }

}
