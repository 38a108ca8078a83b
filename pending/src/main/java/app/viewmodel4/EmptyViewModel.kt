package app.viewmodel4

import app.viewmodel2.StatusViewModel
import com.ixrevan.sns.core.data.model.g_2

/**
 * Always reports g_2.c_2(), whatever state the model holds.
 */
class EmptyViewModel : StatusViewModel() {
    override fun computeStatus(): g_2 = g_2.c_2()
}
