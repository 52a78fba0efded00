/*
 * Subclassing Kodein's TypeReference keeps the ResidentProfileViewModelFactory type argument
 * readable at runtime for Kodein binding lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.residentprofile.ResidentProfileViewModelFactory

import org.kodein.di.TypeReference

class ResidentProfileViewModelFactoryTypeReference :
    TypeReference<ResidentProfileViewModelFactory>()
