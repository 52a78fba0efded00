/*
 * Tags is an empty Serializable class with no fields or members.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

class Tags : Serializable
