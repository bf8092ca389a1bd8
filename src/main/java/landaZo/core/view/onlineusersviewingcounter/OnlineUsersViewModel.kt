package landaZo.core.view.onlineusersviewingcounter

import io.reactivex.rxjava3.core.Observable

/** What OnlineViewingUsersCounterView shows; the one who places the view hands it in. */
interface OnlineUsersViewModel {
    val viewState: ViewState

    interface ViewState {
        /** The text telling how many users view the conversation now. */
        val onlineUsersText: Observable<String>
    }
}
