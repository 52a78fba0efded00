/*
 * Type token for UserModelFactory, letting Kodein resolve that binding by its exact type.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.accounts.UserModelFactory
import org.kodein.di.TypeReference

class UserModelFactoryTypeRef : TypeReference<UserModelFactory>()
