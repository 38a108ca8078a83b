/*
 * Lets Room persist AccountType values as their enum constant names.
 */
package app.model3

import androidx.room.TypeConverter
import com.zallavo.data.sources.rest.payments.TypedAccountDto.AccountType

class AccountTypeConverter {

    @TypeConverter
    fun toName(value: AccountType): String = value.name

    /**
     * valueOf throws IllegalArgumentException when a stored string matches no constant.
     */
    @TypeConverter
    fun fromName(value: String): AccountType = AccountType.valueOf(value)
}
