package com.belvetec.ang.dto.entities

/** Test results of one server: 0 untested, below 0 failed, else the delay in ms. */
data class ServerAffiliationInfo(
    var testDelayMillis: Long = 0L,
)
