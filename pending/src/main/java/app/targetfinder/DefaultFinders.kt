package app.targetfinder

import app.features.FeatureFlags
import app.logging.Logger2

object DefaultFinders {

	/** Lazily created factory for the default target finders. */
	val getFinders: (Logger2) -> List<TargetLocator> by lazy {
		{ logger ->
			mutableListOf<TargetLocator>().apply {
				// The flag is read on each call, and the logging locator goes before TargetFinder.
				if (FeatureFlags.isEnabled()) {
					add(LoggingTargetLocator(logger))
				}

				add(TargetFinder())
			}
		}
	}

}
