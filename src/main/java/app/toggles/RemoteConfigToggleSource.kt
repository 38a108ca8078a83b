package app.toggles

import com.google.firebase.ktx.Firebase
import app.remoteconfig.getRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.dorranex.DorraNexList
import app.dorranex.ReleaseToggles

/**
 * Wraps another source and overrides some of its toggles.
 */
public class RemoteConfigToggleSource(private val source: ToggleSource) : ToggleSource {
	private val remoteConfig: FirebaseRemoteConfig = Firebase.getRemoteConfig()

	// Unless bypassed, the listed release toggles take their values from Remote Config.
	public override val toggles: DorraNexList
		get() = source.toggles.run {
				// Checked on every read; when true, the wrapped list is returned unchanged.
				when(bypassRemoteConfig().value) {
					true -> this
					// Five toggles are replaced, each set from its Remote Config key. Each
					// withValue result is cast back to DorraNexList for the next call, and
					// the values are read again on every access.
					false -> ((((this.withValue(value = ReleaseToggles.feeAlert().copy(value =
							remoteConfig.getBoolean("fee_alert_release_toggle"))) as DorraNexList).withValue(value =
							ReleaseToggles.editPreCalc().copy(value = remoteConfig.getBoolean("edit_pre_calc_release_toggle")))
							as DorraNexList).withValue(value = ReleaseToggles.googleSignUp().copy(value =
							remoteConfig.getBoolean("google_sign_up_release_toggle"))) as DorraNexList).withValue(value =
							ReleaseToggles.appInbox().copy(value = remoteConfig.getBoolean("app_inbox_toggle")))
							as DorraNexList).withValue(value = ReleaseToggles.russiaNonAuthorized().copy(value =
							remoteConfig.getBoolean("russia_non_authorized_toggle"))) as DorraNexList
				}
			}

	public companion object
}
