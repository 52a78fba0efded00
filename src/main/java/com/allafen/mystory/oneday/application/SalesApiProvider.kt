/*
 * Supplies a SalesApi to a Kodein binding by resolving its network interceptor from the receiver,
 * which here is a simple-binding receiver rather than the one used by the view model providers.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

internal object SalesApiProvider : Function1<NoArgSimpleBindingKodein<*>, SalesApi> {
    override fun invoke(receiver: NoArgSimpleBindingKodein<*>): SalesApi = with(receiver) {
        SalesApi(instance<NetworkAvailableInterceptorv2>())
    }
}
