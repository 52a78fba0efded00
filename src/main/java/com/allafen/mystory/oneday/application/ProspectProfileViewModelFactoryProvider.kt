/*
 * Supplies a ProspectProfileViewModelFactory to a Kodein binding by resolving the channel and user
 * repositories from the binding's receiver when invoked.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.prospectprofile.ProspectProfileViewModelFactory
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object ProspectProfileViewModelFactoryProvider :
    Function1<NoArgBindingKodein<*>, ProspectProfileViewModelFactory> {
    override fun invoke(receiver: NoArgBindingKodein<*>): ProspectProfileViewModelFactory =
        with(receiver) {
            // The order here is channel first, then user, which is the reverse of the menu
            // provider's order, so keep it matched to this factory's own constructor.
            ProspectProfileViewModelFactory(instance<ChannelRepository>(), instance<UserRepository>())
        }
}
