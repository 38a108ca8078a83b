/*
 * Declares the Koin module that wires the app's data layer: one Room database and the DAO taken
 * from it, followed by a long, flat list of singletons. Each singleton binds a concrete
 * repository, source or helper under the type its consumers request. Each definition is a single,
 * so Koin builds it on first request and gives that same instance to every later caller. Each
 * constructor argument comes from get(), which Koin resolves by the expected type, or by a named
 * qualifier where one is given. Bindings feed one another, as the database feeds the DAO and the
 * delegating item factory feeds the goals transactions repository.
 */
package app.data.di

import android.content.Context
import androidx.room.Room
import app.payments.cache.PaymentCache
import com.zallavo.data.db.AppDatabase
import goals.GoalRepository
import goals.TerminalGoalRepository
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Being an object, the module value is built once, when the object is first accessed, and every
 * reference sees the same Module.
 */
internal object DataModule {

    /**
     * Declaration order inside this block does not affect resolution. Koin runs each get() only
     * when the enclosing single is first created, so a definition may depend on one declared
     * further down. A type with no definition fails only at the moment that get() runs, not when
     * the module is declared.
     */
    val module: Module = module {
        // get() resolves a Context for the builder; as a single, one database instance backs every
        // DAO taken from it.
        single { createDatabase(get()) }

        // Resolves the AppDatabase defined just above, so the PaymentCache comes from that one
        // shared database rather than opening its own.
        single { createOperationDao(get()) }

        // Bound only under GoalRepository, so a request for TerminalGoalRepository by its own
        // class would not find this instance.
        single<GoalRepository> { TerminalGoalRepository(terminalV2Api = get()) }


        // The data sources that the repositories of app.wallet3.AppModule and the features read,
        // each bound under the interface its callers name.
        single { app.crypto2.AesCipher() }
        single { app.crypto2.RemotePrivateDataSource(mobApi = get(), sharedPreferences = get(), gson = get(), languageProvider = get()) }
        single<advertising.AdvertisingIdProvider> { advertising.AdvertisingIdProviderImpl(context = get()) }
        single<alerts.AlertVisibility> { alerts.AlertVisibilityStore(rxSharedPreferences = get()) }
        single<app.accountselector2.CardLayoutRepository> { app.accountselector2.AccountSelectorRepository(preferences = get(), gson = get()) }
        single<app.ads.state.StateRepository> { app.ads.state.DefaultStateRepository() }
        single<app.autolock2.AutoLockRepository> { app.autolock2.AutoLockRepositoryImpl(sharedPreferences = get(), gson = get()) }
        single<app.balance.BalanceConcealmentStore> { app.balance.BalanceConcealmentStoreImpl(rxSharedPreferences = get()) }
        single<app.auth.remote.AuthApi> { app.auth.remote.AuthRepository(restV1Api = get(), terminalV1Api = get(), terminalV2Api = get(), gson = get(), sharedPreferences = get()) }
        single<app.card.WalletCardsGateway> { app.card.CardService(api = get(), gson = get()) }
        single<app.confirmation.remote.ConfirmationRepository> { app.confirmation.remote.RestConfirmationRepository(terminalV2Api = get(), gson = get()) }
        single<app.contacts.ContactPhoneSource> { app.contacts.ContactPhoneResolver(context = get()) }
        single<app.crypto.KeyPairSource> { app.crypto.KeyPairSourceImpl() }
        single<app.crypto2.PrivateDataSource> { app.crypto2.PrivateDataRepository(remoteSource = get(), sharedPreferences = get(), cryptoUtils = get(), stringProvider = get(), schedulersProvider = get()) }
        single<app.currency2.LimitsProvider> { app.currency2.DefaultLimitsProvider() }
        single<app.delivery.AddressFormatter> { app.delivery.StringAddressFormatter(stringProvider = get()) }
        single<app.flags.BooleanSource> { app.flags.DefaultFlagSource() }
        single<app.kyc.refresh.DalveRenStore> { app.kyc.refresh.DalveRenPrefsStore(sharedPreferences = get()) }
        single<app.history.AccountMetaDataStore> { app.history.AccountMetaDataPrefsStore(preferences = get(), gson = get()) }
        single<app.history.CurrenciesUseCase> { app.history.WalletCurrenciesLoader(terminalV2Api = get()) }
        single<app.history.CurrencyLimitsSource> { app.history.WalletAccountOpener(gson = get(), terminalV1Api = get()) }
        single<app.wallet.WalletApi> { app.wallet.WalletRepository(terminalV2Api = get(), bffApi = get()) }
        single<app.history.HistoryRepository> { app.history.HistoryRepositoryImpl(terminalV1Api = get(), dataSeparatorFactory = get(), schedulersProvider = get(), paymentItemFactory = get()) }
        single<app.links.LinksRepository> { app.links.SharedPrefsLinksRepository(prefs = get()) }
        // Two dependencies are looked up by name, the client registered as PlainHttpClient and the
        // API registered as link_shortener. An unqualified get() for those types would not reach
        // these qualified definitions.
        single<app.links2.LinkShortener> { app.links2.RemoteLinkShortener(context = get(), plainHttpClient = get(org.koin.core.qualifier.named("PlainHttpClient")), linkShortenerApi = get(org.koin.core.qualifier.named("link_shortener"))) }
        single<app.notifications.NotificationBus> { app.notifications.DefaultNotificationBus() }
        single<app.notifications.NotificationSource> { app.notifications.NotificationSourceImpl(api = get()) }
        single<app.payment.auth.GoogleIdTokenProvider> { app.payment.auth.CredentialManagerProvider(errorHandler = get()) }
        // The type argument and the constructed class are the same, so this is a plain binding
        // under the concrete class.
        single<app.payment.auth.GooglePayRepository> { app.payment.auth.GooglePayRepository(context = get(), gson = get(), terminalV2Api = get(), schedulersProvider = get()) }
        single<app.paymentlink.resolve.ResponseStream> { app.paymentlink.resolve.ResponseStreamImpl() }
        single<app.operations.OperationDetailsProvider> { app.operations.OperationDetailsMapper(appLanguageProvider = get(), stringProvider = get()) }
        single<app.payment4.PaymentService> { app.payment4.PaymentServiceImpl(terminalV2Api = get()) }
        single<app.payment6.WalletPaymentService> { app.payment6.PaymentMethodRepositoryImpl(context = get(), restV1Api = get(), terminalV1Api = get(), terminalV2Api = get(), languageProvider = get(), stringProvider = get()) }
        single<app.payments.PaymentPageStore> { app.payments.PaymentPageRepository(itemSource = get(), paymentDao = get()) }
        single<app.payments.PaymentStore> { app.payments.PaymentDaoSource(paymentDao = get()) }
        single<app.payments.PaymentPageSource> { app.payments.TerminalListSource(terminalV2Api = get()) }
        // The unqualified PaymentFetcher: a plain get() for that type returns this one, not the
        // TransferSource variant below.
        single<app.payments.PaymentFetcher> { app.payments.RemotePaymentFetcher(terminalV2Api = get()) }
        // A second PaymentFetcher under the TransferSource name; only callers passing
        // named("TransferSource") receive TerminalRemoteSource, so both implementations coexist
        // without one replacing the other.
        single<app.payments.PaymentFetcher>(org.koin.core.qualifier.named("TransferSource")) { app.payments.TerminalRemoteSource(terminalV2Api = get()) }
        single<app.payments.TerminalPaymentSource> { app.payments.CachingTerminalListSource(remoteSource = get(), persistableSource = get()) }
        single<app.payments4.BooleanStateStore> { app.payments4.BooleanStateStoreImpl() }
        single<app.payments4.RefreshController> { app.payments4.RefreshControllerImpl() }
        single<app.products.GetProductsUseCase> { app.products.TerminalProductsUseCase(terminalV1Api = get(), terminalV2Api = get(), appLanguageProvider = get()) }
        // The token repository is created inside the map rather than as its own definition, so it
        // is reachable only through this map. The map has one entry, keyed by FIREBASE, and a
        // lookup for any other MessagingSystem returns null. Koin keys the binding on the raw Map
        // class, because the type arguments are erased.
        single<Map<messaging.MessagingSystem, app.promo.storage.PushTokenRepository>> { mapOf(messaging.MessagingSystem.FIREBASE to app.promo.storage.FirebaseTokenRepository(sharedPreferences = get(), terminalV2Api = get(), context = get())) }
        single<app.promo3.PromoInbox> { app.promo3.PromoInboxImpl(cleverTap = get()) }
        single<app.rating.RatingRepository> { app.rating.RxRatingRepository(preferences = get()) }
        // Takes the PlainHttpClient definition by name; being a single, it is the same client the
        // link shortener and the location repository receive.
        single<app.receipt.FileDownloader> { app.receipt.HttpFileDownloader(context = get(), httpClient = get(org.koin.core.qualifier.named("PlainHttpClient"))) }
        single<app.receipt.ReceiptSaver> { app.receipt.AndroidReceiptSaver(terminalApi = get(), context = get(), appLanguageProvider = get()) }
        single<app.review2.InAppReviewManager> { app.review2.InAppReviewManagerImpl(context = get(), preferences = get()) }
        single<app.sms.SmsCodeReceiver> { app.sms.SmsCodeReceiverImpl(context = get()) }
        single<app.statement2.StatementSource> { app.statement2.DateRangeStatementSource(context = get()) }
        single<app.terminal.SingleListUseCase> { app.terminal.TerminalListUseCase(terminalV1Api = get(), gson = get()) }
        single<app.terminal.providers.ProviderRepository> { app.terminal.providers.ProviderRepositoryImpl(context = get(), terminalV2Api = get(), privateDataSource = get(), languageProvider = get()) }
        single<app.transfer4.Refreshable> { app.transfer4.RefreshRelay() }
        single<app.wallet.intent.IntentResolver> { app.wallet.intent.DefaultIntentResolver() }
        single<app.wallet.operations.PaymentItemDecorator> { app.wallet.operations.DateSeparatorDecorator(stringProvider = get(), appLanguageProvider = get()) }
        single<app.wallet.operations.PaymentItemFactory> { app.wallet.operations.DefaultPaymentMapper(languageProvider = get(), stringProvider = get(), context = get()) }
        // Bound under its concrete class with no interface, so it is found only by an explicit
        // request for DelegatingPaymentItemFactory, as the currency transactions repository below
        // makes.
        single { goals.DelegatingPaymentItemFactory(paymentItemFactory = get()) }
        // Koin tells bindings apart by fully qualified class, so the WalletRepository interfaces
        // from app.wallet.remote, app.wallet6 and app.wallet5 each get their own separate
        // singleton.
        single<app.wallet.remote.WalletRepository> { app.wallet.remote.RestWalletRepository(restV1Api = get()) }
        single<app.wallet4.WalletLanguageService> { app.wallet4.WalletLanguageServiceImpl(restApi = get()) }
        single<app.welcome2.WelcomeScreenStorage> { app.welcome2.SharedPreferencesWelcomeScreenStorage(preferences = get()) }
        single<app.worlddata.FlagProvider> { app.worlddata.WorldDataFlagProvider(worldDataProvider = get()) }
        single<biometry2.BiometryKeyStore> { biometry2.KeystoreBiometryKeyStore(context = get(), sharedPreferences = get()) }
        single<com.zallavo.data.sources.exchange.ExchangeRepository> { com.zallavo.data.sources.exchange.ExchangeRepositoryImpl(terminalV1Api = get(), gson = get(), preferences = get()) }
        single<com.zallavo.data.sources.signup.SignUpState> { com.zallavo.data.sources.signup.SignUpStateSourceImpl(restoreSource = get()) }
        single<app.wallet6.WalletRepository> { app.wallet6.WalletRepositoryImpl(terminalV2Api = get()) }
        single<data.cards.CardRepository> { data.cards.CardActionsRepository(terminalV1Api = get()) }
        single<data.cards.CardDetailsMapper> { data.cards.CardDetailsMapperImpl() }
        single<data.topup.TopUpFormCache> { data.topup.TopUpFormCacheImpl() }
        single<data.topup.TopUpSource> { data.topup.TopUpSourceImpl(mobApi = get()) }
        single<app.topup.providers.PaymentProviderRepository> { app.provider3.ProviderRepository(source = get(), schedulersProvider = get()) }
        single<app.terminal.fees.PageLoaderBase> { app.terminal.fees.TerminalPageLoader(terminalV2Api = get()) }
        single<dorsania.GetProfileUseCase> { dorsania.RestGetProfileUseCase(restV1Api = get()) }
        single<dorsania.ProfileItemsSource> { dorsania.ProfileItemsLoader() }
        single<dorsania.SettingsItemsSource> { dorsania.SettingsItemsFactory(phoneFormatSource = get()) }
        single<goals.GoalItemsBuilder> { goals.GoalItemsBuilderImpl() }
        // paymentItemFactory is requested explicitly as DelegatingPaymentItemFactory, so this
        // repository receives the wrapper defined above. The other repositories with a
        // paymentItemFactory argument resolve it from that parameter's own declared type.
        single<goals.CurrencyTransactionsRepository> { goals.CurrencyTransactionsRepositoryImpl(operationsSource = get(), paymentItemFactory = get<goals.DelegatingPaymentItemFactory>(), dataSeparatorFactory = get(), errorHandler = get(), schedulersProvider = get()) }
        single<app.history.DalviRelSource> { app.history.WalletHistorySource(terminalV2Api = get(), operationsSource = get(), paymentItemFactory = get(), dataSeparatorFactory = get(), errorHandler = get(), schedulersProvider = get()) }
        single<goals.GoalsCurrenciesUseCase> { goals.GoalsCurrenciesLoader(gson = get(), terminalV1Api = get()) }
        single<location.LocationRepository> { location.LocationRepositoryImpl(context = get(), appLanguageProvider = get(), okHttpClient = get(org.koin.core.qualifier.named("PlainHttpClient")), gson = get()) }
        single<map.MapStyleProvider> { map.GoogleMapStyleProvider(context = get()) }
        single<marketing.ConsentSubmitter> { marketing.MarketingConsentSubmitter(marketingV1Api = get(), adjustAnalytics = get(), firebaseSource = get(), schedulersProvider = get(), firebaseAnalytics = get()) }
        single<payments.transfers.TransfersSource> { payments.transfers.TransfersRepository(operationsSource = get(), errorHandler = get(), paymentItemFactory = get(), dataSeparatorFactory = get(), schedulersProvider = get(), privateDataSource = get()) }
        single<payments3.PaymentStateSource> { payments3.RemotePaymentStateSource(terminalV2Api = get()) }
        single<phone.PhoneValidator> { phone.PhoneNumberValidator() }
        single<phone2.PhoneFormatter> { phone2.PhoneFormatterImpl(context = get()) }
        single<scene.SceneSource> { scene.ProductSceneSource(context = get()) }
        single<shortcuts.ShortcutUpdater> { shortcuts.ShortcutManagerUpdater(context = get(), externalActionUtils = get()) }
        single<supportengine.SupportEngine> { supportengine.SupportEngineImpl() }
        single<zendesk.ZendeskSource> { app.zendesk.ZendeskRepository(paymentsApi = get()) }
        single<statesource.WalletStateSource> { statesource.WalletStateSourceImpl(privateDataSource = get(), walletSource = get()) }
        single<app.operations.PaymentDetailsRepository> { app.operations.PaymentDetailsRepositoryImpl(terminalV2Api = get(), stringProvider = get()) }
        single<terminal.operations.TerminalOperationsRepository> { terminal.operations.TerminalOperationsRepositoryImpl(terminalV2Api = get()) }
        single<wallet.payment.PaymentLookup> { wallet.payment.TerminalPaymentLookup(terminalV2Api = get()) }
        single<wallet.resolver.WalletDataResolver> { wallet.resolver.WalletDataResolverImpl(context = get(), terminalV2Api = get(), terminalV1Api = get()) }
        single<wallet.usecase.GetVerificationStatusUseCase> { wallet.usecase.GetVerificationStatusUseCaseImpl(terminalV2Api = get()) }
        single<wallet.usecase.WalletBalancesUseCase> { wallet.usecase.WalletBalancesUseCaseImpl(terminalV2Api = get()) }
        single<wallet2.WalletGateway> { wallet2.TerminalWalletGateway(terminalV2Api = get()) }
        single<app.wallet5.WalletRepository> { app.wallet5.WalletRepositoryImpl(gson = get(), restV1Api = get(), terminalV1Api = get(), terminalV2Api = get(), sharedPreferences = get()) }
        single<data.cards.CardsCache> { data.cards.CardRepositoryImpl(terminalV1Api = get()) }
        single<data.cards.CardCommandBase> { data.cards.CardTokenRepository(terminalV2Api = get()) }
        // domain.CardsRepository and data.cards.CardRepository are different types, so this
        // binding and the one for data.cards.CardRepository do not override each other.
        single<domain.CardsRepository> { belnelio.data.CardRepository(schedulers = get(), privateDataSource = get(), externalCardsSource = get(), keySource = get(), errorHandler = get()) }
        // DefaultToggleSource is referenced without a constructor call, so the binding hands out
        // that existing value instead of creating one.
        single<app.toggles.ToggleSource> { app.toggles.DefaultToggleSource }
        single<app.remoteconfig2.RemoteConfigRepository> { app.remoteconfig2.FirebaseRemoteConfigRepository(defaultSource = get()) }
        // One SelectionHolder for the whole app, bound under its own class; any state it keeps is
        // shared by every consumer that asks for it.
        single { app.transfer4.SelectionHolder() }
        // Arguments are positional, and each get() is resolved from the type of the parameter in
        // that position. Two parameters of the same type would therefore receive the same
        // singleton.
        single<app.transfer.storage.CalculationRepository> { app.transfer.storage.SharedPrefsCalculationRepository(get(), get(), get(), get()) }
        single<app.bff.ConfigSource> { app.bff.BffConfigSource(get(), get()) }
        single<app.transfer4.TransferFeeCalculator> { app.transfer4.TransferFeeCalculatorImpl(terminalV2Api = get(), bffApi = get(), stringProvider = get(), gson = get(), appLanguageProvider = get()) }
        // Koin registers this under the Environment2 class alone; the AppSession type argument is
        // erased and plays no part in lookup.
        single { environment.Environment2<app.filter.AppSession>() }
        single<app.terminals.BaseTerminalsUseCase> { app.terminals.GetTerminalsUseCase(get()) }
        single { app.calculation.PreCalcDataDependencies(get(), get(), get(), get(), get(), get(), get(), get()) }
        // The three workers are constructed inline, each with one resolved dependency, so they
        // exist only inside this repository and cannot be requested from Koin separately. The
        // binding type is app.transfer2.TransferRepository, which is distinct from
        // repository.TransferRepository further down.
        single<app.transfer2.TransferRepository> { app.calculation.AvailableDataRepositoryImpl(get(), app.calculation.InitDataWorker(get()), app.calculation.CalculatorWorker(get()), app.calculation.DeepLinkWorker(get())) }
        single<display.prefs.DisplayResolutionStore> { display.prefs.SharedPrefsResolutionStore(preferences = get()) }
        single<app.transfer4.ExternalAccountSource> { app.transfer4.AdIdSource(context = get()) }
        single<repository.TransferRepository> { profile.name.ProfileNameRepository(get(), get(), get(), get()) }
        single<app.repository.TransferMethodsRepository> { app.banks.SepaBankRepository(get(), get(), get()) }
        // PreCalcWorkers is assembled here from five handlers, each built inline with three
        // resolved dependencies. It is passed as the sixth of eight constructor arguments, the
        // other seven coming from get(). None of the handlers is a definition of its own, so a new
        // handler has to be added to this call.
        single<app.payment.PaymentApi> { app.payment10.PaymentGateway(get(), get(), get(), get(), get(), app.payment.PreCalcWorkers(app.payment10.PaymentRequestRouter(get(), get(), get()), app.payment10.GpayPaymentHandler(get(), get(), get()), app.payment10.SepaPaymentRouter(get(), get(), get()), app.payment10.SofortPaymentRouter(get(), get(), get()), app.payment10.BlikPaymentHandler(get(), get(), get())), get(), get()) }
        single<app.paymentlink.resolve.LinkResolver> { app.paymentlink.resolve.LinkResolverImpl(mobApi = get()) }
        single<app.logging4.LogSender> { app.logging4.RemoteLogSender(remote = get()) }
        single<app.promo.storage.PromoCodeStorage> { app.promo.storage.SharedPrefsPromoCodeStorage(sharedPreferences = get()) }
        // setOf(get()) resolves the PromoCodeStorage single above, so the set holds exactly that
        // one shared instance. Like the map above, this is keyed on the raw Set class.
        single<Set<app.promo.storage.PromoCodeStorage>> { setOf(get()) }
        single<analytics2.InstanceIdSource> { analytics2.AnalyticsInstanceIdSource() }
        single<app.applicant.data.ApplicantRepository> { app.applicant.data.DefaultApplicantRepository(remote = get()) }
        single<app.file.FileStore> { app.file.FileStorage(context = get()) }
        single<app.keys.KeyRepository> { app.precalc3.PreCalcRelay() }
        single<app.promo.KeyStore2> { app.promo.PromoCodeStateHolder(schedulersProvider = get(), promoCodeStorage = get()) }
        // In the token repositories from here down, each get() for a given dependency type returns
        // that type's single instance, so they all share the same objects for each dependency type
        // they request.
        single<app.repositories.BankRegistry> { belnelio.data.IbanRepository(schedulers = get(), privateDataSource = get(), talnoVioSource = get(), errorHandler = get()) }
        single<app.repositories.GcashRepository> { belnelio.data.GcashTokenRepository(schedulersProvider = get(), privateDataSource = get(), talnoVioSource = get()) }
        single<app.repositories.MobileMoneyRepository> { belnelio.data.MobileMoneyTokenRepository(schedulersProvider = get(), privateDataSource = get(), talnoVioSource = get()) }
        single<app.repositories.PayMayaTokenSource> { belnelio.data.PayMayaTokenRepository(schedulers = get(), privateDataSource = get(), talnoVioSource = get()) }
        single<app.repositories.PixRepository> { belnelio.data.PixTokenRepository(schedulersProvider = get(), privateDataSource = get(), talnoVioSource = get(), errorHandler = get()) }
        single<app.repositories.WbankTokenSource> { belnelio.data.WbankTokenRepository(schedulers = get(), privateDataSource = get(), talnoVioSource = get(), errorHandler = get()) }
        single<app.repository.PixAccountRepository> { app.relay.TypeRelay() }
        single<app.repository.WbankAccountRepository> { app.relay.LanguageRelay() }
        single<app.transfer4.TransferRemoteApi> { app.transfer4.WalletTokenRepository(terminalV2Api = get(), gson = get()) }
        single<currency.rates.CurrencyRateSource> { pickaddress.data.PlacePredictionRepository(schedulersProvider = get(), strapiSource = get(), localProvider = get()) }
        single<paymentresult.PaymentResultSource> { app.payments.data.RemotePaymentResultSource(bffApi = get()) }
        single<datasource.MyAccountsSource> { belnelio.data.RemoteMyAccountsSource(bffApi = get()) }
        single<accounts.AccountsProvider> { belnelio.data.AccountsRepository(myAccountsSource = get(), schedulersProvider = get()) }
        single<app.transfer4.TransferFeeListUseCase> { app.transfer4.TerminalLimitsUseCase(terminalV2Api = get(), flagsSource = get(), currenciesSource = get()) }
        // Bound only under the WbankRepository class, so it is separate from the WbankTokenSource
        // binding above and is found only by that concrete type.
        single { app.banks.WbankRepository(schedulersProvider = get(), privateDataSource = get(), talnoVioSource = get(), errorHandler = get()) }
        single<identity.IdentityStorage> { identity.SharedPreferencesIdentityStorage(preferences = get()) }
        single<talnovio.TransferMethodRepository> { transfer4.TalnoVioRepository(schedulersProvider = get(), privateDataSource = get(), talnoVioSource = get(), transferCountriesSource = get()) }
        single<transfer3.AmountPrecalcRepository> { transfer3.AmountPrecalcRepositoryImpl(mobApi = get()) }
        single<appupdate.UpdateInfoSource> { appupdate.UpdateInfoRepository(preferences = get()) }
        single<app.di2.SessionEvents> { app.di2.SessionEventsImpl() }
        // Takes the same kinds of dependencies as the transfers and goals repositories; each get()
        // of one type returns the one shared singleton of that type.
        single<app.payments4.PagingDataProvider> { app.payments4.PaymentsRepository(operationsSource = get(), errorHandler = get(), paymentItemFactory = get(), dataSeparatorFactory = get(), schedulersProvider = get()) }
        single<repository.RecordRepository> { repository.PaymentRecordRepository(terminalV2Api = get()) }
    }

    /**
     * Registered as a single, so every consumer shares one Room instance backed by the database
     * file named "zallavo".
     */
    private fun createDatabase(context: Context): AppDatabase {
        // build() only configures the database; Room opens the file on first access, not here.
        return Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            "zallavo"
        )
            .build()
    }

    /**
     * Returns the payment DAO of the database it is given; since the calling definition is a
     * single, the same PaymentCache object is reused afterwards.
     */
    private fun createOperationDao(database: AppDatabase): PaymentCache {
        return database.getPaymentDao()
    }
}
