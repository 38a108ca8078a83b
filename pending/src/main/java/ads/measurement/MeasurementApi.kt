/*
 * Exposes the AdServices measurement calls as suspend functions over the platform
 * MeasurementManager. The only concrete implementation is private and is handed out by
 * Factory.create, which returns null when the reported AdServices version is below 5, so callers
 * must handle a missing API. Each override opens a cancellable suspension, gives the framework a
 * direct-running executor and an outcome receiver tied to the continuation, and resumes when the
 * framework reports success or error. The three calls that take this package's request types first
 * pass them through private build helpers to get framework requests.
 */
package ads.measurement

import adservices.AdServicesVersion
import android.adservices.measurement.DeletionRequest
import android.adservices.measurement.MeasurementManager
import android.adservices.measurement.WebSourceRegistrationRequest
import android.adservices.measurement.WebTriggerRegistrationRequest
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.InputEvent
import androidx.core.os.asOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Callers depend only on this abstract type; which implementation they get is decided by
 * Factory.create.
 */
public abstract class MeasurementApi {

  public abstract suspend fun deleteRegistrations(deletionRequest: DeletionRequest2)

  public abstract suspend fun getMeasurementApiStatus(): Int

  public abstract suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?)

  public abstract suspend fun registerTrigger(trigger: Uri)

  public abstract suspend fun registerWebSource(
    request: WebSourceRequest,
  )

  public abstract suspend fun registerWebTrigger(request: WebTriggerRequest)

  @SuppressLint("NewApi", "ClassVerificationFailure")
  private class FrameworkMeasurementApi : MeasurementApi {

    // The platform service that every override delegates to; it is set once by the primary
    // constructor and never replaced.
    private val manager: MeasurementManager

    constructor(manager: MeasurementManager) {
      this.manager = manager
    }

    // Looks up the service from the given context and forwards it to the primary constructor.
    constructor(context: Context) : this(context.getSystemService(MeasurementManager::class.java))

    // The conversion to the framework request is not available and always fails.
    private fun buildDeletionRequest(request: DeletionRequest2): DeletionRequest {
      DeletionRequestMapper.create()
      throw NullPointerException()
    }

    // The conversion to the framework request is not available and always fails.
    private fun buildWebSourceRequest(request: WebSourceRequest): WebSourceRegistrationRequest {
      WebSourceRequestMapper.create()
      throw NullPointerException()
    }

    // The conversion to the framework request is not available and always fails.
    private fun buildWebTriggerRequest(request: WebTriggerRequest): WebTriggerRegistrationRequest {
      WebTriggerRequestMapper.create()
      throw NullPointerException()
    }

    override suspend fun deleteRegistrations(deletionRequest: DeletionRequest2) {
        // The request is converted inside the suspend block, so an exception from the conversion
        // leaves this call before the manager is reached and propagates to the caller.
        suspendCancellableCoroutine<Any> { cont ->
            manager.deleteRegistrations(
            buildDeletionRequest(deletionRequest),
            Runnable::run,
            cont.asOutcomeReceiver()
          )
        }
    }

    override suspend fun getMeasurementApiStatus(): Int {
      // Runnable::run runs the callback on whatever thread the framework delivers it on, and the
      // outcome receiver resumes the coroutine with the status value or resumes it with the
      // reported error as an exception.
      return suspendCancellableCoroutine { cont -> manager.getMeasurementApiStatus(Runnable::run, cont.asOutcomeReceiver()) }
    }

    override suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?) {
      // The framework's result value is discarded, so the suspension is typed Any; only success or
      // failure matters to the caller.
      suspendCancellableCoroutine<Any> { cont ->
        manager.registerSource(attributionSource, inputEvent, Runnable::run, cont.asOutcomeReceiver())
      }
    }

    override suspend fun registerTrigger(trigger: Uri) {
      suspendCancellableCoroutine<Any> { cont ->
        manager.registerTrigger(trigger, Runnable::run, cont.asOutcomeReceiver())
      }
    }

    override suspend fun registerWebSource(
      request: WebSourceRequest,
    ) {
      suspendCancellableCoroutine<Any> { cont ->
        manager.registerWebSource(buildWebSourceRequest(request), Runnable::run, cont.asOutcomeReceiver())
      }
    }

    override suspend fun registerWebTrigger(request: WebTriggerRequest) {
        suspendCancellableCoroutine<Any> { cont ->
        manager.registerWebTrigger(buildWebTriggerRequest(request), Runnable::run, cont.asOutcomeReceiver())
      }
    }
  }

  companion object Factory {
    /**
     * Obtain the concrete implementation of the [MeasurementApi].
     *
     * @param context An Application Context.
     * @return The concrete implementation of the [MeasurementApi], or null when the
     * AdServices version is below 5.
     */
    @JvmStatic
    @SuppressLint("NewApi", "ClassVerificationFailure")
    public fun create(context: Context): MeasurementApi? {
      Log.d("MeasurementManager", "AdServicesInfo.version=" + AdServicesVersion.version())
      // version() is read again here instead of reusing the logged value; any version of 5 or
      // higher gets the framework implementation.
      if (AdServicesVersion.version() >= 5) {
        return MeasurementApi.FrameworkMeasurementApi(context)
      } else {
        return null
      }
    }
  }
}
