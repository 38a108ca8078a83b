/*
 * Maps a PhoneCountry to the list component's Country item, passing isoA2, code, flag and name
 * positionally.
 */
package phone.country

import app.feature.phoneinput.PhoneCountry
import com.zallavo.ui.component.PhoneCodesListComponent

fun PhoneCountry.toListItem(): PhoneCodesListComponent.Country {
    return PhoneCodesListComponent.Country(country.isoA2, code, flag, country.name)
}
