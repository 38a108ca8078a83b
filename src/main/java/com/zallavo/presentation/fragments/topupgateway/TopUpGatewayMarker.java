/*
 * Declares an empty final class with no fields or methods.
 */
package com.zallavo.presentation.fragments.topupgateway;

public final class TopUpGatewayMarker {
}
