/*
 * A control column beside the simulation. Start/Pause toggles the shared timer's state flag and
 * Swing timer and enables or disables the universe. It also shows the grid size, offers a
 * border-style choice that sets earth.borderStyle and relinks the borders, and has a Rain checkbox
 * that sets earth.rain. All sizes are fixed at 120 by 220.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class god extends Container {
  public final String PlusText="size +2";
  public final String MinusText="update screen";
  public final String line="__________________";
  public Button control,plus,minus;
  public Checkbox rainBox;
  public TextField fp,sp,ss;
  public Label sizeXY;
  public timer globaltime;
  public universe earth;
  public Choice border,objects;
  
  public static final String[] predef={
    "touch"
  };

  public static final int width=120;
  public static final int maxhigh=220;
 

  public String getStateText() {
    // State 0 is idle, so the button offers Start.
    if (globaltime.state==0) return("Start");else return ("Pause");
  }

  public god(universe earth,timer globaltime) {
    this.earth=earth;
    setLayout(new GridLayout(0,1));
    this.globaltime=globaltime;
    add(new Label(line));
    control=new Button(getStateText());add(control);
    control.addActionListener( new ActionListener(){
   	  public void actionPerformed(ActionEvent a) {
        controlClick();
      }
    }
    );


    sizeXY=new Label("size: "+earth.size+"*"+earth.size);sizeXY.setAlignment(Label.CENTER);
    add(new Label(line));
    add(sizeXY);    
    add(new Label(line));
    add(new Label("Borderstyle"));
    
    border=new Choice();
    border.add("periodic/torus(donut)");
    border.add("open / disc");
    border.add("symmetric / mirror");
    border.addItemListener(new ItemListener(){
    	public void itemStateChanged(ItemEvent a) {
        newBorder(border.getSelectedIndex());
      }
      }
    );
    add(border);
    // Preselects the universe's current style; the choice is then disabled, so the user cannot
    // change it.
    border.select(earth.borderStyle);
    border.setEnabled(false);
    
    add(new Label(line));
    rainBox=new Checkbox("Rain");
    rainBox.addItemListener(new ItemListener(){
      public void itemStateChanged(ItemEvent a) {
        rainChanged(a.getStateChange());
      }
    }
    );
    add(rainBox);
  }

  public void rainChanged(int i) {
    // True only while the box is checked; cells read it on each odd step.
    earth.rain=i==ItemEvent.SELECTED;
  }

  public void pasteSelected(int pasteVal) {
    earth.pasteVal=pasteVal;
  }
   
  public void newBorder(int border) {
    earth.borderStyle=border;
    earth.updateBorder();
  }

  public void enableEarth() {
    earth.setEnabled(true);
    earth.repaint(100);
  }

  public void disableEarth() {
    earth.setEnabled(false);
  }

  public void controlClick() {
    if (globaltime.state==0) {
      // The universe is enabled before the timer starts, so it is enabled by the first tick.
      // Stopping runs in the reverse order.
      globaltime.state=1; enableEarth();
      globaltime.actiontimer.start();
    } else {
      globaltime.state=0;
      globaltime.actiontimer.stop(); 
      disableEarth();
    }
    // Relabels after state changes, so the button names the next action.
    control.setLabel(getStateText());
  }

  /**
   * Equal minimum, maximum and preferred sizes keep the panel at 120 by 220 in the applet's
   * layout.
   */
  public Dimension getMinimumSize() {
    return new Dimension(width,maxhigh);
  }

  public Dimension getMaximumSize() {
    return new Dimension(width,maxhigh);
  }

  public Dimension getPreferredSize() {
    return getMaximumSize();
  }
}
