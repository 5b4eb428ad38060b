/*
 * Receives the guid of the server the user picks in a list.
 */
package com.belvetec.ang.contracts

interface MainAdapterListener {
    fun onSelectServer(guid: String)
}
