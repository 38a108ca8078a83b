/*
 * Runs a use case and turns any thrown exception into Either.Left, first recording a matching
 * failed SDK state in the repository. Subclasses implement run, and execute wraps it. handleError
 * maps SDK exception types to states, then passes SDK exceptions to the global error callback.
 */
package app.usecase

import app.core.IconProviderHolder
import app.either.Either
import logging.Logger
import app.repository.CommonRepository
import com.ixrevan.sns.core.data.model.SNSApplicantNotFoundException
import com.ixrevan.sns.core.data.model.SNSConfigNotFoundException
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.core.data.model.SNSSDKState

abstract class ErrorMappingUseCase<Type, in Params>(
    protected val repository: CommonRepository,
) {

    /**
     * Only thrown exceptions are mapped here. A Left returned by run passes through untouched.
     */
    open suspend fun execute(params: Params): Either<Exception, Type> = try {
        run(params)
    } catch (e: Exception) {
        Either.Left(handleError(e))
    }

    abstract suspend fun run(params: Params): Either<Exception, Type>

    protected suspend fun handleError(e: Exception): Exception {
        when {
            // An API code of 401 becomes Unauthorized and any other code becomes Unknown. Only
            // this branch falls through to the callback below.
            e is SNSException -> {
                when (e) {
                    is SNSException.Api -> {
                        repository.updateState(
                            when (e.code) {
                                401 -> SNSSDKState.Failed.Unauthorized
                                else -> SNSSDKState.Failed.Unknown(e)
                            }
                        )
                    }
                    is SNSException.Unknown -> {
                        repository.updateState(SNSSDKState.Failed.Unknown(e))
                    }
                    is SNSException.Network -> {
                        repository.updateState(SNSSDKState.Failed.NetworkError(e))
                    }
                }
            }
            // These two types return early, so they update the state but never reach the callback.
            // Any other exception is returned unchanged with no state update.
            e is SNSApplicantNotFoundException -> {
                repository.updateState(SNSSDKState.Failed.ApplicantNotFound(e))
                return e
            }
            e is SNSConfigNotFoundException -> {
                repository.updateState(SNSSDKState.Failed.InitialLoadingFailed(e))
                return e
            }
            else -> return e
        }

        // Only SDK exceptions reach the error callback
        try {
            IconProviderHolder.instance.errorCallback?.onError(e as SNSException)
        } catch (t: Exception) {
            Logger.error(t)
        }

        return e
    }
}
