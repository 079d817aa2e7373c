/*
 * For each file argument, parses it with Compalgo, shows its AST in a FenetreVisu window, then
 * interprets it. Selecting a node in the window calls actionNoeud, which describes the node by its
 * declaration, its resolved type and the type of its enclosing subprogram, all looked up through
 * the parser's AST builder cat.pa.ab.
 */
package fr.rendatro.sig.compalgo;

import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.TypeLogique;
import fr.rendatro.sig.compalgo.ast.TypeNoeud;
import fr.rendatro.sig.compalgo.ast.acteurs.ChercheurDeDeclType;
import fr.rendatro.sig.compalgo.ast.acteurs.ChercheurDeDeclVar;
import fr.rendatro.sig.compalgo.ast.acteurs.SolveurDeType;
import fr.rendatro.sig.compalgo.ast.acteurs.SolveurDeTypeSP;
import fr.rendatro.sig.compalgo.interprue9teur.Interprue9teur;
import fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que.Interprue9teurException;
import fr.rendatro.sig.compalgo.util.Debug;
import fr.rendatro.sig.compalgo.visu.FenetreVisu;

import java.io.File;

/**
 * Tests et essais. Côté interprétation.
 */
public final class Test
{
	public static void main(String[] args)
	{
		for (String s: args)
		{
			// Parse du source.
			final Compalgo cat = new Compalgo(s, false);
			// Debug.hide is forced to true only for the parse and then restored, so the caller's
			// setting is kept.
			boolean hidden = Debug.hide;
			Debug.hide = true;
			cat.Parse();
			Debug.hide = hidden;
			
			// Affichage de l'AST.
			final FenetreVisu f =
			new FenetreVisu(new File(s).toString(), cat.getAst())
			{
				@Override
				public String actionNoeud(Ast noeud)
				{
					StringBuffer sb = new StringBuffer("Type du noeud ");
					sb.append(noeud.toString());
					try
					{
						// Only UtilType nodes get a type-declaration lookup and only Id nodes a
						// variable-declaration lookup; when no declaration is found the label is
						// followed by nothing.
						if (noeud.getOp().equals("UtilType"))
						{
							ChercheurDeDeclType solveur;
							solveur = new ChercheurDeDeclType(cat.pa.ab, noeud, false);
							Ast decl = solveur.valeur();
							sb.append("\nDeclType : ");
							if (decl != null)
								sb.append(decl.toString());
						}
						
						if (noeud.getOp().equals("Id"))
						{
							ChercheurDeDeclVar solveur;
							solveur = new ChercheurDeDeclVar(cat.pa.ab, noeud, false);
							Ast decl = solveur.valeur();
							sb.append("\nDeclVar : ");
							if (decl != null)
								sb.append(decl.toString());
						}
						
						SolveurDeType solveurType;
						solveurType = new SolveurDeType(cat.pa.ab, noeud);
						TypeLogique tl = solveurType.valeur();
						// substring(1) drops the first letter of the enum name, so TTableau is
						// shown as Tableau; an array also shows its element type taken from
						// tl.attribut.
						sb.append("\nType résolu : "); sb.append(tl.type.name().substring(1));
						if (tl.type == TypeLogique.TypeBase.TTableau)
						{
							sb.append(" de <"); sb.append(tl.attribut.type.name().substring(1)); sb.append(">");
						}
						
						SolveurDeTypeSP solveurTypeSP;
						solveurTypeSP = new SolveurDeTypeSP(cat.pa.ab, noeud);
						TypeNoeud tSP = solveurTypeSP.valeur();
						sb.append("\nType du sous-programme courant : "); sb.append(tSP.name());
						return sb.toString();
					} // try
					catch (StackOverflowError soe)
					{
						// A StackOverflowError from the resolvers is caught so the node gets an
						// empty description instead of the error leaving actionNoeud.
						System.err.println("## BOUCLE INFINIE. ##");
						System.gc(); System.gc(); System.gc();
						return new String();
					}
				} // actionNoeud(Ast)
			};
			f.setVisible(true);
			
			// Exécution.
			try
			{
				System.out.println(" ** Exécution de " + s + " :");
				
				// Runs while the window stays open; an Interprue9teurException prints its message,
				// any other Exception only its class name.
				Interprue9teur e = Interprue9teur.attache(cat.pa.ab);
				e.démarrage();
				
				System.out.println(" ** Exécution de " + s + " terminée.");
			}
			catch (Interprue9teurException ie)
			{
				System.err.println("Exception lors de l'exécution : " + ie.getMessage());
			}
			catch (Exception e)
			{
				System.err.println("Exception " + e.getClass().getName() + " pendant l'exécution.");
			}
		}
	} // main()

} // fin classe Test
