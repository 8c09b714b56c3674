import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import org.junit.Test;

public class PcxReaderTest {

  /** a PCX file of 8 bits a pixel, its window from (1,2), followed by the given bytes */
  static byte[] pcx(int width, int height, int planes, int bytesPerLine, int... body) {
    // With xmin 1 and ymin 2, xmax width and ymax height + 1 give back width and height.
    int[] window = {1, 2, width, height + 1}; // xmin, ymin, xmax, ymax
    byte[] file = new byte[128 + body.length];
    file[0] = 10; // ZSoft
    file[1] = 5; // version
    file[2] = 1; // run-length encoded
    file[3] = 8; // bits a pixel
    for (int i = 0; i < 4; ++i) {
      file[4 + 2 * i] = (byte) window[i];
      file[5 + 2 * i] = (byte) (window[i] >> 8);
    }
    file[65] = (byte) planes;
    file[66] = (byte) bytesPerLine;
    file[67] = (byte) (bytesPerLine >> 8);
    for (int i = 0; i < body.length; ++i) {
      file[128 + i] = (byte) body[i];
    }
    return file;
  }

  static int[] read(byte[] file) {
    PcxReader.loadImage(new ByteArrayInputStream(file));
    return PcxReader.imageArray;
  }

  @Test
  public void onePlaneLooksUpThePaletteAtTheEnd() {
    // Eight coded bytes, the 0x0c and 768 palette bytes, so the palette ends the file.
    int[] body = new int[8 + 769];
    // rows of indices 1 1 1 and 2 0xc5 2, each padded to 4 bytes: a run of three, single bytes,
    // and 0xc5, which can only be written as a run of one; then 0x0c and the palette
    int[] lines = {0xc3, 1, 0, 2, 0xc1, 0xc5, 2, 0};
    System.arraycopy(lines, 0, body, 0, 8);
    body[8] = 0x0c;
    int[][] colours = {{1, 0x11, 0x22, 0x33}, {2, 0x44, 0x55, 0x66}, {0xc5, 0x77, 0x88, 0x99}};
    for (int[] c : colours) {
      // Index i lands at 9 + 3 * i, past the coded bytes and the 0x0c: index 0xc5 at 600.
      System.arraycopy(c, 1, body, 9 + 3 * c[0], 3);
    }
    int[] image = read(pcx(3, 2, 1, 4, body));
    assertArrayEquals(new int[] {0x112233, 0x112233, 0x112233, 0x445566, 0x778899, 0x445566},
        image);
  }

  @Test
  public void threePlanesHoldTheRedGreenAndBlueLinesOfEachRow() {
    int[] image = read(pcx(2, 2, 3, 2,
        0x10, 0x20, 0x30, 0x40, 0xc2, 0x50, // row 0: red, green, blue as a run of two
        0xc1, 0xc3, 0x01, 0x02, 0x03, 0x04, 0x05)); // row 1
    // Pixel x of a row takes byte x of its red, green and blue lines: row 1, pixel 0 is 0xc3,
    // 0x02, 0x04.
    assertArrayEquals(new int[] {0x103050, 0x204050, 0xc30204, 0x010305}, image);
  }
}
