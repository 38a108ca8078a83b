/*
 * Runtime exception whose message names the unrecognized payment status it receives.
 */
package com.zallavo.data.entity

class UnknownPaymentStatus(status: String) : RuntimeException("Unknown payment status: $status")
