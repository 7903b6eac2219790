package app.assets

import app.res.R

/** Resource ids of the asset loader. */
object StatsAdapter {
    object StringIds {
        /** The salt appended to an asset name before it is digested (its value did not come with the app). */
        @JvmField val SALT_RES_ID = R.string.asset_salt
    }
}
