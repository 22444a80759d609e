/*
 * Prints the first screen's visible view tree, indented two spaces a level, with each view's
 * class, resource id name and text when it is a TextView; running show under Robolectric puts that
 * tree on the console.
 */
package com.cytarix.org

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytarix.org.load.LoadActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The README's start command: the app starts in its host and prints what its first screen shows. */
@RunWith(RobolectricTestRunner::class)
class ShowStartScreen {

    private fun _print(_view: View, _depth: Int) {
        // An invisible or gone view is skipped together with everything inside it.
        if (_view.visibility != View.VISIBLE) return
        val _text = (_view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        // Views without an id print no "#" part.
        val _id = if (_view.id != View.NO_ID) " #" + _view.resources.getResourceEntryName(_view.id) else ""
        println("  ".repeat(_depth) + _view.javaClass.simpleName + _id + _text)
        if (_view is ViewGroup) for (_i in 0 until _view.childCount) _print(_view.getChildAt(_i), _depth + 1)
    }

    @Test
    fun show() {
        val _activity = Robolectric.buildActivity(LoadActivity::class.java).setup().get()
        println("Started " + _activity.application.javaClass.name + " -> " + _activity.javaClass.name)
        _print(_activity.findViewById(android.R.id.content), 0)
    }
}
