package com.belvetec.ang.ui

class PurchaseCheckoutActivity : BaseActivity()
