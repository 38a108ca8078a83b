package verification2

import app.viewmodel2.StatusViewModel

import com.ixrevan.sns.core.data.model.g_2

/**
 * Takes no constructor arguments, so the factory can build it directly.
 */
class VerificationViewModel : StatusViewModel() {
    override fun computeStatus(): g_2 = g_2.a_2()
}
