/*
 * Holds one node of an abstract syntax tree: an operator string, an optional list of child nodes,
 * a parent link and a source span made of a file, a start and an end line and column. A node is a
 * leaf exactly when its child list is null. So nouvelOp creates an operator with an empty list,
 * and nouvelleFeuille creates a leaf. ajoute links a child to its parent and stretches the
 * parent's end to the child's end. Missing children read as the shared Néant sentinel, and a line
 * or column of -1 means no source position was set.
 */
package fr.rendatro.sig.compalgo.ast;

import java.util.ArrayList;

/**
 * Classe de gestion de l'Arbre Syntaxique Abstrait
 *
 */
public final class Ast implements Comparable<Ast> {
	/**
	 * Shared sentinel with operator Néant and no child list; get returns it for missing children,
	 * and the walker compares nodes against it by reference.
	 */
	public static final Ast Néant = new Ast();

	private ArrayList<Ast> opérandes;
	private String opérateur;

    private int ligne;
    private int colonne;
    
    private int ligneFin;
    private int colonneFin;

    private String fichier;
    
    private Ast père;
    
    private static void debug(String s) {
    }
    
    public final Ast setProps(int l, int c, String f) {
    	ligne = l;
    	ligneFin = l;
    	colonne = c;
    	// The end column is the start plus the operator length: c=5 with operator si gives 7, and
    	// the constructors' -1 start gives the length minus one.
    	colonneFin = colonne+getOp().length();
    	fichier = f;
    	debug(" => properties : l=" + l + ", c=" + c + ", f=" + f);
    	return this;
    }
    
    public final String getOp() { return opérateur; };
    public final int getLigne() { return ligne; };
    public final int getColonne() { return colonne; };
    public final int getLigneFin() { return ligneFin; };
    public final int getColonneFin() { return colonneFin; };
    public final String getFichier() { return fichier; };

    public Ast() {
    	this.opérateur = "Néant";
    	setProps(-1,-1,"(none)");
    }
    public Ast(String operateur) {
        this.opérateur = operateur;
        setProps(-1,-1,"(none)");
    }

    public static final Ast nouvelOp(String operateur) {
    	Ast ret = new Ast(operateur);
    	// An empty but non-null list marks an operator, so estUneFeuille is false even before any
    	// child is added.
    	ret.opérandes = new ArrayList<Ast>();
    	return ret;
    }

    public static final Ast nouvelleFeuille(String feuille) {
    	return new Ast(feuille);
    }

    public static final Ast nouvelOp(String operateur, int l, int c, String f)
    {
    	return nouvelOp(operateur).setProps(l, c, f);
    }

    public static final Ast nouvelleFeuille(String feuille, int l, int c, String f)
    {
    	return nouvelleFeuille(feuille).setProps(l, c, f);
    }

    public final Ast ajoute(Ast autre) {
    	if (opérandes == null) {
    		System.err.println("[Ast] Avertissement : transformation d'une feuille en opérateur (" + opérateur + ") ?");
    		opérandes = new ArrayList<Ast>();
    	}
    	opérandes.add(autre);

    	// The parent's end moves to the end of the last child added, if that child has a position.
    	if (autre.ligneFin != -1) {
        	colonneFin=autre.colonneFin;
        	ligneFin=autre.ligneFin;
    	}
    	// This parent link is what the walker climbs on VersPère once its own traversal stack is
    	// empty.
    	autre.père = this;
    	return this;
    }

    public final Ast getPere() {
    	return père;
    }

    public final int arité() {
    	if (opérandes == null)
    		return 0;
    	return opérandes.size();
    }

    public final boolean estUneFeuille() {
    	if (opérandes == null)
    		return true;
    	return false;
    }

    public final Ast get(int i) {
    	// Out-of-range indexes and leaves yield Néant instead of throwing; a negative index still
    	// reaches ArrayList.get and throws.
    	if (opérandes == null || i>=opérandes.size())
    		return Ast.Néant;
    	else
    		return opérandes.get(i);
    }

    public final String propsToString() {
    	StringBuffer sb = new StringBuffer("[");
    	sb.append(fichier).append(" : ").append(ligne).append(',').append(colonne).append(" - ");
    	sb.append(ligneFin).append(',').append(colonneFin).append("]");
    	return sb.toString();
    }

    private final StringBuffer toStringBuf() {
    	StringBuffer sb = new StringBuffer();
    	// Operators print as a parenthesized prefix list such as (plus a b), recursing through
    	// each child's toString; an operator with no children prints (plus), and a leaf prints
    	// only its name.
    	if (opérandes != null) {
            sb.append("(");
            sb.append(opérateur);
    		for (Ast x: opérandes)
    			sb.append(' ').append(x.toString());
            sb.append(")");
			return sb;
    	} else {
    		sb.append(opérateur);
			return sb;
    	}
    }

    public final String toStringWithProps() {
    	StringBuffer ret =  toStringBuf();
    	// Positions are appended only when a start line was set, -1 being the unset value.
    	if (ligne != -1)
        	ret.append("        ").append(propsToString());

        return ret.toString();
    }

    public final String toString() {
        return toStringBuf().toString();
    }

    public final void setEnd(int l, int c)
    {
    	colonneFin=c;
    	ligneFin=l;
    }

    public final void reset(String operateur, boolean operateurComposé) {
    	this.opérateur = operateur;
    	// true leaves an empty operator, while false turns the node into a leaf.
    	if(operateurComposé) {
    		opérandes = new ArrayList<Ast>(); // je purge les opérandes
    	} else {
    		opérandes = null;
    	}
    }

    public final void setOp(String op) {
        opérateur = op;
    }

    // Surchage de compareTo : Tout est basé sur une comparaison des propriétés "... position dans le fichier source"
    // Donc deux noeuds portant les mêmes propriétés sont considérés comme égaux !
	public final int compareTo(Ast a) {
    	int ret;
    	ret = fichier.compareTo(a.fichier);
    	if (ret == 0) {
    		ret = a.ligne - ligne;
    		if (ret == 0) {
    			ret = a.colonne - colonne;
    			if (ret == 0) {
    				ret = a.ligneFin - ligneFin;
    				if (ret == 0) {
    					ret = a.colonneFin - colonneFin;
    				}
    			}
    		}		
    	}

    	return ret;
	}
}
