/*
 * Sets the native look and feel, scans the command-line options into static state, then opens the
 * editor through MainFrame.main.
 */
package fr.rendatro.sig.compalgo;

import fr.rendatro.sig.compalgo.editeur.MainFrame;
import fr.rendatro.sig.compalgo.editeur.PLAF;

/**
 * Main de test de la SdT.
 */
public class Main
{

	public static void main(String[] args) throws Exception
	{
		PLAF.setNativeLookAndFeel(true);
		
		/** Indique si l'argument courant désigne un chemin */
		int estArg = -1;
		for (String s: args)
		{
			// estArg is -1 normally and 0 right after -I or --import, so the next argument is
			// taken as an import path and the state goes back to -1; for example -I lib adds lib,
			// and unknown options are ignored.
			switch (estArg)
			{
			case 0: Compalgo.cheminsImport.add(s); estArg = -1; break;
			
			default:
				if (s.equals("--help") || s.equals("-h"))
				{
					System.out.println(
					"--help, -h\t\taffiche ce message.\n" +
					"--import, -I [chemin]\tajoute ce chemin à la liste des chemins d'imports");
				}
				else if (s.equals("--view-AST") || s.equals("-A"))
				{
					afficheAST = true;
				}
				else if (s.equals("--import") || s.equals("-I"))
				{
					estArg = 0;
				}
			}
		}

		MainFrame.main(null);
	}
	public static boolean afficheAST = false;
}
