/*
 * Wraps one value for Serializable passing. getValue and toString return an empty string once the
 * public field is set to null.
 */
package com.allafen.mystory.oneday.controllers

import java.io.Serializable

class Value(value:Any):Serializable{
    @JvmField var value :Any? = null
    init {
        this.value = value
    }
    fun getValue():Any {
        if (value == null)
            return ""
        return value as Any
    }

    override fun toString():String {
        if (value == null)
            return ""
        return value.toString()
    }
}
