/*
 * Mutable holder for one moment's title, id, recorded and highlighted flags.
 */
package com.allafen.mystory.oneday.ui.camera

class MomentRecord {

    var momentTitle : String = ""
    var isRecorded : Boolean = false
    var isHighlighted : Boolean = false
    var momentId : Int = 0

}
