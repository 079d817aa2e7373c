/*
 * Tree node for the glossary view: a Constante is a leaf, while a Variable node allows children
 * only for VariableEnregistrement and VariableTableau, whose field values or elements are added
 * recursively as child nodes.
 */
package fr.rendatro.sig.compalgo.visu;

import fr.rendatro.sig.compalgo.interprue9teur.VariableEnregistrement;
import fr.rendatro.sig.compalgo.interprue9teur.VariableTableau;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Constante;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Variable;

import javax.swing.tree.DefaultMutableTreeNode;

public class Elue9mentDeVisuGlossaire extends DefaultMutableTreeNode {

	public Elue9mentDeVisuGlossaire(Constante<?> d) {
		super(d, false);
	}
	public Elue9mentDeVisuGlossaire(Variable<?> d) {
		super(d, d instanceof VariableEnregistrement || d instanceof VariableTableau);
		if(d instanceof VariableEnregistrement)
			for(Variable<?> v : ((VariableEnregistrement) d).récupèreSansVérif().valeurs())
				this.add(new Elue9mentDeVisuGlossaire(v));
		else if(d instanceof VariableTableau)
			for(int i=0;i<((VariableTableau<?>) d).récupèreSansVérif().size();i++)
				this.add(new Elue9mentDeVisuGlossaire(((VariableTableau<?>) d).récupèreSansVérif().get(i)));
	}
	/**
	 * Like the constructor above, but stores a DataVisu holding id as the user object and reads
	 * contents through récupère. Children come from the one-argument constructor, so only this top
	 * node carries the id. An enregistrement of two tableaux of three elements gives 1+2+6 = 9
	 * nodes.
	 */
	public Elue9mentDeVisuGlossaire(String id, Variable<?> d) {
		super(new DataVisu(id, d), d instanceof VariableEnregistrement || d instanceof VariableTableau);
		if(d instanceof VariableEnregistrement)
			for(Variable<?> v : ((VariableEnregistrement) d).récupère().valeurs())
				this.add(new Elue9mentDeVisuGlossaire(v));
		else if(d instanceof VariableTableau)
			for(int i=0;i<((VariableTableau<?>) d).récupère().size();i++)
				this.add(new Elue9mentDeVisuGlossaire(((VariableTableau<?>) d).récupère().get(i)));
	}

}
