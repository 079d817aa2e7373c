/*
 * Small demo frame with two labelled tabs. main sets the native look and feel, then switches the
 * selected tab from the first to the second and back, pausing a second between switches.
 */
package fr.rendatro.sig.compalgo.visu;

import fr.rendatro.sig.compalgo.editeur.PLAF;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public class TestTabs extends JFrame
{
	final JTabbedPane jtp = new JTabbedPane();
	
	public TestTabs()
	{
		super("Test onglets");
		jtp.addTab("1",new JLabel("test 1"));
		jtp.addTab("2",new JLabel("test 2"));
		setContentPane(jtp);
		pack();
		setVisible(true);
	}

	public void select(int n)
	{
		jtp.setSelectedIndex(n);
	}


	public static void main(String [] a)
	{
		PLAF.setNativeLookAndFeel(true);
		TestTabs tt = new TestTabs();
		try
		{
			tt.select(0);
			Thread.sleep(1000);
			tt.select(1);
			Thread.sleep(1000);
			tt.select(0);
		}
		catch(Exception e){}
	}
}
