/*
 * Registers with Koin how to build each effect and presenter the app start store needs, then an
 * AppStartStore factory that takes them all as its middlewares with NoOpUpdate as the initial
 * state. Every definition is a factory, so each get creates a new instance and each new store gets
 * its own set. MainRepository is an import alias for display.SystemIntentHandler, so every
 * mainRepository argument resolves that type. The definitions only apply once this module is
 * loaded into Koin, and a get for a type with no definition fails when resolved.
 */
package app.di5

import launch.AccessScope
import checkout.CheckoutUseCase
import remoteconfig.RemoteConfig
import app.di2.SessionEvents
import app.effects4.AppStartEffect
import app.effects4.ConnectivityEffects
import app.effects4.DeeplinkEffect
import app.effects4.DeeplinkEffects
import app.effects4.DisplayGroupEffects
import app.effects4.ForwardNavigationEffect
import app.effects4.LoadMainDataEffect
import app.effects4.MainRepositoryPresenter
import app.effects4.NearbyPlacesEffect
import app.effects4.ProviderPresenter
import app.effects4.SignOutEffect
import app.effects4.SignUpEffect
import app.effects4.SmsCodeEffect
import app.effects4.UpdateInfoEffects
import app.effects4.FenbeVikPresenter
import app.error.ErrorHandler
import app.error.ErrorStream
import app.duration.EventDurationController
import actions.ExternalActionUtils
import app.flow3.NoOpUpdate
import language.AppLanguageProvider
import app.payments4.RefreshController
import profile.ProfileRepository
import app.registration2.DataRegistrationSync
import display.SystemIntentHandler as MainRepository
import schedulers.SchedulersProvider
import app.screen.AccountBlock
import app.screen.Analytics
import app.screen.WalletController
import signup.SignUpRepository
import connectivity.DeviceStorage
import appearance.DarkModeProvider
import code.CodeHandler
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object AppModule {

    /**
     * These qualifiers keep the two DisplayGroupEffects definitions apart; without them the two
     * same-type definitions would collide.
     */
    private val allQualifier = named("All")
    private val authorizedQualifier = named("Authorized")

    val module: Module = module {
        // Arguments are passed by name, so constructor parameter order does not matter; each get
        // is resolved from the loaded modules when this factory runs.
        factory<DeeplinkEffect> {
            DeeplinkEffect(
                mainRepository = get<MainRepository>(),
                externalActionUtils = get<ExternalActionUtils>(),
                appErrorHandler = get<ErrorHandler>(),
                deeplinkAmplitudeAnalytics = get<WalletController>()
            )
        }

        // The store factory below also pulls in this effect, so its dependencies must resolve
        // whenever a store is built.
        factory<SignOutEffect> {
            SignOutEffect(
                mainRepository = get<MainRepository>(),
                appErrorHandler = get<ErrorHandler>()
            )
        }

        factory<FenbeVikPresenter> {
            FenbeVikPresenter(
                appErrorDispatcher = get<ErrorStream>(),
                appErrorHandler = get<ErrorHandler>(),
                profileRepository = get<ProfileRepository>(),
                analytics = get<Analytics>(),
                cleverTapAnalytics = get<AccountBlock>(),
                tokenUpdateSource = get<SessionEvents>()
            )
        }

        factory<ConnectivityEffects> {
            ConnectivityEffects(
                connectivityRepository = get<DeviceStorage>()
            )
        }

        factory<AppStartEffect> {
            AppStartEffect(
                appLanguageProvider = get<AppLanguageProvider>(),
                shortcutsRepository = get<DataRegistrationSync>(),
                schedulersProvider = get<SchedulersProvider>(),
                refreshDataSource = get<RefreshController>()
            )
        }

        factory<SmsCodeEffect> {
            SmsCodeEffect(
                smsCodeRepository = get<CodeHandler>()
            )
        }

        factory<UpdateInfoEffects> {
            UpdateInfoEffects(
                updateInfoRepository = get<RemoteConfig>(),
                errorHandler = get<ErrorHandler>()
            )
        }

        factory<ForwardNavigationEffect> {
            // This factory needs no dependencies, yet it stays a factory, so each store still gets
            // a new instance.
            ForwardNavigationEffect()
        }

        factory<NearbyPlacesEffect> {
            NearbyPlacesEffect(
                nearbyRepository = get<CheckoutUseCase>()
            )
        }

        factory<ProviderPresenter> {
            ProviderPresenter(
                provider = get<DarkModeProvider>()
            )
        }

        factory<MainRepositoryPresenter> {
            MainRepositoryPresenter(
                mainRepository = get<MainRepository>()
            )
        }

        // This has the same type as the next definition; only the AccessScope value and the
        // qualifier differ, so callers must ask with authorizedQualifier to get the AUTHORIZED
        // variant.
        factory<DisplayGroupEffects>(qualifier = authorizedQualifier) {
            DisplayGroupEffects(
                mainDataRepository = get<MainRepository>(),
                displayGroup = AccessScope.AUTHORIZED
            )
        }

        // This definition is resolved by allQualifier; an unqualified get<DisplayGroupEffects>()
        // matches neither definition here.
        factory<DisplayGroupEffects>(qualifier = allQualifier) {
            DisplayGroupEffects(
                mainDataRepository = get<MainRepository>(),
                displayGroup = AccessScope.ALL
            )
        }

        factory<LoadMainDataEffect> {
            LoadMainDataEffect(
                mainRepository = get<MainRepository>()
            )
        }

        factory<SignUpEffect> {
            SignUpEffect(
                mainRepository = get<MainRepository>(),
                signUpRepository = get<SignUpRepository>(),
                eventDurationController = get<EventDurationController>()
            )
        }

        // This type is distinct from DeeplinkEffect above: it takes no error handler and is passed
        // to the store as the inbox user actions middleware.
        factory<DeeplinkEffects> {
            DeeplinkEffects(
                mainRepository = get<MainRepository>(),
                deeplinkAmplitudeAnalytics = get<WalletController>(),
                externalActionUtils = get<ExternalActionUtils>()
            )
        }

        // Each middleware parameter is bound to an effect type whose name differs from it, e.g.
        // activityStartMiddleware receives SignOutEffect, so check this mapping before swapping
        // one. Because all sixteen are factories, each store creation also builds sixteen new
        // effect instances.
        factory<AppStartStore> {
            AppStartStore(
                schedulersProvider = get<SchedulersProvider>(),
                activityStartMiddleware = get<SignOutEffect>(),
                activityResumeMiddleware = get<DeeplinkEffect>(),
                appErrorInterceptMiddleware = get<FenbeVikPresenter>(),
                connectivityMiddleware = get<ConnectivityEffects>(),
                appLanguageMiddleware = get<AppStartEffect>(),
                confirmationCodeMiddleware = get<SmsCodeEffect>(),
                updateAvailabilityMiddleware = get<UpdateInfoEffects>(),
                goToTheMarketMiddleware = get<ForwardNavigationEffect>(),
                nearbyAdvertisingMiddleware = get<NearbyPlacesEffect>(),
                darkModeMiddleware = get<ProviderPresenter>(),
                dynamicLinksMiddleware = get<MainRepositoryPresenter>(),
                mobileAllNotificationsMiddleware = get<DisplayGroupEffects>(qualifier = allQualifier),
                mobileAuthNotificationsMiddleware = get<DisplayGroupEffects>(qualifier = authorizedQualifier),
                remoteConfigFetchMiddleware = get<LoadMainDataEffect>(),
                coldStartInitMiddleware = get<SignUpEffect>(),
                inboxUserActionsMiddleware = get<DeeplinkEffects>(),
                initialState = NoOpUpdate
            )
        }
    }
}
