/*
 * Lets Room store PaymentSystem by enum name, and valueOf throws IllegalArgumentException for a
 * stored name with no matching constant.
 */
package app.model3

import androidx.room.TypeConverter
import app.payments3.PaymentSystem

class PaymentSystemConverter {
    @TypeConverter
    fun toName(value: PaymentSystem): String = value.name

    @TypeConverter
    fun fromName(value: String): PaymentSystem = PaymentSystem.valueOf(value)
}
