/**
 * A water-surface automaton whose cells form a four-way linked grid, each holding two integer
 * heights used as alternating buffers. Whole-grid passes start at the upper-left corner (posType
 * 0) and walk right along each row. Left-column cells also step down, and right-column cells end
 * their row, so a pass reaches each cell once. update picks its phase from globaltime.even: odd
 * steps compute heights from the four neighbours, even steps swap buffers and draw a refracted
 * pixel into earth.grid. updateBorder relinks edge neighbours, inc adds a ring of cells, and paste
 * writes a block of heights.
 */
public class cell {
  public final static float loss_of_energy=0.08f; //fraction of the new state lost in each step
  /**
   * Background pixels, read row-major with earth.size per row; getGridVal samples them at an
   * offset.
   */
  public static int[] imageArray;
  public cell up=null,down=null,left=null,right=null;
  public cell temp;
  public short x,y;
  public int state,newState,tempi,posType;
  /* posType:
   0 = up/left
   1 = middle/left
   2 = down/left
   3 = up/middle
   5 = down/middle
   6 = up/right
   7 = middle/right
   8 = down/right
   9 = changing positiontype (0->4,1-4,2-5,8-9)
   4 = undefined/see start and dimension	
  */
  public static timer globaltime; 
  public static  universe earth; 

  /** relinks the border cells: 0 = periodic, 1 = open, 2 = mirror */
  public void updateBorder(int style) {
    // Periodic mode relinks only the top and left edges; setleft and setup also set the reverse
    // links on the bottom and right edges.
    if (style==0) {
      switch (posType) {
        // The corner's up becomes the lower-left corner and its left the upper-right corner. Then
        // the top row and left column are walked, so each later cell can reach its opposite edge
        // through a neighbour that is already wrapped.
        case 0: setup(down.getLowerLeft());setleft(right.getUpperRight());right.updateBorder(style);down.updateBorder(style); break;
        // After the row above is wrapped, up.left is that row's right end, so its down is this
        // row's right end. This needs the rows above done first, which the downward walk ensures.
        case 1: setleft(up.left.down);down.updateBorder(style); break;
        case 2: setleft(up.left.down); break;
        // Same as the column case: left.up is the bottom of the previous column, so its right is
        // the bottom of this column.
        case 3: setup(left.up.right);right.updateBorder(style); break;
        case 6: setup(left.up.right); break;
        default:break;
      }
    } else {
      // Mirror links point to the cell itself, so a missing neighbour reads this cell's own
      // height.
      if (style==2) {
        switch (posType) {
          case 0: up=this;left=this; break;
          case 1: left=this; break;
          case 2: down=this;left=this; break;
          case 3: up=this; break;
          case 5: down=this; break;
          case 6: up=this;right=this; break;
          case 7: right=this; break;
          case 8: down=this;right=this; break;
          default:break;
        }
      }
      if (style==1) {
        switch (posType) {
          case 0: up=null;left=null; break;
          case 1: left=null; break;
          case 2: down=null;left=null; break;
          case 3: up=null; break;
          case 5: down=null; break;
          case 6: up=null;right=null; break;
          case 7: right=null; break;
          case 8: down=null;right=null; break;
          default:break;
        }
      }
      // Walks only the border: top and bottom rows rightward, left and right columns downward, so
      // the lower-right corner is reached twice.
      switch (posType) {
        case 0: right.updateBorder(style);down.updateBorder(style); break;
        case 1: down.updateBorder(style); break;
        case 6: down.updateBorder(style); break;
        case 7: down.updateBorder(style); break;
        case 2: right.updateBorder(style); break;
        case 3: right.updateBorder(style); break;
        case 5: right.updateBorder(style); break;
        default:break;
      }
    }
  }

  /** follows the left border down to the lower left corner */
  public cell getLowerLeft() {
    // Returns null when started off the left border.
    if (posType==1) return down.getLowerLeft();
    if (posType==2) return this;
    return null;
  }

