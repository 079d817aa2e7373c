/*
 * Builds Invocation objects from a class name, a Class or an object, plus a method name and
 * parameter types. A failed lookup yields null instead of an exception; the class-name and Class
 * paths print the stack trace first.
 */
package fr.rendatro.sig.compalgo.util.invocation;

import java.lang.reflect.Method;

public final class Invocateur{
	public static final Invocation crée(String classe,String méthode,Class<?>... paramètres){
		Invocation result = null;
		try {
			Class<?> c= ClassLoader.getSystemClassLoader().loadClass(classe);
			result=créer(c,méthode,paramètres);
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		}

		return result;
	}

	static Invocation créer(Class<?> classe,String méthode,Class<?>... paramètres){
		Invocation result = null;
		try {
			// getMethod finds public methods, inherited ones included; the Class object is the
			// receiver, which Method.invoke ignores for static methods.
			result=new Invocation(classe,classe.getMethod(méthode,paramètres));
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		}
		return result;
	}

	public static final Invocation crée(Object instance,String méthode,Class<?>... paramètres){
		Invocation result = null;
		try {
			// getDeclaredMethod only searches the runtime class's own methods, non-public ones
			// included; a missing method returns null silently.
			Method m=instance.getClass().getDeclaredMethod(méthode,paramètres);
			result=new Invocation(instance,m);
		} catch (NoSuchMethodException nsme) {
		}
		return result;
	}

}
