package fr.rendatro.sig.compalgo.ast;

import fr.rendatro.sig.compalgo.util.Cache;
import fr.rendatro.sig.compalgo.util.Debug;
import fr.rendatro.sig.compalgo.util.invocation.Invocateur;
import fr.rendatro.sig.compalgo.util.invocation.Invocation;

import java.lang.reflect.InvocationTargetException;

/**
 * <b>Banque de méthodes appelées lors du parcours de l'Arbre Syntaxique Abstrait.</b><br /><br />
 *
 * Héritez de cette classe et implémentez les méthodes abstraites {@link #parDéfaut(Ast)} et {@link #début()}.<br /><br />
 *
 * Pour chaque type de noeud, implémentez <em>Direction&nbsp;nomDeMethode(Ast)</em> dans la classe dérivée.<br />
 * <strong>Attention :</strong> sont reconnues les méthodes
 * <ol>
 * 	<li>dont le seul argument est un {@link Ast},</li>
 * 	<li>et qui retournent une {@link Direction}.<br /></li>
 * </ol>
 * <br />
 * <blockquote>Le nom d'une telle méthode est celui de l'opérateur du noeud, par exemple l'un de ceux de
 * {@link TypeNoeud}.</blockquote>  Pour toutes les feuilles (Ast sans descendant), la méthode appelée
 * est &nbsp; <code>Feuille</code>.
 */
public abstract class ActeurAst {

	/**
	 * Pour tous les types de noeuds de {@link TypeNoeud}, on utilise
	 * <code>Invocateur</code> pour vérifier si votre classe implémente la méthode correspondante,
	 * et on affiche les méthodes trouvées sur la sortie standard et celles qui manquent sur la sortie d'erreur.
	 *
	 * @return toujours <code>true</code>
	 */
	public boolean bilanDeSanté() {
		Debug.enter();
		for (TypeNoeud t: TypeNoeud.values()) {
			// A null invocation means the class has no method named after this node type that
			// takes an Ast; such types are reported on standard error.
			Invocation test = Invocateur.crée(this, t.name(), Ast.class);
			if (test == null)
				System.err.println(" ##  " + this.getClass().getName() + " : " + t.name());
			else
				System.out.println(" ##  " + this.getClass().getName() + " : " + t.name());
		}
		Debug.leave();
		return true;
	}

	/**
	 * Cette méthode est appelée si votre code n'a pas encore de méthode correspondant au noeud
	 * <code>unNoeud</code>.
	 *
	 * @param unNoeud noeud pour lequel vous n'avez pas encore de méthode
	 * @return la direction à prendre par {@link ArpenteurAst}
	 */
	public abstract Direction parDéfaut(Ast unNoeud);

	/**
	 * Retourne la position de départ de la marche du pilote.
	 * @return l'origine sur laquelle l'arpenteur débute la visite de votre AST.
	 * @see Origine
	 */
	public abstract Origine début();

	/**
	 * {@link ArpenteurAst} appelle cette méthode pour chaque noeud qu'il parcourt en recherchant
	 * une méthode à appeler en fonction du type du noeud.<br /><br />
	 *
	 * @param unNoeud Noeud passé à la méthode invoquée.
	 * @return la direction {@link Direction} que doit suivre {@link ArpenteurAst}.
	 */
	public Direction action(Ast unNoeud) {
		// Null and Néant end the walk before any method lookup.
		if (unNoeud == null || unNoeud == Ast.Néant)
			return Direction.Fini;

		String op;
		// Every leaf goes to the single handler "Feuille", whatever its operator text.
		if (unNoeud.estUneFeuille())
			op = "Feuille";
		else
			op = unNoeud.getOp();
		Invocation adHoc;
		Direction ret;
		try {
			// Les invocations sont mises en cache par classe et par opérateur
			if (Cache.cléExiste(this.getClass(), op)) {
				// The cache is keyed by class, not instance, so a cached invocation is pointed at
				// this instance before it is used.
				adHoc = (Invocation)Cache.valeurCachée(this.getClass(), op);
				if (adHoc != null)
					adHoc.utiliseInstance(this);
			} else {
				adHoc = Invocateur.crée(this, op, Ast.class);
				// A null lookup is cached too, so a missing handler is searched once per class and
				// operator and then always falls back to parDéfaut.
				Cache.cacheValeur(this.getClass(), op, adHoc);
			}

			if (adHoc == null)
				ret = parDéfaut(unNoeud);
			else {
				try {
					ret = (Direction)adHoc.invoque(unNoeud);
				} catch (InvocationTargetException ite) {
			        // Runtime exceptions and errors thrown by the handler propagate, a
			        // ClassCastException wrapped so that it is not taken below for a wrong
			        // return type; any other cause ends the walk with Erreur.
			        Throwable cause = ite.getCause();
					if (cause instanceof ClassCastException)
			            throw new RuntimeException(cause);
					if (cause instanceof RuntimeException)
			            throw (RuntimeException) cause;
			        else if (cause instanceof Error) {
			            throw (Error) cause;
			        } else {
			        	ret = Direction.Erreur;
					}
				}
				// A handler returning null stops the walk as Fini.
				if (ret == null) {
					ret = Direction.Fini;
				}
			}
			return ret;
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (ClassCastException cce) {
			cce.printStackTrace();
			// The cast to Direction fails when the handler returns another type; the whole process
			// then exits with status -1.
			System.err.println (
					"\n\n\nERREUR FATALE : La méthode "
					+ getClass().getCanonicalName() + "." + op
					+ "(Ast) ne retourne pas une Direction. Appelez le professeur.\n");
			System.exit(-1);
		}
		// Reached only after a caught NullPointerException, since the other catch exits the
		// process.
		return Direction.Erreur;
	}
}
