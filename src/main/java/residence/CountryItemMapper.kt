/*
 * Maps a Country to a list row that carries its code, flag resource and name.
 */
package residence

import com.zallavo.ui.component.ResidenceCountryListComponent
import app.payments3.Country

fun Country.toCountryListItem() = ResidenceCountryListComponent.CountryItem(
    iso2 = isoA2,
    flag = flagResId,
    name = name,
)
