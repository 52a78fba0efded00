/*
 * Named TypeReference subclass that captures NetworkAvailableInterceptorv2 for TT lookups, instead
 * of an anonymous object.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2
import org.kodein.di.TypeReference

internal class NetworkAvailableInterceptorTypeReference :
        TypeReference<NetworkAvailableInterceptorv2>()
