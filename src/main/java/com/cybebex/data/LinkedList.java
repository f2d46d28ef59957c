package com.cybebex.data;

/**
 * Doubly linked list whose nodes are handles: a node can be unlinked and put back in constant time.
 * Not thread-safe.
 */
public class LinkedList<T> {

	public class LinkedListNode {
		private T value;
		private LinkedListNode previous;
		private LinkedListNode next;
		private boolean linked;

		LinkedListNode(T value) {
			this.value = value;
		}

		public T getValue() {
			return value;
		}

		/**
		 * Unlinks this node; does nothing if it is not in the list.
		 */
		public void remove() {
			if (!linked)
				return;
			if (previous != null)
				previous.next = next;
			else
				first = next;
			if (next != null)
				next.previous = previous;
			else
				last = previous;
			previous = null;
			next = null;
			linked = false;
		}
	}

	private LinkedListNode first;
	private LinkedListNode last;

	public LinkedListNode addAtBegining(T value) {
		LinkedListNode node = new LinkedListNode(value);
		addAtBegining(node);
		return node;
	}

	public LinkedListNode addAtEnd(T value) {
		LinkedListNode node = new LinkedListNode(value);
		node.previous = last;
		if (last != null)
			last.next = node;
		else
			first = node;
		last = node;
		node.linked = true;
		return node;
	}

	/**
	 * Puts an unlinked node back at the front.
	 */
	public void addAtBegining(LinkedListNode node) {
		node.remove();
		node.next = first;
		if (first != null)
			first.previous = node;
		else
			last = node;
		first = node;
		node.linked = true;
	}

	public LinkedListNode getLast() {
		return last;
	}

	public void remove(LinkedListNode node) {
		node.remove();
	}
}
