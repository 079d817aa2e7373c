package fr.rendatro.sig.compalgo.interprue9teur;

import fr.rendatro.sig.compalgo.ast.ActeurAst;
import fr.rendatro.sig.compalgo.ast.ArpenteurAst;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.Direction;
import fr.rendatro.sig.compalgo.ast.EvaluateurAst;
import fr.rendatro.sig.compalgo.ast.Origine;
import fr.rendatro.sig.compalgo.ast.TypeLogique;
import fr.rendatro.sig.compalgo.ast.TypeNoeud;
import fr.rendatro.sig.compalgo.ast.acteurs.ChercheurDeDeclSP;
import fr.rendatro.sig.compalgo.ast.acteurs.SolveurDeType;
import fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que.Due9clenchementDException;
import fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que.GestionnaireDeBibliothue8ques;
import fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que.Interprue9teurException;
import fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que.RetourDeValeur;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Donnue9e;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Variable;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.VariableBoolue9en;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.VariableCaractue8re;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.VariableChaueene;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.VariableEntier;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.VariableRue9el;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.InBoolue9en;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.InCaractue8re;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.InChaueene;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.InEntier;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.InRue9el;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.OutBoolue9en;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.OutCaractue8re;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.OutChaueene;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.OutEntier;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.wrap.OutRue9el;
import fr.rendatro.sig.compalgo.util.Cache;
import fr.rendatro.sig.compalgo.util.invocation.Invocation;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

/** jeu d'instruction d'un sous programme */
public final class Interprue9teurSousProgramme extends ActeurAst implements EvaluateurAst<Boolean>
{
    /** vaut true si une valeur de retour a été placée sur la pile (fonction compalgo ou native) */
    Boolean valeurRetournée;
    
    /** Convertit une donnée de l'interpréteur en objet Java selon le mode du paramètre */
    Object donnéeVersJava (Donnue9e<?> d, String mode) 
    {   Object ret = null;
        // Only the five scalar base types get a wrapper; any other type leaves the result null.
        TypeLogique.TypeBase tltb = d.type().type;
        // An "entrée" argument is wrapped read-only in an In wrapper. Any other mode needs a
        // Variable and gets an Out wrapper; otherwise null is returned.
        if (mode.equals("entr\u00e9e"))
            switch (tltb)
            {   case TBooléen: ret= new InBoolue9en((Donnue9e<Boolean>) d); break;
                case TEntier : ret= new InEntier((Donnue9e<Integer>) d); break;
                case TRéel   : ret= new InRue9el((Donnue9e<Float>) d); break;
                case TChaîne : ret= new InChaueene((Donnue9e<String>) d); break;
                case TCaractère: ret= new InCaractue8re((Donnue9e<Character>) d); break;
            }
        else
        if (d instanceof Variable<?>) 
            switch (tltb)
            {   case TBooléen: ret= new OutBoolue9en((Variable<Boolean>) d); break;
                case TEntier : ret= new OutEntier((Variable<Integer>) d); break;
                case TRéel   : ret= new OutRue9el((Variable<Float>) d); break;
                case TChaîne : ret= new OutChaueene((Variable<String>) d); break;
                case TCaractère: ret= new OutCaractue8re((Variable<Character>) d); break;
            }

        return ret;
    }

