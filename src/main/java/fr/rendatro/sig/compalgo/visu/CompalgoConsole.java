/*
 * Swing console panel: System.out is redirected into a read-only text area that scrolls to its end
 * on each write, and System.in to a ConsoleInput fed by keys typed into that area. The former
 * streams are kept so finalize can restore them.
 */
package fr.rendatro.sig.compalgo.visu;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Scanner;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * "Console" du panneau de contrôle
 *
 */
public class CompalgoConsole extends JPanel{
	/**
	 * Field initializers run before the constructor body, so these hold the streams in place
	 * before the redirection.
	 */
	private final PrintStream backupPOut=System.out;
	private OutputStream out;
	private final InputStream backupIn=System.in;
	ConsoleInput in;

	JScrollPane jsp;
	public JTextArea buffer=new JTextArea();

	public Scanner scanner;

	public CompalgoConsole(){
		super(new BorderLayout());
		buffer.setEditable(false);

		efface();


		out=new OutputStream(){
			private void scroll(){
				JScrollBar sb=jsp.getVerticalScrollBar();
				sb.setValue(sb.getMaximum());
			}

			// A single byte is shown as the char of the same code; byte arrays are decoded with
			// the platform charset.
			public void write(int b)throws IOException{
				buffer.append(String.valueOf((char)b));
				scroll();
			}

			public void write(byte[] b)throws IOException{
				buffer.append(new String(b));
				scroll();
			}

			public void write(byte[] b,int o,int l)throws IOException{
				buffer.append(new String(b,o,l));
				scroll();
			}

			public void flush(){
				CompalgoConsole.this.repaint();
				scroll();
			}
		};

		in=new ConsoleInput(buffer);

		// Scroll uses jsp, which is only set below, so nothing may be written before the
		// constructor ends.
		System.setOut(new PrintStream(out));
		System.setIn(in);

		buffer.addKeyListener(in);

		jsp=new JScrollPane(buffer);
		add(jsp,BorderLayout.CENTER);
	}

	public void finalize(){
		System.setOut(backupPOut);
		System.setIn(backupIn);
	}

	public void efface(){
		buffer.setFont(new Font("Courier",Font.PLAIN, 12));
		buffer.setText("");
	}
}
