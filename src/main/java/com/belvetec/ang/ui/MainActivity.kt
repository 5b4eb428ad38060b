package com.belvetec.ang.ui

import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belvetec.ang.AppConfig
import com.belvetec.ang.R
import com.belvetec.ang.contracts.MainAdapterListener
import com.belvetec.ang.databinding.ComponentBottomNavBinding
import com.belvetec.ang.databinding.DialogAddSubscriptionBinding
import com.belvetec.ang.databinding.DialogGroupActionsBinding
import com.belvetec.ang.extension.toastError
import com.belvetec.ang.extension.toastSuccess
import com.belvetec.ang.handler.ConfigImportManager
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.SettingsChangeManager
import com.belvetec.ang.handler.SubscriptionRefreshManager
import com.belvetec.ang.util.countryNameForFlag
import com.belvetec.ang.util.extractCountryFlag
import com.belvetec.ang.viewmodel.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The Subscriptions screen: one group per subscription (pinned ones first) and one for servers
 * without a subscription, each opening to its servers; adds, refreshes, pings, pins and deletes
 * subscriptions. Extra `expand_group_id` opens that group and scrolls to it.
 */
class MainActivity : BaseActivity(), MainAdapterListener {
    private val homeViewModel: HomeViewModel by viewModels()
    private val expandedGroups = mutableSetOf<String>()
    private lateinit var recyclerView: RecyclerView
    private val adapter = GroupedServerAdapter(
        this,
        onHeaderClick = { groupId ->
            if (!expandedGroups.remove(groupId)) expandedGroups += groupId
            reload()
        },
        onHeaderRefresh = { groupId -> refreshGroup(groupId) },
        onHeaderPing = { groupId -> homeViewModel.pingGroup(groupId) { reload() } },
        onHeaderMore = { groupId -> showGroupActions(groupId) },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithToolbar(layoutInflater.inflate(R.layout.activity_main, null), showHomeAsUp = false)
        supportActionBar?.hide()
        BottomNavHelper.setup(this, ComponentBottomNavBinding.bind(findViewById(R.id.bottomNav)), BottomNavTab.SUBSCRIPTIONS)
        homeViewModel.startListenBroadcast()

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        findViewById<View>(R.id.btnAddSubscription).setOnClickListener { showAddSubscriptionDialog() }

        val expandGroupId = intent.getStringExtra("expand_group_id")
        if (expandGroupId != null) expandedGroups += expandGroupId
        reload(scrollToGroup = expandGroupId)
    }

    override fun onSelectServer(guid: String) {
        MmkvManager.setSelectServer(guid)
        // Home restarts a running engine with the new selection when it resumes.
        if (homeViewModel.isRunning.value == true) SettingsChangeManager.makeRestartService()
        reload()
    }

    /** Rebuilds the list from storage; scrolls to the header of [scrollToGroup] once shown. */
    private fun reload(scrollToGroup: String? = null) {
        val items = buildItems()
        adapter.submitList(items) {
            val position = items.indexOfFirst { it is GroupListItem.Header && it.groupId == scrollToGroup }
            if (position >= 0) recyclerView.scrollToPosition(position)
        }
    }

