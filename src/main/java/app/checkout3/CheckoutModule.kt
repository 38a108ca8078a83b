/*
 * Registers a Koin module that builds the checkout store and the six processors the store runs
 * actions through. Every definition is a factory, so each lookup builds a new instance. The store
 * factory takes the initial IxviLixState from the caller and gets its processors and its
 * SchedulersProvider from the same scope with get(). Repositories, analytics and error handlers
 * are looked up by type when a processor is built, so they must be defined in some other loaded
 * module.
 */
package app.checkout3

import app.ixvilix.IxviLixState
import app.payment.contacts.ContactsEffects
import app.payment.contacts.ConfirmWithdrawalProcessor
import app.payment.contacts.PhoneCheckProcessor
import app.payment.contacts.QueryResetProcessor
import app.payment.contacts.SubmitWithdrawalProcessor
import app.payment.contacts.WithdrawalLoadProcessor
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

object CheckoutModule {

    /**
     * With createdAtStart = false, Koin does not build anything at startup, and only factories are
     * declared here, so each object is built at the moment it is requested.
     */
    val module = module(createdAtStart = false) { defineModule() }

    private fun Module.defineModule() {

        // A factory rather than a single means each CheckoutStore that is built gets its own
        // processor instances.
        factory<WithdrawalLoadProcessor> {
            createInitMiddleware()
        }

        factory<ContactsEffects> {
            createAddressBookMiddleware()
        }

        factory<PhoneCheckProcessor> {
            createPhoneCheckMiddleware()
        }

        factory<SubmitWithdrawalProcessor> {
            createPrecalcMiddleware()
        }

        factory<QueryResetProcessor> {
            createAccountSelectedMiddleware()
        }

        factory<ConfirmWithdrawalProcessor> {
            createPaymentMiddleware()
        }

        // The initial state is handed over as the first definition parameter
        factory<CheckoutStore> { (initialState: IxviLixState) ->
            createCheckoutStore(
                initialState = initialState
            )
        }
    }

    private fun Scope.createInitMiddleware() = WithdrawalLoadProcessor(
        repository = get(),
        errorHandler = get()
    )

    private fun Scope.createAddressBookMiddleware() = ContactsEffects(
        contactsRepository = get(),
        paymentAnalytics = get(),
        errorHandler = get()
    )

    private fun Scope.createPhoneCheckMiddleware() = PhoneCheckProcessor(
        repository = get(),
        analytics = get(),
        errorHandler = get()
    )

    private fun Scope.createPrecalcMiddleware() = SubmitWithdrawalProcessor(
        repository = get(),
        analytics = get(),
        errorHandler = get()
    )

    /**
     * Unlike the other processors, this one is built with no dependencies.
     */
    private fun Scope.createAccountSelectedMiddleware() = QueryResetProcessor()

    private fun Scope.createPaymentMiddleware() = ConfirmWithdrawalProcessor(
        repository = get(),
        errorHandler = get()
    )

    /**
     * Each get() resolves by the parameter's declared type, so a new processor parameter needs a
     * matching factory above or Koin throws when the store is resolved.
     */
    private fun Scope.createCheckoutStore(initialState: IxviLixState) = CheckoutStore(
        initMiddleware = get(),
        addressBookMiddleware = get(),
        phoneCheckMiddleware = get(),
        precalcMiddleware = get(),
        accountSelectedMiddleware = get(),
        paymentMiddleware = get(),
        schedulersProvider = get(),
        initialState = initialState
    )
}
