/*
 * Maps two raw payment status types onto four operation states.
 */
package app.model2

import app.payments3.PaymentState
import app.payments3.TransactionStatus

enum class OperationStatus {
    SUCCEED,
    FAILED,
    IN_PROCESS,
    AUTHORIZED;

    companion object {
        /**
         * Only PAID succeeds and only ERROR_GENERAL fails; every other state, UNKNOWN included,
         * counts as in process, so this path never yields AUTHORIZED.
         */
        fun fromLegacyRawStatus(operationRawStatus: PaymentState): OperationStatus {
            return when (operationRawStatus) {
                PaymentState.PAID -> SUCCEED
                PaymentState.ERROR_GENERAL -> FAILED

                PaymentState.CONFIRMATION_REQUIRED,
                PaymentState.PAYMENT_IN_PROGRESS,
                PaymentState.EXTERNAL_PAYMENT,
                PaymentState.PAID_WAIT_NEXT_PAYMENT,
                PaymentState.ACCEPTED,
                PaymentState.REDIRECT_REQUIRED,
                PaymentState.CONSENT_REQUIRED,
                PaymentState.ACS_CHECK_REQUIRED,
                PaymentState.QUESTIONNAIRE_REQUIRED,
                PaymentState.THREEDS2_PRECHECK_REQUIRED,
                PaymentState.THREEDS2_CHECK_REQUIRED,
                PaymentState.UNKNOWN -> IN_PROCESS
            }
        }

        /**
         * POSTED and UNSUPPORTED both count as success, and AUTHORIZED comes only from here;
         * neither when has an else, so new raw constants must be mapped before the code compiles.
         */
        fun fromRawStatus(operationRawStatus: TransactionStatus): OperationStatus {
            return when (operationRawStatus) {
                TransactionStatus.DECLINED -> FAILED
                TransactionStatus.PENDING -> IN_PROCESS
                TransactionStatus.AUTHORIZED -> AUTHORIZED

                TransactionStatus.POSTED, TransactionStatus.UNSUPPORTED -> SUCCEED
            }
        }
    }
}
