/*
 * Builds the phone-check store by giving MviStore a new NewPasswordReducer and a set of
 * middlewares. Every middleware except NavigationEffect arrives through the constructor, as
 * NewPasswordModule supplies them. NavigationEffect is an object and is added directly.
 */
package newpassword.store

import app.feature.phoneinput.NavigationEvent
import app.feature.phoneinput.PhoneCheckState
import app.feature.phoneinput.PhoneInputAction
import app.feature.phoneinput.PhoneInputViewEvent
import app.mvi.MviStore
import referral.error.AnalyticsEffect
import referral.error.ListLoadEffect
import referral.error.MainDataEffect
import referral.error.NavigationEffect
import referral.error.PhoneCheckEffect
import referral.error.ReferralErrorFeature
import referral.error.SignInEffect
import schedulers.SchedulersProvider

/**
 * initialState seeds the store. setOf keeps insertion order, but an equal duplicate middleware
 * would be dropped from the set.
 */
class NewPasswordStore(
    schedulersProvider: SchedulersProvider,
    initialState: PhoneCheckState,
    loadCountriesMiddleware: ListLoadEffect,
    checkPhoneMiddleware: PhoneCheckEffect,
    checkPhoneStrapiNotificationMiddleware: MainDataEffect,
    captchaMiddleware: SignInEffect,
    analyticsMiddleware: AnalyticsEffect,
    fullScreenErrorMiddleware: ReferralErrorFeature
) : MviStore<PhoneCheckState, PhoneInputAction, PhoneInputViewEvent, NavigationEvent>(
    schedulersProvider = schedulersProvider,
    reducer = NewPasswordReducer(),
    middlewares = setOf(
        loadCountriesMiddleware,
        checkPhoneMiddleware,
        checkPhoneStrapiNotificationMiddleware,
        captchaMiddleware,
        NavigationEffect,
        analyticsMiddleware,
        fullScreenErrorMiddleware
    ),
    initialState = initialState
)
