/*
 * Serializable holder for a prospect's first and last name, both nullable.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

class ProspectContent : Serializable {
    var firstname: String? = null
    var lastname: String? = null
}
