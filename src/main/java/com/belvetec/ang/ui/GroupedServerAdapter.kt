/*
 * Turns a flat list of GroupListItem values into three kinds of RecyclerView rows: subscription
 * headers with usage and action buttons, country headers, and selectable server rows.
 * getItemViewType maps each item subtype to a view-type constant, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder matches on the item again and casts the holder, so these
 * three mappings must stay in step. Header taps and header buttons report the group id through the
 * four lambdas passed in, while server taps go to adapterListener. Submitted lists are diffed by
 * ListAdapter using DiffCallback, so rows are matched by identity and rebound only when their
 * contents differ.
 */
package com.belvetec.ang.ui

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.belvetec.ang.AppConfig
import com.belvetec.ang.R
import com.belvetec.ang.contracts.MainAdapterListener
import com.belvetec.ang.databinding.ItemRecyclerCountryHeaderBinding
import com.belvetec.ang.databinding.ItemRecyclerMainBinding
import com.belvetec.ang.databinding.ItemRecyclerMainGroupHeaderBinding
import com.belvetec.ang.extension.applyPressScaleFeedback
import com.belvetec.ang.extension.toTrafficString

/**
 * Renders the home server list as a flat sequence of group headers, country
 * headers and server rows.
 */
class GroupedServerAdapter(
    private val adapterListener: MainAdapterListener,
    private val onHeaderClick: (String) -> Unit,
    private val onHeaderRefresh: (String) -> Unit,
    private val onHeaderPing: (String) -> Unit,
    private val onHeaderMore: (String) -> Unit
) : ListAdapter<GroupListItem, RecyclerView.ViewHolder>(DiffCallback) {

    companion object {
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_SERVER = 2
        private const val VIEW_TYPE_COUNTRY_HEADER = 3

        /**
         * Items of different subtypes are never treated as the same item. Country headers match on
         * group id and flag together, so the same flag under two groups gives two distinct rows.
         * Contents are compared with ==, so any difference in the item's equals rebinds the row.
         */
        private val DiffCallback = object : DiffUtil.ItemCallback<GroupListItem>() {
            override fun areItemsTheSame(oldItem: GroupListItem, newItem: GroupListItem): Boolean =
                when {
                    oldItem is GroupListItem.Header && newItem is GroupListItem.Header ->
                        oldItem.groupId == newItem.groupId
                    oldItem is GroupListItem.ServerRow && newItem is GroupListItem.ServerRow ->
                        oldItem.guid == newItem.guid
                    oldItem is GroupListItem.CountryHeader && newItem is GroupListItem.CountryHeader ->
                        oldItem.groupId == newItem.groupId && oldItem.flag == newItem.flag
                    else -> false
                }

            override fun areContentsTheSame(oldItem: GroupListItem, newItem: GroupListItem): Boolean =
                oldItem == newItem
        }
    }

    /** Current item at [position]. */
    fun currentItemAt(position: Int): GroupListItem = getItem(position)

    /**
     * The when has no else branch, so any new item subtype needs a branch here and in
     * onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (val item = getItem(position)) {
        is GroupListItem.Header -> VIEW_TYPE_HEADER
        is GroupListItem.ServerRow -> VIEW_TYPE_SERVER
        is GroupListItem.CountryHeader -> VIEW_TYPE_COUNTRY_HEADER
    }

    /**
     * Any view type other than the two header constants falls through to a server row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                HeaderViewHolder(ItemRecyclerMainGroupHeaderBinding.inflate(inflater, parent, false))
            }
            VIEW_TYPE_COUNTRY_HEADER -> {
                CountryHeaderViewHolder(ItemRecyclerCountryHeaderBinding.inflate(inflater, parent, false))
            }
            else -> {
                ServerViewHolder(ItemRecyclerMainBinding.inflate(inflater, parent, false))
            }
        }
    }

    /**
     * The casts are valid only because getItemViewType chose the holder class from the item at
     * this same position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is GroupListItem.Header -> bindHeader(holder as HeaderViewHolder, item)
            is GroupListItem.ServerRow -> bindServer(holder as ServerViewHolder, item)
            is GroupListItem.CountryHeader -> bindCountryHeader(holder as CountryHeaderViewHolder, item)
        }
    }

    private fun bindCountryHeader(holder: CountryHeaderViewHolder, item: GroupListItem.CountryHeader) {
        holder.binding.tvCountryFlag.text = item.flag
        holder.binding.tvCountryName.text = item.countryName
    }

    /**
     * The title joins the remarks with the member count. For example, remarks "Work" with count 12
     * shows "Work (12)", and empty remarks fall back to the filter_config_all string.
     */
    private fun bindHeader(holder: HeaderViewHolder, header: GroupListItem.Header) {
        val binding = holder.binding
        val ctx = binding.root.context
        val baseName = header.remarks.ifEmpty { ctx.getString(R.string.filter_config_all) }
        binding.tvGroupName.text = "$baseName (${header.count})"
        binding.ivGroupPin.visibility = if (header.pinned) View.VISIBLE else View.GONE

        // Chevron mirrors collapsed/expanded state.
        binding.ivChevron.animate()
            .rotation(if (header.expanded) 180f else 0f)
            .setDuration(200)
            .start()

        // Listeners are set again on every bind because holders are recycled, so each lambda
        // captures the group id of the current header.
        binding.root.setOnClickListener { onHeaderClick(header.groupId) }
        binding.root.applyPressScaleFeedback()

        // Group actions are only offered for real subscriptions, not the default bucket.
        val isRealSubscription = header.groupId != AppConfig.DEFAULT_SUBSCRIPTION_ID
        binding.btnGroupRefresh.visibility = if (isRealSubscription) View.VISIBLE else View.GONE
        // Click listeners are attached even when a button is hidden; a hidden button simply cannot
        // be tapped.
        binding.btnGroupRefresh.setOnClickListener { onHeaderRefresh(header.groupId) }
        binding.btnGroupPing.visibility = if (isRealSubscription) View.VISIBLE else View.GONE
        binding.btnGroupPing.setOnClickListener { onHeaderPing(header.groupId) }
        binding.btnGroupMore.visibility = if (isRealSubscription) View.VISIBLE else View.GONE
        binding.btnGroupMore.setOnClickListener { onHeaderMore(header.groupId) }

        // Traffic usage block: only shown when the group has a nonzero total.
        bindUsage(binding, header)
    }

    /**
     * Worked example: total 10 GB and used 9 GB give usedPct 90 and leftPct 10. Because 10 <= 15,
     * the warning drawable is chosen. A null or non-positive total hides the block entirely.
     */
    private fun bindUsage(binding: ItemRecyclerMainGroupHeaderBinding, header: GroupListItem.Header) {
        val total = header.totalBytes
        if (total == null || total <= 0) {
            binding.layoutUsage.visibility = View.GONE
            return
        }
        binding.layoutUsage.visibility = View.VISIBLE

        // A null used value counts as 0. A value above total is clamped to total, so left is never
        // negative and becomes 0 in that case.
        val used = (header.usedBytes ?: 0L).coerceIn(0, total)
        val left = total - used
        // Integer division floors the result: used 1 and total 3 give 33 used and 67 left.
        val usedPct = ((used * 100 / total).toInt()).coerceIn(0, 100)
        val leftPct = 100 - usedPct
        val ctx = binding.root.context

        binding.usageProgressBar.progress = usedPct
        binding.usageProgressBar.progressDrawable = ContextCompat.getDrawable(
            ctx,
            if (leftPct <= 15) R.drawable.progress_usage_bar_warning else R.drawable.progress_usage_bar,
        )

        binding.tvUsagePercent.text = ctx.getString(R.string.home_usage_percent, leftPct)
        // The "GB" suffix in both formatted traffic strings is replaced with the literal shown
        // before it goes into home_usage_detail.
        var detail = ctx.getString(
            R.string.home_usage_detail,
            left.toTrafficString().replace("GB", "گیگ"),
            total.toTrafficString().replace("GB", "گیگ"),
        )
        // A null expiry leaves daysLeft null, and no days suffix is added. A past expiry gives 0.
        // A partial day rounds up: 90000 seconds gives 1.04, which shows as 2.
        val daysLeft = header.expireEpochSeconds?.let { exp ->
            val nowSec = System.currentTimeMillis() / 1000L
            val diff = exp - nowSec
            if (diff > 0) Math.ceil(diff / 86400.0).toInt() else 0
        }
        if (daysLeft != null) {
            detail += " " + ctx.getString(R.string.home_usage_days_left, daysLeft)
        }
        binding.tvUsageDetail.text = detail
    }

    private fun bindServer(holder: ServerViewHolder, row: GroupListItem.ServerRow) {
        val binding = holder.binding
        val ctx = binding.root.context
        val guid = row.guid
        val profile = row.profile
        binding.tvName.text = profile.remarks

        // A null tier is treated as having no ping result. It picks the faint dot color and hides
        // the badge.
        val tier = PingTier.from(row.testDelayMillis)

        // Latency indicator dot: faint color until a ping runs, then colored
        // by the same shared tier ramp the result badge uses.
        binding.layoutIndicator.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(ctx, tier?.colorRes ?: R.color.color_home_text_faint)
        )

        // Result badge: only once a ping has run; tinted by the shared ping tier.
        if (tier == null) {
            binding.tvTestResult.visibility = View.GONE
        } else {
            binding.tvTestResult.visibility = View.VISIBLE
            // The text uses the raw testDelayMillis, while the tier only sets the badge background
            // and text color.
            binding.tvTestResult.text = ctx.getString(R.string.ping_result_ms, row.testDelayMillis)
            binding.tvTestResult.setBackgroundResource(tier.badgeRes)
            binding.tvTestResult.setTextColor(ContextCompat.getColor(ctx, tier.colorRes))
        }

        // Selected row: amber border and a thicker stroke.
        val selected = row.isSelected
        binding.itemBg.strokeColor = ContextCompat.getColor(
            ctx,
            if (selected) R.color.color_home_amber else R.color.color_home_line
        )
        // The base stroke is 1 dp converted to pixels. At density 2.0 that is 2 px unselected and
        // 3 px selected. toInt truncates, so density 1.5 gives 2.25, shown as 2 px, when selected.
        binding.itemBg.strokeWidth =
            (1 * ctx.resources.displayMetrics.density * if (selected) 1.5f else 1f).toInt()
        // Only the info container selects the server; the rest of the card has no tap handler
        // here.
        binding.infoContainer.setOnClickListener { adapterListener.onSelectServer(guid) }
        binding.infoContainer.applyPressScaleFeedback()
    }

    /**
     * The three holders only keep their binding, and all binding work happens in the adapter's
     * bind methods.
     */
    class HeaderViewHolder(val binding: ItemRecyclerMainGroupHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)

    class ServerViewHolder(val binding: ItemRecyclerMainBinding) :
        RecyclerView.ViewHolder(binding.root)

    class CountryHeaderViewHolder(val binding: ItemRecyclerCountryHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)
}
