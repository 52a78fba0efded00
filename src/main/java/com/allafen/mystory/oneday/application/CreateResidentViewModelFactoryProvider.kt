/*
 * Supplies a Kodein binding lambda that builds a CreateResidentViewModelFactory from the
 * container's UserRepository and ChannelRepository.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.resident.CreateResidentViewModelFactory

import org.kodein.di.generic.instance
import org.kodein.di.bindings.NoArgBindingKodein

typealias CreateResidentViewModelFactoryProviderType = NoArgBindingKodein<*>.() -> CreateResidentViewModelFactory
/**
 * The arguments are positional: UserRepository first, then ChannelRepository, the reverse of the
 * order SelectProspectViewModelFactoryProvider passes the same two types.
 */
internal val CreateResidentViewModelFactoryProvider: CreateResidentViewModelFactoryProviderType = { CreateResidentViewModelFactory(instance<UserRepository>(), instance<ChannelRepository>()) }
