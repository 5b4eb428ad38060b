package com.belvetec.ang.handler

object ConfigImportManager {
    fun importBatchConfig(server: String?, subid: String, append: Boolean): Pair<Int, Int> = 0 to 0
}
