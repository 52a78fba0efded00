/*
 * Supplies a Kodein binding lambda that builds an AddProspectViewModelFactory from the container's
 * ChannelRepository each time the lambda is run.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.sales.ui.prospect.AddProspectViewModelFactory

import org.kodein.di.generic.instance
import org.kodein.di.bindings.NoArgBindingKodein

typealias AddProspectViewModelFactoryProviderType = NoArgBindingKodein<*>.() -> AddProspectViewModelFactory
/**
 * instance() looks up ChannelRepository only when the lambda runs, so a missing binding fails
 * then, not when this val loads.
 */
internal val AddProspectViewModelFactoryProvider: AddProspectViewModelFactoryProviderType = { AddProspectViewModelFactory(instance<ChannelRepository>()) }
