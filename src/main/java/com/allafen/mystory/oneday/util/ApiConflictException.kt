/*
 * Marks an API request that failed with a conflict, as an IOException.
 */
package com.allafen.mystory.oneday.util

import java.io.IOException

class ApiConflictException (
    message: String,
) : IOException(message)
