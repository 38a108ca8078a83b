package strings

import android.content.Context
import androidx.annotation.StringRes

/** The identity SDK's text for a string resource. */
fun resolveString(context: Context, @StringRes res: Int): String = context.getString(res)