    /**
     * A header per subscription, pinned ones first, then the default group when servers without a
     * subscription exist; an open group's servers follow its header, with a country header before
     * each run of servers sharing a flag when sorting by country.
     */
    private fun buildItems(): List<GroupListItem> {
        val selected = MmkvManager.getSelectServer()
        val byCountry = MmkvManager.decodeSettingsString("pref_config_sort_mode") == "country"
        val serversByGroup = MmkvManager.decodeAllServerList()
            .mapNotNull { guid -> MmkvManager.decodeServerConfig(guid)?.let { guid to it } }
            .groupBy { it.second.subscriptionId.ifBlank { AppConfig.DEFAULT_SUBSCRIPTION_ID } }
        val headers = MmkvManager.decodeSubscriptions().sortedByDescending { it.second.pinned }.map { (id, sub) ->
            GroupListItem.Header(
                groupId = id,
                remarks = SubscriptionDisplayName.resolve(id, sub.remarks),
                count = serversByGroup[id]?.size ?: 0,
                expanded = id in expandedGroups,
                lastUpdated = sub.lastUpdated,
                usedBytes = sub.trafficUsedBytes,
                totalBytes = sub.trafficTotalBytes,
                expireEpochSeconds = sub.trafficExpireEpochSeconds,
                subscriptionUrl = sub.url,
                pinned = sub.pinned,
            )
        } + listOfNotNull(serversByGroup[AppConfig.DEFAULT_SUBSCRIPTION_ID]?.let {
            GroupListItem.Header(
                AppConfig.DEFAULT_SUBSCRIPTION_ID, "", it.size, AppConfig.DEFAULT_SUBSCRIPTION_ID in expandedGroups, 0L
            )
        })
        val items = mutableListOf<GroupListItem>()
        headers.forEach { header ->
            items += header
            if (!header.expanded) return@forEach
            var lastFlag: String? = null
            serversByGroup[header.groupId].orEmpty().forEachIndexed { i, (guid, profile) ->
                val flag = extractCountryFlag(profile.remarks)
                if (byCountry && (i == 0 || flag != lastFlag)) {
                    val name = flag?.let { countryNameForFlag(it) } ?: getString(R.string.country_other)
                    items += GroupListItem.CountryHeader(header.groupId, flag.orEmpty(), name)
                }
                lastFlag = flag
                val delay = MmkvManager.decodeServerAffiliationInfo(guid)?.testDelayMillis ?: 0L
                items += GroupListItem.ServerRow(guid, profile, delay, guid == selected)
            }
        }
        return items
    }

    private fun refreshGroup(groupId: String) {
        showLoading()
        lifecycleScope.launch(Dispatchers.IO) {
            val result = SubscriptionRefreshManager.updateConfigViaSub(groupId)
            withContext(Dispatchers.Main) {
                hideLoading()
                if (result.successCount > 0) toastSuccess(R.string.toast_success) else toastError(R.string.toast_failure)
                reload()
            }
        }
    }

    /** Pin or unpin (label and icon follow the state) and delete, for subscription [groupId]. */
    private fun showGroupActions(groupId: String) {
        val sub = MmkvManager.decodeSubscription(groupId) ?: return
        val actions = DialogGroupActionsBinding.inflate(layoutInflater)
        actions.tvGroupActionsTitle.text = SubscriptionDisplayName.resolve(groupId, sub.remarks)
        actions.tvRowPin.setText(if (sub.pinned) R.string.group_action_unpin else R.string.group_action_pin)
        actions.ivRowPin.setImageResource(if (sub.pinned) R.drawable.ic_unpin_24dp else R.drawable.ic_pin_24dp)
        val dialog = MaterialAlertDialogBuilder(this).setView(actions.root).show()
        actions.rowPin.setOnClickListener {
            MmkvManager.encodeSubscription(groupId, sub.copy(pinned = !sub.pinned))
            dialog.dismiss()
            reload()
        }
        actions.rowDelete.setOnClickListener {
            MmkvManager.removeSubscription(groupId)
            dialog.dismiss()
            reload()
        }
    }

    /** Paste fills the field; confirm imports a non-blank link. Nothing in the app scans, so scan stays hidden. */
    private fun showAddSubscriptionDialog() {
        val add = DialogAddSubscriptionBinding.inflate(layoutInflater)
        add.btnAddSubscriptionScan.visibility = View.GONE
        val dialog = MaterialAlertDialogBuilder(this).setView(add.root).show()
        add.btnAddSubscriptionPaste.setOnClickListener {
            val clip = getSystemService(ClipboardManager::class.java)?.primaryClip
            clip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(this)?.let {
                add.etAddSubscriptionLink.setText(it.trim())
            }
        }
        add.btnAddSubscriptionConfirm.setOnClickListener {
            val text = add.etAddSubscriptionLink.text.toString().trim()
            if (text.isEmpty()) {
                toastError(R.string.add_subscription_empty)
                return@setOnClickListener
            }
            dialog.dismiss()
            showLoading()
            lifecycleScope.launch(Dispatchers.IO) {
                val (count, countSub) = ConfigImportManager.importBatchConfig(text, "", true)
                withContext(Dispatchers.Main) {
                    hideLoading()
                    if (count > 0 || countSub > 0) toastSuccess(R.string.toast_success) else toastError(R.string.toast_failure)
                    reload()
                }
            }
        }
    }
}
