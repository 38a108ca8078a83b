package rateus3

import com.zallavo.presentation.fragments.rateus.RateUsParcelableOld
import ratereview.ui.RateUsStateOld

object RateUsLegacyParcelMapper {

    /**
     * Only the rating is saved. It is read back through preferredRating.
     */
    fun toParcelable(state: RateUsStateOld): RateUsParcelableOld =
        RateUsParcelableOld(state.rating)

    // Only the rating is restored; the other fields take their defaults.
    fun toState(parcelable: RateUsParcelableOld): RateUsStateOld =
        RateUsStateOld(parcelable.preferredRating)

}
