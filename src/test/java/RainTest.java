import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.FileInputStream;
import org.junit.Test;

/** drives the parts that rain.init creates and joins; AWT needs a display (xvfb-run) */
public class RainTest {
  private rain applet;
  private timer time;
  private universe earth;
  private god control;

  /** as rain.main starts it, without the window */
  private void start() {
    rain.not_online = true;
    applet = new rain();
    applet.init();
    time = applet.globaltime;
    earth = time.earth;
    control = (god) applet.getComponent(2);
  }

  private void assertGridShows(int[] picture) {
    for (int y = 0; y < 150; ++y) {
      for (int x = 0; x < 150; ++x) {
        assertEquals(picture[x + y * 150], earth.grid[x][y]);
      }
    }
  }

  @Test
  public void startShowsThePanelAndThePictureAtRest() throws Exception {
    start();
    assertSame(earth, applet.getComponent(0));
    assertSame(time, applet.getComponent(1));
    assertEquals("time: 0", time.t.getText());
    assertEquals("Start", control.control.getLabel());
    assertEquals("size: 150*150", control.sizeXY.getText());
    PcxReader.loadImage(new FileInputStream("Water.pcx"));
    assertGridShows(PcxReader.imageArray);
  }
}
