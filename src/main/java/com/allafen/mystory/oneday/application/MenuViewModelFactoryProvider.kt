/*
 * Supplies a MenuViewModelFactory to a Kodein binding by resolving three repositories from the
 * binding's receiver and passing them to the factory constructor.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.menu.MenuViewModelFactory
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object MenuViewModelFactoryProvider : Function1<NoArgBindingKodein<*>, MenuViewModelFactory> {
    /**
     * Resolution happens inside the binding receiver; an unbound repository type fails when this
     * runs.
     */
    override fun invoke(receiver: NoArgBindingKodein<*>): MenuViewModelFactory = with(receiver) {
        // The repositories are passed in user, channel, media order, and each instance call is its
        // own lookup in the container.
        MenuViewModelFactory(instance<UserRepository>(), instance<ChannelRepository>(), instance<MediaRepository>())
    }
}
