/*
 * Builds a Credential Manager request for a Google ID token, then on each request runs it against
 * the stored activity and turns the returned token into sign-up data delivered through an RxJava
 * Single. initialize must succeed before requestGoogleIdToken, because it sets the lateinit fields
 * read there. If the activity is gone or serverId is null, initialize reports the error to
 * errorHandler and returns, leaving the fields as they were. Disposing the Single cancels the
 * pending request through a CancellationSignal, and emissions are skipped once the emitter is
 * disposed.
 */
package app.payment.auth

import android.content.Context
import android.os.CancellationSignal
import androidx.credentials.exceptions.GetCredentialException
import app.error.ErrorHandler
import app.payments.gpay.SignUpCredentials
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential

class CredentialManagerProvider(
    private val errorHandler: ErrorHandler
) : GoogleIdTokenProvider {

    /**
     * Held weakly so the provider does not keep the activity alive; once it is collected, requests
     * fail with "Context is null".
     */
    private lateinit var activityRef: WeakReference<Context>
    private lateinit var credentialManager: CredentialManager
    private lateinit var credentialRequest: GetCredentialRequest

    override fun initialize(activityContext: WeakReference<Context>, serverId: String?) {
        val activity = activityContext.get()
        if (activity == null || serverId == null) {
            errorHandler.handle(NullPointerException("Not initialized Server Id or Activity destroyed"))
            return
        }
        activityRef = activityContext
        credentialManager = CredentialManager.create(activity)
        // setFilterByAuthorizedAccounts(false) lets the picker offer every Google account on the
        // device, not only ones already authorized for this server client id.
        val idToken: GetGoogleIdOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId(serverId)
            .build()
        credentialRequest = GetCredentialRequest.Builder()
            .addCredentialOption(idToken)
            .build()
    }

    /**
     * Single.create defers the work, so nothing runs until subscription, and each subscription
     * starts a fresh credential request.
     */
    override fun requestGoogleIdToken(): Single<SignUpCredentials> {
        return Single.create { emitter -> startCredentialRequest(emitter) }
    }

    private fun startCredentialRequest(emitter: SingleEmitter<SignUpCredentials>) {
        val context = activityRef.get()
        val cancellationSignal = CancellationSignal()
        // Runs callbacks directly on whichever thread Credential Manager delivers them on, so
        // subscribers should not assume the main thread.
        val executor = Executor { command -> command.run() }
        // Registered before any other step, so disposal at any later point still cancels the
        // request.
        emitter.setCancellable { cancelSignal(emitter, cancellationSignal) }
        if (context == null) {
            if (!emitter.isDisposed) {
                emitter.onError(NullPointerException("Context is null"))
            }
            return
        }
        // A synchronous throw from getCredentialAsync is reported as an error on the Single
        // instead of escaping the subscribe call.
        try {
            val callback = CredentialCallback(emitter)
            credentialManager.getCredentialAsync(context, credentialRequest, cancellationSignal, executor, callback)
        } catch (e: Throwable) {
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }

    /**
     * RxJava runs this on disposal and after a terminal event; the isCanceled check avoids
     * cancelling the signal twice.
     */
    private fun cancelSignal(emitter: SingleEmitter<SignUpCredentials>, signal: CancellationSignal) {
        try {
            if (!signal.isCanceled) {
                signal.cancel()
            }
        } catch (e: Throwable) {
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Adapts the Credential Manager callback to the emitter; results that arrive after disposal
     * are dropped.
     */
    private class CredentialCallback(
        private val emitter: SingleEmitter<SignUpCredentials>
    ) : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {

        override fun onError(e: GetCredentialException) {
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }

        override fun onResult(result: GetCredentialResponse) {
            if (emitter.isDisposed) {
                return
            }
            val credential = result.credential
            try {
                // createFrom reads the Google ID token fields from the credential's data bundle
                // and throws GoogleIdTokenParsingException when it cannot be parsed as one.
                val tokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                // For a Google ID token credential the id is the account email; the given and
                // family names may be null.
                val signUp = SignUpCredentials(
                    firstName = tokenCredential.givenName,
                    lastName = tokenCredential.familyName,
                    email = tokenCredential.id
                )
                emitter.onSuccess(signUp)
            } catch (parsingException: GoogleIdTokenParsingException) {
                if (!emitter.isDisposed) {
                    emitter.onError(parsingException)
                }
            }
        }
    }
}
