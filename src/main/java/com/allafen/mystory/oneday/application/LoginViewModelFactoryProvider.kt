/*
 * Supplies a Kodein binding lambda that builds a LoginViewModelFactory from three repositories
 * resolved from the container.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.LoginRepository
import com.allafen.mystory.oneday.repository.ResourceRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.ui.login.LoginViewModelFactory

import org.kodein.di.generic.instance
import org.kodein.di.bindings.NoArgBindingKodein

typealias LoginViewModelFactoryProviderType = NoArgBindingKodein<*>.() -> LoginViewModelFactory
/**
 * The arguments are positional in the order LoginRepository, UserRepository, ResourceRepository,
 * and each is looked up only when the lambda runs, so all three must be bound by then.
 */
internal val LoginViewModelFactoryProvider: LoginViewModelFactoryProviderType = { LoginViewModelFactory(instance<LoginRepository>(), instance<UserRepository>(), instance<ResourceRepository>()) }
