import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class universe extends Canvas { // the universe to be played on

  public final boolean simple_graphics = false;

  public boolean rain = false;

  public int size; // number of cells in width / height
  public final int imagesize = 150 * 150;

  public int doit; // for processing mousemoved

  public int pasteVal = 0; // for selecting pastearray

  // 5x5 ring pattern pasted where the mouse moves
  public static final int[][][] pasteArr = {
      {{0, 2, 2, 2, 0}, {2, 0, 0, 0, 2}, {2, 0, 2, 0, 2}, {2, 0, 0, 0, 2},
       {0, 2, 2, 2, 0}},
  };

  public int borderStyle;
  public cell upperleft; // recursively references cells with upper left cell
  public int[][] grid;
  public int cellW; // cell width in pixels
  public int cellH; // cell height in pixels

  public Random fate;

  public universe(int size, int borderStyle, timer ltimer, URL codebase,
                  Applet applet) {
    setEnabled(false); // cannot be clicked on until fully built

    if (codebase != null) { // external
      applet.showStatus("loading Background file...");
      URL url = null;
      InputStream in = null;

      try {
        url = new URL(codebase + "Water.pcx");
      } catch (MalformedURLException e) {
        System.err.println("URL error: " + e);
      }

      try {
        in = url.openStream();
      } catch (IOException ex) {
        System.err.println("Could not establish connection: " + ex);
      }

      PcxReader.loadImage(in);

    } else { // internal
      try {
        PcxReader.loadImage(new FileInputStream("Water.pcx"));
      } catch (FileNotFoundException ex) {
        System.err.println("background picture not found!");
      }
    }
    // at this point, either the pcx file has been read, or an error message has
    // been printed

    cell.imageArray = PcxReader.imageArray; // for use in cells' paint method

    fate = new Random();

    this.size = size;

    this.borderStyle = borderStyle;

    addMouseMotionListener(new MouseMotionListener() {
      // Throttles pasting: doit cycles 0,2,1,0, so only one mouse move in three pastes; doit
      // starts at 0, so the first move pastes.
      public void mouseMoved(MouseEvent me) { // paste on every third move
        if (doit == 0) {
          onClick(me.getX(), me.getY());
          doit = 2;
        } else {
          --doit;
        }
      }

      public void mouseDragged(MouseEvent me) { // do nothing
      }
    });

    cell lcells[][] = new cell[size][size];

    for (int y = 0; y < size; ++y) {
      for (int x = 0; x < size; ++x) {
        // Index order is [column][row], so each new cell can link left and upward to cells built
        // earlier in this pass.
        lcells[x][y] = new cell();
        if (x > 0) {
          lcells[x][y].setleft(lcells[x - 1][y]);
        }
        if (y > 0) {
          lcells[x][y].setup(lcells[x][y - 1]);
        }

        // set position types
        if (x == 0) {
          if (y == 0) {
            upperleft = lcells[x][y];
            upperleft.posType = 0; // upper left
          } else if (y == size - 1) {
            lcells[x][y].posType = 2; // lower left
          } else {
            lcells[x][y].posType = 1; // left edge
          }
        } else if (x == size - 1) {
          if (y == 0) {
            lcells[x][y].posType = 6; // top right
          } else if (y == size - 1) {
            lcells[x][y].posType = 8; // lower right
          } else {
            lcells[x][y].posType = 7; // right edge
          }
        } else if (y == 0) {
          lcells[x][y].posType = 3; // top edge
        } else if (y == size - 1) {
          lcells[x][y].posType = 5; // lower edge
        } else {
          lcells[x][y].posType = 4; // anywhere relative else
        }

      }
    }
    cell.setTime(ltimer);
    cell.setUniverse(this);
    // Must come after cell.setUniverse, since it allocates grid and starts the cells' coordinate
    // walk from upperleft at (0,0).
    updateBorder();
  } // eoc universe

  public void update() {
    upperleft.update();
  } // eom update

  public void increase() {
    // The five inc calls below match the size step of 10 only if each call grows the chain by two;
    // grid is not reallocated here.
    size += 10;
    upperleft.inc(this);
    upperleft.inc(this);
    upperleft.inc(this);
    upperleft.inc(this);
    upperleft.inc(this);
  } // universe increase

  public void updateBorder() { // update & notifies upperleft of change
    upperleft.updateBorder(borderStyle);
    // grid is sized from the current size, so it is rebuilt after any size change before paint
    // reads grid[x][y].
    grid = new int[size][size];
    upperleft.xy((short) 0, (short) 0);
  } // eom update border

  public void showAll() {
    updateBorder();
  }

  public cell search = null;
  // used by get methods, results of search here

  public cell getCellAt(int x, int y) {
    // Results come back through the search field rather than a return value; x/cellW turns pixels
    // into cell indices, e.g. x=350 with cellW=7 gives column 50.
    upperleft.get(x / cellW, y / cellH);
    return search;
  } // eom getCellAt

  public void onClick(int x, int y) {
    if (!isEnabled()) {
      return; // if this is not enabled, then only ignore
    }

    cell tmpcell;
    // Cell sizes use integer division; a 700 pixel canvas with size 100 gives 7 by 7 cells, and
    // any remainder pixels along the right and bottom are never filled.
    cellW = getWidth() / size;
    cellH = getHeight() / size;
    tmpcell = getCellAt(x, y);
    if (tmpcell != null) {
      tmpcell.paste(pasteArr[pasteVal]);
      // Clears the search result so a later lookup that finds no cell cannot return this stale
      // one.
      search = null;
      // The dirty rectangle starts at the hit cell and spans the paste pattern's width and height
      // in cells.
      repaint(100, tmpcell.x * cellW, tmpcell.y * cellH,
              pasteArr[pasteVal][0].length * cellW,
              pasteArr[pasteVal].length * cellH);
    }
  } // eom onclick

  private Image offScreenImage = null;
  private Graphics offScreenGraphics;

  /**
   * update is overridden so the background is not cleared first, which avoids flicker; the buffer
   * is built anew whenever the canvas's size differs from it.
   */
  public synchronized void update(Graphics g) {
    // double buffering: paint into an off-screen image, then copy it
    Dimension d = getSize();

    if (offScreenImage == null || offScreenImage.getWidth(null) != d.width
        || offScreenImage.getHeight(null) != d.height) {
      offScreenImage = createImage(d.width, d.height);
      offScreenGraphics = offScreenImage.getGraphics();
    }

    paint(offScreenGraphics);

    g.drawImage(offScreenImage, 0, 0, null);

  } // eom update

  public void paint(Graphics g) {

    if (getWidth() / size != cellW || getHeight() / size != cellH) {
      cellW = getWidth() / size;
      cellH = getHeight() / size;
    }
    for (short y = 0; y < size; ++y) {
      for (short x = 0; x < size; ++x) {
        // Each grid entry is read as a packed RGB value.
        g.setColor(new Color(grid[x][y]));
        g.fillRect(x * cellW, y * cellH, cellW, cellH);
      } // eof for x
    } // eof for y
  } // eom paint

  public void repaint() { // updates cell sizes before repainting
    cellW = getWidth() / size;
    cellH = getHeight() / size;

    // call canvass and components' repaint
    super.repaint();
  } // eom for updateing cellW w/ repaint

  public Dimension getMinimumSize() {
    // Keeps cells at least three pixels square.
    return new Dimension(size * 3, size * 3);
  }

  public Dimension getMaximumSize() {
    return new Dimension(2100, 2100);
  }

  public Dimension getPreferredSize() {
    return new Dimension(700, 700);
  }

} // eoc Universe
