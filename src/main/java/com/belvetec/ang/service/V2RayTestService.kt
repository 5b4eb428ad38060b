package com.belvetec.ang.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

class V2RayTestService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
