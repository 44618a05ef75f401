/*
 * Tests a Swing applet browser by writing small HTML pages into a temporary folder and driving the
 * applet the way a user would: typing addresses, activating hyperlinks, and pressing the back and
 * forward buttons. The applet is built with a stub host that returns the start page for every
 * parameter, and `init` and each navigation run on the event dispatch thread. Steps that load a
 * page wait for the editor pane's "page" property change before anything is checked. `assertShows`
 * checks the shown page, the address field, the history pointer and array, and which buttons are
 * enabled, all in one call.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BrowserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Browser browser;

    private String page(String name) throws Exception {
        File file = new File(folder.getRoot(), name + ".html");
        // Every page carries an anchor named "slut", so tests can link to a fragment of an
        // existing page.
        Files.writeString(file.toPath(), "<html><body>sida " + name + " <a name=\"slut\">slut</a></body></html>");
        return file.toURI().toString();
    }

    // Skapar appleten som värden gör
    private void create(String startPage) {
        browser = new Browser();
        browser.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            // Returns the start page whatever parameter name is asked for.
            public String getParameter(String name) { return startPage; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
    }

    // Kör på EDT och väntar tills sidan är inläst ("page")
    private void load(Runnable action) throws Exception {
        CountDownLatch loaded = new CountDownLatch(1);
        SwingUtilities.invokeAndWait(() -> {
            action.run();
            // The listener is added in the same EDT task as the action. The latch counts down only
            // if the "page" change is fired after that task ends, and the await fails the test
            // after 10 seconds otherwise.
            browser.editorPane.addPropertyChangeListener("page", e -> loaded.countDown());
        });
        assertTrue("sidan lästes inte in", loaded.await(10, TimeUnit.SECONDS));
    }

    private String start() throws Exception {
        String a = page("a");
        create(a);
        load(browser::init);
        return a;
    }

    private void type(String address) {
        browser.textField.setText(address);
        // Calls keyPressed on each registered listener directly instead of posting the event, so
        // the handler runs at once on the calling thread.
        KeyEvent enter = new KeyEvent(browser.textField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
        for (KeyListener listener : browser.textField.getKeyListeners()) listener.keyPressed(enter);
    }

    private void click(URL link) {
        // Delivers an ACTIVATED event straight to the pane's hyperlink listeners, as a click on
        // that link would.
        browser.editorPane.fireHyperlinkUpdate(new HyperlinkEvent(browser.editorPane, HyperlinkEvent.EventType.ACTIVATED, link));
    }

    private void assertShows(String url, int pointer, boolean prev, boolean next) {
        assertEquals(url, browser.editorPane.getPage().toString());
        assertEquals(url, browser.textField.getText());
        assertEquals(pointer, browser.pointer);
        // The history slot at the pointer must hold the exact URL string that is shown.
        assertEquals(url, browser.nav[pointer]);
        assertEquals(prev, browser.prev.isEnabled());
        assertEquals(next, browser.next.isEnabled());
    }

    @Test
    public void startShowsStartPage() throws Exception {
        String a = start();
        assertShows(a, 0, false, false);
        assertTrue(browser.editorPane.getText().contains("sida a"));
    }

    @Test
    public void missingStartPageLeavesWindowWithError() throws Exception {
        create(new File(folder.getRoot(), "saknas.html").toURI().toString());
        // No "page" change is awaited here; the error is expected as text in the editor pane, with
        // all four components still in the window.
        SwingUtilities.invokeAndWait(browser::init);
        for (Component part : new Component[] {browser.textField, browser.prev, browser.next, browser.editorPane}) {
            assertTrue(SwingUtilities.isDescendingFrom(part, browser.getContentPane()));
        }
        assertTrue(browser.editorPane.getText().contains("FileNotFoundException"));
    }

    @Test
    public void enterShowsTypedPage() throws Exception {
        start();
        String b = page("b");
        load(() -> type(b));
        assertShows(b, 1, true, false);

        // An empty address loads nothing and is expected to show the MalformedURLException as
        // text.
        SwingUtilities.invokeAndWait(() -> type(""));
        assertTrue(browser.editorPane.getText().contains("MalformedURLException"));
    }

    @Test
    public void linkShowsPageAndAnchorOnlyScrolls() throws Exception {
        String a = start();
        URL anchor = new URL(a + "#slut");
        // An anchor on the current page only scrolls, so the pointer stays 0 and `nav[1]` stays
        // null.
        SwingUtilities.invokeAndWait(() -> click(anchor));
        assertShows(a, 0, false, false);
        assertNull(browser.nav[1]);

        URL b = new URL(page("b"));
        load(() -> click(b));
        assertShows(b.toString(), 1, true, false);

        // Ankare på en annan sida laddar den sidan
        URL c = new URL(page("c") + "#slut");
        load(() -> click(c));
        assertShows(c.toString(), 2, true, false);
    }

    @Test
    public void backAndForward() throws Exception {
        String a = start(), b = page("b"), c = page("c");
        load(() -> type(b));
        load(() -> type(c));

        // After a, b, c the pointer is 2; going back to 1 enables both buttons.
        load(browser.prev::doClick);
        assertShows(b, 1, true, true);
        load(browser.prev::doClick);
        assertShows(a, 0, false, true);
        load(browser.next::doClick);
        assertShows(b, 1, true, true);
        load(browser.next::doClick);
        assertShows(c, 2, true, false);

        // Ny adress efter "<" tar bort "nästa"
        load(browser.prev::doClick);
        // Typing a new address from pointer 1 stores it at index 2, replacing c, so "next" from b
        // now leads to a.
        load(() -> type(a));
        assertShows(a, 2, true, false);
        load(browser.prev::doClick);
        assertShows(b, 1, true, true);
        load(browser.next::doClick);
        assertShows(a, 2, true, false);
    }
}
