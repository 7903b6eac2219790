package strategy

import coil.decode.Decoder
import coil.decode.ImageDecoderDecoder

/** The animated-picture decoder of API 28 and later (Coil's [ImageDecoderDecoder]). */
object GridLayoutStrategy {
    class Config : Decoder.Factory by ImageDecoderDecoder.Factory()
}
