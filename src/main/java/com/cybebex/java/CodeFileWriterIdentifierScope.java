package com.cybebex.java;

import com.cybebex.xml.xpath.NamedNode;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Hands out one valid Java identifier per node, made from its name. The same node (by equals)
 * always gets the same identifier; a name already taken by another node gets "_2", "_3" and so on.
 */
public class CodeFileWriterIdentifierScope {
	HashMap<Object, String> identifiers = new HashMap<Object, String>();
	HashSet<String> used = new HashSet<String>();

	CodeFileWriterIdentifierScope() {
	}

	public String getIdentifier(NamedNode node) throws Throwable {
		String identifier = identifiers.get(node);
		if(identifier == null) {
			String name = CodeFileWriter.makeValidIdentifier(node.getName());
			identifier = name;
			for(int i = 2; used.contains(identifier); i++) {
				identifier = name + "_" + i;
			}
			used.add(identifier);
			identifiers.put(node, identifier);
		}
		return identifier;
	}
}
