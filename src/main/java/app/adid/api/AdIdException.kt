package app.adid.api

/** 取不到广告标识 */
class AdIdException(message: String) : Exception(message)
