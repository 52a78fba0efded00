/*
 * Gives ProspectProfilePagerAdapter a second name in this package; both names are one class.
 */
package com.allafen.mystory.oneday.sales.ui.notification

import com.allafen.mystory.oneday.sales.ui.prospectprofile.ProspectProfilePagerAdapter

typealias NotificationPagerAdapter = ProspectProfilePagerAdapter
