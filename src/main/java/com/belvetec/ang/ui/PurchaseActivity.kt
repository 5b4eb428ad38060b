/*
 * Shows the packages fetched from the API as selectable rows, then creates an order for the chosen
 * one and opens a checkout screen with the URL that comes back. onCreate disables the buy button
 * and calls loadPackages, which fills packages and draws the rows. Tapping a row calls selectPlan,
 * which stores selectedIndex, rebuilds every row and animates the summary. The buy button runs
 * startCheckout, whose result either launches PurchaseCheckoutActivity, reloads the packages, or
 * re-enables the button. packages and selectedIndex are the shared state that every render and the
 * checkout read.
 */
package com.belvetec.ang.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.belvetec.ang.R
import com.belvetec.ang.databinding.ActivityPurchaseBinding
import com.belvetec.ang.databinding.ItemPurchasePlanBinding
import com.belvetec.ang.dto.PurchasePackage
import com.belvetec.ang.extension.toastError
import com.belvetec.ang.handler.ApiResult
import com.belvetec.ang.handler.AppIntegrationApi
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Package picker → create_order → checkout.
 */
class PurchaseActivity : BaseActivity() {
    /**
     * Inflated on first access, which is the setContentViewWithToolbar call in onCreate.
     */
    private val binding by lazy { ActivityPurchaseBinding.inflate(layoutInflater) }

    private var packages: List<PurchasePackage> = emptyList()
    /**
     * Starts at the first row and survives reloads; loadPackages resets it to 0 when the new list
     * is too short.
     */
    private var selectedIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithToolbar(binding.root, showHomeAsUp = false)
        supportActionBar?.hide()
        BottomNavHelper.setup(this, binding.bottomNav, BottomNavTab.PURCHASE)

        // Stays disabled until a non-empty package list has been rendered.
        binding.btnBuy.isEnabled = false
        binding.btnBuy.setOnClickListener { startCheckout() }

