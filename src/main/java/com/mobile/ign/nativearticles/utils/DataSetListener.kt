package com.mobile.ign.nativearticles.utils

import java.io.Serializable

/**
 * Told when a component's data has loaded, so the article and its adapter can refresh.
 */
interface DataSetListener : Serializable {
    fun onDataSetChange()
}
