/*
 * Holds the fixed strings and numbers that the screens and services must agree on. The two
 * broadcast actions split traffic by direction, and the message codes travel in each broadcast's
 * "key" extra.
 */
package com.belvetec.ang

/**
 * App-wide constants: log tag, broadcast actions, the service message keys and the default group id.
 */
object AppConfig {
    const val TAG = "AngApp"

    /** Broadcasts from the services to the screens. */
    const val BROADCAST_ACTION_ACTIVITY = "com.belvetec.ang.action.activity"

    /** Broadcasts from the screens to the VPN service. */
    const val BROADCAST_ACTION_SERVICE = "com.belvetec.ang.action.service"

    /**
     * Codes 11 and 12 answer 1; 31, 32 and 41 report start and stop; 72 to 74 report a delay test
     * requested with 7.
     */
    const val MSG_REGISTER_CLIENT = 1
    const val MSG_STATE_RUNNING = 11
    const val MSG_STATE_NOT_RUNNING = 12
    const val MSG_STATE_STOP = 4
    const val MSG_STATE_START_SUCCESS = 31
    const val MSG_STATE_START_FAILURE = 32
    const val MSG_STATE_STOP_SUCCESS = 41
    const val MSG_MEASURE_CONFIG = 7
    const val MSG_MEASURE_CONFIG_SUCCESS = 72
    const val MSG_MEASURE_CONFIG_NOTIFY = 73
    const val MSG_MEASURE_CONFIG_FINISH = 74

    /** Subscription id of servers that belong to no subscription. */
    const val DEFAULT_SUBSCRIPTION_ID = "__default_subscription__"
}
