/*
 * Subclassing Kodein's TypeReference keeps the ApplicationModel type argument readable at runtime
 * for bindings.
 */
package com.allafen.mystory.oneday.application

import org.kodein.di.TypeReference

class SingletonApplicationModelTypeReference : TypeReference<ApplicationModel>() {
}
