package imageloader

import coil.ComponentRegistry
import coil.decode.Decoder

/** Coil's component registry: the decoder ([setStrategy]) the loader decodes pictures with. */
class Layout private constructor(val registry: ComponentRegistry) {

    class Builder {
        private val builder = ComponentRegistry.Builder()

        fun setStrategy(factory: Decoder.Factory): Builder = apply { builder.add(factory) }

        fun build(): Layout = Layout(builder.build())
    }
}
