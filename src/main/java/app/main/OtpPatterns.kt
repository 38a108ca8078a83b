/*
 * Matches a standalone run of 4 to 10 digits: "PIN 123456." matches "123456", while "12" and
 * "A1234" do not.
 */
package app.main

val otpRegex = Regex("\\b\\d{4,10}\\b")
