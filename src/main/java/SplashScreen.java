/*
 * Shows an image in a borderless window centered on the screen. A click closes it at once.
 * closeAfterDelay blocks its caller for up to seven seconds, checking once per second whether a
 * click already closed the window, and closes it itself otherwise.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class SplashScreen {
  JWindow window = new JWindow();
  boolean 	keepOpen = true;

  public SplashScreen(String file) {
    ImageIcon loading = new ImageIcon(file);
		
    JLabel loadingLabel = new JLabel(loading);
    loadingLabel.setBorder(BorderFactory.createRaisedBevelBorder());
    window.getContentPane().add(loadingLabel, BorderLayout.CENTER);

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension labelSize  = loadingLabel.getPreferredSize();
    // Centered from the label's preferred size, e.g. a 1920-pixel-wide screen and a 400-pixel
    // label give x = 760.
    window.setLocation(screenSize.width / 2 - (labelSize.width / 2), screenSize.height / 2 - (labelSize.height / 2));
    window.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Clearing the flag lets closeAfterDelay return at its next check without disposing again.
        keepOpen = false;
        window.dispose();
      }
    });
    window.pack();
    window.show();
  }
  
  public void closeAfterDelay() {
		
  	// Runs on the calling thread, so the caller waits up to seven seconds.
  	int seconds = 7;
		for (int i =0; i < seconds; i++) {
			try { Thread.sleep(1000); }
			catch(InterruptedException ie) {}
			if (!keepOpen) return;
    }
    if (keepOpen) window.dispose();
  }


}
