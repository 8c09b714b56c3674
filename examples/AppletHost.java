/* Does a browser's part for the rain applet, and no more: a stub whose code base is the folder it is
   started in and whose applet context prints the status text, then init(), start() and a Frame.
   Run from the repository root after the build: java -cp target/classes examples/AppletHost.java */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Paths;

@SuppressWarnings("removal") // java.applet is deprecated, and still here
public class AppletHost {
  public static void main(String[] args) throws Exception {
    // getCodeBase answers with the working folder, so the picture is read from wherever the
    // command runs.
    URL codeBase = Paths.get("").toAbsolutePath().toUri().toURL(); // a folder's URL ends in '/'
    // the stub and the context in one; it answers what rain asks of them and nothing else
    Object browser = Proxy.newProxyInstance(AppletHost.class.getClassLoader(),
        new Class<?>[] {AppletStub.class, AppletContext.class}, (self, method, a) -> {
          switch (method.getName()) {
            case "getCodeBase": return codeBase;
            case "getAppletContext": return self;
            case "showStatus": System.out.println(a[0]); return null;
            // A call whose return type is primitive, such as isActive, would throw
            // NullPointerException on this null.
            default: return null;
          }
        });
    rain applet = new rain();
    // The stub is set before init, which asks it for the code base and the context.
    applet.setStub((AppletStub) browser);
    applet.init();
    applet.start();
    Frame frame = new Frame("rain applet");
    frame.add(applet);
    frame.setSize(500, 400);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Without this listener closing the window does nothing and the program keeps running.
        System.exit(0);
      }
    });
    frame.setVisible(true);
  }
}
