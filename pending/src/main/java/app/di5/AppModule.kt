package app.di5

import launch.AccessScope
import app.checkout.CheckoutUseCase
import app.config.RemoteConfig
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
import app.repository.MainRepository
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
     * Both DisplayGroupEffects bindings share one type, so only these qualifiers tell them apart.
     * A lookup without one matches neither.
     */
    private val allQualifier = named("All")
    private val authorizedQualifier = named("Authorized")

    /**
     * Every binding is a factory, so each get creates a new instance and no effect is shared
     * between two MainStore instances. Each get fails at resolution time if no loaded module
     * defines the requested type.
     */
    val module: Module = module {
        // DeeplinkEffect and DeeplinkEffects are separate types, bound separately, and MainStore
        // takes both.
        factory<DeeplinkEffect> {
            DeeplinkEffect(
                androidId = get<MainRepository>(),
                extras = get<ExternalActionUtils>(),
                errorHandler = get<ErrorHandler>(),
                external = get<WalletController>()
            )
        }

        factory<SignOutEffect> {
            SignOutEffect(
                androidIdValue = get<MainRepository>(),
                warnings = get<ErrorHandler>()
            )
        }

        factory<FenbeVikPresenter> {
            FenbeVikPresenter(
                errors = get<ErrorStream>(),
                errorHandler = get<ErrorHandler>(),
                profile = get<ProfileRepository>(),
                analytics = get<Analytics>(),
                messages = get<AccountBlock>(),
                events = get<SessionEvents>()
            )
        }

        factory<ConnectivityEffects> {
            ConnectivityEffects(
                storage = get<DeviceStorage>()
            )
        }

        factory<AppStartEffect> {
            AppStartEffect(
                language = get<AppLanguageProvider>(),
                registrationSync = get<DataRegistrationSync>(),
                appSchedulers = get<SchedulersProvider>(),
                refreshController = get<RefreshController>()
            )
        }

        factory<SmsCodeEffect> {
            SmsCodeEffect(
                codeHandler = get<CodeHandler>()
            )
        }

        factory<UpdateInfoEffects> {
            UpdateInfoEffects(
                remoteConfig = get<RemoteConfig>(),
                errorHandler = get<ErrorHandler>()
            )
        }

        factory<ForwardNavigationEffect> {
            // Takes no dependencies from the container.
            ForwardNavigationEffect()
        }

        factory<NearbyPlacesEffect> {
            NearbyPlacesEffect(
                checkoutUseCase = get<CheckoutUseCase>()
            )
        }

        factory<ProviderPresenter> {
            ProviderPresenter(
                darkModeProvider = get<DarkModeProvider>()
            )
        }

        factory<MainRepositoryPresenter> {
            MainRepositoryPresenter(
                androidId = get<MainRepository>()
            )
        }

        // Differs from the "All" binding only in access scope, and this qualifier must match the
        // one MainStore requests.
        factory<DisplayGroupEffects>(qualifier = authorizedQualifier) {
            DisplayGroupEffects(
                androidIdValue = get<MainRepository>(),
                accessScope = AccessScope.AUTHORIZED
            )
        }

        factory<DisplayGroupEffects>(qualifier = allQualifier) {
            DisplayGroupEffects(
                androidIdValue = get<MainRepository>(),
                accessScope = AccessScope.ALL
            )
        }

        factory<LoadMainDataEffect> {
            LoadMainDataEffect(
                androidIdValue = get<MainRepository>()
            )
        }

        factory<SignUpEffect> {
            SignUpEffect(
                androidIdValue = get<MainRepository>(),
                signUpRepository = get<SignUpRepository>(),
                eventDuration = get<EventDurationController>()
            )
        }

        factory<DeeplinkEffects> {
            DeeplinkEffects(
                androidIdValue = get<MainRepository>(),
                external = get<WalletController>(),
                extras = get<ExternalActionUtils>()
            )
        }

        // Each argument is resolved by the type in its get call, so a parameter receives whatever
        // that type is bound to, whatever the parameter is named. The "All" instance goes to
        // anonymousGl and the "Authorized" one to authorizedGl. rate gets the NoOpUpdate object
        // directly rather than from the container.
        factory<MainStore> {
            MainStore(
                appSchedulers = get<SchedulersProvider>(),
                profileRepo = get<SignOutEffect>(),
                createPlaceUseCase = get<DeeplinkEffect>(),
                deletePlaceUseCase = get<FenbeVikPresenter>(),
                getCheckinUseCase = get<ConnectivityEffects>(),
                unloadPlace = get<AppStartEffect>(),
                getPlacesFeedUseCase = get<SmsCodeEffect>(),
                profileUnloading = get<UpdateInfoEffects>(),
                eventCancelCheckUseCase = get<ForwardNavigationEffect>(),
                analytics = get<NearbyPlacesEffect>(),
                eventQrUseCase = get<ProviderPresenter>(),
                sumSubRepository = get<MainRepositoryPresenter>(),
                anonymousGl = get<DisplayGroupEffects>(qualifier = allQualifier),
                authorizedGl = get<DisplayGroupEffects>(qualifier = authorizedQualifier),
                loadMainData = get<LoadMainDataEffect>(),
                dataRegistrationWatch = get<SignUpEffect>(),
                dataRegistrationSync = get<DeeplinkEffects>(),
                rate = NoOpUpdate
            )
        }
    }
}
