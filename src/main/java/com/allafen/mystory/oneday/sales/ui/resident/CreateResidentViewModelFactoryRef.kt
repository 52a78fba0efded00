/*
 * Captures the full generic factory type for binding or retrieval through Kodein.
 */
package com.allafen.mystory.oneday.sales.ui.resident

import org.kodein.di.TypeReference

class CreateResidentViewModelFactoryRef :
    TypeReference<CreateResidentViewModelFactory>()
