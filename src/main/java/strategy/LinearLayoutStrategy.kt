package strategy

import coil.decode.Decoder
import coil.decode.GifDecoder

/** The animated-picture decoder before API 28 (Coil's [GifDecoder]). */
object LinearLayoutStrategy {
    class Config : Decoder.Factory by GifDecoder.Factory()
}
