/*
 * A base class for a tree of game objects that are updated and painted recursively. Each node
 * keeps its children in two lists: children, in insertion order, for updating and index lookups,
 * and sortedChildren, ordered by sort key, for painting. While updateTree is running, adds and
 * removes go into pending lists, and flushPending applies them after doUpdate, so neither list
 * changes while it is being enumerated. A node built with a child limit of zero gets no lists and
 * has childrenEnabled false.
 */
package app.game;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Node
{
	protected Node parent = null;
	
	public boolean visible = true;
	public boolean active = true;
	
	/**
	 * Set only during updateTree; addChild and removeChild check it to decide whether to defer a
	 * change.
	 */
	private boolean updating;
	// Properti untuk menyimpan child - child
	public boolean childrenEnabled;
	private int sortKey;
	private int maxChildren;
	protected Vector children;
	protected Vector sortedChildren;
	protected Vector pendingAdd, pendingRemove;
	
	public Node(int mChild)
	{			
		// A negative limit is clamped to 0, and with 0 none of the child lists are created.
		this.maxChildren = mChild<0?0:mChild;
		
		if(maxChildren > 0)
		{
			childrenEnabled = true;
			children = new Vector();
			sortedChildren = new Vector();
			pendingRemove = new Vector();
			pendingAdd = new Vector();
		}
	}
	
	public abstract void onAdded();
	
	public void destroy(){
		cleanup();
	}
	public abstract void cleanup();
	
	public boolean updateTree()
	{
		updating = true;
		if(childrenEnabled)
		{
			for(Enumeration i = children.elements(); i.hasMoreElements();)
			{
				Node child = (Node)i.nextElement();
				// visible controls whether a child is updated; active, checked in paint, controls
				// whether it is drawn.
				if(!child.visible)
					continue;
				// A child whose updateTree returns false is queued, and at flush time it is taken
				// out and destroyed.
				if(!child.updateTree()){
					pendingRemove.addElement(child);
				}
			}
		}
		boolean alive = doUpdate();
		// Flushing after doUpdate means that changes made inside doUpdate are deferred too.
		flushPending();
		updating = false;
		return alive;		
	}
	
	public abstract boolean doUpdate();
	
	public void paint(Graphics g)
	{
		if(childrenEnabled)
		{
			// Children are drawn in ascending sort-key order, so higher keys end up on top, and
			// paintSelf runs last, so a node draws over its own children.
			for(Enumeration i = sortedChildren.elements(); i.hasMoreElements();)
			{
				Node child = (Node)i.nextElement();
				if(!child.active){
					continue;
				}
				child.paint(g);
			}
		}
		paintSelf(g);
	}
	
	public abstract void paintSelf(Graphics g);
	
	public void flushPending()
	{
		if(childrenEnabled)
		{
			// Removals run before adds. Removing a child that is still waiting to be added only
			// drops it from pendingAdd, so an add followed by a remove in the same update cancels
			// out.
			for(Enumeration i = pendingRemove.elements();i.hasMoreElements();)
				removeChildNow((Node)i.nextElement());
			pendingRemove.removeAllElements();
			
			for(Enumeration i = pendingAdd.elements(); i.hasMoreElements();)
				addChildNow((Node)i.nextElement());
			pendingAdd.removeAllElements();
		}
	}
	
	public int getSortKey()
	{
		return sortKey;
	}
	
	public void setSortKey(int nSortKey)
	{
		// A node without a parent keeps its old key; the new value is not stored.
		if(parent == null)
			return;
		
		if(nSortKey == sortKey)
			return;
		
		sortKey = nSortKey;
		// A node not yet in the paint list (as in onAdded) is sorted in when it is added.
		if(parent.sortedChildren.removeElement(this))
			parent.insertSorted(this);
	}
	
	// binary search for the insert position by sort key
	private void insertSorted(Node child)
    {
        // The binary search ends at the first index whose key is not less than the child's key, so
        // the child goes before equal keys. Example: inserting key 3 into [1,3,3,5] probes index 1
        // (equal, so j=0), then index 0 (less, so i=1), and inserts at 1.
        int i = 0;
        for(int j = sortedChildren.size() - 1; i <= j;)
        {
            int k = (i + j) / 2;
            int l = ((Node)sortedChildren.elementAt(k)).getSortKey() - child.sortKey;
            if(l < 0)
                i = k + 1;
            else
                j = k - 1;
        }

        sortedChildren.insertElementAt(child, i);
    }
	
	public boolean swapPosition(Node swapElement)
	{
		if(parent == null || swapElement.parent == null)
			return false;
		// The index is taken before any replacement, because when both nodes share a parent the
		// first replaceChild puts this node into the list a second time.
		int index = parent.indexOfChild(this);
		swapElement.parent.replaceChild(this, swapElement.parent.indexOfChild(swapElement));
		parent.replaceChild(swapElement, index);
		Node someParent = swapElement.parent;
		swapElement.parent = parent;
		parent = someParent;
		int someSortKey = swapElement.sortKey;
		swapElement.sortKey = sortKey;
		sortKey = someSortKey;
		return true;
	}
	
	public Node addChild(Node child)
    {
        // Over the limit, children still waiting to be added included, the child is left
        // unattached and null is returned.
        if(childCount() + pendingAdd.size() < maxChildren)
        {
            child.parent = this;
            // onAdded runs at once, even when the insertion itself is deferred.
            child.onAdded();
            if(updating)
                pendingAdd.addElement(child);
            else
                addChildNow(child);
            return child;
        } else
        {
        	System.out.println("JS : Over Size (jsObject.addObject)");
            return null;
        }
    }
	
	protected void addChildNow(Node child)
    {
        children.addElement(child);
        insertSorted(child);
    }
	
	public void removeChild(Node child)
    {
        if(updating)
            pendingRemove.addElement(child);
        else
            removeChildNow(child);
    }

    protected void removeChildNow(Node child)
    {
        // A child found in pendingAdd is only dropped from it and is not destroyed. Otherwise the
        // child is removed from both lists and destroyed only if it was in children.
        if(!pendingAdd.removeElement(child))
        {
            sortedChildren.removeElement(child);
            if(children.removeElement(child))
                child.destroy();
        }
    }
	
	public void removeAll()
    {
        sortedChildren.removeAllElements();
        // Each child is destroyed and then removed from the front until the list is empty. Pending
        // adds are destroyed the same way.
        for(; children.size() > 0; children.removeElementAt(0))
            ((Node)children.elementAt(0)).destroy();

        for(; pendingAdd.size() > 0; pendingAdd.removeElementAt(0))
            ((Node)pendingAdd.elementAt(0)).destroy();

    }
	
	public Node addSibling(Node sibling)
    {
        return parent.addChild(sibling);
    }
	
	public void removeSibling(Node sibling)
    {
        parent.removeChild(sibling);
    }

    public void removeSelf()
    {
        parent.removeChild(this);
    }

    /**
     * Writes only into children; the caller handles sortedChildren and the parent links.
     */
    private Node replaceChild(Node replacement, int index)
    {
        Node oldChild = getChild(index);
        children.setElementAt(replacement, index);
        return oldChild;
    }
	
	public Node getChild(int index)
    {
        return (Node)children.elementAt(index);
    }

    public int indexOfChild(Node child)
    {
        return children.indexOf(child);
    }
	
	public int getIndex()
    {
        return parent.indexOfChild(this);
    }

    public int childCount()
    {
        return children.size();
    }
    public int getMaxChildren(){
    	return maxChildren;
    }
}
