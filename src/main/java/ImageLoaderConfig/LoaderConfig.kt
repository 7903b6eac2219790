package ImageLoaderConfig

import app.fetcher.NetworkFetcher

/** The image loader's config: the downloader it fetches images with. */
class LoaderConfig private constructor(val downloader: NetworkFetcher.Factory?) {

    class Builder {
        private var downloader: NetworkFetcher.Factory? = null

        fun setDownloader(factory: NetworkFetcher.Factory): Builder {
            downloader = factory
            return this
        }

        fun build(): LoaderConfig = LoaderConfig(downloader)
    }
}