    /** exécute un appel de sous programme natif java */
    private void exécuteJava (Ast noeud, Ast decl) 
    {   Class[]typArgs= null;
        Object [] args= null;
        // Child 0 of the call is the callee name, so a call with arity 3 passes two arguments.
        if (noeud.arité() > 1) {
            typArgs= new Class[noeud.arité()-1];
            args= new Object[noeud.arité()-1];
            for (int i=0; i < noeud.arité()-1; i++) {
                // Arguments were pushed last to first, so the first pop gives the first argument.
                // Its mode comes from declaration child i+1, because child 0 is the name.
                Donnue9e<?> d= Interprue9teur.ref().pile.pop();
                args[i]= donnéeVersJava(d, decl.get(i+1).get(0).get(0).getOp());
                // The runtime classes of the wrappers form the signature used to resolve the Java
                // method.
                // An argument without a wrapper has no class, and no method is found for it.
                typArgs[i]= args[i] == null ? null : args[i].getClass();
            }
        }
        Invocation iv;
        // Resolution is cached per call node, so each call site looks up its method once.
        if (Cache.cléExiste(GestionnaireDeBibliothue8ques.class, noeud))
            iv= (Invocation)Cache.valeurCachée(GestionnaireDeBibliothue8ques.class, noeud);
        else
        {   String nomCls= decl.getFichier();
            // The class name is the declaration file's base name: with '/' as separator,
            // "lib/Maths.algo" gives "Maths".
            int ofsExtension= nomCls.lastIndexOf('.');
            if (ofsExtension != -1)
                nomCls= decl.getFichier().substring(0, ofsExtension);
            int ofsSéparateur= nomCls.lastIndexOf(File.separatorChar);
            if (ofsSéparateur!= -1)
                nomCls= nomCls.substring(ofsSéparateur+1);
            // The Java method carries the subprogram's declared name.
            String nomMéth= decl.get(0).get(0).toString();
    
            if (typArgs != null)
                iv= GestionnaireDeBibliothue8ques.résouds(nomCls, nomMéth, typArgs);
            else
                iv= GestionnaireDeBibliothue8ques.résouds(nomCls, nomMéth);
            
            Cache.cacheValeur(GestionnaireDeBibliothue8ques.class, noeud, iv);
            if (iv == null)
            {   Interprue9teurException ie= new Interprue9teurException(
                    "N'a pas pu trouver le sous-programme natif "+nomCls+"."+nomMéth);
                // No return value is reported before the failure propagates.
                valeurRetournée= new Boolean(false);
                throw ie;
            }
        }
        Object ret= null;
        try
        {   if (args == null)
                ret= iv.invoque();
            else
                ret= iv.invoque(args);
        }
        catch (InvocationTargetException ite) {
            // An interpreter exception raised by the native code is rethrown unchanged, any other
            // run-time error as an interpreter exception under its own text. A checked exception
            // leaves ret null, so the call counts as returning nothing.
            Throwable cause= ite.getCause();
            if (cause instanceof Interprue9teurException) 
                throw (Interprue9teurException)cause;
            if (cause instanceof RuntimeException)
                throw new Interprue9teurException(cause.toString());
        }
                
        // Place la valeur retournée sur la pile d'opérandes, si l'objet retourné n'est pas nul
        if (ret != null) 
        {   valeurRetournée= Boolean.TRUE;
            // Integer, Boolean, Float, Character and String map to the matching logical types. Any
            // other object pushes nothing and reports no return value.
            if (ret instanceof Integer)
                Interprue9teur.ref().pile.push(new Donnue9e<Integer>("", TypeLogique.tEntier, (Integer)ret));
            else if (ret instanceof Boolean)
                Interprue9teur.ref().pile.push(new Donnue9e<Boolean>("", TypeLogique.tBooléen, (Boolean)ret));
            else if (ret instanceof Float)
                Interprue9teur.ref().pile.push(new Donnue9e<Float>("", TypeLogique.tRéel, (Float)ret));
            else if (ret instanceof Character)
                Interprue9teur.ref().pile.push(new Donnue9e<Character>("", TypeLogique.tCaractère, (Character)ret));
            else if (ret instanceof String)
                Interprue9teur.ref().pile.push(new Donnue9e<String>("", TypeLogique.tChaîne, (String)ret));
            else
                valeurRetournée= Boolean.FALSE;
        }
        else
            valeurRetournée= Boolean.FALSE;
    }

    /** exécute le sous programme si corps défini en compalgo */
    private void exécuteCompalgo (Ast decl) 
    {   // Interprète le bloc d'instructions
        // A fresh glossary holds this call's parameters and locals. The normal end, the return and
        // the rethrow paths below clear it.
        Interprue9teur.ref().nouveauGlossaire();
        ArpenteurAst aa = new ArpenteurAst(Interprue9teur.contexte);
        // This is reset so the handler walk sees an anomaly only if this call raised one.
        anomalie = null;
        valeurRetournée= new Boolean(false);
        try { aa.arpente(this, decl);
              Interprue9teur.ref().effaceGlossaire();
        }
        catch (RetourDeValeur rdv) {
            // The returned value is left on the operand stack for the caller, and valeur() then
            // reports true.
            Interprue9teur.ref().pile.push(rdv.valeur);
            valeurRetournée= new Boolean(true);
            Interprue9teur.ref().effaceGlossaire();
        }
        catch (Due9clenchementDException dda) {
            anomalie = dda.anom;
            // Si le bloc se termine par un traitement d'exception, celui-ci tente de traiter
            // l'anomalie ; sinon l'exception remonte vers le sous-programme appelant
            Ast bloc = decl.get(decl.arité()-1);
            Ast traitEx = bloc.get(bloc.arité()-1);

            if (TypeNoeud.valueOf(traitEx.getOp()) != TypeNoeud.TraitementException)
            {   Interprue9teur.ref().effaceGlossaire();
                throw dda;
            }
    	    // The handler walk returns Fini only when a LorsqueException clause names this anomaly
    	    // and has run. A value returned by the clause is this call's result, as from the body;
    	    // however the clause ends, this call's glossary goes.
    	    Direction d = Direction.Fini;
    	    try { d = aa.arpente(this, traitEx);
    	    }
    	    catch (RetourDeValeur rdv) {
    	        Interprue9teur.ref().pile.push(rdv.valeur);
    	        valeurRetournée= new Boolean(true);
    	    }
    	    finally {
    	        Interprue9teur.ref().effaceGlossaire();
    	    }
	            
            // No clause matched, the anomaly is still set, so the exception goes on to the caller.
            if (d != Direction.Fini || anomalie != null) {
                throw dda;
            }
        }
    }

