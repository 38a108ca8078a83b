package app.toggles

import com.zallavo.domain.pojo.toggles.DorraNexList
import app.dorranex.ReleaseToggles

/**
 * Returns the built-in ReleaseToggles unchanged, with no remote values.
 */
public object DefaultToggleSource : ToggleSource {
	public override val toggles: DorraNexList
		get() = ReleaseToggles
}
