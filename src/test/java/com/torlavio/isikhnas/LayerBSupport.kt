package com.torlavio.isikhnas

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.provider.Telephony
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import com.torlavio.isikhnas.config.StaticConfig
import com.torlavio.isikhnas.db.DCActiveModel
import com.torlavio.isikhnas.db.model.Config
import com.torlavio.isikhnas.db.model.FormData
import com.torlavio.isikhnas.screen.DefinitionActivity
import com.torlavio.isikhnas.screen.FormActivity
import com.torlavio.isikhnas.screen.ListDataFormActivity
import com.torlavio.isikhnas.util.SmsReceiver
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.ReportServer
import java.io.ByteArrayOutputStream
import java.nio.file.Path

/**
 * Layer B as a new start of the app has it: the database helper and the caches that its classes keep in
 * statics are those of this test's app, and its URLs point at the stand-in server.
 */
fun newLayerBApp() {
    fun static(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
    static(DCActiveModel::class.java, "dbHelper").set(null, null)
    (static(DCActiveModel::class.java, "models").get(null) as MutableList<*>).clear()
    (static(Config::class.java, "list").get(null) as MutableList<*>).clear()
    StaticConfig.userUID = StaticConfig.UID
    FormActivity.CONTEXT = null
    pointLayerBAtServer()
    smsService()
}

/** Runs [block] with layer B's URLs on a stand-in server of its own, on data that [change] edits first. */
fun withLayerBServer(change: (Path) -> Unit, block: (ReportServer) -> Unit) =
    withServer(change) { server ->
        pointLayerBAtServer(server.host)
        block(server)
    }

/** The stand-in's first account, in the form layer B's registration stores it. */
const val B_UID = "1"
const val B_PHONE = "6281234567890"

/** What PinActivity stores for a registered user (the token they registered with becomes the PIN). */
fun registerLayerBUser(pin: String) {
    Config(context, "UserPin", pin).save()
    Config(context, "User_profile_UID", B_UID).save()
    Config(context, "User_profile", """{"id":"$B_UID","phone":"$B_PHONE"}""").save()
    Config(context, "User_phone", B_PHONE).save()
}

/** A registered user whose setup chain (DefinitionActivity) has downloaded the project, forms and statics. */
fun setUpLayerBProject(pin: String = "24680") {
    registerLayerBUser(pin)
    Robolectric.buildActivity(DefinitionActivity::class.java,
        Intent(context, DefinitionActivity::class.java).putExtra(DefinitionActivity.UID_USR, B_UID)).setup()
    started(ListDataFormActivity::class.java)
}

/** The next screen of that class started since the last look (others started before it are passed over). */
fun started(type: Class<out Activity>): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    var found: Intent? = null
    waitUntil {
        found = generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == type.name }
        found != null
    }
    return found!!
}

/** Starts the screen that was started last of that class, as Android would. */
fun <T : Activity> follow(type: Class<T>): T {
    val activity = Robolectric.buildActivity(type, started(type)).setup().get()
    idle()
    return activity
}

/** The message of the dialog shown last. */
fun dialogMessage(): String? =
    (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()

/** Answers the open dialog and gives back its message. */
fun answerDialog(which: Int = DialogInterface.BUTTON_POSITIVE): String {
    val message = dialogMessage()!!
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    idle(300)
    return message
}

/** The tag that marks the app's SMS, as SmsReceiver reads it. */
val smsTag: String = SmsReceiver::class.java.getDeclaredField("PREFIX").apply { isAccessible = true }.get(null) as String

/**
 * An SMS arriving as the modem hands it to the system: one 3GPP SMS-DELIVER PDU per part, the text in UCS-2;
 * the parts of a long message carry the concatenation header and come in one broadcast.
 */
fun receiveSms(from: String, vararg parts: String) {
    val pdus = parts.mapIndexed { n, body ->
        ByteArrayOutputStream().apply {
            write(0x00)                                       // no service centre
            write(if (parts.size > 1) 0x44 else 0x04)         // SMS-DELIVER, no more messages, a header when in parts
            val digits = from.removePrefix("+")
            write(digits.length)
            write(0x91)                                       // international number
            (digits + "F".repeat(digits.length % 2)).chunked(2).forEach { write("${it[1]}${it[0]}".toInt(16)) }
            write(0x00)                                       // protocol
            write(0x08)                                       // UCS-2
            write(byteArrayOf(0x62, 0x21, 0x71, 0x21, 0x43, 0x05, 0x00))  // time stamp
            val header = if (parts.size > 1) byteArrayOf(5, 0, 3, 7, parts.size.toByte(), (n + 1).toByte()) else byteArrayOf()
            val text = body.toByteArray(Charsets.UTF_16BE)
            write(header.size + text.size)
            write(header)
            write(text)
        }.toByteArray()
    }
    context.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
        .putExtra("pdus", arrayOf<Any>(*pdus.toTypedArray())).putExtra("format", "3gpp"))
    idle()
}

/** A form of the downloaded project, opened from the form list by its id. */
fun openForm(formId: Int): FormActivity {
    val intent = Intent(context, FormActivity::class.java).putExtra(ListDataFormActivity.KEY_FID, formId)
    val form = Robolectric.buildActivity(FormActivity::class.java, intent).setup().get()
    idle()
    return form
}

fun FormActivity.fields(type: String) = formViews().filter { (it.tag as? FormData)?.type == type }

/** The levels of the form's static list fields. */
fun FormActivity.levels() = formViews().filterIsInstance<AutoCompleteTextView>()

/** Picks an entry of a list field as a tap on its open drop-down does. */
fun AutoCompleteTextView.pick(entry: String) {
    requestFocus()
    showDropDown()
    val position = (0 until adapter.count).first { adapter.getItem(it).toString() == entry }
    AutoCompleteTextView::class.java.getDeclaredMethod("performCompletion", View::class.java, Int::class.java, Long::class.java)
        .apply { isAccessible = true }.invoke(this, View(context), position, position.toLong())
    idle(300)
}

/** Form 3 (code VR): today's month, the village through its four levels (code 3302012002), and the number of dogs. */
fun FormActivity.fillRabiesVaccination(dogs: String) {
    levels()[0].pick("Jawa Tengah")
    levels()[1].pick("Banyumas")
    levels()[2].pick("Lumbir")
    levels()[3].pick("Kedunggede")
    (fields("integer").single() as EditText).setText(dogs)
    idle(300)
}