  /** follows the upper border right to the upper right corner */
  public cell getUpperRight() {
    if (posType==3) return right.getUpperRight();
    if (posType==6) return this;
    return null;
  }

  public int getGridVal(){
    // Offsets the pixel by the height gradient. Example: x=10, y=5, size 150, left 14, right 12,
    // up and down 12 gives tempi = 12 + 5*150 = 762.
    tempi=x+left.state-right.state+(y+up.state-down.state)*earth.size;
    // Wraps the shifted index into the 150*150 image.
    if (tempi<0) tempi+=earth.imagesize;
    if (tempi>=earth.imagesize) tempi-=earth.imagesize;
    // Continuing that example, the result is imageArray[762] plus 4, so the slope also brightens
    // or darkens the pixel.
    return imageArray[tempi]+(left.state-right.state)*2;
  }

  /** brings this cell to the new state. This is the main important function of this automaton.*/
  public void update() {
    if (globaltime.even) {
      // Swaps the buffers, so newState keeps the previous height for the next odd step.
      tempi=state;state=newState;newState=tempi;
      earth.grid[x][y]=getGridVal();
      earth.repaint(100,x*earth.cellW,y*earth.cellH,earth.cellW,earth.cellH);    
    } else {
      // About 0.03% of cells per odd step start a drop, with this cell as the top-left of the
      // first paste pattern; the drop replaces the wave update for this cell.
      if (earth.rain && earth.fate.nextFloat()>0.9997) paste(universe.pasteArr[0]);
      else {
         // Two-buffer wave rule: half the neighbour sum minus the height from two steps back. The
         // +1 rounds the halved sum up.
         newState=(1+left.state+right.state+up.state+down.state)/2-newState;
         newState-=(int) (newState*loss_of_energy);
      }
    }

    // Only left-column cells recurse down, and right-column cells stop, so each cell is visited
    // once per step.
    switch (posType) {
      case 0: right.update();down.update(); break;
      case 1: right.update();down.update(); break;
      case 6: break;
      case 7: break;
      case 8: break;
      default:right.update();break;
    }
  }
    
  public void xy(short x,short y) {  //calculate all cells x,y - values, needed for pasting
      this.x=x;this.y=y;
      // Needs neighbour links already in place, because getGridVal reads all four of them.
      earth.grid[x][y]=getGridVal();
      switch (posType) {
      case 0: right.xy((short)(x+1),y);down.xy((short)0,(short)(y+1)); break;
      case 1: right.xy((short)(x+1),y);down.xy((short)0,(short)(y+1)); break;
      case 6: break;
      case 7: break;
      case 8: break;
      default:right.xy((short)(x+1),y);break;
    }
  }

  public void get(int x,int y) { //get which cell contains given xy position
    // The last match wins; if no cell matches, search keeps its earlier value.
    if (this.x==x && this.y==y) earth.search=this;
    switch (posType) {
      case 0: right.get(x,y);down.get(x,y); break;
      case 1: right.get(x,y);down.get(x,y); break;
      case 6: break;
      case 7: break;
      case 8: break;
      default:right.get(x,y);break;
    }
  }

	public void inc(universe earth) { 
    // Only the upper-left corner starts growth. It adds a left cell, an up cell and a new corner,
    // becomes interior, and moves earth.upperleft to the new corner.
    if (this.posType==0) {
	    posType=4;
	    cell up,down;
	    up  =new cell(1);
	    this.setleft(up);
	    down=new cell(3);
	    this.setup(down);
	    cell cen=new cell(0);
	    up.setup(cen);
	    down.setleft(cen);
	    earth.upperleft=cen;
	    // The right walk runs first, so the lower-right corner becomes posType 9 before the bottom
	    // row reaches it.
	    this.right.inc();
	    this.down.inc();
	  }
	}


