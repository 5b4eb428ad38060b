/*
 * Wraps a lambda as a lifecycle Observer, forwarding each value to it.
 */
package com.belvetec.ang.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class HomeActivityObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equal to any Observer adapter wrapping the same function, with hashCode matching, so equal
     * wrappers are interchangeable.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
