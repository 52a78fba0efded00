/*
 * Subclassing Kodein's TypeReference keeps the CreateVideoViewModelFactory type argument readable
 * at runtime for binding lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewModelFactory

import org.kodein.di.TypeReference

class CreateVideoViewModelFactoryTypeReference :
    TypeReference<CreateVideoViewModelFactory>()
