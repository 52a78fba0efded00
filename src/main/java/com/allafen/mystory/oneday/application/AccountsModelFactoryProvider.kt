/*
 * Supplies an AccountsModelFactory to a Kodein binding by resolving the UserRepository from the
 * binding's receiver at the moment the provider is invoked.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.accounts.AccountsModelFactory
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object AccountsModelFactoryProvider :
    Function1<NoArgBindingKodein<*>, AccountsModelFactory> {
    override fun invoke(receiver: NoArgBindingKodein<*>): AccountsModelFactory =
        with(receiver) {
            AccountsModelFactory(instance<UserRepository>())
        }
}
