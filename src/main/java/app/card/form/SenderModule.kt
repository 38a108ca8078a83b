/*
 * Registers the sender IBAN store and the parts it needs with Koin. Each is a factory, so every
 * injection gets a new instance.
 */
package app.card.form

import app.calculator.NameValidator
import app.calculator.TextValidator
import app.cardinput.AnalyticsEpic
import app.cardinput.ErrorRecoveryEpic
import app.cardinput.IbanTrackingEpic
import app.cardinput.NumberLookupEpic
import app.transfer.confirm.NavigationMiddleware
import app.payment.input.PaymentState
import app.payment.input.SenderIbanState
import app.transfer3.IbanAction
import org.koin.core.module.Module
import org.koin.dsl.module

object SenderModule {

	/**
	 * Built once, on first access to the object; callers load this Module into Koin.
	 */
	val module: Module = defineModule()

	private fun defineModule() =
		module {
			// Koin resolves each of the eight get() calls by the type of that constructor
			// parameter; the SchedulersProvider, initial SenderIbanState and StringProvider are
			// not bound in this module.
			factory { SenderStore(get(), get(), get(), get(), get(), get(), get(), get()) }
			factory<TextValidator> { NameValidator() }
			factory { ErrorRecoveryEpic<SenderIbanState, IbanAction, PaymentState>(errorHandler = get()) }
			factory { AnalyticsEpic<SenderIbanState, IbanAction, Nothing, PaymentState>(analytics = get()) }
			factory { IbanTrackingEpic<SenderIbanState, IbanAction, Nothing, PaymentState>(analytics = get()) }
			factory { NumberLookupEpic<SenderIbanState, IbanAction, Nothing, PaymentState>(repository = get()) }
			factory { NavigationMiddleware<SenderIbanState, IbanAction, Nothing, PaymentState>() }
		}
}
