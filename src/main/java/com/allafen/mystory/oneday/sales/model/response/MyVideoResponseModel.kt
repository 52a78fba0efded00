/*
 * Holds a list of MyVideoResponseModelItem as a named subclass of ArrayList. Each override here
 * just calls the ArrayList version, so it behaves like a plain list.
 */
package com.allafen.mystory.oneday.sales.model.response

import java.util.ArrayList

class MyVideoResponseModel : ArrayList<MyVideoResponseModelItem>(){
    override fun contains(element: MyVideoResponseModelItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: MyVideoResponseModelItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: MyVideoResponseModelItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: MyVideoResponseModelItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): MyVideoResponseModelItem {
        return super.removeAt(index)
    }

    /**
     * Reports the list's element count unchanged.
     */
    override val size: Int
        get() = super.size
}
