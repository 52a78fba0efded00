/*
 * Builds an ApplicationModel by pulling its dependencies from the Kodein container. Each
 * dependency is looked up through its own TypeReference subclass, so the full type is kept despite
 * erasure.
 */
package com.allafen.mystory.oneday.application

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

@Suppress(
    "REDUNDANT_PROJECTION", "ObjectPropertyName",
    "RemoveRedundantQualifierName", "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "NOTHING_TO_INLINE",
)
/**
 * Resolves five dependencies in ApplicationModel's constructor order. A null tag selects untagged
 * bindings.
 */
internal object ApplicationModelBinding : (NoArgSimpleBindingKodein<*>) -> ApplicationModel {
    /**
     * Arguments are resolved left to right. A lookup with no matching binding throws before
     * ApplicationModel is constructed.
     */
    override fun invoke(p: NoArgSimpleBindingKodein<*>) = ApplicationModel(
        p.dkodein.Instance(TT(ApplicationModelBindingContextTypeRef()), null),
        p.dkodein.Instance(TT(ApplicationModelBindingCommunityRepositoryTypeRef()), null),
        p.dkodein.Instance(TT(ApplicationModelBindingChannelRepositoryTypeRef()), null),
        p.dkodein.Instance(TT(ApplicationModelBindingUserRepositoryTypeRef()), null),
        p.dkodein.Instance(TT(ApplicationModelBindingMediaRepositoryTypeRef()), null))
}
