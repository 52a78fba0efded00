/*
 * Supplies a UserContactViewModelFactory to a Kodein binding by resolving the UserRepository from
 * the binding's receiver whenever the provider is invoked.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.accounts.UserContactViewModelFactory
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object UserContactViewModelFactoryProvider :
    Function1<NoArgBindingKodein<*>, UserContactViewModelFactory> {
    override fun invoke(receiver: NoArgBindingKodein<*>): UserContactViewModelFactory =
        with(receiver) {
            // The repository lookup is scoped to the receiver given by the binding and fails at
            // this point if UserRepository is not bound.
            UserContactViewModelFactory(instance<UserRepository>())
        }
}
