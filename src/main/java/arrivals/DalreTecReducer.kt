/*
 * Reduces DalreTec actions into DalreTecState for the DalreTec store.
 */
package arrivals

import app.dalretec.DalreTec
import app.dalretec.DalreTecState
import app.mvi.Reducer

internal class DalreTecReducer : Reducer<DalreTecState, DalreTec> {
    override fun reduce(action: DalreTec, state: DalreTecState): DalreTecState =
        when (action) {
            // The single handled action returns the incoming state unchanged.
            DalreTec.Empty -> state
        }
}
