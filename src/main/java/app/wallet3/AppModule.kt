/*
 * Registers this package's repositories and interactors in one Koin module, each through single
 * under the type written in angle brackets. Every lookup of that type in a Koin context therefore
 * returns one shared instance, created when first requested. Each constructor argument is filled
 * by get(), which Koin resolves from the parameter's declared type. A type with no loaded
 * definition makes the first lookup of the dependent single fail, not the loading of the module.
 * Unqualified implementation names resolve to classes of this package, and every definition with
 * more than one argument takes schedulersProvider.
 */
package app.wallet3

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The repositories of this package, each bound as one single under the interface it implements;
 * every constructor argument comes from the graph.
 */
object AppModule {

    /**
     * Building the module only records the definition lambdas. No repository below is constructed
     * until something requests its registered type.
     */
    val module: Module = module {
        // Only profile.ProfileRepository is registered for this instance, so a lookup by
        // AccountLogoutRepository itself finds no definition in this module.
        single<profile.ProfileRepository> {
            // Takes thirty-two dependencies, the most of any definition here. The first request
            // resolves all of them, which also creates any of those singles not built yet.
            AccountLogoutRepository(
                walletSource = get(),
                profileSource = get(),
                languageProvider = get(),
                privateDataSource = get(),
                accountsAlertsSource = get(),
                biometrySource = get(),
                selectedAccountMetaDataSource = get(),
                changeLanguageSource = get(),
                autolockPeriodSource = get(),
                supportEngineSource = get(),
                shortcutsSource = get(),
                appLanguageProvider = get(),
                balanceConcealmentSource = get(),
                cardsSource = get(),
                productsSource = get(),
                darkModeProvider = get(),
                ratingSource = get(),
                accountSelectorSource = get(),
                loginSource = get(),
                exchangeSource = get(),
                welcomeSource = get(),
                schedulersProvider = get(),
                accountsHistoryEmptinessDataSource = get(),
                goalsCurrenciesSource = get(),
                goalsSource = get(),
                countriesSource = get(),
                availableAccountsSource = get(),
                externalCardsSource = get(),
                sources = get(),
                context = get(),
                amplitude = get(),
                inboxSource = get()
            )
        }
        // Ten arguments, each resolved by declared type. The named arguments match constructor
        // parameter names, so their order here does not matter.
        single<app.accounts.AccountsInteractor> {
            AccountsOverviewInteractor(
                privateDataSource = get(),
                cardsSource = get(),
                walletSource = get(),
                productsSource = get(),
                balanceConcealmentSource = get(),
                accountSelectorSource = get(),
                selectedAccountMetaDataSource = get(),
                externalCardsSource = get(),
                accountsAnalyticsProvider = get(),
                schedulersProvider = get()
            )
        }
        // Five dependencies, including gson. A definition for that parameter's type must be
        // loaded, or creating this single fails on its first request.
        single<auth.AuthService> {
            AuthTokenRepository(
                smsCodeSource = get(),
                gson = get(),
                schedulersProvider = get(),
                walletSource = get(),
                loginSource = get()
            )
        }
        // Needs only privateDataSource and schedulersProvider. Other code must request it as
        // app.credentials.PairProvider.
        single<app.credentials.PairProvider> {
            AuthTokensLoader(
                privateDataSource = get(),
                schedulersProvider = get()
            )
        }
        // The registered type is written with its package although it lies in this file's own
        // package app.wallet3, so the qualification resolves to the same type.
        single<app.wallet3.AutolockPeriodSelectionRepository> {
            AutolockPeriodRepository(
                autolockPeriodSource = get(),
                privateDataSource = get(),
                profileSource = get(),
                schedulersProvider = get()
            )
        }
        // Six dependencies. A second request for my.CardDeliveryInfoSource returns the instance
        // built on the first, not a new one.
        single<my.CardDeliveryInfoSource> {
            CardDeliveryAddressInteractor(
                privateDataSource = get(),
                profileSource = get(),
                countriesSource = get(),
                formattedAddressSource = get(),
                stringProvider = get(),
                schedulersProvider = get()
            )
        }
        // Three arguments: private data, one domain source and schedulers, the same shape as
        // ProductDetailsLoader and ProductListRepository below.
        single<carddetails.CardsUseCase> {
            CardDetailsLoader(
                privateDataSource = get(),
                cardsSource = get(),
                schedulersProvider = get()
            )
        }
        // The seven named arguments match WalletPaymentsRepository's one for one, yet the two are
        // separate singles keyed by different registered types.
        single<paymentapi.PaymentApi> {
            CardPaymentRepository(
                privateDataSource = get(),
                paymentsV2Source = get(),
                walletSource = get(),
                suggestedValuesSource = get(),
                externalCardsSource = get(),
                schedulersProvider = get(),
                dynamicLinkSource = get()
            )
        }
        // Registered under app.payment.card.CardPaymentApi, a different key from
        // paymentapi.PaymentApi above, so each type yields its own instance.
        single<app.payment.card.CardPaymentApi> {
            CardPaymentsRepository(
                cardPaymentsSource = get(),
                smsCodeSource = get(),
                suggestedValuesSource = get(),
                schedulersProvider = get(),
                privateDataSource = get()
            )
        }
        // Registered as app.cards.CardsRepository. The unqualified CardsRepository built further
        // down is this package's class, bound under cards2.CardRepository instead.
        single<app.cards.CardsRepository> {
            CardRepositoryImpl(
                privateDataSource = get(),
                cardDetailsSource = get(),
                cardsSource = get(),
                cardSecureSource = get(),
                balanceConcealmentSource = get(),
                schedulersProvider = get(),
                profileSource = get(),
                countriesSource = get(),
                formattedAddressSource = get(),
                stringProvider = get(),
                walletSource = get()
            )
        }
        // Six dependencies, among them cardAccountsSource and statementDataSource. The instance is
        // shared by every requester of repository.StatementRepository.
        single<repository.StatementRepository> {
            CardStatementRepository(
                cardAccountsSource = get(),
                cardsSource = get(),
                privateDataSource = get(),
                appLanguageProvider = get(),
                statementDataSource = get(),
                schedulersProvider = get()
            )
        }
        // The constructor parameter is named source, but get() resolves by its declared type, so
        // the name plays no part in the lookup.
        single<oz.Repository> {
            CardStatusUpdater(
                source = get(),
                schedulersProvider = get()
            )
        }
        // Unqualified, so this is app.wallet3's CardsRepository, not the app.cards.CardsRepository
        // type registered above.
        single<cards2.CardRepository> {
            CardsRepository(
                privateDataSource = get(),
                cardsSource = get(),
                cardPaymentsSource = get(),
                walletSource = get(),
                schedulersProvider = get()
            )
        }
        // Five dependencies, one of them nearbySource, which SettingsRepository below also takes
        // through its own get().
        single<checkout.CheckoutUseCase> {
            CheckoutRepository(
                nearbySource = get(),
                privateDataSource = get(),
                profileSource = get(),
                walletSource = get(),
                schedulersProvider = get()
            )
        }
        // Two dependencies; the instance is created on the first request for
        // contactresolving.ContactsRepository.
        single<contactresolving.ContactsRepository> {
            ContactUriResolver(
                contactResolvingSource = get(),
                schedulersProvider = get()
            )
        }
        // Registered as countrylist.CountriesRepository. Many definitions here take
        // countriesSource directly instead of requesting this type.
        single<countrylist.CountriesRepository> {
            CountriesProvider(
                countriesSource = get(),
                schedulersProvider = get()
            )
        }
        // This unqualified DashboardRepository is the package's own class, bound as
        // master.MasterRepository. dashboard.data.DashboardRepository further down is a different
        // type served by WithdrawalStateProvider.
        single<master.MasterRepository> {
            DashboardRepository(
                refreshDataSource = get(),
                accountsHistoryEmptinessDataSource = get(),
                paymentsHistorySource = get(),
                schedulersProvider = get(),
                privateDataSource = get(),
                walletSource = get(),
                balanceConcealmentSource = get()
            )
        }
        // The interface and the implementation share the simple name ExchangeRepository. The
        // unqualified one here is app.wallet3's class, while the registered one lives in package
        // exchange.
        single<exchange.ExchangeRepository> {
            ExchangeRepository(
                exchangeSource = get(),
                privateDataSource = get(),
                walletSource = get(),
                schedulersProvider = get(),
                refreshDataSource = get()
            )
        }
        // Three dependencies, including sharedPreferences. Like every get() here, it fails on
        // first use if no definition matches that parameter's declared type.
        single<forbiddenbank.ForbiddenBankNoticeRepository> {
            ForbiddenBankNoticeStore(
                schedulersProvider = get(),
                sharedPreferences = get(),
                appLanguageProvider = get()
            )
        }
        // Six dependencies, including goalsSource and dynamicLinkSource; it is registered under
        // tordania.TordaNiaRepository.
        single<tordania.TordaNiaRepository> {
            GoalTransferRepository(
                paymentsSource = get(),
                goalsSource = get(),
                privateDataSource = get(),
                walletSource = get(),
                schedulersProvider = get(),
                dynamicLinkSource = get()
            )
        }
        // Six dependencies spanning goals, goal items, history and goal currencies; requested as
        // goal.interactor.CurrencyCatalog.
        single<goal.interactor.CurrencyCatalog> {
            GoalsRepository(
                goalsSource = get(),
                goalsItemsSource = get(),
                historySource = get(),
                goalsCurrenciesSource = get(),
                privateDataSource = get(),
                schedulersProvider = get()
            )
        }
        // Three dependencies; it is registered only under kyc.IdentificationRepository.
        single<kyc.IdentificationRepository> {
            IdentificationService(
                identificationSource = get(),
                schedulersProvider = get(),
                privateDataSource = get()
            )
        }
        // Five dependencies and no privateDataSource. It takes permission, place, country and
        // map-style sources.
        single<address.PlacesRepository> {
            LocationRepository(
                permissionsSource = get(),
                placesSource = get(),
                countriesSource = get(),
                schedulersProvider = get(),
                mapStyleSource = get()
            )
        }
        // Four dependencies; each request for mail.MailRepository returns this one instance.
        single<mail.MailRepository> {
            MailVerificationRepository(
                walletSource = get(),
                privateDataSource = get(),
                mailSource = get(),
                schedulersProvider = get()
            )
        }
        // The sixth argument names its type explicitly, so Koin looks up
        // goals.DelegatingPaymentItemFactory rather than inferring it from the parameter. The
        // other seven arguments are inferred.
        single<operationdetails.OperationDetailsRepository> {
            OperationDetailsRepositoryImpl(
                defaultOperationDetailsSource = get(),
                cardOperationDetailsSource = get(),
                placesSource = get(),
                paymentNotesSource = get(),
                paymentItemFactory = get(),
                goalsPaymentItemFactory = get<goals.DelegatingPaymentItemFactory>(),
                schedulersProvider = get(),
                privateDataSource = get()
            )
        }
        // Reuses two sources of the definition above, defaultOperationDetailsSource and
        // paymentNotesSource, each resolved through its own get().
        single<messaging.operations.MessageOperations> {
            OperationNotesInteractor(
                defaultOperationDetailsSource = get(),
                paymentNotesSource = get(),
                schedulersProvider = get(),
                privateDataSource = get()
            )
        }
        // Nine dependencies, including stringProvider and appErrorHandler, resolved from the graph
        // like the data sources.
        single<app.p2p.withdrawal.IxviLixRepository> {
            P2pTransferInteractor(
                privateDataSource = get(),
                walletSource = get(),
                suggestedValuesSource = get(),
                targetWalletDataResolverSource = get(),
                paymentsV2Source = get(),
                stringProvider = get(),
                appErrorHandler = get(),
                schedulersProvider = get(),
                dynamicLinkSource = get()
            )
        }
        // Eight dependencies, including featureStateProvider and recentRecipientsSource.
        single<transfers.PaymentOptions> {
            PaymentOptionsRepository(
                paymentProvidersSource = get(),
                recentRecipientsSource = get(),
                privateDataSource = get(),
                cardsSource = get(),
                walletSource = get(),
                cardPaymentsSource = get(),
                featureStateProvider = get(),
                schedulersProvider = get()
            )
        }
        // The only implementation written with its package, recipients.RemoteRecentRecipients, and
        // its one argument is named api.
        single<recipients.RecentRecipientsRepository> {
            recipients.RemoteRecentRecipients(api = get())
        }
        // Registered under app.cards.CardStorage with eight dependencies, the last being
        // refreshDataSource.
        single<app.cards.CardStorage> {
            PaymentRepository(
                paymentStateSource = get(),
                privateDataSource = get(),
                walletSource = get(),
                cardsSource = get(),
                selectedAccountMetaDataSource = get(),
                paymentSource = get(),
                schedulersProvider = get(),
                refreshDataSource = get()
            )
        }
        // Seven dependencies, including linkShortenerSource. UniversalSendLinkResolver below takes
        // a parameter named linkShortener instead.
        single<paymentlink.PaymentLinkRepository> {
            PaymentRequestInteractor(
                privateDataSource = get(),
                walletSource = get(),
                selectedAccountMetaDataSource = get(),
                suggestedValuesSource = get(),
                externalActionUtils = get(),
                schedulersProvider = get(),
                linkShortenerSource = get()
            )
        }
        // Eight dependencies, including paymentResultSource and appLanguageDataProvider.
        single<app.lorlavex.api.LorlaVexApi> {
            PaymentsRepository(
                goalsSource = get(),
                paymentsSource = get(),
                schedulersProvider = get(),
                refreshDataSource = get(),
                privateDataSource = get(),
                walletSource = get(),
                paymentResultSource = get(),
                appLanguageDataProvider = get()
            )
        }
        // Three dependencies. It shares downloaderSource with ReceiptDownloadRepository, but each
        // is its own single under a different app.receipt2 type.
        single<app.receipt2.LinkLoader> {
            PdfPageLoader(
                downloaderSource = get(),
                pdfConverterSource = get(),
                schedulersProvider = get()
            )
        }
        // Four dependencies, including phoneNumberFormatterSource, which PhoneSignInRepository and
        // PasswordResetInteractor also take.
        single<phone.PhoneNumberStore> {
            PhoneNumberRepository(
                privateDataSource = get(),
                walletSource = get(),
                phoneNumberFormatterSource = get(),
                schedulersProvider = get()
            )
        }
        // Ten dependencies, including phoneCheckSource and flagSource; registered as
        // app.auth2.AuthApi.
        single<app.auth2.AuthApi> {
            PhoneSignInRepository(
                loginSource = get(),
                smsCodeSource = get(),
                walletSource = get(),
                changeLanguageSource = get(),
                appLanguageProvider = get(),
                phoneNumberFormatterSource = get(),
                schedulersProvider = get(),
                phoneCheckSource = get(),
                countriesSource = get(),
                flagSource = get()
            )
        }
        // Takes the same three named arguments as ProductListRepository below, yet it is a
        // separate single under product.repo.ProductRepository.
        single<product.repo.ProductRepository> {
            ProductDetailsLoader(
                privateDataSource = get(),
                productsSource = get(),
                schedulersProvider = get()
            )
        }
        // Same three named arguments as ProductDetailsLoader above, keyed by
        // evrovik.EvroVikRepository.
        single<evrovik.EvroVikRepository> {
            ProductListRepository(
                privateDataSource = get(),
                productsSource = get(),
                schedulersProvider = get()
            )
        }
        // Nine dependencies, including qrSource, updateInfoSource and verificationStatusSource.
        single<app.profile.data.ProfileRootContract> {
            ProfileRootRepository(
                privateDataSource = get(),
                walletSource = get(),
                profileSource = get(),
                qrSource = get(),
                externalActionUtils = get(),
                updateInfoSource = get(),
                profileRootItemsSource = get(),
                schedulersProvider = get(),
                verificationStatusSource = get()
            )
        }
        // Four dependencies and no privateDataSource; registered under reviews.ContextProvider.
        single<reviews.ContextProvider> {
            RatingInteractor(
                ratingSource = get(),
                inAppReviewSource = get(),
                analyticProvider = get(),
                schedulersProvider = get()
            )
        }
        // Three dependencies; requested as messaging.store.ConversationStore.
        single<messaging.store.ConversationStore> {
            RequiredDocumentsChecker(
                privateDataSource = get(),
                schedulersProvider = get(),
                requiredDocumentsSource = get()
            )
        }
        // Five dependencies, including sources, storages and context, each resolved by its
        // declared type.
        single<messaging.MessagingRepository> {
            SessionTokenRepository(
                sources = get(),
                storages = get(),
                privateDataSource = get(),
                schedulersProvider = get(),
                context = get()
            )
        }
        // Twelve dependencies; autoLockPeriodSource is spelled with a capital L here, unlike the
        // autolockPeriodSource arguments elsewhere.
        single<settings.SettingsDataProvider> {
            SettingsRepository(
                privateDataSource = get(),
                walletSource = get(),
                nearbySource = get(),
                balanceConcealmentSource = get(),
                biometrySource = get(),
                autoLockPeriodSource = get(),
                ratingSource = get(),
                updateInfoSource = get(),
                profileSubItemsSource = get(),
                featureStateProvider = get(),
                darkModeProvider = get(),
                schedulersProvider = get()
            )
        }
        // The interface and implementation share the simple name SignUpRepository, and the
        // unqualified one is app.wallet3's class. It takes ten dependencies and no
        // privateDataSource.
        single<signup.SignUpRepository> {
            SignUpRepository(
                schedulersProvider = get(),
                countriesSource = get(),
                signUpSource = get(),
                dynamicLinkSource = get(),
                fingerprintSource = get(),
                smsCodeSource = get(),
                walletsSource = get(),
                refreshSignalDataSource = get(),
                googleSignUpSource = get(),
                amplitudeProvider = get()
            )
        }
        // Two dependencies: assetsSource and schedulersProvider.
        single<vx.SkyBoxAssets> {
            SkyBoxAssetsRepository(
                assetsSource = get(),
                schedulersProvider = get()
            )
        }
        // Nine dependencies and no privateDataSource; registered as app.sms2.SmsVerification.
        single<app.sms2.SmsVerification> {
            SmsCodeVerificationRepository(
                walletsSource = get(),
                smsCodeSource = get(),
                changeLanguageSource = get(),
                appLanguageProvider = get(),
                walletHistorySource = get(),
                schedulersProvider = get(),
                dynamicLinkSource = get(),
                fingerprintSource = get(),
                amplitudeProvider = get()
            )
        }
        // Thirteen dependencies, the third largest list here after AccountLogoutRepository and
        // WalletCardsRepository.
        single<display.SystemIntentHandler> {
            StartupInteractor(
                privateDataSource = get(),
                autolockPeriodSource = get(),
                deviceInfoSource = get(),
                navigationIntentSource = get(),
                inAppReviewSource = get(),
                dynamicLinkSource = get(),
                schedulersProvider = get(),
                strapiSource = get(),
                localProvider = get(),
                notificationSource = get(),
                releaseTogglesSource = get(),
                remoteConfigFetchSource = get(),
                inboxSource = get()
            )
        }
        // Four dependencies; requested as support.ChatRepository.
        single<support.ChatRepository> {
            SupportRepository(
                zendeskSource = get(),
                supportEngineSource = get(),
                schedulersProvider = get(),
                privateDataSource = get()
            )
        }
        // Seven dependencies, including paymentsV2Source and goalsSource.
        single<talladex.TallaDexSource> {
            TallaDexRepository(
                paymentsV2Source = get(),
                goalsSource = get(),
                privateDataSource = get(),
                walletSource = get(),
                suggestedValuesSource = get(),
                schedulersProvider = get(),
                dynamicLinkSource = get()
            )
        }
        // Eight dependencies, including mobApiPrecalcSource, which WithdrawalRepository below also
        // takes.
        single<app.topup.TopUpRepository> {
            TopUpRepositoryImpl(
                privateDataSource = get(),
                topUpSource = get(),
                walletSource = get(),
                mobApiPrecalcSource = get(),
                paymentProvidersSource = get(),
                telraTorDataCacheSource = get(),
                suggestedValuesSource = get(),
                schedulersProvider = get()
            )
        }
        // Registered as payments.PaymentProvidersSource. Any constructor parameter declared with
        // that type elsewhere in this module is handed this single by get().
        single<payments.PaymentProvidersSource> {
            PaymentMethodsRepository(
                paymentMethodsSource = get(),
                privateDataSource = get(),
                schedulersProvider = get()
            )
        }
        // The same seven arguments as DashboardRepository above, except transfersHistorySource in
        // place of paymentsHistorySource.
        single<transfershistory.TransfersHistoryContract> {
            TransfersHistoryRepository(
                refreshDataSource = get(),
                accountsHistoryEmptinessDataSource = get(),
                transfersHistorySource = get(),
                schedulersProvider = get(),
                privateDataSource = get(),
                walletSource = get(),
                balanceConcealmentSource = get()
            )
        }
        // Takes both operationsSource and operationSource. They are separate parameters, each
        // resolved by its own declared type.
        single<accounts.AccountRepository> {
            UniversalSendLinkResolver(
                targetWalletDataResolverSource = get(),
                privateDataSource = get(),
                walletSource = get(),
                externalActionUtils = get(),
                schedulersProvider = get(),
                linkShortener = get(),
                operationsSource = get(),
                operationSource = get(),
                context = get()
            )
        }
        // Two dependencies; every request for remoteconfig.RemoteConfig gets this one instance.
        single<remoteconfig.RemoteConfig> {
            UpdateInfoRepository(
                updateInfoSource = get(),
                schedulersProvider = get()
            )
        }
        // Four dependencies, including terminalV2Api and languageProvider.
        single<preferences.UserPreferencesService> {
            UserPreferencesRepository(
                privateDataSource = get(),
                terminalV2Api = get(),
                languageProvider = get(),
                schedulersProvider = get()
            )
        }
        // Four dependencies, including context and sharedPreferences; registered as
        // changes.EventStream.
        single<changes.EventStream> {
            VerificationUrlProvider(
                context = get(),
                privateDataSource = get(),
                schedulersProvider = get(),
                sharedPreferences = get()
            )
        }
        // Six dependencies, including accountsAlertsSource and productsSource.
        single<domain.alerts.WalletAlertsSource> {
            WalletAlertsRepository(
                privateDataSource = get(),
                productsSource = get(),
                accountsAlertsSource = get(),
                walletSource = get(),
                cardsSource = get(),
                schedulersProvider = get()
            )
        }
        // Five dependencies, including cardAccountsSource; it is a separate single from
        // WalletCardsRepository below.
        single<walletcards.WalletCardsProvider> {
            WalletCardsLoader(
                walletSource = get(),
                cardsSource = get(),
                cardAccountsSource = get(),
                privateDataSource = get(),
                schedulersProvider = get()
            )
        }
        // Fourteen dependencies, the second largest list here; lookups must use
        // app.auth.AuthConfig.
        single<app.auth.AuthConfig> {
            WalletCardsRepository(
                walletHistorySource = get(),
                cardHistorySource = get(),
                walletSource = get(),
                profileSource = get(),
                countriesSource = get(),
                formattedAddressSource = get(),
                cardsSource = get(),
                cardAccountsSource = get(),
                privateDataSource = get(),
                selectedAccountMetaDataSource = get(),
                balanceConcealmentSource = get(),
                stringProvider = get(),
                inAppReviewSource = get(),
                schedulersProvider = get()
            )
        }
        // Two dependencies, accountsSource and schedulersProvider, with no privateDataSource.
        single<accountlist.AccountsRepository> {
            WalletListRepository(
                schedulersProvider = get(),
                accountsSource = get()
            )
        }
        // Three dependencies; its data source parameter is named source.
        single<walletpayment.WalletPaymentUseCase> {
            WalletPaymentGateway(
                source = get(),
                schedulersProvider = get(),
                privateDataSource = get()
            )
        }
        // Its argument list matches CardPaymentRepository's exactly, but it is a separate single
        // keyed by walletpayments.WalletPayments.
        single<walletpayments.WalletPayments> {
            WalletPaymentsRepository(
                privateDataSource = get(),
                paymentsV2Source = get(),
                walletSource = get(),
                suggestedValuesSource = get(),
                externalCardsSource = get(),
                schedulersProvider = get(),
                dynamicLinkSource = get()
            )
        }
        // Five dependencies, including qrCodeSource and externalActionUtils.
        single<walletqr.WalletQrSource> {
            WalletQrRepository(
                privateDataSource = get(),
                walletSource = get(),
                qrCodeSource = get(),
                externalActionUtils = get(),
                schedulersProvider = get()
            )
        }
        // Five dependencies, including referralDataSource and externalCardsSource.
        single<referral.ReferralRepository> {
            WalletReferralInteractor(
                privateDataSource = get(),
                referralDataSource = get(),
                schedulersProvider = get(),
                walletSource = get(),
                externalCardsSource = get()
            )
        }
        // Four dependencies; registered under currency2.CurrencyRateSource.
        single<currency2.CurrencyRateSource> {
            WalletRefreshRepository(
                schedulersProvider = get(),
                accountSource = get(),
                privateDataSource = get(),
                refreshSignalDataSource = get()
            )
        }
        // Three dependencies; requested as walletstate.WalletStateProvider.
        single<walletstate.WalletStateProvider> {
            WalletStateRepository(
                privateDataSource = get(),
                walletStateSource = get(),
                schedulersProvider = get()
            )
        }
        // Ten dependencies, including identifierSource and two analytics providers.
        single<app.passcode3.PasscodeLock> {
            WalletUnlockRepository(
                privateDataSource = get(),
                biometrySource = get(),
                selectedAccountMetaDataSource = get(),
                walletHistorySource = get(),
                accountsAnalyticsProvider = get(),
                loginSource = get(),
                schedulersProvider = get(),
                cleverTapAnalyticsProvider = get(),
                identifierSource = get(),
                amplitudeProvider = get()
            )
        }
        // Six dependencies, including changePasswordSource and smsCodeSource.
        single<app.sms.SmsRepository> {
            WalletVerificationService(
                privateDataSource = get(),
                changePasswordSource = get(),
                smsCodeSource = get(),
                walletSource = get(),
                loginSource = get(),
                schedulersProvider = get()
            )
        }
        // Nine dependencies, including withdrawalFormDataCacheSource and withdrawalSource.
        single<app.withdrawal.WithdrawalRepository> {
            WithdrawalRepository(
                privateDataSource = get(),
                paymentProvidersSource = get(),
                withdrawalFormDataCacheSource = get(),
                walletSource = get(),
                mobApiPrecalcSource = get(),
                withdrawalSource = get(),
                smsCodeSource = get(),
                suggestedValuesSource = get(),
                schedulersProvider = get()
            )
        }
        // Nine dependencies, bound to dashboard.data.DashboardRepository. That is a different key
        // from master.MasterRepository, which this package's DashboardRepository serves.
        single<dashboard.data.DashboardRepository> {
            WithdrawalStateProvider(
                walletSource = get(),
                privateDataSource = get(),
                selectedAccountMetaDataSource = get(),
                schedulersProvider = get(),
                verificationStatusSource = get(),
                dalveRenSource = get(),
                transferErrorSource = get(),
                inboxSource = get(),
                togglesSource = get()
            )
        }
        // Seven dependencies, including passwordResetSource and phoneNumberFormatterSource.
        single<app.password.PasswordResetApi> {
            PasswordResetInteractor(
                passwordResetSource = get(),
                smsCodeSource = get(),
                phoneNumberFormatterSource = get(),
                loginSource = get(),
                privateDataSource = get(),
                walletSource = get(),
                schedulersProvider = get()
            )
        }
        // Two dependencies, downloaderSource and schedulersProvider, under
        // app.receipt2.ReceiptLoader.
        single<app.receipt2.ReceiptLoader> {
            ReceiptDownloadRepository(
                downloaderSource = get(),
                schedulersProvider = get()
            )
        }
        // Two dependencies: featureStateProvider and schedulersProvider.
        single<feature.source.FeatureLoader> {
            FeatureStateRepository(
                featureStateProvider = get(),
                schedulersProvider = get()
            )
        }
        // Three dependencies, context among them, under navigation.PageUrlSource.
        single<navigation.PageUrlSource> {
            WebAuthUrlProvider(
                context = get(),
                privateDataSource = get(),
                schedulersProvider = get()
            )
        }
        // Four dependencies, including paymentsSource and smsCodeSource.
        single<paymentconfirmation.PaymentConfirmationSource> {
            PaymentConfirmationRepository(
                paymentsSource = get(),
                smsCodeSource = get(),
                schedulersProvider = get(),
                privateDataSource = get()
            )
        }
        // Three dependencies; remoteConfig is resolved by its parameter's declared type like every
        // other argument.
        single<splash.SplashSettings> {
            WelcomeScreenState(
                welcomeSource = get(),
                schedulersProvider = get(),
                remoteConfig = get()
            )
        }
        // One of three definitions with a single argument and no schedulersProvider.
        single<connectivity.DeviceStorage> {
            ConnectivityReporter(connectivityProvider = get())
        }
        // Takes only smsCodeSource, which many of the definitions above also take.
        single<code.CodeHandler> {
            SmsCodeSubmitter(smsCodeSource = get())
        }
        // Three dependencies under app.registration2.DataRegistrationSync, including
        // shortcutsSource, which AccountLogoutRepository also takes.
        single<app.registration2.DataRegistrationSync> {
            ShortcutsUpdater(
                appLanguageProvider = get(),
                shortcutsSource = get(),
                schedulersProvider = get()
            )
        }
    }
}
