import java.applet.Applet;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/** rain is a cellular automaton simulasion of a water surface, showing rain and wave propagation.
	It seems to follow the laws of nature and it can be seen in the animation like an effect of light refraction. 
	It's a circular melting pool, 2 waves melt together or split up. */

public class rain extends Applet {
  
  public int initSize=150;
  public int initBorderStyle=0;   
  public timer globaltime;
  public static boolean not_online=false;

  public String getAppletInfo()
	{
	 return ("Rain - Author A.Writer, author@rain-source.example - 10.2003 - Source available at http://www.rain-source.example");
	}


  public void start() {
  	//not needed for this applet
  }


  public void init() {
  	globaltime=new timer();
		universe earth;
    // Outside a browser there is no applet context, so getCodeBase() cannot be used; null is
    // passed instead.
    if (not_online) earth =new universe(initSize,initBorderStyle,globaltime,null,this); //for non-transported applet .class
  	else
    earth =new universe(initSize,initBorderStyle,globaltime,getCodeBase(),this);
  	globaltime.earth=earth;
    god godpanel=new god(earth,globaltime);
  	GridBagLayout gb=new GridBagLayout();
  	GridBagConstraints gbc1=new GridBagConstraints();
  	gbc1.anchor=GridBagConstraints.CENTER;
  	gbc1.fill=GridBagConstraints.BOTH;
  	gbc1.ipadx=1;  gbc1.weightx=1.0;  gbc1.weighty=1.0;
  	// The simulation takes all rows and the spare space; timer and control panel stack in the
  	// right column.
  	gbc1.gridheight=GridBagConstraints.REMAINDER; 
  	gb.setConstraints(earth,gbc1);
  
  	GridBagConstraints gbc2=new GridBagConstraints();
  	gbc2.anchor=GridBagConstraints.NORTHEAST;
  	gbc2.ipadx=0; 
  	gb.setConstraints(globaltime,gbc2);
   
  	GridBagConstraints gbc3=new GridBagConstraints();
  	gbc3.anchor=GridBagConstraints.NORTHEAST;
  	gbc3.ipadx=0; 
  	gbc3.gridwidth=GridBagConstraints.REMAINDER;
  	gb.setConstraints(godpanel,gbc3);

  	setLayout(gb);
  	// Add order must match the constraints set above.
  	add(earth);add(globaltime);add(godpanel);
  }
	
	public static void main(String[] args) {
    System.out.print("loading...");
    new AppletFrame("Rain - Cellular Automaton siulation of a water surface",new rain(),500,400);
		System.out.println("enjoy!");
	}	

}
