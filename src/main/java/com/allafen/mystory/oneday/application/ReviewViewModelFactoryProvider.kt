/*
 * Supplies a ReviewViewModelFactory to a Kodein binding by resolving four repositories from the
 * binding's receiver, so it has the most lookups of these providers.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.CompilationRepository
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.review.ReviewViewModelFactory
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object ReviewViewModelFactoryProvider :
    Function1<NoArgBindingKodein<*>, ReviewViewModelFactory> {
    override fun invoke(receiver: NoArgBindingKodein<*>): ReviewViewModelFactory =
        with(receiver) {
            // The arguments go in media, compilation, user, channel order; a lookup failure for
            // any one of them aborts building the factory.
            ReviewViewModelFactory(
                instance<MediaRepository>(),
                instance<CompilationRepository>(),
                instance<UserRepository>(),
                instance<ChannelRepository>()
            )
        }
}
