package signals

import android.content.Context
import android.os.Build
import app.fingerprint.Fingerprinter.FingerprintVersion
import app.fingerprint2.Stability
import java.util.Locale
import java.util.TimeZone

/**
 * The signals the fingerprint is made of, read from the device in four groups: hardware, OS,
 * device state and display. Each signal is read when first asked for.
 */
class SignalsProvider(private val context: Context) {

    val hardwareSignals: List<CountryCode<*>> by lazy {
        listOf(
            CountryCode("manufacturer", Build.MANUFACTURER, Stability.STABLE),
            CountryCode("model", Build.MODEL, Stability.STABLE),
            CountryCode("hardware", Build.HARDWARE, Stability.STABLE),
            CountryCode("abis", Build.SUPPORTED_ABIS.toList(), Stability.STABLE),
            CountryCode("cores", Runtime.getRuntime().availableProcessors(), Stability.STABLE),
        )
    }

    val osSignals: List<CountryCode<*>> by lazy {
        listOf(
            CountryCode("sdk", Build.VERSION.SDK_INT, Stability.OPTIMAL),
            CountryCode("release", Build.VERSION.RELEASE, Stability.OPTIMAL),
            CountryCode("build", Build.FINGERPRINT, Stability.UNIQUE),
        )
    }

    val deviceStateSignals: List<CountryCode<*>> by lazy {
        listOf(
            CountryCode("locale", Locale.getDefault().toString(), Stability.OPTIMAL),
            CountryCode("timezone", TimeZone.getDefault().id, Stability.UNIQUE),
        )
    }

    val displaySignals: List<CountryCode<*>> by lazy {
        val metrics = context.resources.displayMetrics
        listOf(
            CountryCode("screen", "${metrics.widthPixels}x${metrics.heightPixels}", Stability.STABLE),
            CountryCode("density", metrics.densityDpi, Stability.STABLE),
        )
    }

    /** Every signal whose stability meets the level asked for, in group order. */
    fun signalsFor(version: FingerprintVersion, stabilityLevel: Stability): List<CountryCode<*>> =
        (hardwareSignals + osSignals + deviceStateSignals + displaySignals).filter {
            it.stability atLeastAsStableAs stabilityLevel
        }
}
