/*
 * Declares the one property through which a source exposes its toggles.
 */
package app.toggles

import app.dorranex.DorraNexList

public interface ToggleSource {
	public val toggles: DorraNexList
}
