/*
 * IOException thrown by the network interceptors when no connection is available.
 */
package com.allafen.mystory.oneday.controllers.api

import java.io.IOException

class OfflineException(message: String) : IOException(message)
