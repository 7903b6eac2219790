package ads.anythink

import app.res.R

/** Resource ids of the ad container dialog. */
object Res {
    object ViewIds {
        @JvmField val adContainer = R.id.ad_container
    }

    object LayoutIds {
        @JvmField val adContainerLayout = R.layout.ad_container_dialog
    }
}
