/*
 * Subclassing Kodein's TypeReference keeps the ProspectProfileViewModelFactory type argument
 * readable at runtime for Kodein binding lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.prospectprofile.ProspectProfileViewModelFactory

import org.kodein.di.TypeReference

class ProspectProfileViewModelFactoryTypeReference : TypeReference<ProspectProfileViewModelFactory>() {
}
