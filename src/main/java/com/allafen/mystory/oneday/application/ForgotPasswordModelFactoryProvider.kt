/*
 * Supplies a Kodein binding lambda that builds a ForgotPasswordModelFactory from the container's
 * LoginRepository each time the lambda is run.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.LoginRepository
import com.allafen.mystory.oneday.ui.password.ForgotPasswordModelFactory

import org.kodein.di.generic.instance
import org.kodein.di.bindings.NoArgBindingKodein

typealias ForgotPasswordModelFactoryProviderType = NoArgBindingKodein<*>.() -> ForgotPasswordModelFactory
/**
 * LoginRepository is resolved through the receiver only when the lambda runs, not when this val is
 * created.
 */
internal val ForgotPasswordModelFactoryProvider: ForgotPasswordModelFactoryProviderType = { ForgotPasswordModelFactory(instance<LoginRepository>()) }
