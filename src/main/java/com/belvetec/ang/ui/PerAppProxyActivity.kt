package com.belvetec.ang.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvetec.ang.R
import com.belvetec.ang.viewmodel.PerAppProxyViewModel

/** Lists the installed apps, each with its label, package and a check: checked apps are left out of the VPN. */
class PerAppProxyActivity : BaseActivity() {
    private val viewModel: PerAppProxyViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = layoutInflater.inflate(R.layout.activity_per_app_proxy, null) as RecyclerView
        setContentViewWithToolbar(list)
        setTitle(R.string.settings_per_app_proxy)
        // Label and package of each installed app, by label.
        @Suppress("DEPRECATION")
        val apps = packageManager.getInstalledApplications(0)
            .map { it.loadLabel(packageManager).toString() to it.packageName }
            .sortedBy { it.first.lowercase() }
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = apps.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_per_app_proxy, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val (label, packageName) = apps[position]
                val check = holder.itemView.findViewById<CheckBox>(R.id.cbApp)
                holder.itemView.findViewById<TextView>(R.id.tvAppLabel).text = label
                holder.itemView.findViewById<TextView>(R.id.tvAppPackage).text = packageName
                check.isChecked = viewModel.contains(packageName)
                // The whole row toggles the app; the view model saves the set.
                holder.itemView.setOnClickListener {
                    viewModel.toggle(packageName)
                    check.isChecked = viewModel.contains(packageName)
                }
            }
        }
    }
}
