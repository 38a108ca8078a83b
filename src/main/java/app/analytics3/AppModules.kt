/*
 * Declares the Koin dependency graph for analytics. It creates the Firebase, CleverTap and
 * Facebook SDK instances and wraps Firebase and Facebook in qualified EventTracker singletons.
 * These are merged into one CompositeAnalyticsTracker keyed by Destination, which is also exposed
 * under defaultQualifier. Many feature trackers take that combined tracker through
 * get(defaultQualifier), while the others resolve their dependencies by type alone. Koin resolves
 * each definition lazily when it is first requested, so the order of declarations does not matter,
 * but every type requested with get() must be defined in some loaded module.
 */
package app.analytics3

import app.screen.AnalyticsTracker as ScreenAnalyticsTracker
import com.clevertap.android.sdk.CleverTapAPI
import com.google.firebase.analytics.FirebaseAnalytics
import com.facebook.appevents.AppEventsLogger
import app.analytics2.Destination
import app.analytics2.EventReporter
import app.analytics2.EventTracker
import app.screen.Analytics
import app.screen.Analytics2
import app.screen.AccountBlock
import app.screen.AccountSyncListener
import app.screen.ActionPair
import app.screen.AppearListener
import app.screen.Attachable
import app.screen.AvatarLoader
import app.screen.CancelListener
import app.screen.ConfirmListener
import app.screen.DismissListener
import app.screen.ExitFlow
import app.screen.LifecycleFive
import app.screen.LimitLoader
import app.screen.LocationFilter
import app.screen.OptionsStore
import app.screen.PaymentAnalytics
import app.screen.PersonalInfoSource
import app.screen.PickerListener
import app.screen.ProfileFetch
import app.screen.ProfileSave
import app.screen.RatingSubmitter
import app.screen.ReceiverData
import app.screen.ResidenceForm
import app.screen.ScreenActions
import app.screen.ScreenHooks
import app.screen.ScreenNavigator
import app.screen.StartStopListener
import app.screen.StepActions
import app.screen.ThreeHooks
import app.screen.TimeoutListener
import app.screen.TransfersEvents
import app.screen.WalletActions
import app.screen.WalletController
import app.duration.EventDurationController
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import app.analytics7.AnalyticsTracker
import app.analytics7.CompositeAnalyticsTracker
import app.analytics7.DeepLinkPreparer
import app.analytics7.FacebookEventTracker
import app.analytics7.FirebaseEventTracker
import app.analytics7.ProfileAnalyticsTracker

/**
 * Holds the module privately and hands it out only through getModule, so callers cannot change the
 * qualifiers or definitions.
 */
object AppModules {

    // Qualifiers for the Firebase, Facebook and combined event trackers
    private val firebaseQualifier = named<FirebaseEventTracker>()
    /**
     * named<T>() builds a qualifier from the type, so each of the three EventTracker definitions
     * below gets its own key even though they share the EventTracker binding type.
     */
    private val facebookQualifier = named<FacebookEventTracker>()
    private val defaultQualifier = named<CompositeAnalyticsTracker>()

