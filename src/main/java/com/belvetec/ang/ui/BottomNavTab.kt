package com.belvetec.ang.ui

enum class BottomNavTab {
    CONNECT,
    SUBSCRIPTIONS,
    PURCHASE,
    SETTINGS,
}
