package landaZo.common.model

/**
 * Delivered when completeSSO has signed the user in; the SDK's user status is REGISTERED from then.
 */
class CompleteSSOResponse
