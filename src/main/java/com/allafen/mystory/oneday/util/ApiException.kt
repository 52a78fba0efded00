/*
 * Marks a general API request failure, carried as an IOException.
 */
package com.allafen.mystory.oneday.util

import java.io.IOException

class ApiException (
    message: String,
) : IOException(message)
