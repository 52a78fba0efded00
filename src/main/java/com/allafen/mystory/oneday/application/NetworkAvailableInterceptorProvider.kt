package com.allafen.mystory.oneday.application

import android.content.Context
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Takes NoArgSimpleBindingKodein, so it must be registered with a binding whose receiver has that
 * type.
 */
internal object NetworkAvailableInterceptorProvider : Function1<NoArgSimpleBindingKodein<*>, NetworkAvailableInterceptorv2> {
  override operator fun invoke(bind: NoArgSimpleBindingKodein<*>): NetworkAvailableInterceptorv2 {
    // The cast throws ClassCastException unless the binding context also implements DKodeinAware.
    val provider = bind as DKodeinAware
    // A null tag selects the untagged Context binding.
    val context: Context = provider.dkodein.Instance(TT(object : TypeReference<Context>() {}), null)
    return NetworkAvailableInterceptorv2(context)
  }
}
