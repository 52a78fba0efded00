/*
 * Type token naming NetworkAvailableInterceptorv2, used when CompilationApiBinding resolves its
 * constructor argument.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2
import org.kodein.di.TypeReference

class CompilationApiBindingNetworkInterceptorTypeRef :
    TypeReference<NetworkAvailableInterceptorv2>()
