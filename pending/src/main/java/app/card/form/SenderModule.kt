package app.card.form

import app.calculator.NameValidator
import app.calculator.TextValidator
import app.cardinput.AnalyticsEpic
import app.cardinput.ErrorRecoveryEpic
import app.cardinput.IbanTrackingEpic
import app.cardinput.NumberLookupEpic
import app.transfer.confirm.NavigationMiddleware
import org.koin.core.module.Module
import org.koin.dsl.module

object SenderModule {

	val module: Module = defineModule()

	private fun defineModule() =
		module {
			// Each get() resolves by parameter type, so the TextValidator argument receives the
			// NameValidator bound below; every factory yields a new instance.
			factory { SenderStore(get(), get(), get(), get(), get(), get(), get(), get()) }
			factory<TextValidator> { NameValidator() }
			factory { ErrorRecoveryEpic(timeProvider = get()) }
			factory { AnalyticsEpic(transferAnalytics = get()) }
			factory { IbanTrackingEpic(transferAnalytics = get()) }
			factory { NumberLookupEpic(processor = get()) }
			factory { NavigationMiddleware() }
		}
}
