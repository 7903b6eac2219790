package app.utils

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

/** The pinyin line over a Chinese text: each Han character's reading with its tone mark, space-separated. */
class PinyinFormatter {
    private val outputFormat = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITH_TONE_MARK
        vCharType = HanyuPinyinVCharType.WITH_U_UNICODE
    }

    /** The readings of [text]'s Han characters; empty when it has none. */
    fun format(text: String): String =
        text.mapNotNull { PinyinHelper.toHanyuPinyinStringArray(it, outputFormat)?.firstOrNull() }
            .joinToString(" ")
}
