/*
 * Supplies the notification settings view model factory to a Kodein binding, resolving the
 * UserRepository from the binding's receiver as its only dependency.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.notification.settings.NotificationSettiingsViewModelFactory
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

internal object NotificationSettingsViewModelFactoryProvider :
    Function1<NoArgBindingKodein<*>, NotificationSettiingsViewModelFactory> {
    override fun invoke(receiver: NoArgBindingKodein<*>): NotificationSettiingsViewModelFactory =
        with(receiver) {
            // The lookup runs inside with(receiver), so a missing UserRepository binding fails
            // when this provider is invoked, not when it is registered.
            NotificationSettiingsViewModelFactory(instance<UserRepository>())
        }
}
