package com.belvetec.ang.ui

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belvetec.ang.R
import com.belvetec.ang.databinding.ComponentBottomNavBinding

/** Wires the bottom navigation: each tab opens its screen, the current tab is marked. */
object BottomNavHelper {
    private class Tab(val item: LinearLayout, val icon: ImageView, val label: TextView, val indicator: View, val target: Class<out Activity>)

    fun setup(activity: Activity, bottomNav: ComponentBottomNavBinding, current: BottomNavTab) {
        val tabs = mapOf(
            BottomNavTab.CONNECT to Tab(bottomNav.navConnect, bottomNav.ivNavConnect, bottomNav.tvNavConnect, bottomNav.indicatorConnect, HomeActivity::class.java),
            BottomNavTab.SUBSCRIPTIONS to Tab(bottomNav.navSubscriptions, bottomNav.ivNavSubscriptions, bottomNav.tvNavSubscriptions, bottomNav.indicatorSubscriptions, MainActivity::class.java),
            BottomNavTab.PURCHASE to Tab(bottomNav.navPurchase, bottomNav.ivNavPurchase, bottomNav.tvNavPurchase, bottomNav.indicatorPurchase, PurchaseActivity::class.java),
            BottomNavTab.SETTINGS to Tab(bottomNav.navSettings, bottomNav.ivNavSettings, bottomNav.tvNavSettings, bottomNav.indicatorSettings, AppSettingsActivity::class.java),
        )
        val on = ContextCompat.getColor(activity, R.color.color_home_amber)
        val off = ContextCompat.getColor(activity, R.color.color_home_text_faint)
        tabs.forEach { (tab, views) ->
            val selected = tab == current
            views.item.isSelected = selected
            views.indicator.visibility = if (selected) View.VISIBLE else View.INVISIBLE
            views.icon.imageTintList = ColorStateList.valueOf(if (selected) on else off)
            views.label.setTextColor(if (selected) on else off)
            views.item.setOnClickListener {
                if (selected) return@setOnClickListener
                activity.startActivity(Intent(activity, views.target).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
                @Suppress("DEPRECATION")
                activity.overridePendingTransition(0, 0)
                // Home stays below the other screens; they replace each other.
                if (activity !is HomeActivity) activity.finish()
            }
        }
    }
}
