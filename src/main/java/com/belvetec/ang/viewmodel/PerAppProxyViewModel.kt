/*
 * Keeps an in-memory set of package names, loaded once from the settings key
 * pref_per_app_proxy_set, and writes it back whenever a mutation actually changes it. Every change
 * goes through save. It persists the set, may set the per-app flag, requests a service restart and
 * fires onSelectionChanged. Calls that change nothing skip all of these steps.
 */
package com.belvetec.ang.viewmodel

import androidx.lifecycle.ViewModel
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.SettingsChangeManager

/**
 * A ViewModel for managing per-app proxy blacklist state.
 */
class PerAppProxyViewModel : ViewModel() {

    /**
     * The decoded set is copied into a mutable HashSet, so edits never touch the decoded set, and
     * a null result gives an empty set.
     */
    private val blacklist = MmkvManager.decodeSettingsStringSet("pref_per_app_proxy_set")?.let {
        HashSet(it)
    } ?: HashSet()
    
    /** Invoked after every change that is saved. */
    var onSelectionChanged: (() -> Unit)? = null

    fun contains(packageName: String): Boolean {
        return blacklist.contains(packageName)
    }

    fun getAll(): Set<String> {
        return blacklist.toSet() // Return a copy
    }

    fun add(packageName: String): Boolean {
        return blacklist.add(packageName).also { if (it) save() }
    }

    fun remove(packageName: String): Boolean {
        return blacklist.remove(packageName).also { if (it) save() }
    }

    fun toggle(packageName: String) {
        if (blacklist.contains(packageName)) {
            remove(packageName)
        } else {
            add(packageName)
        }
    }

    fun addAll(packages: Collection<String>) {
        if (blacklist.addAll(packages)) {
            save()
        }
    }

    fun removeAll(packages: Collection<String>) {
        // Saves only if at least one listed package was present.
        if (blacklist.removeAll(packages.toSet())) {
            save()
        }
    }

    fun clear() {
        if (blacklist.isNotEmpty()) {
            blacklist.clear()
            save()
        }
    }

    private fun save() {
        MmkvManager.encodeSettings("pref_per_app_proxy_set", blacklist)
        // Only switches the per-app flag on; emptying the set leaves it unchanged.
        if (blacklist.isNotEmpty()) {
            MmkvManager.encodeSettings("pref_per_app_proxy", true)
        }
        SettingsChangeManager.makeRestartService()
        onSelectionChanged?.invoke()
    }
}
