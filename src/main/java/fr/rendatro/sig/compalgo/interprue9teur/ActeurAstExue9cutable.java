package fr.rendatro.sig.compalgo.interprue9teur;

import fr.rendatro.sig.compalgo.ast.ActeurAst;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.Direction;
import fr.rendatro.sig.compalgo.interprue9teur.vm.Exue9cutable;
import fr.rendatro.sig.compalgo.interprue9teur.vm.MachineVirtuelle;

/**
 * Classe de base des acteurs AST exécutables.<br>
 * Cette classe est vouée à être héritée par les acteurs AST qui "exécutent"
 * l'arbre.<br>
 * La visite d'un noeud est confiée à la machine virtuelle, qui appelle ensuite
 * la méthode "exécute". Elle renvoie le succès (0) ou l'échec (!=0)
 * de l'opération et met à jour l'attribut "retour" qui indique le comportement
 * à adopter pour la suite du parcours.
 */
public abstract class ActeurAstExue9cutable extends ActeurAst implements Exue9cutable {
	/**
	 * Noeud en cours d'exécution.
	 */
	public volatile Ast contexte;
	/**
	 * Indicateur transmis à la machine virtuelle afin de l'orienter dans sa progression le long de l'arbre AST
	 *
	 * Il est mis à jour à la suite d'une exécution
	 */
	public volatile Direction retour;
	/**
	 * Référence à la machine d'exécution.
	 */
	public final MachineVirtuelle vm;

	/**
	 * The machine is fixed at construction and is the one every action call hands this actor to.
	 */
	public ActeurAstExue9cutable(MachineVirtuelle vm) {
		this.vm = vm;
	}
	
	/**
	 * La méthode action ne servira que de "relais"
	 * l'action "réelle" est implémentée dans la méthode "exécute".
	 * Elle permet de s'interfacer avec la machine virtuelle.
     * Elle met à jour le noeud qui doit être exécuté.
     * @param noeud le noeud qui doit être visité
	 * @return l'ordre de mouvement transmis à la machine virtuelle
	 */
	@Override
	public Direction action(Ast noeud) {
		// Must be set before vm.exec, because exécute reads the node from this field rather than
		// from a parameter.
		contexte = noeud;
		vm.exec(this);
		// Returns whatever exécute last stored in retour during the run.
		return retour;
	}

	/**
	 * Il s'agit de la réelle implémentation du comportement de l'instruction.
	 * C'est ici que le traitement se passe réellement.
	 * @param vm
	 * @return 1 en cas d'erreur
	 */
	public int exécute(MachineVirtuelle vm) {
		// Runs the inherited per-node handler on the stored node; its direction is what action
		// returns.
		retour = super.action(contexte);
		// Only Erreur gives the failure code 1; every other direction, Fini included, gives 0.
		if (retour == Direction.Erreur)
			return 1;
		return 0;
	}

}
