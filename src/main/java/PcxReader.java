import java.io.IOException;
import java.io.InputStream;

/** reads a ZSoft PCX picture (8 bits a pixel: one plane with a 256-colour palette, or three planes
    red, green and blue) into imageArray */
public class PcxReader {

  public static int[] imageArray; // one 0xRRGGBB value a pixel, pixel (x,y) at x + y * width

  public static void loadImage(InputStream in) {
    try {
      byte[] file = in.readAllBytes();
      int width = word(file, 8) - word(file, 4) + 1; // xmax - xmin + 1
      int height = word(file, 10) - word(file, 6) + 1; // ymax - ymin + 1
      int planes = file[65] & 0xff;
      int bytesPerLine = word(file, 66); // of each plane's scan line
      // Bytes past the width in each line are padding, decoded but never read.
      byte[] lines = new byte[height * planes * bytesPerLine];
      int pos = 128; // the scan lines follow the 128 byte header
      for (int i = 0; i < lines.length;) {
        int b = file[pos++] & 0xff;
        int count = 1;
        // So a literal byte of 0xc0 or above must always be written as a run of one.
        if (b >= 0xc0) { // the two top bits set: the low six bits count the byte after it
          count = b & 0x3f;
          b = file[pos++] & 0xff;
        }
        for (; count > 0 && i < lines.length; --count) {
          lines[i++] = (byte) b;
        }
      }
      // The palette is counted back from the file's end, not from where decoding stopped: index 2
      // sits at file.length - 762.
      int palette = file.length - 768; // one plane: the palette ends the file, behind a 0x0c byte
      imageArray = new int[width * height];
      for (int y = 0; y < height; ++y) {
        for (int x = 0; x < width; ++x) {
          // With three planes rgb steps bytesPerLine ahead for green and blue: planes 3,
          // bytesPerLine 2, pixel (0,1) reads bytes 6, 8 and 10.
          int at = y * planes * bytesPerLine + x; // a row holds the red, green and blue lines
          imageArray[x + y * width] = planes == 1
              ? rgb(file, palette + 3 * (lines[at] & 0xff), 1)
              : rgb(lines, at, bytesPerLine);
        }
      }
    } catch (IOException e) {
      // Only reading errors land here, and imageArray then keeps what it held before.
      System.err.println("background picture not read: " + e);
    }
  }

  private static int word(byte[] b, int at) { // little endian
    return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8;
  }

  private static int rgb(byte[] b, int at, int step) {
    return (b[at] & 0xff) << 16 | (b[at + step] & 0xff) << 8 | (b[at + 2 * step] & 0xff);
  }
}
