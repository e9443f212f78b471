/*
 * Builds small trees on a BlankScreen with a fixed child capacity and checks the Node rules: a
 * full node refuses children, adds and removals asked for during updateTree wait until the pass
 * ends, and paint walks active children by sort key. Child writes its paints and cleanups to a
 * shared Vector, and each test asserts on the order found there.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

/** The scene graph: its child limit, its deferred adds and removals, its paint order. */
public class NodeTest {

  /** A child that runs a step of its own on update, and logs its paints and its cleanup. */
  private static class Child extends Node {
    final String name;
    final Vector log;
    boolean alive = true;
    /**
     * Run at the start of each update, so a test can change the tree from inside updateTree.
     */
    Runnable onUpdate;

    Child(String name, Vector log) {
      super(0);
      this.name = name;
      this.log = log;
    }

    public void onAdded() {
    }

    public void cleanup() {
      log.addElement("cleanup " + name);
    }

    /**
     * Returning false tells the parent this child is done; the parent then removes it and calls
     * cleanup, as the log shows for b.
     */
    public boolean doUpdate() {
      if (onUpdate != null) {
        onUpdate.run();
      }
      return alive;
    }

    public void paintSelf(Graphics g) {
      log.addElement(name);
    }
  }

  @Test
  public void aFullNodeTakesNoMoreChildren() {
    BlankScreen pool = new BlankScreen(2);
    Vector log = new Vector();
    pool.addChild(new Child("a", log));
    pool.addChild(new Child("b", log));
    // Past the capacity of 2, addChild returns null and the count stays at 2.
    assertNull(pool.addChild(new Child("c", log)));
    assertEquals(2, pool.childCount());
  }

  @Test
  public void changesMadeDuringAnUpdateWaitForItsEnd() {
    BlankScreen pool = new BlankScreen(5);
    Vector log = new Vector();
    final Child a = new Child("a", log);
    final Child b = new Child("b", log);
    final Child late = new Child("late", log);
    final Child dropped = new Child("dropped", log);
    pool.addChild(a);
    pool.addChild(b);
    // A one-element array lets the anonymous Runnable hand the count it sees back out.
    final int[] seen = new int[1];
    a.onUpdate = new Runnable() {
      public void run() {
        a.addSibling(late);
        a.addSibling(dropped);
        a.removeSibling(dropped);
        // Still 2 here: neither late nor dropped has joined yet.
        seen[0] = a.parent.childCount();
      }
    };
    b.alive = false;

    pool.updateTree();

    assertEquals(2, seen[0]);
    assertEquals(2, pool.childCount());
    assertSame(a, pool.getChild(0));
    assertSame(late, pool.getChild(1));
    // the child that reported false is destroyed; the one dropped before it was added is not
    assertEquals("[cleanup b]", log.toString());
  }

  @Test
  public void childrenPaintInSortKeyOrderAndATieGoesBeneath() {
    BlankScreen pool = new BlankScreen(3);
    Vector log = new Vector();
    Child a = new Child("a", log);
    Child b = new Child("b", log);
    Child c = new Child("c", log);
    pool.addChild(a);
    pool.addChild(b);
    pool.addChild(c);
    a.setSortKey(2);
    b.setSortKey(1);
    c.setSortKey(2);
    c.active = false;
    // paintSelf here only logs, so no Graphics is needed.
    pool.paint(null);
    // c is inactive and does not paint at all; b's key 1 comes before a's 2.
    assertEquals("[b, a]", log.toString());

    c.active = true;
    log.removeAllElements();
    pool.paint(null);
    // With c active, the tied a and c both follow b, and c paints first, so it lies beneath a.
    assertEquals("[b, c, a]", log.toString());
  }

  @Test
  public void aSwapWithAnEarlierSiblingTradesTheirPlaces() {
    BlankScreen pool = new BlankScreen(2);
    Vector log = new Vector();
    Child a = new Child("a", log);
    Child b = new Child("b", log);
    pool.addChild(a);
    pool.addChild(b);
    assertTrue(b.swapPosition(a));
    assertSame(b, pool.getChild(0));
    assertSame(a, pool.getChild(1));
  }

  @Test
  public void aKeySetInOnAddedPaintsTheChildOnceUntilItIsRemoved() {
    BlankScreen pool = new BlankScreen(2);
    Vector log = new Vector();
    pool.addChild(new Child("a", log));
    // The key is set from onAdded, while the child is being added, yet it still orders the paint:
    // keyed at -1 goes before a, and only once.
    Child keyed = new Child("keyed", log) {
      public void onAdded() {
        setSortKey(-1);
      }
    };
    pool.addChild(keyed);
    pool.paint(null);
    assertEquals("[keyed, a]", log.toString());

    // Outside an update the removal has taken effect by the next paint.
    pool.removeChild(keyed);
    log.removeAllElements();
    pool.paint(null);
    assertEquals("[a]", log.toString());
  }
}
