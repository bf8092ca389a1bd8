package landaZo.core.domain.exceptions

import java.io.IOException

/**
 * The SDK is disabled by its config (or has none). An IOException, so an OkHttp interceptor may
 * throw it to refuse a request.
 */
class SdkDisabledException : IOException("The SDK is disabled")
