/*
 * Tests the setup chain that DefinitionActivity runs after registration, and the form list it
 * opens. Each setup test calls setUpLayerBProject, which waits for ListDataFormActivity, then
 * reads Config, Form, StaticData and Preferences back from the database. Variants close off the
 * app-version server, put a redirecting server in front of the test server, or edit the served
 * project, forms and static lists first. The last two tests drive the expandable form list and
 * check which form opens, or that an empty form does not open.
 */
package com.torlavio.isikhnas

import android.app.AlertDialog
import android.widget.ExpandableListView
import com.sun.net.httpserver.HttpServer
import com.torlavio.isikhnas.config.StaticConfig
import com.torlavio.isikhnas.db.model.Config
import com.torlavio.isikhnas.db.model.Form
import com.torlavio.isikhnas.db.model.GroupForm
import com.torlavio.isikhnas.db.model.StaticData
import com.torlavio.isikhnas.screen.FormActivity
import com.torlavio.isikhnas.screen.ListDataFormActivity
import com.torlavio.isikhnas.util.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import java.nio.file.Files
import java.nio.file.StandardOpenOption

/** B4 and B6: the setup chain and the form list. */
@RunWith(RobolectricTestRunner::class)
class LayerBSetupTest {

    @Before
    fun newApp() = newLayerBApp()

    @Test
    fun `the setup downloads the project, the app's version, each form and each static list, then opens the form list`() {
        setUpLayerBProject()

        assertEquals("LKH", Config.model(context).getByName("Project_code").value)
        assertTrue(Config.model(context).getByName("appVersion").value.isNotEmpty())
        val forms = Form.model(context).getAll<Form>(null, Form::class.java)
        assertEquals(listOf(1, 2, 3, 4), forms.map { it.sid })
        assertTrue(forms.all { it.isDownloaded == 1 && it.data.isNotEmpty() })
        val statics = StaticData.model(context).getAll<StaticData>(null, StaticData::class.java)
        assertEquals(setOf(1, 2), statics.map { it.type }.toSet())
        assertEquals("laporan@example.org", Preferences(context).email)
        // formUrl must point at the host the project was downloaded from.
        assertTrue(StaticConfig.formUrl.startsWith("http://${TestServer.host}/"))
    }

    @Test
    fun `without the app's version server the setup still reaches the form list`() {
        // Binding port 0 and closing the socket yields a port with nothing listening on it.
        val closed = ServerSocket(0).use { it.localPort }
        // With http.proxyPort set to that closed port, the test expects only the app version
        // lookup to fail: appVersion stays absent while all 4 forms are still stored.
        System.setProperty("http.proxyPort", closed.toString())

        setUpLayerBProject()

        assertEquals(null, Config.model(context).getByName("appVersion"))
        assertEquals(4, Form.model(context).getAll<Form>(null, Form::class.java).size)
    }

    @Test
    fun `a project, its forms and its static lists that the server has moved are fetched where it points`() {
        // Port 0 lets the system choose a free port.
        val moved = HttpServer.create(InetSocketAddress(0), 0)
        val host = "localhost:${moved.address.port}"
        moved.createContext("/") { ex ->
            val path = ex.requestURI.toString()
            // Any path under /moved, and any path other than the project itself, is answered with
            // a 308.
            if (path.startsWith("/moved") || !ex.requestURI.path.endsWith("/project")) {
                // 308 keeps the method; the JVM's connection leaves such a redirect to the app
                ex.responseHeaders.add("Location", if (path.startsWith("/moved")) "http://$host${path.removePrefix("/moved")}"
                    else "http://${TestServer.host}$path")
                ex.sendResponseHeaders(308, 5)
                ex.responseBody.write("Moved".toByteArray())
            } else {
                // the project itself, whose URLs then point at this server
                val body = URL("http://${TestServer.host}$path").readText().replace(TestServer.host, host).toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.write(body)
            }
            ex.close()
        }
        moved.start()
        try {
            // The project URL starts under /moved, so even the first request is redirected.
            StaticConfig.projectUrl = "http://$host/moved/${StaticConfig.LANG}/service/project"
            setUpLayerBProject()

            assertTrue(StaticConfig.formUrl.startsWith("http://$host/"))
            assertTrue(Form.model(context).getAll<Form>(null, Form::class.java).all { it.isDownloaded == 1 && it.data.isNotEmpty() })
            val statics = StaticData.model(context).getAll<StaticData>(null, StaticData::class.java)
            assertEquals(setOf(1, 2), statics.map { it.type }.toSet())
            // No static entry may be named Moved, so the redirect's body must never be stored as
            // data.
            assertFalse(statics.any { it.name == "Moved" })
        } finally {
            // stop(0) shuts the server down at once, also when an assertion failed.
            moved.stop(0)
        }
    }

    @Test
    fun `a project without forms and a static list with a line that can't be read still reach the form list`() {
        withLayerBServer({ data ->
            data.edit("project.json") { it.replace(Regex("(?s)\"form\": \\[.*?\n  ],"), "\"form\": [],") }
            // Of the two appended rows, the one coded DMB is expected to be skipped and the one
            // coded DMBGRT, named 12.5, kept; the setup must carry on past the unreadable line.
            Files.writeString(data.resolve("statics/1.csv"), "Domba,DMB,satu,4\n12.5,DMBGRT,2,4.1\n", StandardOpenOption.APPEND)
        }) {
            setUpLayerBProject()

            assertTrue(Form.model(context).getAll<Form>(null, Form::class.java).isEmpty())
            val species = StaticData.model(context).getAll<StaticData>(null, StaticData::class.java).filter { it.type == 1 }.map { it.code }
            assertTrue(species.containsAll(listOf("SPI", "AYMRAS", "DMBGRT")))
            assertFalse("DMB" in species)
        }
    }

    @Test
    fun `the form list shows the groups and their forms, and a form opens by its id`() {
        setUpLayerBProject()
        val screen = Robolectric.buildActivity(ListDataFormActivity::class.java).setup().get()

        val list = screen.view<ExpandableListView>(R.id.expListView)
        // Groups are read from the adapter in display order.
        val groups = (0 until list.expandableListAdapter.groupCount).map { list.expandableListAdapter.getGroup(it) as GroupForm }
        assertEquals(listOf("Penyakit", "Vaksinasi"), groups.map { it.name })
        assertEquals(listOf("Vaksinasi Rabies", "Vaksinasi Anthrax"), groups[1].forms.map { it.name })
        list.expandGroup(1)
        // Expands Vaksinasi and clicks its first child through its flat position, which also
        // counts the group rows.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0)

        // Vaksinasi Rabies opens with form id 3 in KEY_FID.
        assertEquals(3, started(FormActivity::class.java).getIntExtra(ListDataFormActivity.KEY_FID, 0))
    }

    @Test
    fun `a form without fields is not opened, the list says its definition is invalid`() {
        withLayerBServer({ data ->
            data.edit("forms/4.json") { it.replace(Regex("(?s)\"data\": \\[.*]"), "\"data\": []") }
        }) {
            setUpLayerBProject()
            val screen = Robolectric.buildActivity(ListDataFormActivity::class.java).setup().get()
            val list = screen.view<ExpandableListView>(R.id.expListView)
            list.expandGroup(1)
            // Child 1 of group 1 is Vaksinasi Anthrax, form 4.
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0)

            assertEquals("Failed", shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).title)
            assertEquals("Invalid Form Definition", answerDialog())
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            // Drains every started screen and checks that none of them is FormActivity.
            assertFalse(generateSequence { shadowOf(screen).nextStartedActivity }.any { it.component?.className == FormActivity::class.java.name })
        }
    }
}
