/*
 * Each test builds the applet through init, takes its timer, universe and god panel from the
 * applet's fields and components, and then drives them by calling handlers or dispatching AWT
 * events. The helpers then read the result back by walking the cells' links. Every test except the
 * last uses start(), which reads Water.pcx from the working folder. The last test builds a stub
 * and context proxy whose code base is a temporary folder holding a picture it writes itself. Some
 * tests replace the static cell.imageArray with numbered() so that grid values can be traced back
 * to picture indices.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Checkbox;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** drives the parts that rain.init creates and joins; AWT needs a display (xvfb-run) */
public class RainTest {
  /**
   * filled by start() for each test; the last test sets applet and earth itself.
   */
  private rain applet;
  private timer time;
  private universe earth;
  private god control;

  @Rule public TemporaryFolder codeBase = new TemporaryFolder();

  /** as rain.main starts it, without the window */
  private void start() {
    // not_online is static, so it stays set for later tests; the last test sets it back to false
    // before its own init.
    rain.not_online = true;
    applet = new rain();
    applet.init();
    time = applet.globaltime;
    earth = time.earth;
    // the god panel is taken as the third component, after earth and time, which the first test
    // checks.
    control = (god) applet.getComponent(2);
  }

  private cell at(int x, int y) {
    // search is cleared first, so whatever it holds afterwards was set by this call to get.
    earth.search = null;
    earth.upperleft.get(x, y);
    return earth.search;
  }

  private int[][] states() {
    int[][] states = new int[150][150];
    cell row = earth.upperleft;
    // rows follow down links and cells follow right links, 150 of each, so every cell is visited
    // once; states is indexed [x][y].
    for (int y = 0; y < 150; ++y, row = row.down) {
      cell c = row;
      for (int x = 0; x < 150; ++x, c = c.right) {
        states[x][y] = c.state;
      }
    }
    return states;
  }

  private int stirred() { // cells away from the resting level 12
    int count = 0;
    for (int[] column : states()) {
      for (int state : column) {
        count += state == 12 ? 0 : 1;
      }
    }
    return count;
  }

  private void assertGridShows(int[] picture) {
    for (int y = 0; y < 150; ++y) {
      for (int x = 0; x < 150; ++x) {
        // the picture is row after row (x + y * 150), while grid is indexed [x][y].
        assertEquals(picture[x + y * 150], earth.grid[x][y]);
      }
    }
  }

  private static int[] numbered() { // a picture whose every pixel holds its index
    int[] picture = new int[22500];
    for (int i = 0; i < picture.length; ++i) {
      picture[i] = i;
    }
    return picture;
  }

  @Test
  public void startShowsThePanelAndThePictureAtRest() throws Exception {
    start();
    assertSame(earth, applet.getComponent(0));
    assertSame(time, applet.getComponent(1));
    assertEquals("time: 0", time.t.getText());
    assertEquals("Start", control.control.getLabel());
    assertEquals("size: 150*150", control.sizeXY.getText());
    // read from the working folder, so the tests run from the folder holding Water.pcx.
    PcxReader.loadImage(new FileInputStream("Water.pcx"));
    assertGridShows(PcxReader.imageArray);
  }

  @Test
  public void startRunsTheTimerAndPauseStopsIt() {
    start();
    // controlClick toggles between running and paused, and the button label names the next action.
    control.controlClick();
    assertTrue(time.actiontimer.isRunning());
    assertTrue(earth.isEnabled());
    assertEquals("Pause", control.control.getLabel());
    control.controlClick();
    assertFalse(time.actiontimer.isRunning());
    assertFalse(earth.isEnabled());
    assertEquals("Start", control.control.getLabel());
  }

  @Test
  public void aTickMakesAWaveStepAndASwap() {
    start();
    cell.imageArray = numbered();
    cell c = at(50, 100);
    c.newState = -76; // with neighbours at 12: (1 + 48) / 2 + 76 = 100, damped to 92
    time.timerEvent();
    assertEquals("time: 2", time.t.getText());
    assertEquals(92, c.state);
    assertEquals(12, c.newState);
    assertEquals(12, c.right.state); // neighbours 12 and previous 12 give 12
    // the right neighbour, redrawn after c: its picture index moves by 92 - 12, its colour by twice
    assertEquals(51 + 80 + 100 * 150 + 160, earth.grid[51][100]);
    // the lower neighbour's row moves by 80 past the last one, so its index wraps by 22500
    assertEquals(50 + (101 + 80) * 150 - 22500, earth.grid[50][101]);
  }

  @Test
  public void theSpeedBarShortensTheNextDelay() {
    start();
    time.bar.setValue(200);
    time.timerEvent();
    // the delay is read back after a tick, so timerEvent is what applies the bar's value.
    assertEquals(50, time.actiontimer.getDelay());
  }

