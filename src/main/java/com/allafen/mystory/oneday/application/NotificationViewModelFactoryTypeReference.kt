/*
 * Subclassing Kodein's TypeReference keeps the NotificationViewModelFactory type argument readable
 * at runtime for binding lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.notification.NotificationViewModelFactory

import org.kodein.di.TypeReference

class NotificationViewModelFactoryTypeReference :
    TypeReference<NotificationViewModelFactory>()
