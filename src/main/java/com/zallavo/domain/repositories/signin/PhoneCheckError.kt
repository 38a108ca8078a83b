package com.zallavo.domain.repositories.signin

/**
 * Indicates that error happened during phone number check operation
 */
class PhoneCheckError : RuntimeException()
