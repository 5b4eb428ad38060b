package com.belvetec.ang.ui

class PerAppProxyActivity : BaseActivity()
