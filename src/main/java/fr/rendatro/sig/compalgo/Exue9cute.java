/*
 * Compiles the file named by the first argument and, only when no error or warning was recorded,
 * attaches an Interprue9teur to the AST builder and starts it; otherwise it prints each message
 * and returns.
 */
package fr.rendatro.sig.compalgo;

import fr.rendatro.sig.compalgo.interprue9teur.Interprue9teur;
import fr.rendatro.sig.compalgo.message.Messages;
import fr.rendatro.sig.compalgo.message.UnMessage;

/**
 * Exécution de l'algo.
 */
public class Exue9cute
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
		
		Interprue9teur.attache(cc.pa.ab).démarrage();
	}
}