  /** this procedure does increase the simulation with one new cell,
    making the simulation array grow 1 cell each direction */
  public void inc() { 
    // Each case links its new cell to one already grown, above or to the left. So the walk order
    // from inc(universe) must be kept.
    switch (posType) {
      case 0: break;
      case 1: {
        posType=4;
        cell left=new cell(1); //up border
          setleft(left);
          left.setup(up.left);
        down.inc();
        break;
        }
      case 2: {
        posType=4;
        cell left=new cell(1); //down border
          setleft(left);
            left.setup(up.left);
          cell down=new cell(5);
          down.setup(this);
            cell dl=new cell(2);
            dl.setup(left);
          down.setleft(dl);
        this.right.inc();
        break;
        }
      case 3: {
        posType=4;
        cell up=new cell(3);
        this.setup(up);
          up.setleft(left.up);
        this.right.inc();
        break;
        }
      case 5: {
        posType=4;
        cell down=new cell(5);
        down.setup(this);
          down.setleft(left.down);
        this.right.inc();
        break;
        }
      case 6: {
        posType=4;  //up right corner
        cell up=new cell(3);
        this.setup(up);
          up.setleft(left.up);
        cell right=new cell(7);
        right.setleft(this);
          cell dr=new cell(6);
          dr.setleft(up);
        right.setup(dr);
        this.down.inc();
        break;
        }
      case 7: {
        posType=4;
        cell right=new cell(7);
        right.setleft(this);
          right.setup(up.right);
        this.down.inc();
        break;
        }
      case 8: { //lower right corner
        // Marks the old corner until the bottom-row walk links its new cell below to the left.
        posType=9;
        cell down=new cell(5);
        down.setup(this);
        cell right=new cell(7);
        right.setleft(this);
          right.setup(up.right);
        cell dr=new cell(8);
        dr.setleft(down);
        dr.setup(right);
        break;
        }
      case 9: posType = 4; //right is already installed
          down.setleft(left.down);
          break;
      default:break; //occurs in undefined / see above table
    }
  }

  public static int[] pop(int[] lines){
    // Throws on an empty array; paste only calls this when the length is greater than 1.
    int[] rc=new int[lines.length-1];
    System.arraycopy(lines,1,rc,0,lines.length-1);
    return rc;
  }

  public static int[][] pop(int[][] paste){
    int[][] rc=new int[paste.length-1][paste[0].length];
    // Rows are referenced, not copied.
    for (int i1=0;i1<paste.length-1;i1++) rc[i1]=paste[i1+1];
    return rc;
  }

  public void paste(int[][] paste){
    // Example: {{1,2},{3,4}} sets this cell to 1, right to 2, down to 3 and down.right to 4.
    paste(paste[0]); //take first line;
    if (paste.length>1) if (down!=null) down.paste(pop(paste));
  }

  public void paste(int[] line){
    state=line[0];
    earth.grid[x][y]=getGridVal();
    // Stops at a null neighbour, as on an open border; periodic links wrap the row.
    if (line.length>1) if (right!=null) right.paste(pop(line));
  }

  /** pass the global-time class-reference to this simulation */
  public static void setTime(timer globaltime) {
    cell.globaltime=globaltime;
  }

  /** pass the universe reference (simulation-panel) to this class*/
  public static void setUniverse(universe earth) {
    cell.earth=earth;
  }

  public void setleft(cell left) {
  	this.left=left;
  	left.right=this;
  }

  public void setup(cell up) {
  	this.up=up;
  	up.down=this;
  }

  public void setdown(cell left) {  	
  	this.left=left;
  }

  public void setright(cell left) {
  	this.left=left;
  }

  public cell() {
  	// A flat surface at 12 stays at rest: (1+48)/2 - 12 = 12, and (int)(12*0.08) = 0.
  	state=12;
  	newState=12;
  }

  public cell(int posType) {
  	this.posType=posType; state=12;newState=12;
  }  
}
