/*
 * Supplies CompilationApi to the container. It resolves the untagged NetworkAvailableInterceptorv2
 * binding through its own TypeReference subclass and passes it to the constructor.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.CompilationApi
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

@Suppress(
    "REDUNDANT_PROJECTION", "ObjectPropertyName",
    "RemoveRedundantQualifierName", "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "NOTHING_TO_INLINE",
)
internal object CompilationApiBinding : (NoArgSimpleBindingKodein<*>) -> CompilationApi {
    /**
     * CompilationApi takes just the interceptor.
     */
    override fun invoke(p: NoArgSimpleBindingKodein<*>) =
        CompilationApi(p.dkodein.Instance(TT(CompilationApiBindingNetworkInterceptorTypeRef()), null))
}
