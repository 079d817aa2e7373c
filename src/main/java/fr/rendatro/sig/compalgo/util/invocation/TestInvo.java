/*
 * Sample class with a no-argument method and one that prints three arguments and returns the last.
 */
package fr.rendatro.sig.compalgo.util.invocation;

class TestInvo{
	void hello(){
		System.out.println("Hello, world !");
	}
	
	boolean testArgs(Class<? extends Class<?>> truc,String foo, Boolean bar){
		System.out.println(truc);
		System.out.println(foo);
		System.out.println(bar);
		return bar;
	}
}
