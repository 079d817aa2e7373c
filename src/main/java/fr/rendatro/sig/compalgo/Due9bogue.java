/*
 * Compiles the file named by the first argument, which must exist or args[0] throws; if any error
 * or warning was recorded it prints each message and stops, otherwise it opens a FenueatreDebug
 * window on the AST builder.
 */
package fr.rendatro.sig.compalgo;

import fr.rendatro.sig.compalgo.message.Messages;
import fr.rendatro.sig.compalgo.message.UnMessage;
import fr.rendatro.sig.compalgo.visu.FenueatreDebug;

/**
 * Classe « main » pour le débuggage.
 */
public class Due9bogue
{
	public static void main(String[] args)
	{
		Compalgo cc = new Compalgo(args[0], false);
		new Messages();

		cc.Parse();

		if (Messages.erreurs || Messages.avertissements)
		{
			for (UnMessage m : Messages.liste())
				System.out.println(m.catégorie + "\t" + m.fichier + ":" + m.ligne + ":" + m.colonne + ": " + m.message);
			return;
		}
		
		new FenueatreDebug(cc.pa.ab);
	}
}
