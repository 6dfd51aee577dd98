/*
 * Stand-in for the TapTap sign-in service's error.
 */
package com.tapsdk.bootstrap.exceptions

class TapError(val code: Int, message: String) : Exception(message)
