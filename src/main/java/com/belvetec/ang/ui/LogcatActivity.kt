package com.belvetec.ang.ui

class LogcatActivity : BaseActivity()
