/*
 * Captures ForgotPasswordModelFactory as a type token so Kodein can resolve its binding.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.ui.password.ForgotPasswordModelFactory
import org.kodein.di.TypeReference

class ForgotPasswordModelFactoryTypeRef : TypeReference<ForgotPasswordModelFactory>()
