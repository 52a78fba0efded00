/*
 * Builds a ThemeViewModelFactory from the container's ChannelRepository and MediaRepository
 * bindings, both looked up untagged.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.theme.ThemeViewModelFactory
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

@Suppress(
    "REDUNDANT_PROJECTION", "ObjectPropertyName",
    "RemoveRedundantQualifierName", "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "NOTHING_TO_INLINE",
)
internal object ThemeViewModelFactoryBinding : (NoArgBindingKodein<*>) -> ThemeViewModelFactory {
    /**
     * ChannelRepository is resolved first and MediaRepository second, matching the constructor. A
     * missing binding throws before the factory is created.
     */
    override fun invoke(p: NoArgBindingKodein<*>) = ThemeViewModelFactory(
        p.dkodein.Instance(TT(ThemeViewModelFactoryBindingChannelRepositoryTypeRef()), null),
        p.dkodein.Instance(TT(ThemeViewModelFactoryBindingMediaRepositoryTypeRef()), null))
}
