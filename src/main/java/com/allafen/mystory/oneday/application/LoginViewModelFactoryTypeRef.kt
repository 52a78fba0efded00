/*
 * Type token for LoginViewModelFactory, letting Kodein resolve that binding by its exact type.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.ui.login.LoginViewModelFactory
import org.kodein.di.TypeReference

class LoginViewModelFactoryTypeRef : TypeReference<LoginViewModelFactory>()
