/*
 * Base JFrame that remembers its position and size between runs through user preferences. Bounds
 * are read back when the frame is built and each time it goes from hidden to shown, and written
 * when it hides or its window is closing; with no usable stored values it falls back to a centred
 * 640x480 frame.
 */
package fr.rendatro.sig.editeur;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

abstract class MemoryFrame extends JFrame
{
	private final static Preferences prefs =
		Preferences.userNodeForPackage(MemoryFrame.class);
	private final static String CLE_BOUNDS_X = "bounds_x";
	private final static String CLE_BOUNDS_Y = "bounds_y";
	private final static String CLE_BOUNDS_W = "bounds_w";
	private final static String CLE_BOUNDS_H = "bounds_h";
	
	public MemoryFrame(String titre, boolean dynamicLayout, boolean exitOnClose)
	{
		super(titre);
		// setDynamicLayout is toolkit-wide, so this choice affects every window of the
		// application.
		getToolkit().setDynamicLayout(dynamicLayout);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				storeBounds();
				
				if (exitOnClose)
					System.exit(0);
				else
					dispose();
			}
		});
		restoreBounds();
	}
	
	// Mémorisation de la géométrie
    private void storeBounds()
    {
	    Rectangle bounds = getBounds();
	    prefs.put(CLE_BOUNDS_X, String.valueOf(bounds.x));
	    prefs.put(CLE_BOUNDS_Y, String.valueOf(bounds.y));
	    prefs.put(CLE_BOUNDS_W, String.valueOf(bounds.width));
	    prefs.put(CLE_BOUNDS_H, String.valueOf(bounds.height));
    }
    
    private void restoreBounds()
    {
		try
		{
			// prefs.get returns null for a missing key, and Integer.parseInt(null) throws
			// NumberFormatException, so one missing or non-numeric value sends all four to the
			// fallback.
			int x = Integer.parseInt(prefs.get(CLE_BOUNDS_X, null));
			int y = Integer.parseInt(prefs.get(CLE_BOUNDS_Y, null));
			int w = Integer.parseInt(prefs.get(CLE_BOUNDS_W, null));
			int h = Integer.parseInt(prefs.get(CLE_BOUNDS_H, null));
			setBounds(new Rectangle(x, y, w, h));
		}
		catch (NumberFormatException nfe)
		{
			setSize(640, 480);
			centrer();
		}
    }

	public void setVisible(boolean visible)
	{
		// Bounds are kept when the frame hides and re-applied when it shows from hidden, so moves
		// made since are not lost.
		if (visible && !isVisible())
			restoreBounds();
		if (!visible && isVisible())
			storeBounds();
		super.setVisible(visible);
	}
	
	public void centrer()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Centres from the current size: a 640x480 frame on a 1920x1080 screen lands at (640,
		// 300).
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
	}
}
