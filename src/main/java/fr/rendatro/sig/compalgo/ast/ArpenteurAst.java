package fr.rendatro.sig.compalgo.ast;

import java.util.Stack;

/**
 * Parcourt l'AST d'un {@link AstBuilder} en suivant les {@link Direction} retournées par un
 * {@link ActeurAst}.<br><br>
 */
public final class ArpenteurAst {

	AstBuilder contexte;

	/**
	 * Depth below the builder stack top used by dépileEtArpente; it is raised during a nested walk
	 * so the next one starts one element lower.
	 */
	int rec_top;

	public ArpenteurAst(AstBuilder bld) {
		contexte = bld;
		rec_top = 0;
	}
	/**
	 * Utilisez cette méthode pour arpenter votre AST à partir de l'origine donnée par le pilote.
	 * @param pilote L'acteur de votre code qui exécutera les actions.
	 * @return la direction finale du parcours ; {@link Direction#Erreur} pour les origines
	 * {@link Origine#Noeud} et {@link Origine#DansNoeud}.
	 * Voir <a href="ActeurAst.html#début()" title="class in fr.rendatro.sig.compalgo.ast"><code>ActeurAst.début()</code></a>.
	 */
	public final Direction arpente(ActeurAst pilote) {
		Ast unNoeud = Ast.Néant;
		switch (pilote.début()) {
		case Racine:
			// Parcours de l'Ast à partir de sa racine
			return arpenteUneFois(contexte.getAst(), pilote);
		case Sommet:
			// Parcours à partir du sommet de la pile du constructeur
			return dépileEtArpente(pilote);
		case Noeud:
		case DansNoeud:
			// Ces origines demandent un noeud : voir arpente(ActeurAst, Ast)
			return Direction.Erreur;
		default:
			// Starting from Néant, arpenteUneFois returns Fini without calling the actor.
			return arpenteUneFois(unNoeud, pilote);
		}
	}

	/**
	 * Arpente à partir d'un noeud donné, pour les origines {@link Origine#Noeud} et {@link Origine#DansNoeud}.
	 * @param pilote L'acteur de votre code qui exécutera les actions.
	 * @param unNoeud Point de départ du parcours.
	 * @return la direction finale du parcours, ou {@link Direction#Erreur} pour une autre origine.
	 */
	public final Direction arpente(ActeurAst pilote, Ast unNoeud) {
		if (pilote.début() != Origine.Noeud && pilote.début() != Origine.DansNoeud)
			return Direction.Erreur;
		return arpenteUneFois(unNoeud, pilote);
	}

	final int debug() {
		return contexte.dumpStack();
	}

	// Parcourt à partir de l'élément de la pile du constructeur situé à rec_top sous le sommet.
	private final Direction dépileEtArpente(ActeurAst pilote) {
		// Example: with two stacked nodes, nested calls take top(0), then top(1); a third returns
		// Erreur.
		if (rec_top >= contexte.size())
			return Direction.Erreur;
		Ast unNoeud = contexte.top(rec_top);
		rec_top++;
		Direction d = arpenteUneFois(unNoeud, pilote);
		// Restored so that sibling calls reuse the same depth.
		rec_top--;
		return d;
	}

	/* Version récursive du parcours, qui trace chaque action sur la sortie d'erreur.
	 */
	protected final Direction arpenteUneFoisRec(Ast unNoeud, ActeurAst pilote) {
		Direction d = pilote.action(unNoeud);
		System.err.println(pilote.getClass().getSimpleName() + "\tsur " + unNoeud.toStringWithProps() + " => " + d.toString());
		switch (d) {
		case Dedans:
			if (unNoeud.arité() > 0) {
				int i=0;
				// Runs at least once because arité() > 0; stops at the first child result other
				// than Suivant.
				do {
					d = arpenteUneFois(unNoeud.get(i), pilote);
					i++;
				} while (i < unNoeud.arité() && d==Direction.Suivant);
				if (d==Direction.VersPère || d==Direction.Dehors)
					// Une remontée depuis un fils est masquée en Suivant
					return Direction.Suivant;
				else
					return d;
			} else
				return Direction.Suivant;
		case VersPère:
			if (unNoeud.getPere() == null) {
				// Sans père, on repart de la pile du constructeur
				return dépileEtArpente(pilote);
			} else if (unNoeud.getPere() != unNoeud) {
				return arpenteUneFois(unNoeud.getPere(), pilote);
			} else
				return Direction.Erreur;
		case Saut:
			// Reads the destination field set on the Saut constant by the actor.
			return arpenteUneFois(d.destination, pilote);
		default:
			return d;
		}
	}

	/**
	 * Parcours itératif à partir d'un noeud.
	 * @param unNoeud noeud de départ
	 * @param pilote acteur appelé sur chaque noeud visité
	 * @return la direction finale du parcours
	 */
	private final Direction arpenteUneFois(Ast unNoeud, ActeurAst pilote) {

		// next == null means "take child i of pile.peek()"; Néant means "no move, no action this
		// pass"; any other node is jumped to.
		Ast next = null;
		int i = 0;
		// Counts down through the builder stack when VersPère leaves a parentless node and no
		// entered node remains.
		int nPileBuilder = contexte.stack.size();

		Stack<Ast> pile = new Stack<Ast>();
		Stack<Integer> pileIndex = new Stack<Integer>();

		Direction d;
		// Only the Noeud origin runs the actor on the start node; otherwise it behaves as Dedans,
		// so the first action is on child 0.
		if (pilote.début() == Origine.Noeud)
			d = pilote.action(unNoeud);
		else
			d = Direction.Dedans;

		while (unNoeud != Ast.Néant && d != Direction.Fini && d != Direction.Erreur) {

			// A node without children has nothing to enter: the walk goes on with its next sibling.
			if (d == Direction.Dedans && unNoeud.arité() == 0)
				d = Direction.Suivant;
			if (d == Direction.Dedans) {
				// Saves the node's index among its siblings; counting restarts at its first child.
				pile.push(unNoeud);
				pileIndex.push(i);
				i = 0;
				next = null;
			}
			else if (d == Direction.VersPère) {
				if (!pile.isEmpty()) {
					next = Ast.Néant;
					// Popping restores the entered node's own index; turning d into Suivant makes
					// the next pass move to its next sibling without calling the actor.
					i = pileIndex.pop().intValue();
					pile.pop();
					d = Direction.Suivant;
				}
				else if (unNoeud.getPere() == null ) {
					// With the builder stack used up, there is nowhere left to climb.
					if (nPileBuilder == 0)
						return Direction.Erreur;
					next = contexte.stack.get( nPileBuilder - 1 );
					i = 0;
					nPileBuilder--;
				} else {
					next = unNoeud.getPere();
					i = 0;
				}
			} else if (d == Direction.Suivant) {
				next = null;
				i++;

				// Leaving the outermost entered node ends the walk.
				if (pile.isEmpty()) {
					d = Direction.Fini;
					next = Ast.Néant;
				} else if (i >= pile.peek().arité()) {
					next = Ast.Néant;
					d = Direction.VersPère;
				}

			} else if (d == Direction.Saut) {
				next = Direction.Saut.destination;
				// A jump to Néant, such as to a child that is missing, runs out of nodes.
				if (next == Ast.Néant)
					unNoeud = next;
			}

			if ( next != Ast.Néant) {
				if ( next == null)
					unNoeud = pile.peek().get( i );
				else
					unNoeud = next;
				d = pilote.action(unNoeud);
			}
		}

		// Running out of nodes counts as a normal end.
		if (unNoeud == Ast.Néant)
			d = Direction.Fini;
		return d;
	}
}
