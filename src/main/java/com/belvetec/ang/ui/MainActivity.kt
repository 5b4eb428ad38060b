package com.belvetec.ang.ui

import com.belvetec.ang.contracts.MainAdapterListener

class MainActivity : BaseActivity(), MainAdapterListener {
    override fun onSelectServer(guid: String) {}
}