  @Test
  public void theMouseStirsEveryThirdMoveWhileRunning() throws Exception {
    start();
    // 450 pixels over 150 cells gives 3 pixels a cell, so the move to (150,180) lands on cell
    // (50,60).
    earth.setSize(450, 450); // cells of 3 by 3 pixels
    EventQueue.invokeAndWait(() -> { // no tick comes between
      control.controlClick();
      // only the first of the three moves stirs: the check below finds exactly 25 cells, the 5 by
      // 5 pattern at (50..54, 60..64).
      for (int[] p : new int[][] {{150, 180}, {300, 300}, {330, 330}}) {
        earth.dispatchEvent(new MouseEvent(earth, MouseEvent.MOUSE_MOVED, 0, 0, p[0], p[1], 0, false));
      }
      control.controlClick();
      // sent while paused, so the click at cell (10,10) must leave the count at 25.
      earth.onClick(30, 30);
    });
    int[][] states = states();
    for (int y = 0; y < 5; ++y) {
      for (int x = 0; x < 5; ++x) {
        // pasteArr is indexed [y][x] while states is [x][y].
        assertEquals(universe.pasteArr[0][y][x], states[50 + x][60 + y]);
      }
    }
    assertEquals(25, stirred());
  }

  @Test
  public void rainFallsOnlyWhileTheBoxIsTicked() {
    start();
    // a seeded Random makes the drops the same on every run.
    earth.fate = new Random(1);
    Checkbox box = control.rainBox;
    // with the box unticked, a tick leaves all 22500 cells at 12.
    time.timerEvent();
    assertEquals(0, stirred());
    box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
    assertTrue(earth.rain);
    time.timerEvent();
    assertTrue(stirred() > 0);
    box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.DESELECTED));
    assertFalse(earth.rain);
  }

  @Test
  public void theWholeCanvasIsDrawnAfterItGrows() {
    start();
    Frame frame = new Frame();
    frame.add(applet);
    frame.pack(); // the canvas needs its peer to make an image
    BufferedImage screen = new BufferedImage(900, 900, BufferedImage.TYPE_INT_RGB);
    // drawn once small and once grown, so the second draw must cover the new area; at 6 pixels a
    // cell, pixel (899,899) belongs to cell (149,149).
    earth.setSize(300, 300);
    earth.update(screen.getGraphics());
    earth.setSize(900, 900);
    earth.update(screen.getGraphics());
    frame.dispose();
    // the mask drops the alpha byte that getRGB returns.
    assertEquals(earth.grid[149][149], screen.getRGB(899, 899) & 0xffffff);
  }

  @Test
  public void thePeriodicBorderJoinsOppositeEdges() {
    start();
    assertSame(at(0, 149), at(0, 0).up);
    assertSame(at(149, 0), at(0, 0).left);
    assertSame(at(149, 5), at(0, 5).left);
    assertSame(at(5, 149), at(5, 0).up);
    assertSame(at(0, 149), at(149, 149).right);
    assertSame(at(149, 0), at(149, 149).down);
  }

  @Test
  public void anIndexOfExactly22500WrapsTo0() {
    start();
    cell.imageArray = numbered();
    at(0, 148).state = 13; // (0,149) below it: 0 + (149 + 13 - 12) * 150
    // 0 + 150 * 150 = 22500, one past the last index.
    assertEquals(0, at(0, 149).getGridVal());
  }

  @Test
  public void theAppletReadsThePictureThroughItsCodeBase() throws Exception {
    int[] lines = new int[150 * 450]; // each row's red line holds x, its green line y
    int[] picture = new int[22500];
    for (int y = 0; y < 150; ++y) {
      for (int x = 0; x < 150; ++x) {
        lines[y * 450 + x] = x;
        lines[y * 450 + 150 + x] = y;
        picture[x + y * 150] = x << 16 | y << 8;
      }
    }
    // every byte is below 0xc0, so each stands for itself in the run-length encoding, and the blue
    // lines stay 0.
    Files.write(codeBase.newFile("Water.pcx").toPath(), PcxReaderTest.pcx(150, 150, 3, 150, lines));
    List<String> status = new ArrayList<>();
    Object browser = Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {AppletStub.class, AppletContext.class}, (self, method, args) -> {
          switch (method.getName()) {
            // the code base is the temporary folder, so the applet reads this picture and not the
            // one in the working folder.
            case "getCodeBase": return codeBase.getRoot().toURI().toURL();
            case "getAppletContext": return self;
            case "showStatus": status.add((String) args[0]); return null;
            default: return null;
          }
        });
    rain.not_online = false;
    applet = new rain();
    applet.setStub((AppletStub) browser);
    applet.init();
    earth = applet.globaltime.earth;
    assertEquals(List.of("loading Background file..."), status);
    assertGridShows(picture);
  }
}
