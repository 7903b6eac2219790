package DeviceInfo

// The app.util files' names (DeviceInfo.BuildInfo, DeviceInfo.DeviceInfoHolder) for the app's
// build and device facts.
typealias BuildInfo = app.config.BuildInfo
typealias DeviceInfoHolder = app.config.DeviceInfoHolder
