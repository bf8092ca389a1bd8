package landaZo.core.view.subscriberbadge

import io.reactivex.rxjava3.core.Observable

/** What OWUserSubscriberBadgeView shows; the one who places the view hands it in. */
interface SubscriberBadgeViewModel {
    val viewState: ViewState

    interface ViewState {
        val badgeVisibility: Observable<Boolean>
        val badgeImageUrl: Observable<String>
        /** The badge's tint. */
        val badgeColor: Observable<Int>
    }
}
