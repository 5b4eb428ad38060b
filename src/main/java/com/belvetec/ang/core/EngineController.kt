/*
 * Three one-line delegates: start without a guid runs the stored selection, start with a guid
 * selects that server first, and stop asks the running service to stop.
 */
package com.belvetec.ang.core

import android.content.Context
import com.belvetec.ang.handler.V2RayServiceManager

/** The screens' way to start and stop the engine; hands on to [V2RayServiceManager]. */
object EngineController {
    fun start(context: Context) = V2RayServiceManager.startVService(context)

    fun start(context: Context, guid: String) = V2RayServiceManager.startVService(context, guid)

    fun stop(context: Context) = V2RayServiceManager.stopVService(context)
}
