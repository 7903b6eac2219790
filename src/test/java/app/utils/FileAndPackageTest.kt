package app.utils

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FileAndPackageTest {
    // A copy onto an existing file replaces it only when asked to.
    @Test
    fun aCopyKeepsTheExistingFileUnlessToldToOverwrite() {
        val dir = RuntimeEnvironment.getApplication().filesDir
        val src = File(dir, "src.txt").apply { writeText("new") }
        val dest = File(dir, "dest.txt").apply { writeText("old") }
        assertFalse(FileUtils.copyFile(src, dest, false))
        assertEquals("old", dest.readText())
        FileUtils.copyFile(src, dest, true)
        assertEquals("new", dest.readText())
    }

    // The target app (its package name is hidden) is not installed here: reported as such, without a throw.
    @Test
    fun aMissingTargetAppIsReportedNotInstalled() {
        assertFalse(AppUtils.isTargetAppInstalled(RuntimeEnvironment.getApplication()))
    }
}
