package landaZo.common.model

/**
 * codeA is what the host's backend turns into code B for completeSSO; autoComplete is true when
 * the server already signed the user in (a JWT was sent), so no completeSSO is needed.
 */
data class StartSSOResponse(
    val codeA: String?,
    val autoComplete: Boolean
)
