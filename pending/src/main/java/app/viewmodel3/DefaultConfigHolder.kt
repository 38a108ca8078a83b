package app.viewmodel3

import app.viewmodel2.StatusViewModel
import com.ixrevan.sns.core.data.model.g_2

internal class DefaultConfigHolder : StatusViewModel() {
    /**
     * Returns a fresh b_2() result on every call, independent of any state.
     */
    override fun computeStatus(): g_2 {
        return g_2.b_2()
    }
}
