package fr.rendatro.sig.compalgo.visu;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

class ConsoleInput extends InputStream implements KeyListener{
	/**
	 * Queue of key codes, filled by keyTyped on the event thread and drained by read.
	 */
	Vector<Integer> file;

	JTextArea buffer;

	/**
	 * Bytes, in the platform's charset that System.in's readers decode, of the last character read
	 * or erased; read hands on those after the first before taking a new key.
	 */
	byte[] octets={};
	int suivant;

	ConsoleInput(JTextArea display){
		buffer=display;
		file=new Vector<Integer>();
	}
  
	public int read()throws IOException{
		if(suivant<octets.length)
			return octets[suivant++]&0xff;
		// Waits by yielding until a key is queued.
		while(file.size()==0)
			Thread.yield();
		int ret=file.remove(0).intValue();
		if(ret=='\b')
			try{
				// Backspace drops the last displayed character; on an empty area the range is
				// invalid and -1 is returned.
				String reste=buffer.getText(0,buffer.getText().length()-1);
				octets=buffer.getText().substring(reste.length()).getBytes();
				suivant=octets.length;
				buffer.setText(reste);
				buffer.repaint();
			}catch(BadLocationException ble){
				ret=-1;
			}
		else if(ret!=-1){
			String car=String.valueOf((char)ret);
			buffer.append(car);
			buffer.repaint();
			octets=car.getBytes();
			suivant=1;
			ret=octets[0]&0xff;
		}
		
		return ret;
	}


	public int read(byte[] ba)throws IOException{
		return read(ba,0,ba.length);
	}


	public int read(byte[] ba,int off,int len)throws IOException{
		int ret=off;
		while(ret<off+len){
			int car=read();
			// A line end is handed on with the line; the -1 that keyTyped queues after it ends the
			// read.
			if(car==-1)
				return ret-off;
			if(car=='\b'){// BS
				// Clears the current slot and steps back over the erased character's bytes, never
				// before off: typing a, b, BS, c stores "ac".
				ba[ret]=0;
				ret=Math.max(off,ret-octets.length);
			}else{
				ba[ret]=(byte)car;
				ret++;
			}
		}
		return ret-off;
	}

	public void keyPressed(KeyEvent evenement){
		// Consumed so the text area does not act on the keys itself.
		evenement.consume();
	}

	public void keyReleased(KeyEvent evenement){
		evenement.consume();
	}

	public void keyTyped(KeyEvent evenement){
		int k=evenement.getKeyChar();
		file.add(new Integer(k));
		if(k=='\n')// une fin de ligne termine la saisie en cours
			file.add(new Integer(-1));
		evenement.consume();
	}
}
