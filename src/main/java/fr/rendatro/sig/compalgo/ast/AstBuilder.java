/*
 * Builds an AST with a stack of open nodes above a fixed root operator, whose name comes from the
 * constructor. Nodes are pushed while they are being filled, add attaches children to the current
 * top, which is the root when the stack is empty, and validate or reduce fold stacked nodes into a
 * parent. reset discards both the tree and the stack.
 */
package fr.rendatro.sig.compalgo.ast;

import java.util.ArrayList;

/**
 * Outil de construction de l'AST.<br /><br />
 *
 */
public class AstBuilder {
	private Ast root;
	private String rootName;

	ArrayList<Ast> stack;
	
	public void reset()
	{
		root = Ast.nouvelOp(rootName);
		stack = new ArrayList<Ast>();
	}
	
	public AstBuilder() {
		rootName = ".ROOT";
		reset();
	}
	public AstBuilder(String ename) {
		rootName = ename;
		reset();
	}
	
	public AstBuilder pushNode(Ast op)
	{
		stack.add(op);
		return this;
	}
	
	public AstBuilder popNode()
	{
		if (stack.size() > 0)
			stack.remove(stack.size() - 1);
		return this;
	}
	
	public AstBuilder validate()
	{
		// Pops the top and attaches it under the new top, or under the root when it was the only
		// entry.
		Ast noeud = top();
		popNode();
		top().ajoute(noeud);
		return this;
	}
	
	public Ast top()
	{
		if (stack.size() > 0)
			return stack.get(stack.size()-1);
		return root;
	}
	
	public Ast top(int n)
	{
		if (stack.size() > n)
			return stack.get( (stack.size()-1) - n);
		return root;
	}
	
	public int size() {
		return stack.size();
	}
	
	public AstBuilder add(Ast node)
	{
		top().ajoute(node);
		return this;
	}
	
	public AstBuilder add(String leaf)
	{
		top().ajoute(Ast.nouvelleFeuille(leaf));
		return this;
	}
	
	// @postcond( stack.size() == @precond(stack.size()) - n + 1 )
	public void reduce(Ast red, int n)
	{
		
		// With the stack [a, b, c] and n=2, b then c are moved under red in that order, leaving
		// [a, red]; a leaf red or too few entries leaves everything unchanged.
		if (n <= 0 || red.estUneFeuille() || stack.size() < n)
			return;

		int start = stack.size() - n;
		
		while ( start < stack.size() )
		{
			red.ajoute( stack.get(start) );
			stack.remove(start);
		}
		
		stack.add(red);
	}
	
	public int dumpStack() {
		// Counts by popping recursively and pushing each entry back, which restores the order;
		// when no entry is the root itself it returns the size plus one, the extra one counting
		// the root.
		boolean dépilé = stack.size() > 0;
		Ast top = top();
		popNode();

		int n;
		if (top != getAst()) {
			n = 1;
			n += dumpStack();
		} else
			n = 1;
		// on ne remet que ce qui a réellement été retiré de la pile
		if (dépilé)
			pushNode(top);

		return n;
	}

	/**
	 * @return la réprésentation en String de l'Ast
	 */
	public String toString()
	{
		return root.toString();
	}
	
	public Ast getAst()
	{
		return root;
	}
}
