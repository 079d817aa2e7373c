package fr.rendatro.sig.compalgo.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache à trois niveaux : classe source des données, type de la clef, clef.
 *
 */

public final class Cache {
	/*
	 * Le cache est indexé par la classe source, puis par le type de la clef, puis par la clef elle-même.
	 */
	static final Map<Class<?>, Map<Class<?>, Map<Object, Object> > > tripleCache=new HashMap<Class<?>, Map<Class<?>, Map<Object, Object> > >();

	private Cache(){
		
	}
	
	/**
	 * Détermine si un triple est présent dans le cache. 
	 * 
	 * @param c Classe symbolisant la source des données
	 * @param n - clef de l'information
	 * @return si l'information est disponible
	 */
	public static final boolean cléExiste(Class<?> c,Comparable<?> n){
		// Only keys written by cacheValeur can be found; any null argument, or a null n, throws
		// NullPointerException.
		Map<Class<?>, Map<Object, Object> > subCache1=tripleCache.get(c);
		if(subCache1!=null){
			// Keys are grouped by runtime class, so Integer 1 and Long 1 are separate entries.
			Map<Object, Object> subCache2=subCache1.get(n.getClass());
			if(subCache2!=null){
				// containsKey rather than get, so a key cached with a null value still counts as
				// present.
				if(subCache2.containsKey(n))
					return true;
			}
		}
		return false;
	}

	/**
	 * Lis une valeur depuis le cache. Les vérifications doivent se faire avant l'invocation.
	 * @param c Classe symbolisant la source des données
	 * @param n - clef de l'information
	 * @return valeur associée
	 */
	public static final Object valeurCachée(Class<?> c,Comparable<?> n){
		// Throws NullPointerException if the source class or key type was never cached; check with
		// cléExiste first.
		return tripleCache.get(c).get(n.getClass()).get(n);
	}
	
	/**
	 * Ecrit une valeur dans le cache.
	 * @param c Classe symbolisant la source de la donnée
	 * @param n - clef de l'information
	 * @param valeur - valeur associée
	 */
	public static final void cacheValeur(Class<?> c, Comparable<?> n,Object valeur){
		// Intermediate maps are created on first write and never removed.
		Map<Class<?>, Map<Object, Object> > subCache1=tripleCache.get(c);
		if(subCache1==null){
			subCache1=new HashMap<Class<?>, Map<Object,Object>>();
			tripleCache.put(c,subCache1);
		}
		
		Map<Object, Object> subCache2=subCache1.get(n.getClass());
		if(subCache2==null){
			subCache2=new HashMap<Object, Object>();
			subCache1.put(n.getClass(),subCache2);
		}
		
		subCache2.put(n,valeur);
	}
}
