/*
 * Captures UserContactViewModelFactory as a type token so Kodein can resolve its binding.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.accounts.UserContactViewModelFactory
import org.kodein.di.TypeReference

class UserContactViewModelFactoryTypeRef : TypeReference<UserContactViewModelFactory>()
