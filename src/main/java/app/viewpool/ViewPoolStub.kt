/*
 * Abstract base type with no members, used as the return type of
 * ViewPoolOptimizationConfig.getStub.
 */
package app.viewpool

public abstract class ViewPoolStub
