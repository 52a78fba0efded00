package com.allafen.mystory.oneday.model

import java.io.Serializable

/**
 * One section of a channel's content. The app reads none of its fields.
 */
class Section : Serializable
