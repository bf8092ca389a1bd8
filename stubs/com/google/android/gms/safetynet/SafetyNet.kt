// Stand-in for reCAPTCHA through SafetyNet (play-services-safetynet): a sign-in check, not rebuilt;
// every check passes with a fresh token for the given site key.
package com.google.android.gms.safetynet

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

object SafetyNet {
    @JvmStatic fun getClient(context: Context) = SafetyNetClient()
}

class SafetyNetClient {
    fun verifyWithRecaptcha(siteKey: String): Task<RecaptchaTokenResponse> =
            Tasks.forResult(RecaptchaTokenResponse("$siteKey:${UUID.randomUUID()}"))
}

class RecaptchaTokenResponse(val tokenResult: String)
