/*
 * Retrofit interface for a conversation as a whole: a full read, realtime data and the async call.
 * Each call takes the post id in POST_HEADER and a request body, and returns a Deferred.
 */
package landaZo.core.data.api.service

import kotlinx.coroutines.Deferred
import landaZo.core.Constants
import landaZo.core.data.remote.model.ConversationRemote
import landaZo.core.data.remote.model.realtime.RealtimeResponseRemote
import landaZo.core.data.remote.model.requests.AsyncRequest
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.data.remote.model.requests.RealtimeRequest
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface ConversationService {
    /**
     * Same endpoint, body and result as CommentService.readConversation.
     */
    @POST("conversation/read")
    fun readConversation(@Header(Constants.POST_HEADER) postId: String, @Body request: ReadConversationRequest): Deferred<ConversationRemote>

    @POST("conversation/realtime")
    fun readRealtimeData(@Header(Constants.POST_HEADER) postId: String, @Body request: RealtimeRequest): Deferred<RealtimeResponseRemote>

    /**
     * Returns Unit, so nothing from the response body is used.
     */
    @POST("conversation/async")
    fun async(@Header(Constants.POST_HEADER) postId: String, @Body request: AsyncRequest): Deferred<Unit>
}
