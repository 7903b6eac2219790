package LifecycleHelper

// AppInitializer's name (LifecycleHelper.ServerTimeSync) for the server-time sync.
typealias ServerTimeSync = app.response.ServerTimeSync
