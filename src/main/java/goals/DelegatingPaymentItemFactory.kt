/*
 * Forwards every PaymentItemFactory member to the wrapped factory, except createPaymentItem, which
 * takes the delegate's item and replaces only its direction, based on the transaction type.
 */
package goals

import app.payments3.OperationDirection
import app.payments3.OperationItem
import app.payments3.PaymentState
import app.payments3.TransactionType
import app.wallet.operations.PaymentItemFactory
import com.zallavo.data.sources.rest.payments.PaymentDto

class DelegatingPaymentItemFactory(
    private val paymentItemFactory: PaymentItemFactory
) : PaymentItemFactory by paymentItemFactory {

    override fun createPaymentItem(dto: PaymentDto, refundStatus: PaymentState?): OperationItem.DefaultOperation {
        return paymentItemFactory.createPaymentItem(dto, refundStatus).copy(
            direction = when (dto.type) {
                TransactionType.WALLET2GOAL -> OperationDirection.IN
                TransactionType.GOAL2WALLET -> OperationDirection.OUT
                else -> OperationDirection.EXCHANGE
            }
        )
    }
}
