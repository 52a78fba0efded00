/*
 * Creates a NetworkAvailableInterceptorv2 from the Android Context registered in Kodein. The
 * container must therefore hold an untagged Context binding by the time this provider is invoked.
 */
package com.allafen.mystory.oneday.application

import android.content.Context
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object NetworkAvailableInterceptorProvider : Function1<NoArgSimpleBindingKodein<*>, NetworkAvailableInterceptorv2> {
  override operator fun invoke(bind: NoArgSimpleBindingKodein<*>): NetworkAvailableInterceptorv2 {
    val context: Context = bind.dkodein.Instance(TT(object : TypeReference<Context>() {}), null)
    return NetworkAvailableInterceptorv2(context)
  }
}
