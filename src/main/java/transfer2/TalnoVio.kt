/*
 * Finds the first transfer method matching the source and destination account types, or null.
 */
package transfer2

import com.zallavo.domain.pojo.transfer.TransferMethod

internal fun List<TransferMethod>.findTransferMethod(
    to: PaymentMethodType,
    from: PaymentMethodType,
) = firstOrNull { method -> method.fromAccountType == from && method.toAccountType == to }
