package apptest

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A device's binding to the app's own service, which Robolectric does not do (it hands a null
 * binder): binding creates the service and hands over its binder. The service is Firebase
 * Analytics' local measurement service (without Play services it is what answers the app
 * instance id).
 */
object HostServices {
    private const val MEASUREMENT = "com.google.android.gms.measurement.AppMeasurementService"

    fun install() {
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName(app, MEASUREMENT)
        val intent = Intent("com.google.android.gms.measurement.START").setComponent(component)
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(MEASUREMENT) as Class<Service>, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent))
    }
}
