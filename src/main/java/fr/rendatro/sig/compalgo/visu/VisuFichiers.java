/*
 * Tabbed view of a parsed program's files: the main file first, then each imported file that
 * exists on disk, each in a VisuFic tab. Import paths are built by Cantonnier.reconstruit from the
 * main path, the import name and "algo". rechercheTab matches component names against the path,
 * which keeps a file from getting two tabs. sélectionne switches to a file's tab and highlights a
 * line.
 */
package fr.rendatro.sig.compalgo.visu;

import fr.rendatro.sig.compalgo.Compalgo;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.TypeNoeud;
import fr.rendatro.sig.compalgo.editeur.PLAF;
import fr.rendatro.sig.compalgo.interprue9teur.Interprue9teur;
import fr.rendatro.sig.compalgo.parser.ParsAlgo;
import fr.rendatro.sig.compalgo.util.Cantonnier;

import java.io.File;

import javax.swing.JTabbedPane;

public class VisuFichiers extends JTabbedPane
{
	public void sélectionne(String fic, int ligne)
	{
		int n = rechercheTab(fic);
		if(n!=super.getSelectedIndex())
		{
			super.setSelectedIndex(n);
		}
		VisuFic vf = (VisuFic)super.getSelectedComponent();
		vf.sélectionne(ligne);
	}
	
	private void ajouteTab(String nomFic)
	{
		File fic = new File(nomFic);
		addTab(fic.getName(),null,new VisuFic(nomFic),nomFic);
	}

	/**
	 * Recherche un onglet d'après son nom (retourne son indice, ou -1)
	 * @param nom Nom à chercher
	 * @return indice de l'onglet, ou -1
	 */
	int rechercheTab(String nom)
	{
		for(int i=0;i<getTabCount();i++)
		{
			String n = getComponentAt(i).getName();
			if(n!=null && n.equals(nom))
				return i;
		}
		return -1;
	}
	
	/**
	 * @param source Source principale (analysée par le parser, donne les noms des sources)
	 */
	public VisuFichiers(Ast source)
	{
		String main = source.getFichier();
		ajouteTab(main);

		for(int i=0;i<source.arité();i++)
		{
			Ast imp = source.get(i);
			if(imp.getOp().equals(TypeNoeud.Import.name()))
			{
				for(int z=0;z<imp.arité();z++)
				{
					// Each child of an Import node names an imported module through the op of its
					// first child.
					String fic = Cantonnier.reconstruit(main,imp.get(z).get(0).getOp(),"algo");
					if((new File(fic)).exists())
					{
						if(-1==rechercheTab(fic))
						{
							ajouteTab(fic);
						}
					}
				}
			}
		}	
	}
	
	/**
	 * Demo: parses a sample file, opens the debug window and steps into the program every 100 ms
	 * until execution ends, then disposes the interpreter.
	 */
	public static void main(String [] args)
	{
		PLAF.setNativeLookAndFeel(true);
		Compalgo cc = new Compalgo("ALGO\\sapinnnn.algo",false);
		cc.Parse();
		ParsAlgo pa = cc.pa;
		new FenueatreDebug(pa.ab);
		Interprue9teur.ref().pasEnDedansAsync();

		try
		{
			while(Interprue9teur.ref().exécutionEnCours())
			{
				Interprue9teur.ref().pasEnDedansAsync();
				Thread.sleep(100);
			}
			Interprue9teur.dispose();
		}
		catch(Exception e){}
	}
}
