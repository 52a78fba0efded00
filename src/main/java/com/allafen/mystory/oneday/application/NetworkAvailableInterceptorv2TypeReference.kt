/*
 * Subclassing Kodein's TypeReference keeps the NetworkAvailableInterceptorv2 type argument
 * readable at runtime for binding lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2

import org.kodein.di.TypeReference

class NetworkAvailableInterceptorv2TypeReference : TypeReference<NetworkAvailableInterceptorv2>() {
}
