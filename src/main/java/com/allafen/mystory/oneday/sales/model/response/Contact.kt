/*
 * Contact details where only phone is non-null; website, email and name may be null.
 */
package com.allafen.mystory.oneday.sales.model.response

data class Contact(var website: String?, var email: String?, var name: String?, var phone: String)
