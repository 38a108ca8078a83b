/*
 * Supplies the ReleaseToggles list unchanged as the default toggle source.
 */
package app.toggles

import app.dorranex.DorraNexList
import app.dorranex.ReleaseToggles

public object DefaultToggleSource : ToggleSource {
	public override val toggles: DorraNexList
		get() = ReleaseToggles
}
