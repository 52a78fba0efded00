/*
 * Supplies a Kodein binding lambda that builds a SelectProspectViewModelFactory from the
 * container's ChannelRepository and UserRepository.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectViewModelFactory

import org.kodein.di.generic.instance
import org.kodein.di.bindings.NoArgBindingKodein

typealias SelectProspectViewModelFactoryProviderType = NoArgBindingKodein<*>.() -> SelectProspectViewModelFactory
/**
 * The arguments are positional: ChannelRepository first, then UserRepository, the reverse of the
 * order CreateResidentViewModelFactoryProvider uses.
 */
internal val SelectProspectViewModelFactoryProvider: SelectProspectViewModelFactoryProviderType = { SelectProspectViewModelFactory(instance<ChannelRepository>(), instance<UserRepository>()) }
