/*
 * Supplies a ChangePasswordViewModelFactory to a Kodein binding; the receiver goes unused because
 * the factory takes no dependencies, so no lookup can fail here.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.changepassword.ChangePasswordViewModelFactory
import org.kodein.di.bindings.NoArgBindingKodein

internal object ChangePasswordViewModelFactoryProvider :
    Function1<NoArgBindingKodein<*>, ChangePasswordViewModelFactory> {
    override fun invoke(receiver: NoArgBindingKodein<*>): ChangePasswordViewModelFactory =
        ChangePasswordViewModelFactory()
}
