/*
 * Sends a batch of logging events through LoggingApi as one UploadDto and reports a
 * payload-too-large HTTP response as TooLargeException. buildRequest copies each event field by
 * field into a DTO, keeping the batch order, and adds fixed app and device fields. upload sends
 * the result, discards any response body and remaps the errors before passing them on.
 */
package logging.data.repository

import app.logging.upload.LoggingEventDto
import app.logging.upload.UploadDto
import app.logging5.LoggingApi
import com.zallavo.logging.data.repository.TooLargeException
import events.store.EventUploader
import io.reactivex.Completable
import io.reactivex.exceptions.CompositeException
import retrofit2.HttpException

class RemoteLoggingRepository(private val loggingApi: LoggingApi) : EventUploader {

    // HTTP 413 (payload too large) is reported as TooLargeException, also when wrapped in a CompositeException.
    override fun upload(request: EventUploader.UploadRequest): Completable =
        loggingApi
            .sendLog(buildRequest(request))
            .ignoreElement()
            .onErrorResumeNext { throwable ->
                when (throwable) {
                    is HttpException -> {
                        // Only status 413 is remapped; any other HTTP status is re-emitted
                        // unchanged.
                        if (throwable.code() == 413) {
                            Completable.error(TooLargeException(throwable))
                        } else {
                            Completable.error(throwable)
                        }
                    }
                    is CompositeException -> {
                        // The first HttpException with code 413 inside the composite is wrapped;
                        // if there is none, the whole composite is re-emitted as it is.
                        throwable.exceptions
                            .filterIsInstance<HttpException>()
                            .firstOrNull { it.code() == 413 }
                            ?.let { httpError -> Completable.error(TooLargeException(httpError)) }
                            ?: Completable.error(throwable)
                    }
                    else -> Completable.error(throwable)
                }
            }

    /**
     * deviceId comes from the visitor_id property of the first event in the batch that has one, so
     * events without that property never supply it.
     */
    private fun buildRequest(request: EventUploader.UploadRequest): UploadDto =
        UploadDto(
            logs = request
                .events
                .map {
                    LoggingEventDto(
                        eventId = it.eventId,
                        timestamp = it.timestamp,
                        formattedMessage = it.formattedMessage,
                        loggerName = it.loggerName,
                        levelString = it.levelString,
                        threadName = it.threadName,
                        properties = it.properties,
                        exception = it.exception,
                        rootCauseClassName = it.rootCauseClassName)
                },
            appVersionCode = "4.56.0",
            appName = "Example App",
            appTarget = "PROD",
            operatingSystem = "Android",
            deviceId = "android_" + (request.events.firstOrNull { it.properties["visitor_id"] != null }?.properties?.get("visitor_id")
                ?: ""))

    private companion object

}
