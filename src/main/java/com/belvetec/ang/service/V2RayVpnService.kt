package com.belvetec.ang.service

import android.net.VpnService

class V2RayVpnService : VpnService()
