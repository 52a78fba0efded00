package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.CompilationApi
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

@Suppress(
    "REDUNDANT_PROJECTION", "USELESS_CAST", "ObjectPropertyName",
    "RemoveRedundantQualifierName", "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "NOTHING_TO_INLINE",
)
internal object CompilationApiBinding : (NoArgSimpleBindingKodein<*>) -> CompilationApi {
    /**
     * CompilationApi takes just the interceptor. The DKodeinAware cast throws ClassCastException
     * if the binding context does not implement it.
     */
    override fun invoke(p: NoArgSimpleBindingKodein<*>) =
        CompilationApi((p as DKodeinAware).dkodein.Instance(TT(CompilationApiBindingNetworkInterceptorTypeRef()), null))
}
