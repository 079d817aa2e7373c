/*
 * Parses each file argument with Compalgo, opens an AST window through visu, then interprets the
 * program. visu builds a FenetreVisu on any AstBuilder, titled with the AST's file, whose
 * actionNoeud describes a selected node by its declaration, resolved type and enclosing subprogram
 * type, all looked up through that same builder.
 */
package fr.rendatro.sig.compalgo;

import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.AstBuilder;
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

/**
 * Copie de {@link Test}, avec la visualisation de l'AST dans une méthode à part.
 */
public final class TestVisuAst
{
	/**
	 * @param ab le constructeur d'AST à visualiser
	 */
	public static void visu(AstBuilder ab)
	{
		// The final copy lets the anonymous FenetreVisu subclass capture the builder for its
		// lookups.
		final AstBuilder cab = ab;
		final FenetreVisu f =
		new FenetreVisu(ab.getAst().getFichier(), ab.getAst())
		{
			@Override
			public String actionNoeud(Ast noeud)
			{
				StringBuffer sb = new StringBuffer("Type du noeud ");
				sb.append(noeud.toString());
				try
				{
					// UtilType nodes look up their type declaration and Id nodes their variable
					// declaration; other nodes skip both, and a null result leaves the label with
					// nothing after it.
					if (noeud.getOp().equals("UtilType"))
					{
						ChercheurDeDeclType solveur;
						solveur = new ChercheurDeDeclType(cab, noeud, false);
						Ast decl = solveur.valeur();
						sb.append("\nDeclType : ");
						if (decl != null)
							sb.append(decl.toString());
					}
					
					if (noeud.getOp().equals("Id"))
					{
						ChercheurDeDeclVar solveur;
						solveur = new ChercheurDeDeclVar(cab, noeud, false);
						Ast decl = solveur.valeur();
						sb.append("\nDeclVar : ");
						if (decl != null)
							sb.append(decl.toString());
					}
					
					SolveurDeType solveurType;
					solveurType = new SolveurDeType(cab, noeud);
					TypeLogique tl = solveurType.valeur();
					// The enum name loses its first character, so TTableau prints as Tableau, and
					// an array appends its element type between angle brackets.
					sb.append("\nType résolu : "); sb.append(tl.type.name().substring(1));
					if (tl.type == TypeLogique.TypeBase.TTableau)
					{
						sb.append(" de <"); sb.append(tl.attribut.type.name().substring(1)); sb.append(">");
					}
					
					SolveurDeTypeSP solveurTypeSP;
					solveurTypeSP = new SolveurDeTypeSP(cab, noeud);
					TypeNoeud tSP = solveurTypeSP.valeur();
					sb.append("\nType du sous-programme courant : "); sb.append(tSP.name());
					return sb.toString();
				} // try
				catch (StackOverflowError soe)
				{
					// Catching StackOverflowError turns runaway recursion in a resolver into an
					// empty description rather than an error thrown out of actionNoeud.
					System.err.println("## BOUCLE INFINIE. ##");
					System.gc(); System.gc(); System.gc();
					return new String();
				}
			} // actionNoeud(Ast)
		};
		f.setVisible(true);
	} // visu(AstBuilder)
	
	public static void main(String[] args)
	{
		for (String s: args)
		{
			// Parse du source.
			System.out.println("Parse de " + s + "...");
			Compalgo cat = new Compalgo(s, false);
			boolean hidden = Debug.hide;
			// Debug.hide is set to true only during the parse, then put back to its previous
			// value.
			Debug.hide = true;
			cat.Parse();
			Debug.hide = hidden;
			
			// Affichage de l'AST.
			visu(cat.pa.ab);
			
			// Exécution.
			try
			{
				System.out.println(" ** Exécution de " + s + " :");
				
				Interprue9teur e = Interprue9teur.attache(cat.pa.ab);
				e.démarrage();
				
				System.out.println(" ** Exécution de " + s + " terminée.");
			}
			catch (Interprue9teurException ie)
			{
				// Here the interpreter exception's own message is not printed; other exceptions
				// show only their class name.
				System.err.println("Exception lors de l'interprétation.");
			}
			catch (Exception e)
			{
				System.err.println("Exception " + e.getClass().getName() + " pendant l'exécution.");
			}
		}
	} // main()

} // fin classe TestVisuAst
