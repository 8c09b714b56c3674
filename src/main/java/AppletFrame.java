/*
 * Runs the rain applet as a standalone window. The constructor marks the applet offline,
 * initializes it, then adds and shows it. Closing the window stops the shared animation timer,
 * disposes the frame and exits the JVM.
 */
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// AppletFrame class:
class AppletFrame extends Frame 
{
  private rain display;
  AppletFrame(String title, rain display, int width, int height) 
	{
	  super(title);
	  this.display = display;  
	 // Set before init, so init builds the universe with a null code base.
	 display.not_online=true;
   display.init();
   display.setVisible(true);
	  add(display);
 	  pack();
	  setSize(width, height);
	  show();
		  addWindowListener(new WindowAdapter() {
		    public void windowClosing(WindowEvent e) {
			       close();
		    
		}}
		  );
	}
	public void close() 
	{ 
	  if (display.globaltime.actiontimer.isRunning()) display.globaltime.actiontimer.stop();
    display.removeAll();
	  dispose ();
	  try {finalize();} catch (Throwable t) {System.err.println("Error on shuting down: " + t);}
	  System.out.println("bye");
	  System.exit(0);
  	}
}
