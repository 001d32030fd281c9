package com.zt.base.core.api2.api

/**
 * A service method of the backend: the service's code and the method's name. T names the
 * response class the method answers with.
 */
class Api<T>(val code: Int, val name: String)

/** A service method named without its response class. */
fun Api(code: Int, name: String): Api<Any?> = Api<Any?>(code, name)
