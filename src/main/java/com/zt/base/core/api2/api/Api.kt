package com.zt.base.core.api2.api

/**
 * A service method of the backend: the service's code and the method's name.
 */
class Api(val code: Int, val name: String)

/** A service method named with the response class (T) it answers with. */
fun <T> Api(code: Int, name: String): Api = Api(code, name)
