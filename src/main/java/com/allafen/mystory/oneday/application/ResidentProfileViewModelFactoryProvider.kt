/*
 * Supplies a ResidentProfileViewModelFactory to a Kodein binding by resolving the event, channel
 * and user repositories from the binding's receiver at invocation.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.EventRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.residentprofile.ResidentProfileViewModelFactory
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object ResidentProfileViewModelFactoryProvider :
    Function1<NoArgBindingKodein<*>, ResidentProfileViewModelFactory> {
    override fun invoke(receiver: NoArgBindingKodein<*>): ResidentProfileViewModelFactory =
        with(receiver) {
            // The arguments are passed as event, channel, user; any of the three missing from the
            // container makes this call fail.
            ResidentProfileViewModelFactory(instance<EventRepository>(), instance<ChannelRepository>(), instance<UserRepository>())
        }
}
