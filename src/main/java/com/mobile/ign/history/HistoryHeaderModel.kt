/*
 * Holds the calendar day that a history header row labels.
 */
package com.mobile.ign.history

import java.io.Serializable

import org.joda.time.LocalDate

class HistoryHeaderModel : Serializable {
    val date: LocalDate

    constructor(date: LocalDate) {
        this.date = date
    }
}
