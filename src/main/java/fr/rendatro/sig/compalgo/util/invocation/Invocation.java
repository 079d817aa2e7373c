/*
 * Binds a reflected Method to a receiver that utiliseInstance can swap, so one lookup can be
 * invoked on several objects.
 */
package fr.rendatro.sig.compalgo.util.invocation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Invocation{
	private Object instance;	
	private Method méthode;	

	Invocation(Object i,Method m){
		instance=i;
		méthode=m;
	}
	
	public final void utiliseInstance(Object i){
		instance=i;
	}
	
	/**
	 * Exceptions thrown by the target method propagate wrapped; access or argument errors are
	 * printed and give null, as void methods do.
	 */
	public final Object invoque(Object... arguments)throws InvocationTargetException{
		Object result=null;
		try {
			result=méthode.invoke(instance,arguments);
		} catch (IllegalAccessException iace) {
			iace.printStackTrace();
		} catch (IllegalArgumentException iare) {
			iare.printStackTrace();
		}

		return result;
	}

}
