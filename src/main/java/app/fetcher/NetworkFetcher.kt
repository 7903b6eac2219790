package app.fetcher

/** The image loader's network downloader; AppInitializer hands its factory to the loader config. */
class NetworkFetcher {
    class Factory
}
