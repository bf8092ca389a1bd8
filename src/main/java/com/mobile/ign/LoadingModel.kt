/*
 * Serializable marker for a loading row, with DEFAULT style unless REVIEW is given.
 */
package com.mobile.ign

import java.io.Serializable

class LoadingModel(val style: LoadingModel.Style = LoadingModel.Style.DEFAULT) : Serializable {
    enum class Style {
        DEFAULT,
        REVIEW
    }
}
