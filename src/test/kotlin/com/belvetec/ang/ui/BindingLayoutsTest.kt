/*
 * Checks that every generated view binding class can inflate its layout under the app theme,
 * finding the classes by listing the compiled output directory. Each class's static
 * inflate(LayoutInflater, ViewGroup, boolean) is called by reflection with a throwaway FrameLayout
 * parent and without attaching. A missing or mistyped view throws and fails the test.
 */
package com.belvetec.ang.ui

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.belvetec.ang.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    /** Every binding's layout holds each view its bind() looks up, with that type. */
    @Test
    fun everyBindingInflates() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val dir = File("target/classes/com/belvetec/ang/databinding")
        val bindings = dir.list()!!.filter { it.endsWith("Binding.class") }.sorted()
        // The count fixes how many bindings exist, so adding or removing a layout binding means
        // updating it.
        assertEquals(23, bindings.size)
        bindings.forEach { file ->
            val cls = Class.forName("com.belvetec.ang.databinding." + file.removeSuffix(".class"))
            val inflate = cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            inflate.invoke(null, inflater, FrameLayout(context), false)
        }
    }
}
