/*
 * Supplies a Kodein binding lambda that builds a OneDayApiV2 around the container's
 * NetworkAvailableInterceptorv2.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.OneDayApiV2
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2

import org.kodein.di.generic.instance
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * The receiver is NoArgSimpleBindingKodein, not NoArgBindingKodein as in the other providers.
 */
typealias OneDayApiV2ProviderType = NoArgSimpleBindingKodein<*>.() -> OneDayApiV2
internal val OneDayApiV2Provider: OneDayApiV2ProviderType = { OneDayApiV2(instance<NetworkAvailableInterceptorv2>()) }
