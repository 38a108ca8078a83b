package app.toggles

import com.zallavo.domain.pojo.toggles.DorraNexList

/**
 * Supplies the release toggle list, so sources can wrap one another.
 */
public interface ToggleSource {
	public val toggles: DorraNexList
}
