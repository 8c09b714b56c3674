/*
 * A status panel that owns the Swing timer driving the simulation. It also shows the step counter
 * and a speed scrollbar. Each tick rereads the scrollbar into the delay and runs two timesteps.
 * Each timestep increments date, updates the label, sets even from date's parity and calls
 * earth.update.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.Timer;

public class timer extends Container {
  public final int initDelay=250;/*das sollte Zeit in Millisekunden sein*/
  public final String line="__________________";
  public Label t;
  public int date;
  public boolean even;                          
  public Label s,numFishes,numSharks;
  public Scrollbar bar;
  public universe earth;
  public Timer actiontimer;
  /**
   * god reads and sets this to start or pause.
   */
  public int state=0; //0=idle / 1=busy

  public static final int width=120;
  public static final int height=60;
  
  public String getTimeStr() {
    return ("time: "+date);
  }

  /** this method is called from the swing-timer every <initDelay=250msecs minus the speed setting> */
  public void timerEvent() {
    // Example: bar value 115 gives 250 - 115 = 135 ms; the scrollbar reaches at most 230, giving
    // 20 ms. A change takes effect at the next tick.
    actiontimer.setDelay(initDelay-bar.getValue());
    timestep();  //always even timesteps
    timestep();
  }

  public void timestep() {
    date++;
    t.setText(getTimeStr());
    // Cells compute heights on odd steps and swap and draw on even ones.
    even=(date%2==0);
    earth.update();	
  }

  public timer() {
    actiontimer=new Timer(initDelay,new ActionListener(){
      public void actionPerformed(ActionEvent a) {
      	timerEvent();
      }
    });
    setLayout(new GridLayout(0,1));
    t=new Label(getTimeStr());t.setAlignment(Label.CENTER);
    add(t);
    
    add(new Label(line));
  
    s=new Label("-          Speed          +");s.setAlignment(Label.CENTER);
    add(s);
    // Initial value 115, visible amount 20, range 0 to 250.
    bar=new Scrollbar(Scrollbar.HORIZONTAL,115,20,0,250);
    add(bar);
    bar.addAdjustmentListener(new AdjustmentListener(){
    	public void adjustmentValueChanged(AdjustmentEvent a) {
    		delayChanged();
    	}
  	  }
    );
  }
  
  public void delayChanged() {
  	  
  }

  public Dimension getMinimumSize() {
    return new Dimension(width,height);
  }

  public Dimension getMaximumSize() {
    return getMinimumSize();
  }

  public Dimension getPreferredSize() {
    return getMinimumSize();
  }
}
