/*
 * Runs the home screen's connect and server-test flows, turning broadcasts from the proxy and test
 * services into LiveData updates and into suspended coroutines that resume. A registered receiver
 * maps each message key to isRunning, connectError, pingResult or testProgress. It also completes
 * two shared deferreds that the coroutine flows await. Each public flow first stops a running
 * session, then refreshes subscriptions, runs a batch test or picks a server, and reports back on
 * the main thread. startListenBroadcast must have been called, or those awaits can only end by
 * timing out.
 */
package com.belvetec.ang.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belvetec.ang.AngApplication
import com.belvetec.ang.AppConfig
import com.belvetec.ang.R
import com.belvetec.ang.core.EngineController
import com.belvetec.ang.dto.SubscriptionUpdateResult
import com.belvetec.ang.dto.TestServiceMessage
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.SubscriptionRefreshManager
import com.belvetec.ang.handler.V2RayServiceManager
import com.belvetec.ang.util.LogUtil
import com.belvetec.ang.util.MessageUtil
import com.belvetec.ang.util.Utils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class HomeViewModel(application: Application) : AndroidViewModel(application) {
    // Events
    val isRunning by lazy { MutableLiveData<Boolean>() }
    val pingResult by lazy { MutableLiveData<String?>() }
    val connectError by lazy { MutableLiveData<String?>() }
    // null = idle, "" = batch test running
    val testProgress: MutableLiveData<String?> by lazy { MutableLiveData(null) }

    @Volatile
    private var testCompletion: CompletableDeferred<Unit>? = null

    /**
     * Non-null only while pingAndConnectFirstSuccess waits. The receiver completes it with the
     * first guid whose stored delay is positive, or with null when the batch finishes.
     */
    @Volatile
    private var firstPingSuccessDeferred: CompletableDeferred<String?>? = null
    
    /**
     * Starts listening for broadcast messages
     * Listens for service state changes and ping results
     */
    fun startListenBroadcast() {
        val mFilter = IntentFilter(AppConfig.BROADCAST_ACTION_ACTIVITY)
        // The receiver is registered before the client registration message is sent, so replies to
        // that message can already be received.
        ContextCompat.registerReceiver(getApplication(), mMsgReceiver, mFilter, Utils.receiverFlags())
        MessageUtil.sendMsg2Service(getApplication(), AppConfig.MSG_REGISTER_CLIENT, "")
    }

    override fun onCleared() {
        // This unregisters unconditionally, so startListenBroadcast must have run before the view
        // model is cleared; Android throws IllegalArgumentException for a receiver that was never
        // registered.
        getApplication<AngApplication>().unregisterReceiver(mMsgReceiver)
        super.onCleared()
    }
    
    /**
     * Gets the currently selected server name
     * Returns null if no server is selected or config not found
     */
    fun getSelectedServerName(): String? {
        // Returns null both when nothing is selected and when the selected guid has no decodable
        // config.
        val guid = MmkvManager.getSelectServer() ?: return null
        return MmkvManager.decodeServerConfig(guid)?.remarks
    }

    /**
     * Broadcast receiver for handling service messages
     */
    private val mMsgReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent?) {
            // A null intent yields null here, which matches no branch; onReceive runs on the main
            // thread, so LiveData is set directly with value.
            when (intent?.getIntExtra("key", 0)) {
                AppConfig.MSG_STATE_RUNNING, AppConfig.MSG_STATE_START_SUCCESS -> {
                    isRunning.value = true
                }

                AppConfig.MSG_STATE_NOT_RUNNING, AppConfig.MSG_STATE_STOP_SUCCESS -> {
                    isRunning.value = false
                }
                
                AppConfig.MSG_STATE_START_FAILURE -> {
                    isRunning.value = false
                    // The failure text may be null if the broadcast carried no content extra.
                    connectError.value = intent.getStringExtra("content")
                }

                61 -> {
                    // The content string is forwarded as is, null included, for observers to
                    // display.
                    pingResult.value = intent.getStringExtra("content")
                }

                AppConfig.MSG_MEASURE_CONFIG_NOTIFY -> {
                    testProgress.value = intent.getStringExtra("content")
                }

                AppConfig.MSG_MEASURE_CONFIG_SUCCESS -> {
                    // A missing or blank guid is ignored. A guid counts as reachable only when its
                    // stored delay is above zero, so a delay of 0 or -1 leaves the deferred
                    // pending. complete() on an already completed deferred does nothing, so only
                    // the first reachable guid wins.
                    val guid = intent.getStringExtra("content").orEmpty()
                    if (guid.isNotBlank()) {
                        val delay = MmkvManager.decodeServerAffiliationInfo(guid)?.testDelayMillis ?: 0L
                        if (delay > 0L) {
                            firstPingSuccessDeferred?.complete(guid)
                        }
                    }
                }

                AppConfig.MSG_MEASURE_CONFIG_FINISH -> {
                    // Finishing clears progress and releases every caller awaiting the shared
                    // test. It drops the deferred so the next batch creates a fresh one, and
                    // resolves any pending first-success wait with null, so smart connect stops
                    // early and reports no server.
                    testProgress.value = null
                    testCompletion?.complete(Unit)
                    testCompletion = null
                    firstPingSuccessDeferred?.complete(null)
                }
            }
        }
    }

    /**
     * If the proxy service is currently running, stops it and waits briefly
     * before the next test or connection attempt.
     */
    private suspend fun disconnectBeforeTestIfRunning() {
        // Relies on the last state broadcast; if none has arrived the value is null and no stop is
        // attempted.
        if (isRunning.value != true) return
        // After the stop request, a fixed 600 ms delay runs before the caller continues.
        EngineController.stop(getApplication())
        // Brief settle time after stopping.
        delay(600L)
    }

    /**
     * Stops the active VPN connection (if any) → subscription update → ping all → [onDone].
     */
    fun autoRefreshAndTest(onDone: () -> Unit = {}) {
        viewModelScope.launch(Dispatchers.IO) {
            disconnectBeforeTestIfRunning()
            try {
                // A failed refresh is only logged, so the batch test still runs on the existing
                // server list.
                SubscriptionRefreshManager.updateConfigViaSubAll()
            } catch (e: Exception) {
                LogUtil.e(AppConfig.TAG, "HomeViewModel: startup auto-refresh failed", e)
            }
            runBatchTestAndWait()
            withContext(Dispatchers.Main) {
                // onDone always runs on the main thread, even when the test hit its 90-second
                // timeout.
                onDone()
            }
        }
    }

    /**
     * Manual pull-to-refresh.
     * Disconnects active session → subscription update → [onDone] with the update result.
     */
    fun manualRefresh(onDone: (SubscriptionUpdateResult) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            disconnectBeforeTestIfRunning()
            val result = try {
                SubscriptionRefreshManager.updateConfigViaSubAll()
            } catch (e: Exception) {
                LogUtil.e(AppConfig.TAG, "HomeViewModel: manual refresh failed", e)
                // A thrown refresh is reported as one failure, so onDone always receives a result.
                SubscriptionUpdateResult(failureCount = 1)
            }
            withContext(Dispatchers.Main) {
                onDone(result)
            }
        }
    }

    /**
     * "Check all servers delay" — disconnects any active session, then pings every server.
     */
    fun pingAllServers(onDone: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            disconnectBeforeTestIfRunning()
            runBatchTestAndWait()
            withContext(Dispatchers.Main) {
                onDone()
            }
        }
    }

    /**
     * Disconnects any active session, then pings all servers in [groupId].
     */
    fun pingGroup(groupId: String, onDone: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            disconnectBeforeTestIfRunning()
            // Servers whose config cannot be decoded have no subscriptionId and are left out of
            // the group.
            val serverGuids = MmkvManager.decodeAllServerList()
                .filter { MmkvManager.decodeServerConfig(it)?.subscriptionId == groupId }
            // An empty match runs no test: the service reads an empty list as all servers.
            if (serverGuids.isNotEmpty()) runBatchTestAndWait(serverGuids)
            withContext(Dispatchers.Main) {
                onDone()
            }
        }
    }

    /**
     * Sends a batch server-test request and suspends until the test-finished broadcast
     * is received (or a 90-second timeout elapses).
     */
    internal suspend fun runBatchTestAndWait(serverGuids: List<String> = emptyList()) {
        // Concurrent callers share one deferred, so a single finish broadcast releases all of
        // them.
        val deferred = synchronized(this) {
            testCompletion ?: CompletableDeferred<Unit>().also { testCompletion = it }
        }
        if (!deferred.isCompleted) {
            // postValue is used because this runs on a background dispatcher; the empty string
            // marks a running batch.
            testProgress.postValue("")
            MessageUtil.sendMsg2TestService(
                getApplication(),
                TestServiceMessage(AppConfig.MSG_MEASURE_CONFIG, "", serverGuids)
            )
        }
        // The timeout result is discarded: after 90 seconds the flow continues to sorting as if
        // the test had finished.
        withTimeoutOrNull(90_000L) { deferred.await() }
        // Sort according to the current shared preference mode
        try {
            // Sorting runs after every wait, timed out or not, and its errors are logged rather
            // than thrown to the caller.
            MmkvManager.sortAllServersByCurrentMode()
        } catch (e: Exception) {
            LogUtil.e(AppConfig.TAG, "HomeViewModel: failed to sort servers by test results", e)
        }
        synchronized(this) {
            // The identity check leaves state alone when the receiver already cleared it and a
            // newer test has installed its own deferred; otherwise this caller resets the progress
            // after a timeout.
            if (testCompletion === deferred) {
                testCompletion = null
                testProgress.postValue(null)
            }
        }
    }

    /**
     * Quick Random Connect: disconnect → randomly pick one tested-available server → connect.
     */
    fun quickRandomConnect(
        context: Context,
        onStatus: (String) -> Unit,
        onDone: (Boolean) -> Unit
    ) = viewModelScope.launch(Dispatchers.Default) {
        try {
            withContext(Dispatchers.Main) {
                onStatus(context.getString(R.string.home_top_quick_searching))
            }
            disconnectBeforeTestIfRunning()

            // No new test runs here: candidates come only from delays stored by earlier tests, so
            // with no prior test the list is empty and onDone gets false.
            val candidates = randomPingedCandidates()
            val success = candidates.isNotEmpty()
            if (success) {
                val guid = candidates.random()
                val serverName = MmkvManager.decodeServerConfig(guid)?.remarks.orEmpty()
                MmkvManager.setSelectServer(guid)
                withContext(Dispatchers.Main) {
                    onStatus(context.getString(R.string.home_top_quick_connecting, serverName))
                    // startVService is called on the main thread together with the status update.
                    V2RayServiceManager.startVService(context, guid)
                }
            }
            withContext(Dispatchers.Main) {
                onDone(success)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cleared view model ends the coroutine instead of
            // reporting a failed connect.
            throw e
        } catch (e: Exception) {
            LogUtil.e(AppConfig.TAG, "HomeViewModel: quickRandomConnect failed unexpectedly", e)
            withContext(Dispatchers.Main) { onDone(false) }
        }
    }

    private fun randomPingedCandidates(): List<String> = MmkvManager.decodeAllServerList()
        .filter { guid ->
            val info = MmkvManager.decodeServerAffiliationInfo(guid)
            (info?.testDelayMillis ?: 0L) > 0L
        }
        .shuffled()

    /**
     * Smart Connect: disconnect → test all servers → connect to the first one that
     * measures reachable latency.
     */
    fun smartConnect(
        context: Context,
        onStatus: (String) -> Unit,
        onDone: (Boolean) -> Unit
    ) = viewModelScope.launch(Dispatchers.Default) {
        try {
            withContext(Dispatchers.Main) {
                onStatus(context.getString(R.string.home_top_smart_testing))
            }
            disconnectBeforeTestIfRunning()

            val success = pingAndConnectFirstSuccess(context, onStatus)
            withContext(Dispatchers.Main) {
                onDone(success)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.e(AppConfig.TAG, "HomeViewModel: smartConnect failed unexpectedly", e)
            withContext(Dispatchers.Main) { onDone(false) }
        }
    }

    /**
     * Same as smartConnect, but all subscriptions are refreshed first; a refresh failure is logged
     * and testing still proceeds.
     */
    fun refreshSubscriptionsThenSmartConnect(
        context: Context,
        onStatus: (String) -> Unit,
        onDone: (Boolean) -> Unit
    ) = viewModelScope.launch(Dispatchers.Default) {
        try {
            disconnectBeforeTestIfRunning()
            try {
                SubscriptionRefreshManager.updateConfigViaSubAll()
            } catch (e: Exception) {
                LogUtil.e(AppConfig.TAG, "HomeViewModel: refreshSubscriptionsThenSmartConnect refresh failed", e)
            }
            // The refresh is done: the caller moves on to its connecting state.
            withContext(Dispatchers.Main) {
                // The status is posted only after the refresh attempt, whether it succeeded or
                // not.
                onStatus(context.getString(R.string.refreshing_subscriptions))
            }

            val success = pingAndConnectFirstSuccess(context, onStatus)
            withContext(Dispatchers.Main) {
                onDone(success)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.e(AppConfig.TAG, "HomeViewModel: refreshSubscriptionsThenSmartConnect failed unexpectedly", e)
            withContext(Dispatchers.Main) { onDone(false) }
        }
    }

    private suspend fun pingAndConnectFirstSuccess(
        context: Context,
        onStatus: (String) -> Unit
    ): Boolean {
        // The deferred is installed before the test starts, so a success broadcast cannot arrive
        // while nothing is listening; any earlier waiter's deferred is replaced.
        val firstSuccess = CompletableDeferred<String?>()
        synchronized(this) {
            firstPingSuccessDeferred = firstSuccess
        }

        // The batch runs in its own coroutine, so it keeps testing and still sorts servers after
        // this function stops waiting.
        viewModelScope.launch(Dispatchers.IO) {
            runBatchTestAndWait()
        }

        // Ends with the first reachable guid, with null when the batch finishes without one, or
        // with null after 15 seconds.
        val guid = withTimeoutOrNull(15_000L) {
            firstSuccess.await()
        }
        synchronized(this) {
            // Clears the field only if it still holds this call's deferred, leaving a newer smart
            // connect's wait untouched.
            if (firstPingSuccessDeferred === firstSuccess) {
                firstPingSuccessDeferred = null
            }
        }

        // A null result from timeout or from a finished batch with no reachable server both return
        // false without connecting.
        if (guid.isNullOrBlank()) return false

        val serverName = MmkvManager.decodeServerConfig(guid)?.remarks.orEmpty()
        MmkvManager.setSelectServer(guid)
        withContext(Dispatchers.Main) {
            onStatus(context.getString(R.string.home_top_smart_connecting, serverName))
            V2RayServiceManager.startVService(context, guid)
        }
        return true
    }
}
