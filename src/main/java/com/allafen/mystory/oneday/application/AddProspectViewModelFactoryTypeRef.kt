/*
 * Captures AddProspectViewModelFactory as a type token so Kodein can resolve its binding.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.prospect.AddProspectViewModelFactory
import org.kodein.di.TypeReference

class AddProspectViewModelFactoryTypeRef : TypeReference<AddProspectViewModelFactory>()