    public Interprue9teurSousProgramme(Ast noeud)
    {   // Cas de l'appel d'un sous programme
        // Any node other than "Programme" is a subprogram call.
        if (!noeud.getOp().equals("Programme"))
        {   Ast decl= new ChercheurDeDeclSP(Interprue9teur.contexte, noeud, true).valeur();
            // Arguments are evaluated last to first, each pushing its result, so DeclParamètre
            // pops them in declaration order.
            for (int i = noeud.arité() - 1; i > 0; i--)
            {   new Interprue9teurExpression(noeud.get(i));
            }
            // Enregistre l'appel courant dans la pile d'appels
            Interprue9teur.ref().pileAppel.push(noeud);
            // A declaration ending in a BlocDInstructions is interpreted; any other is bound to a
            // native Java method.
            if (decl.get(decl.arité() - 1).getOp().equals(TypeNoeud.BlocDInstructions.name()))
                exécuteCompalgo(decl);
            else
                exécuteJava(noeud, decl);
        }
        else
        {   // Exécution du programme principal
            Interprue9teur.ref().pileAppel.push(noeud);
            exécuteCompalgo(noeud);
        }
    }
    
    /** indique si l'appel du sous-programme a placé une valeur de retour sur la pile */
    public Boolean valeur() {
        // True when this call pushed a result; a procedure or an unsupported native return gives
        // false.
        return valeurRetournée;
    }
    
    public Origine début() {
        return Origine.Noeud;
    }
    
    /**
     * Any node kind not handled below stops the walk with an error.
     */
    public Direction parDéfaut (Ast noeud)
    {   return Direction.Erreur;
    }

    public Direction Id(Ast noeud) {
        return Direction.Suivant;
    }

    // Représente l'exception déclenchée lors de l'exécution de ce sous programme
    String anomalie = null;
    
    /**
     * Programme and subprogram declarations are entered so that parameters, locals and body are
     * visited in order.
     */
    public Direction Programme  (Ast noeud) {
        return Direction.Dedans;
    }
    public Direction DeclFonction(Ast noeud) {
        return Direction.Dedans;
    }
    public Direction DeclProcédure(Ast noeud) {
        return Direction.Dedans;
    }
    /**
     * Type and exception names inside a declaration need no action.
     */
    public Direction UtilType(Ast noeud) {
        return Direction.Suivant;
    }
    public Direction Exception(Ast noeud) {
        return Direction.Suivant;
    }
    public Direction DeclParamètre (Ast noeud)
    {   String mode= noeud.get(0).get(0).getOp();
        String id= noeud.get(1).get(0).getOp();
        Variable<?> x;
        // An "entrée" parameter is a new local of the declared type holding a copy of the popped
        // argument, so changes stay local. For other modes the popped datum must itself be a
        // Variable and is bound directly, so assignments reach the caller's variable.
        if (mode.equals("entr\u00e9e")) {
            TypeLogique t= new SolveurDeType(Interprue9teur.contexte, noeud).valeur();
            switch (t.type)
            {   case TBooléen: x= new VariableBoolue9en(id, t); break;
                case TEntier : x= new VariableEntier(id, t); break;
                case TRéel   : x= new VariableRue9el(id, t); break;
                case TChaîne : x= new VariableChaueene(id, t); break;
                case TCaractère: x= new VariableCaractue8re(id, t); break;
                case TEnregistrement: x= new VariableEnregistrement(id, t); break;
                case TTableau: x= new VariableTableau(id, t); break;
                default:
                    // Only the types listed above can be passed as "entrée".
                    throw new Interprue9teurException("Type de paramètre non accepté "+t.type.name());
            }
            Donnue9e<?> d= Interprue9teur.ref().pile.pop();
            ((Variable<Object>)x).assigne(d);
        }
        else
            x= (Variable<?>)Interprue9teur.ref().pile.pop();
        Interprue9teur.ref().glossaire().ajoute(id, x);
    
        return Direction.Suivant;
    }

    /** déclaration de variable locale de sous-programme */
    public Direction DeclVariable (Ast noeud) {
        // Locals go into the glossary opened by exécuteCompalgo.
        Variable<?> x= Interprue9teur.ref().crée(noeud);
        Interprue9teur.ref().glossaire().ajoute(x);
        return Direction.Suivant;
    }
    public Direction BlocDInstructions (Ast noeud)
    {   new Interprue9teurSue9quence(noeud);
        return Direction.Fini;
    }
    public Direction TraitementException (Ast noeud) {
	// With no anomaly the handler is skipped; otherwise its clauses are entered one by one.
	if (anomalie == null)
	   return Direction.Fini;
	else
	   return Direction.Dedans;
    }
    public Direction LorsqueException (Ast noeud)
    {
	String id = noeud.get(0).get(0).toString();
	// A matching clause clears the anomaly, runs its body and ends the search; otherwise the next
	// clause is tried.
	if (id.equals(anomalie)) {
	    anomalie = null;
	    new Interprue9teurSue9quence(noeud);
	    return Direction.Fini;
	} else {
	    return Direction.Suivant;
	}
    }
}
