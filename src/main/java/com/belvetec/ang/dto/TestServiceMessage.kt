package com.belvetec.ang.dto

/** A request to the test service; key 7 tests [serverGuids], all servers when empty. */
data class TestServiceMessage(
    val key: Int,
    val subscriptionId: String = "",
    val serverGuids: List<String> = emptyList(),
)
