/*
 * Captures AccountsModelFactory as a full generic type token for Kodein lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.accounts.AccountsModelFactory
import org.kodein.di.TypeReference

class AccountsModelFactoryTypeRef : TypeReference<AccountsModelFactory>()
