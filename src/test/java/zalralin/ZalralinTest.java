/*
 * Drives the zalralin_2 MIDlet inside a MicroEmulator window that is started once for the class.
 * Commands are pressed by calling commandAction directly on the current form, and the newest
 * ImageItem and StringItem are read to check what shows. The static midlet field is the shared
 * state: waitForMidlet sets it, and every helper reaches the display through it. The places table
 * is indexed by position by openPlace and by the tests that walk each entry. The tests rely on
 * name order, since test8 ends the MIDlet and test9 waits for a fresh instance.
 */
package zalralin;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/**
 * The jobs of ../shared/JOBS.md, pressed on the MIDlet as the MicroEmulator window runs it.
 * Methods run in name order: Exit ends the MIDlet, so the last test has the emulator start it again.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ZalralinTest {
    /**
     * The MIDlet under test, replaced whenever waitForMidlet finds a new instance, so the helpers
     * always act on the latest one.
     */
    static zalralin_2 midlet;

    @BeforeClass
    public static void startEmulator() throws Exception {
        // The class name tells the emulator which MIDlet to start, and the flag makes it load that
        // MIDlet through the system class loader.
        org.microemu.app.Main.main(new String[] {"--usesystemclassloader", "zalralin.zalralin_2"});
        waitForMidlet();
    }

    /** Waits until the emulator has started a new MIDlet and shown its form. */
    static void waitForMidlet() throws Exception {
        // Polls every 100 ms, at most 300 times (about 30 seconds), until the current MIDlet is a
        // zalralin_2 other than the one held before and its display shows a Form. Comparing with
        // midlet is what lets the restart in test9 wait for the new instance instead of returning
        // the ended one.
        for (int i = 0; i < 300 && !(MIDletBridge.getCurrentMIDlet() instanceof zalralin_2
                && MIDletBridge.getCurrentMIDlet() != midlet
                && ((zalralin_2) MIDletBridge.getCurrentMIDlet()).getDisplay().getCurrent() instanceof Form); i++) {
            Thread.sleep(100);
        }
        midlet = (zalralin_2) MIDletBridge.getCurrentMIDlet();
        assertNotNull("the emulator did not start the MIDlet", midlet);
    }

    static Form screen() {
        // The cast assumes the MIDlet shows a Form; any other Displayable throws
        // ClassCastException here.
        return (Form) midlet.getDisplay().getCurrent();
    }

    static void press(Command command) {
        // Calls the MIDlet's listener on the test thread, with the current form as the source, so
        // whatever the listener does synchronously is done when this returns.
        midlet.commandAction(command, screen());
    }

    /** The newest item of that type on the screen. */
    static Item last(Class<? extends Item> type) {
        Item last = null;
        // Scans the whole form and overwrites on each match, so the highest index wins and null
        // means no match. A form with StringItems at 0 and 2 returns the one at 2.
        for (int i = 0; i < screen().size(); i++) {
            if (type.isInstance(screen().get(i))) {
                last = screen().get(i);
            }
        }
        return last;
    }

    static Image picture() {
        // Throws NullPointerException when the form has no ImageItem.
        return ((ImageItem) last(ImageItem.class)).getImage();
    }

    static String title() {
        return last(StringItem.class).getLabel();
    }

    static List<Object> commands() throws Exception {
        // getCommands is not public on Displayable, so it is fetched by reflection. The returned
        // Vector is copied into a new ArrayList, so the snapshot does not follow later changes to
        // the form.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        return new ArrayList<Object>((Vector<?>) getCommands.invoke(screen()));
    }

    /** Presses a command and checks that a picture that was not on the screen before and the title show. */
    static void pressAndSee(Command command, String title) {
        // assertNotSame compares references, so a screen that keeps the same Image object fails.
        // The expected title is also the failure message.
        Image before = picture();
        press(command);
        assertNotNull(title, picture());
        assertNotSame(title, before, picture());
        assertEquals(title, title());
    }

    static MIDletAccess host() {
        return MIDletBridge.getMIDletAccess(midlet);
    }

    /** Each place: its command, its Stop, its title, then each clip entry with its title. */
    static Object[][] places() {
        // Row layout: index 0 is the place command, 1 its Stop, 2 the place title, then pairs from
        // 3 with each entry command followed by its title. Dolianova has 8 pairs and the other
        // places 4 each.
        String d = "Dolianova, San Pantaleo", s = "Serdiana, Santa Maria di Sibiola", u = "Uta, Santa Maria",
                v = "Villa San Pietro, San Pietro";
        // The table is rebuilt on each call from the current midlet, so after test9's restart the
        // commands belong to the new instance.
        zalralin_2 m = midlet;
        return new Object[][] {
            {m.getDolianovaHome(), m.getStopDolianova(), d,
                m.getDolianovaStoria(), d + ": la storia",
                m.getDolianovaEsterno_p1(), d + ": l'esterno (parte 1)", m.getDolianovaEsterno_p2(), d + ": l'esterno (parte 2)",
                m.getDolianovaInterno_p1(), d + ": l'interno (parte 1)", m.getDolianovaInterno_p2(), d + ": l'interno (parte 2)",
                m.getDolianovaRetablo(), d + ": retablo", m.getDolianovaAbside(), d + ": abside",
                m.getDolianovaCrocifisso(), d + ": crocifisso ligneo"},
            {m.getSerdianaHome(), m.getStopSerdiana(), s,
                m.getSerdianaStoria(), s + ": la storia", m.getSerdianaEsterno_p1(), s + ": l'esterno (parte 1)",
                m.getSerdianaEsterno_p2(), s + ": l'esterno (parte 2)", m.getSerdianaInterno(), s + ": l'interno"},
            {m.getUtaHome(), m.getStopUta(), u,
                m.getUtaStoria(), u + ": la storia", m.getUtaEsterno_p1(), u + ": l'esterno (parte 1)",
                m.getUtaEsterno_p2(), u + ": l'esterno (parte 2)", m.getUtaInterno(), u + ": l'interno"},
            {m.getVillaSanPietroHome(), m.getStopVillaSanPietro(), v,
                m.getSanPietroStoria(), v + ": la storia", m.getSanPietroEsterno_p1(), v + ": l'esterno (parte 1)",
                m.getSanPietroEsterno_p2(), v + ": l'esterno (parte 2)", m.getSanPietroInterno(), v + ": l'interno"},
        };
    }

    static void openPlace(Object[] place) {
        // Going Home first makes the place command reachable from whatever screen the previous
        // step left.
        press(midlet.getHomeCommand());
        pressAndSee((Command) place[0], (String) place[2]);
    }

    static void assertHomeMenu() throws Exception {
        // The home screen must list exactly these six commands in this order, and no player may be
        // held.
        assertEquals(Arrays.asList(midlet.getExitCommand(), midlet.getDolianovaHome(), midlet.getSerdianaHome(),
                midlet.getUtaHome(), midlet.getVillaSanPietroHome(), midlet.getAbout()), commands());
        assertNull(midlet.player);
    }

    @Test
    public void test1StartShowsTheHomeMenuAndPlaysNothing() throws Exception {
        assertNotNull(picture());
        assertEquals("Il Romanico accessibile", title());
        assertHomeMenu();
    }

    @Test
    public void test2AboutShowsTheCredits() throws Exception {
        press(midlet.getHomeCommand());
        Image before = picture();
        press(midlet.getAbout());
        assertNotSame(before, picture());
        assertTrue(title(), title().startsWith("iTinerAccess by Studio Esempio\n"));
        assertTrue(title(), title().contains("Giovanni Neri - historical advice"));
        assertHomeMenu();
    }

    @Test
    public void test3HomeFromAPlaceStopsTheClip() throws Exception {
        // Row 2 is Uta.
        openPlace(places()[2]);
        press(midlet.getUtaStoria());
        assertNotNull(midlet.player);
        pressAndSee(midlet.getHomeCommand(), "Il Romanico accessibile");
        assertHomeMenu();
    }

    @Test
    public void test4OpenEachPlaceShowsItsPlanAndItsEntries() throws Exception {
        for (Object[] place : places()) {
            openPlace(place);
            // A place screen must list Exit, that place's Stop and Home, then the entry commands
            // in table order. Stepping by two from index 3 skips the titles.
            List<Object> expected = new ArrayList<Object>(Arrays.asList(midlet.getExitCommand(), place[1], midlet.getHomeCommand()));
            for (int i = 3; i < place.length; i += 2) {
                expected.add(place[i]);
            }
            assertEquals((String) place[2], expected, commands());
        }
    }

    @Test
    public void test5EachEntryShowsItsPictureAndTitleAndStartsItsClip() {
        int entries = 0;
        for (Object[] place : places()) {
            openPlace(place);
            // Counts pairs across all places: 8+4+4+4 gives the 20 checked below, so a row that
            // loses a pair fails the count.
            for (int i = 3; i < place.length; i += 2, entries++) {
                Object before = midlet.player;
                pressAndSee((Command) place[i], (String) place[i + 1]);
                assertNotNull(place[i + 1] + " plays no clip", midlet.player);
                // Each entry must create a new player object rather than reuse the previous one.
                assertNotSame(before, midlet.player);
            }
        }
        assertEquals(20, entries);
    }

    @Test
    public void test6StopShowsThePlanIsHarmlessTwiceAndIgnoredFromAnotherScreen() {
        for (Object[] place : places()) {
            openPlace(place);
            // place[3] is the Storia entry, started so that the first Stop has a clip to end. The
            // second Stop checks that stopping with nothing playing still shows the place's
            // picture and title.
            press((Command) place[3]);
            pressAndSee((Command) place[1], (String) place[2]);
            assertNull(midlet.player);
            pressAndSee((Command) place[1], (String) place[2]);
            assertNull(midlet.player);
        }
        openPlace(places()[0]);
        press(midlet.getDolianovaStoria());
        int items = screen().size();
        Object player = midlet.player;
        // The source here is a fresh Form rather than the shown screen, and the MIDlet must leave
        // the screen's items and the playing clip untouched.
        midlet.commandAction(midlet.getStopDolianova(), new Form("another"));
        assertEquals(items, screen().size());
        assertSame(player, midlet.player);
    }

    @Test
    public void test7PauseKeepsTheClipAndResumeKeepsTheScreen() throws Exception {
        openPlace(places()[1]);
        press(midlet.getSerdianaInterno());
        Form form = screen();
        int items = form.size();
        Object player = midlet.player;
        // host() calls the lifecycle methods the way the emulator would. Pause must keep the
        // player, and start must keep the same form with the same items instead of rebuilding it.
        host().pauseApp();
        assertSame(player, midlet.player);
        host().startApp();
        assertSame(form, screen());
        assertEquals(items, form.size());
        assertEquals("Serdiana, Santa Maria di Sibiola: l'interno", title());
        assertSame(player, midlet.player);
    }

    @Test
    public void test8ExitStopsTheClipAndTellsTheHost() {
        openPlace(places()[1]);
        press(midlet.getSerdianaStoria());
        press(midlet.getExitCommand());
        assertNull(midlet.player);
        // Exit must drop the player, leave the bridge with no context for this instance and let
        // another MIDlet become current.
        assertNull(MIDletBridge.getMIDletContext(midlet));
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void test9HostDestroyStopsTheClip() throws Exception {
        // Common keeps its instance in a private field, so it is read by reflection.
        // initMIDlet(true) starts the MIDlet again after test8 ended it, and waitForMidlet then
        // picks up the new instance.
        Field common = Common.class.getDeclaredField("instance");
        common.setAccessible(true);
        ((Common) common.get(null)).initMIDlet(true);
        waitForMidlet();
        openPlace(places()[3]);
        press(midlet.getSanPietroStoria());
        assertNotNull(midlet.player);
        // Destroying from the host, rather than through Exit, must also drop the player and the
        // context.
        host().destroyApp(true);
        assertNull(midlet.player);
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
