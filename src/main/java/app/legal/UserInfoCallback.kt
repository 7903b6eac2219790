package app.legal

/** The user-info listener under the name UserManager.fetchUserInfo gives it. */
typealias UserInfoCallback = UserInfoListener
