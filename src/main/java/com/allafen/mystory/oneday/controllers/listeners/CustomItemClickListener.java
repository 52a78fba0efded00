package com.allafen.mystory.oneday.controllers.listeners;

import android.view.View;

/**
 * Click on a list item or one of its views, with the item it shows. Set on list item bindings
 * and called from their click callbacks. Declared in Java so that implementers may take the item
 * as nullable or not.
 */
public interface CustomItemClickListener {
    <T> void onClick(View view, T obj);
}
