/*
 * Supplies a Kodein binding lambda that builds an EditContactViewModelFactory from the container's
 * UserRepository each time the lambda is run.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactViewModelFactory

import org.kodein.di.generic.instance
import org.kodein.di.bindings.NoArgBindingKodein

typealias EditContactViewModelFactoryProviderType = NoArgBindingKodein<*>.() -> EditContactViewModelFactory
/**
 * UserRepository is looked up through the NoArgBindingKodein receiver only when the lambda runs.
 */
internal val EditContactViewModelFactoryProvider: EditContactViewModelFactoryProviderType = { EditContactViewModelFactory(instance<UserRepository>()) }
