/*
 * Logs an error with its messages, full stack trace, applicant id and reporting location through
 * the log sender, and wraps the outcome in Either. run reads the frame's file and line, then makes
 * a single log call. Any exception along the way comes back as Left.
 */
package app.errorlog

import app.repository.CommonRepository
import app.core.SdkComponents
import app.either.Either
import app.logging4.LogSender
import app.usecase.ErrorMappingUseCase
import com.ixrevan.sns.core.data.model.LogParams
import com.ixrevan.sns.core.data.model.LogLevel
import identity.IdentityStorage
import java.io.PrintWriter
import java.io.StringWriter

class ReportErrorUseCase(
    commonRepository: CommonRepository,
    private val logRepository: LogSender,
    private val settingsRepository: IdentityStorage
) : ErrorMappingUseCase<Any, ReportErrorUseCase.Params>(commonRepository) {

    /**
     * Takes the three dependencies from the metaStore, logSender and preferences of SdkComponents.
     */
    constructor(
        serviceLocator: SdkComponents
    ) : this(
        serviceLocator.metaStore,
        serviceLocator.logSender,
        serviceLocator.preferences,
    )

    override suspend fun run(params: ReportErrorUseCase.Params): Either<Exception, Any> = try {
        val applicantId = settingsRepository.getApplicantId()
        val stackTrace = params.throwable.stackTrace
        // For example, message "Load failed" and throwable message "timeout" give "Load
        // failed\ntimeout". A null or empty message gives just "timeout", and a null throwable
        // message is appended as "null".
        val errors = (if (params.message.isNullOrEmpty()) "" else params.message + "\n") + params.throwable.message
        val stringWriter = StringWriter()
        params.throwable.printStackTrace(PrintWriter(stringWriter))

        // Frame 2 is the caller that reported the error
        val lineNum = stackTrace[2].lineNumber.toString()
        // A trace shorter than three frames throws here, and the catch returns that exception as
        // Left.
        val className = stackTrace[2].fileName

        logRepository.log(
            type = params.type,
            LogParams(
                fligth = className,
                location = "$className:$lineNum",
                applicantId = applicantId,
                errors = errors,
                throwable = stringWriter.toString()
            )
        )
        Either.Right(Any())
    } catch (error: Exception) {
        Either.Left(error)
    }

    class Params(
        val type: LogLevel,
        val throwable: Throwable,
        val message: String? = null
    )
}
