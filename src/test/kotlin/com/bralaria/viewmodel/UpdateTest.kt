/*
 * Drives MainActivity's update flow against the test server. Each test sets the version code and
 * force flag the server offers, grants or withholds the storage write permission, and checks what
 * follows. A newer code brings up a ProgressDialog whose confirm button downloads the package and
 * hands it to a view intent. A forced update cannot be dismissed, and cancelling it finishes the
 * activity. With the server's default version, 检查更新 only toasts, and a denied permission leads
 * through repeated prompts to the app's settings screen.
 */
package com.bralaria.viewmodel

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bralaria.baselibrary.R as BaseR
import com.bralaria.baselibrary.dialog.ProgressDialog
import com.bralaria.baselibrary.utils.FileUtils
import com.bralaria.viewmodel.view.act.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.zip.ZipFile

/** The update at start, 检查更新 on 我的 and the download. */
class UpdateTest : AppTest() {

    /**
     * Granting WRITE_EXTERNAL_STORAGE up front lets the update dialog come straight up; the last
     * test leaves it ungranted to reach the permission prompts.
     */
    private fun grant() = shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun MainActivity.updateDialog(): ProgressDialog {
        // The update check answers after start returns, so the fragment list is polled for a
        // ProgressDialog before dialog() is read and cast.
        waitUntil("the update dialog") { supportFragmentManager.fragments.any { it is ProgressDialog } }
        return dialog() as ProgressDialog
    }

    @Test
    fun aNewerVersionIsDownloadedAndHandedToTheInstaller() {
        // 121 stands for a newer version; the zip the server builds writes this same number into
        // version.txt, which the end of the test reads back.
        server.newestCode = 121
        grant()
        val dialog = start(MainActivity::class.java).updateDialog()
        assertTrue(dialog.isCancelable)
        val progress = dialog.requireView().findViewById<TextView>(BaseR.id.tvProgress)
        dialog.requireView().findViewById<TextView>(BaseR.id.tvConfirm).performClick()
        // Confirming shows the progress line at once, while the download goes on in the
        // background.
        assertTrue(progress.isShown)
        waitUntil("the installer") { shadowOf(app).peekNextStartedActivity() != null }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer gets a content URI for the package, not a file path.
        assertEquals("content", install.data!!.scheme)
        // After the whole body is in, the progress text reads the full share with two decimals.
        assertEquals("下载进度：100.00%", progress.text)
        // The package lands under FileUtils.adDownloadFile as poetry.apk; reading version.txt from
        // it as a zip proves the body was written whole.
        val apk = File(FileUtils.adDownloadFile, "poetry.apk")
        ZipFile(apk).use { assertEquals("121", it.getInputStream(it.getEntry("version.txt")).reader().readText()) }
    }

    @Test
    fun cancellingAForcedUpdateClosesTheApp() {
        server.newestCode = 121
        // isForce 1 makes the dialog non-cancelable, and its cancel button then finishes the
        // activity rather than only closing the dialog.
        server.isForce = 1
        grant()
        val main = start(MainActivity::class.java)
        val dialog = main.updateDialog()
        assertFalse(dialog.isCancelable)
        dialog.requireView().findViewById<TextView>(BaseR.id.tvCancel).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun checkingTheSameVersionSaysItIsTheNewest() {
        grant()
        val main = start(MainActivity::class.java)
        // Switches to the mine tab and waits briefly, so the 检查更新 button is in place before the
        // click.
        main.click(R.id.rbMine)
        later(100)
        main.click(R.id.btnUpdate)
        // newestCode is left at the server's default, which the check treats as current: the
        // answer is a toast, and no ProgressDialog appears.
        waitUntil("the answer") { toast() == "当前已经是最新版本" }
        assertTrue(main.supportFragmentManager.fragments.none { it is ProgressDialog })
    }

    @Test
    fun aDeniedPermissionAsksAgainWhileARationaleIsDueThenOpensTheSettings() {
        // Sets whether the platform reports a rationale as due for the storage permission; the
        // app's following permission check reads this flag.
        val rationale = { due: Boolean ->
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, due)
        }
        var shown: AlertDialog? = null
        fun grantAgain(): AlertDialog {
            // Waits for a showing dialog other than the one answered last, so each call handles a
            // new prompt, then presses its positive button.
            waitUntil("the permission dialog") { ShadowDialog.getLatestDialog().let { it !== shown && it?.isShowing == true } }
            shown = ShadowDialog.getLatestDialog() as AlertDialog
            shown!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            later(100)
            return shown!!
        }
        server.newestCode = 121
        rationale(true)
        start(MainActivity::class.java)
        grantAgain()
        // The first prompt came with a rationale due; from here on the rationale is off, so the
        // prompts that follow take the other branch.
        rationale(false)
        grantAgain()
        // The third prompt's positive button closes it and opens the app's details screen in the
        // system settings, as the intent below shows.
        assertFalse(grantAgain().isShowing)
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.bralaria.viewmodel", settings.dataString)
    }
}
