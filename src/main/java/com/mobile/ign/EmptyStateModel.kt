package com.mobile.ign

import java.io.Serializable

/** The row a feed shows instead of its items when it has none. */
class EmptyStateModel(val title: String, val message: String) : Serializable
