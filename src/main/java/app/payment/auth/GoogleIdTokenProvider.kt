/*
 * Contract for getting Google sign-up details: initialize with an activity and server client id
 * first, then request the token as a Single.
 */
package app.payment.auth

import android.content.Context
import app.payments.gpay.SignUpCredentials
import io.reactivex.Single
import java.lang.ref.WeakReference

interface GoogleIdTokenProvider {
    fun initialize(activityContext: WeakReference<Context>, serverId: String?)
    fun requestGoogleIdToken(): Single<SignUpCredentials>
}
