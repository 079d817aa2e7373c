/*
 * Typed value slot holding a value and an initialisation flag. assigne(T) stores directly.
 * assigne(Donnée) first checks runtime class compatibility, then widens Integer to Float, and
 * throws otherwise. récupère prints a console warning when the slot is unset and the static flag
 * in Variable is on.
 */
package fr.rendatro.sig.compalgo.interprue9teur.runtime;

import fr.rendatro.sig.compalgo.ast.TypeLogique;
import fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que.Interprue9teurException;

public class Donnue9e<T> extends Symbole {

    public Donnue9e(String id, TypeLogique type, T valeur) {
        super(id, type);
        this.valeur = valeur;
        this.estInitialisée = true;
    }

    public Donnue9e(TypeLogique type, T valeur) {
        super("", type);
        this.valeur = valeur;
        this.estInitialisée = true;
    }

    public Donnue9e(TypeLogique type) {
        super("", type);
        this.valeur = null;
        this.estInitialisée = false;
    }

    public boolean estConvertibleEn(Donnue9e<?> d) {
        /* a tester !!!! */
        return d.valeur.getClass().isAssignableFrom(this.valeur.getClass());
    }

    /**
     * Compares the runtime classes of the two held values, so both values must be non-null.
     */
    boolean estAssignableDepuis(Donnue9e<?> c) {
        /* a tester !!!! */
        return this.valeur.getClass().isAssignableFrom(c.valeur.getClass());
    }

    public void assigne(T donnée) {
        this.valeur = donnée;
        this.estInitialisée = true;
    }

    public void assigne(Donnue9e<?> d) {
        if (estAssignableDepuis(d)) {
            this.valeur = (T) d.récupère();
            this.estInitialisée = true;
        } else {
            // Integer-to-Float is the only widening accepted. For example, a Float slot receiving
            // the Integer 3 stores 3.0f, and any other mismatch throws.
            if ((this.valeur instanceof Float) && (d.valeur instanceof Integer)) {
                this.valeur = (T) new Float(((Integer) d.récupère()).intValue());
                this.estInitialisée = true;
            } else {
                throw new Interprue9teurException("Affectation impossible : "+this.getClass().getSimpleName()+":"+
                        this.valeur.getClass().getSimpleName()+" vs. ["+d.id()+"] "+
                        d.getClass().getSimpleName()+":"+d.valeur.getClass().getSimpleName());
            }
        }
    }

    public T récupère() {
        // The value is returned even after the warning, so an unset variable yields whatever its
        // constructor stored.
        if (!estInitialisée && Variable.avertitSiNonInit) {
            System.out.println(" ** MESSAGE SYSTÈME : la variable " + this.id() + " n'est pas initialisée ! **");
        }
        return valeur;
    }

    public T récupèreSansVérif() {
        return valeur;
    }

    private T valeur;
    protected boolean estInitialisée;
}