        loadPackages()
    }

    private fun loadPackages() {
        showLoading()
        lifecycleScope.launch {
            // Replaces the whole list; an empty result leads to the empty state instead of rows.
            packages = AppIntegrationApi.fetchPackages()
            hideLoading()

            if (packages.isEmpty()) {
                showPackagesEmptyState()
                return@launch
            }
            binding.layoutPackagesEmpty.visibility = View.GONE
            binding.tvPlanCount.visibility = View.VISIBLE
            binding.tvPlanCount.text = getString(R.string.purchase_plan_count, packages.size)
            // If row 3 was selected and the reload returns only 2 packages, selection falls back
            // to 0 so the rows and summary point at a real package.
            if (selectedIndex >= packages.size) selectedIndex = 0
            // A null index means no row plays the radio pulse.
            renderList(animateIndex = null)
            updateSummary(animate = false)
            binding.btnBuy.isEnabled = true
        }
    }

    private fun showPackagesEmptyState() {
        binding.layoutPlanList.removeAllViews()
        binding.tvPlanCount.visibility = View.GONE
        binding.layoutPackagesEmpty.visibility = View.VISIBLE
        binding.btnBuy.isEnabled = false
    }

    private fun renderList(animateIndex: Int?) {
        // Every call discards and re-inflates all rows, so each selection change also replays the
        // staggered entrance.
        binding.layoutPlanList.removeAllViews()
        val density = resources.displayMetrics.density
        packages.forEachIndexed { i, pkg ->
            val rowBinding = ItemPurchasePlanBinding.inflate(layoutInflater, binding.layoutPlanList, false)
            bindPlanRow(rowBinding, pkg, i)
            binding.layoutPlanList.addView(rowBinding.root)

            // Staggered entrance
            rowBinding.root.alpha = 0f
            // The 10 dp offset is converted to pixels; at density 3.0 a row starts 30 px low.
            rowBinding.root.translationY = 10f * density
            // Row i waits i × 50 ms, so the fourth row (i = 3) starts 150 ms after the first.
            rowBinding.root.animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(i * 50L)
                .setDuration(450)
                .setInterpolator(DecelerateInterpolator())
                .start()

            // Radio pulse on the newly selected row
            if (animateIndex != null && i == animateIndex) {
                playRadioPulse(rowBinding)
            }
        }
    }

    private fun bindPlanRow(rowBinding: ItemPurchasePlanBinding, pkg: PurchasePackage, i: Int) {
        val isSelected = i == selectedIndex
        rowBinding.tvPlanName.text = pkg.name
        rowBinding.tvPlanMeta.text =
            "${pkg.data_limit_gb} ${getString(R.string.purchase_gb_unit)} · ${getString(R.string.purchase_days_value, pkg.duration_days)}"
        // Integer division by 10 drops the last digit before grouping: 1234567 rial shows as
        // "123,456".
        rowBinding.tvPlanAmount.text = String.format(Locale.US, "%,d", pkg.price_rial / 10)
        rowBinding.cardPlanRow.setStrokeColor(
            ContextCompat.getColor(
                this,
                if (isSelected) R.color.color_home_amber else R.color.color_home_line
            )
        )
        // Selected row background
        rowBinding.rowPlanContent.setBackgroundResource(
            if (isSelected) R.drawable.bg_purchase_plan_selected
            else R.drawable.bg_status_card_gradient
        )
        rowBinding.radioCircle.setBackgroundResource(
            if (isSelected) R.drawable.bg_purchase_radio_on else R.drawable.bg_purchase_radio_off
        )
        rowBinding.ivRadioCheck.alpha = if (isSelected) 1f else 0f
        rowBinding.tvPlanAmount.setTextColor(
            ContextCompat.getColor(
                this,
                if (isSelected) R.color.color_home_amber else R.color.color_home_text
            )
        )
        // The tag is hidden on every row.
        rowBinding.tvPopularTag.visibility = View.GONE
        // The listener captures this row's index from the current render.
        rowBinding.cardPlanRow.setOnClickListener { selectPlan(i) }
    }

    private fun playRadioPulse(rowBinding: ItemPurchasePlanBinding) {
        // Cancelling first lets the reset scale and alpha below take effect as the new start
        // values.
        rowBinding.radioPulseRing.animate().cancel()
        rowBinding.radioPulseRing.scaleX = 0.6f
        rowBinding.radioPulseRing.scaleY = 0.6f
        rowBinding.radioPulseRing.alpha = 0.8f
        rowBinding.radioPulseRing.animate()
            .scaleX(1.6f)
            .scaleY(1.6f)
            .alpha(0f)
            .setDuration(500)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    private fun selectPlan(i: Int) {
        // Tapping the already selected row changes nothing and plays no animation.
        if (i == selectedIndex) return
        selectedIndex = i
        renderList(animateIndex = i)
        updateSummary(animate = true)
    }

    private fun updateSummary(animate: Boolean) {
        // Does nothing when no package exists at selectedIndex, for example when the list is
        // empty.
        val pkg = packages.getOrNull(selectedIndex) ?: return
        val priceText = getString(
            R.string.purchase_currency_toman,
            String.format(Locale.US, "%,d", pkg.price_rial / 10)
        )

        if (!animate) {
            binding.tvSelectedPlanName.text = pkg.name
            binding.tvSelectedPlanPrice.text = priceText
            return
        }

        // Fade the price out, swap name and price, then fade back in
        binding.tvSelectedPlanPrice.animate().cancel()
        binding.tvSelectedPlanPrice.animate()
            .alpha(0f)
            .setDuration(140)
            .withEndAction {
                // The swap happens while the price is fully transparent; the name changes without
                // a fade.
                binding.tvSelectedPlanName.text = pkg.name
                binding.tvSelectedPlanPrice.text = priceText
                binding.tvSelectedPlanPrice.animate()
                    .alpha(1f)
                    .setDuration(140)
                    .start()
            }
            .start()
    }

    private fun startCheckout() {
        // No package at selectedIndex means the tap is ignored.
        val pkg = packages.getOrNull(selectedIndex) ?: return
        // Disabled while the order request runs, so the same tap cannot start a second request.
        binding.btnBuy.isEnabled = false
        showLoading()
        lifecycleScope.launch {
            when (val order = AppIntegrationApi.createOrder(pkg.id)) {
                is ApiResult.Success -> {
                    hideLoading()
                    val intent = Intent(this@PurchaseActivity, PurchaseCheckoutActivity::class.java)
                    // The checkout URL goes to the next screen under the extra key "checkout_url".
                    intent.putExtra("checkout_url", order.value.checkout_url)
                    startActivity(intent)
                    // Re-enabled so that, back on this screen, the user can buy again.
                    binding.btnBuy.isEnabled = true
                }

                is ApiResult.Invalid -> {
                    hideLoading()
                    // The server's message is shown unless it is blank, in which case the generic
                    // failure text is used.
                    val err = order.message.ifBlank { getString(R.string.purchase_order_failed) }
                    toastError(err)
                    // Reloads the list; loadPackages re-enables the button only if packages come
                    // back.
                    loadPackages()
                }

                ApiResult.Failed -> {
                    hideLoading()
                    // Failed carries no message, so the generic text is shown and the current list
                    // is kept.
                    toastError(R.string.purchase_order_failed)
                    binding.btnBuy.isEnabled = true
                }
            }
        }
    }
}
