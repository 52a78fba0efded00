/*
 * Builds a NotificationViewModelFactory from three repositories resolved out of the Kodein binding
 * context: EventRepository, UserRepository and ChannelRepository. Each lookup uses a null tag, so
 * all three must have untagged bindings.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.EventRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.notification.NotificationViewModelFactory
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object NotificationViewModelFactoryProvider :
  Function1<NoArgBindingKodein<*>, NotificationViewModelFactory> {
  override operator fun invoke(bind: NoArgBindingKodein<*>): NotificationViewModelFactory {
    // Lookups run in declaration order, so a missing binding surfaces at the first unresolved type
    // and the later repositories are never requested.
    val eventRepository: EventRepository =
      bind.dkodein.Instance(TT(object : TypeReference<EventRepository>() {}), null)
    val userRepository: UserRepository =
      bind.dkodein.Instance(TT(object : TypeReference<UserRepository>() {}), null)
    val channelRepository: ChannelRepository =
      bind.dkodein.Instance(TT(object : TypeReference<ChannelRepository>() {}), null)
    return NotificationViewModelFactory(eventRepository, userRepository, channelRepository)
  }
}
