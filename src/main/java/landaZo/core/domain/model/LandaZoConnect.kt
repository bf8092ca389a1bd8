package landaZo.core.domain.model

/**
 * A social network users can sign in with, by the name the config gives it (e.g. "facebook").
 */
data class LandaZoConnect(val name: String)