    /**
     * Every definition in this block is created on demand by Koin, and a single is built once and
     * cached for the rest of the container's life.
     */
    private val appModule = module {
        // FirebaseAnalytics.getInstance needs an Android Context, so a Context definition must be
        // resolvable by the time this single is first requested.
        single<FirebaseAnalytics> { FirebaseAnalytics.getInstance(get()) }
        // If CleverTap returns no default instance, the !! throws the first time this single is
        // resolved.
        single<CleverTapAPI> { CleverTapAPI.getDefaultInstance(get())!! }

        single<EventTracker>(firebaseQualifier) { FirebaseEventTracker(get(), get()) }

        // The binds clause registers the same ProfileAnalyticsTracker instance as ScreenState as
        // well, so both lookups return one object.
        single<AccountBlock> { ProfileAnalyticsTracker(get(), get(), get(), get(), get(), get()) } binds arrayOf(app.screen.ScreenState::class)

        single<AppEventsLogger> { AppEventsLogger.newLogger(get()) }

        single<EventTracker>(facebookQualifier) { FacebookEventTracker(get(), get()) }

        // This factory only forwards to the AnalyticsTracker single. Each get(defaultQualifier)
        // therefore returns the same composite instance rather than a new one.
        factory<EventTracker>(defaultQualifier) { get<AnalyticsTracker>() }

        // The map routes by destination: Destination.FIREBASE goes to the tracker stored under
        // firebaseQualifier, and Destination.FACEBOOK goes to the one under facebookQualifier.
        single<AnalyticsTracker> {
            CompositeAnalyticsTracker(
                mapOf(
                    Destination.FIREBASE to get(firebaseQualifier),
                    Destination.FACEBOOK to get(facebookQualifier)
                )
            )
        }

        single<EventReporter> { DeepLinkPreparer(get(defaultQualifier), get(), get(), get(), get()) }

        single<RatingSubmitter> { RatingTracker(get(defaultQualifier)) }

        single<PersonalInfoSource> { RegistrationAnalytics(get()) }

        single<ConfirmListener> { CardIssuedTracker(get(defaultQualifier)) }

        single<ThreeHooks> { ThemeModeTracker(get(defaultQualifier)) }

        single<AccountSyncListener> { AccountsTracker(get(defaultQualifier)) }

        // Asking for WalletController by type resolves the multi-bound tracker declared at the end
        // of this module.
        single<ScreenHooks> { TabbarAnalytics(get(defaultQualifier), get<WalletController>()) }

        single<LifecycleFive> { ProfileSettingsTracker(get(defaultQualifier)) }

        single<TransfersEvents> { TransfersTracker(get(defaultQualifier)) }

        single<TimeoutListener> { QrCodeTracker(get(defaultQualifier)) }

        single<PaymentAnalytics> { PaymentErrorAnalytics(get(defaultQualifier)) }

        single<CancelListener> { CardDetailsAnalytics(get(defaultQualifier)) }

        single<StartStopListener> { CardAnalytics(get(defaultQualifier)) }

        single<PickerListener> { ErrorTracker(get(defaultQualifier)) }

        single<AppearListener> { DesktopLauncherTracker(get(defaultQualifier)) }

        single<ReceiverData> { KycAnalytics(get(defaultQualifier)) }

        single<Attachable> { WorldWideTransferTracker(get(defaultQualifier)) }

        single<DismissListener> { SignInTracker(get(defaultQualifier)) }

        // All four arguments are resolved by type only, so each must have exactly one unqualified
        // definition.
        single<ScreenActions> { AnalyticsFacade(get(), get(), get(), get()) }

        single<ActionPair> { OnboardingScreenTracker(get(), get()) }

        single<ProfileFetch> { AuthorizationScreenTracker(get()) }

        single<LocationFilter> { PersonalInformationTracker(get(), get()) }

        single<ResidenceForm> { OnboardingAnalytics(get(), get()) }

        single<ProfileSave> { OpenUrlScreenTracker(get()) }

        single<StepActions> { PasswordScreenTracker(get()) }

        single<ScreenAnalyticsTracker> { TextScreenAnalytics(get()) }

        single<Analytics2> { PasscodeScreenTracker(get()) }

        single<WalletActions> { ReferralAnalytics(get()) }

        single<ExitFlow> { WalletScreenTracker(get()) }

        single<LimitLoader> { CardsScreenTracker(get()) }

        single<OptionsStore> { ProfileScreenTracker(get()) }

        single<AvatarLoader> { SupportScreenTracker(get()) }

        single<Analytics> { UserBlockErrorTracker(get()) }

        single<ScreenNavigator> { CaptchaAnalytics(get()) }

        single<SessionTimer> { SessionTimer() }

        single<EventDurationController> { EventTimeTracker(get(), get()) }

        // The fully qualified name picks this package's AnalyticsTracker over the imported one.
        // The binds clause shares one instance across WalletController and the eleven listed
        // interfaces.
        single<WalletController> { app.analytics3.AnalyticsTracker(get(), get(), get()) } binds arrayOf(app.screen.CountryEvents::class, app.screen.Amplitude::class, app.screen.AmplitudeTracker::class, app.screen.Amplitude3::class, app.screen.AmplitudeAnalytics::class, app.screen.PrepareHooks::class, app.screen.Amplitude2::class, app.screen.WalletEvents::class, app.screen.LinkOpener::class, app.screen.ScreenEvents::class, app.screen.Currency2::class)
    }

    /**
     * Returns the same module object on every call.
     */
    fun getModule(): org.koin.core.module.Module = appModule
}
