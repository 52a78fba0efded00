package com.allafen.mystory.oneday.application

import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

@Suppress(
    "REDUNDANT_PROJECTION", "USELESS_CAST", "ObjectPropertyName",
    "RemoveRedundantQualifierName", "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "NOTHING_TO_INLINE",
)
/**
 * Resolves five dependencies in ApplicationModel's constructor order. The cast throws
 * ClassCastException if the binding context is not DKodeinAware, and a null tag selects untagged
 * bindings.
 */
internal object ApplicationModelBinding : (NoArgSimpleBindingKodein<*>) -> ApplicationModel {
    override fun invoke(p: NoArgSimpleBindingKodein<*>) = ApplicationModel(
        (p as DKodeinAware).dkodein.Instance(TT(ApplicationModelBindingContextTypeRef()), null),
        p.dkodein.Instance(TT(ApplicationModelBindingCommunityRepositoryTypeRef()), null),
        p.dkodein.Instance(TT(ApplicationModelBindingChannelRepositoryTypeRef()), null),
        p.dkodein.Instance(TT(ApplicationModelBindingUserRepositoryTypeRef()), null),
        p.dkodein.Instance(TT(ApplicationModelBindingMediaRepositoryTypeRef()), null))
}
