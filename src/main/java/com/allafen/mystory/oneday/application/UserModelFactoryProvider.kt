/*
 * Supplies a UserModelFactory to a Kodein binding by resolving the UserRepository from the
 * binding's receiver when the provider is invoked.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.accounts.UserModelFactory
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object UserModelFactoryProvider :
    Function1<NoArgBindingKodein<*>, UserModelFactory> {
    override fun invoke(receiver: NoArgBindingKodein<*>): UserModelFactory =
        with(receiver) {
            UserModelFactory(instance<UserRepository>())
        }
}
